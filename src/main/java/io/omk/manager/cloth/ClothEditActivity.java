/*
 * Edits or deletes one Cloth passed in the intent as the serializable extra "cloth". Any options
 * menu item saves the edit. When online, the save posts update_cloth.json and parseJson finishes
 * it. When offline, the save updates the local store at once and queues an "update_cloth" sync
 * record, but only for a cloth that was already synced. Delete asks for confirmation, then posts
 * delete_cloth.json or, offline, queues "remove_cloth" and deletes locally. Success sets
 * RESULT_EDIT and finishes. Codes 4000 and 4200 finish the screen and open LoginActivity.
 * currentTime links the save in onOptionsItemSelected to its reply in parseJson.
 */
package io.omk.manager.cloth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import io.omk.manager.BaseFragmentActivity;
import io.omk.manager.Cloth;
import io.omk.manager.LoginActivity;
import io.omk.manager.R;
import io.omk.manager.UI.OMKSwitch;
import io.omk.manager.common.CustomDialog;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.common.ViewService;
import io.omk.manager.common.network.NetworkService;
import io.omk.manager.model.AccountInfo;

import java.io.File;

import org.json.JSONObject;

public class ClothEditActivity extends BaseFragmentActivity {

    /**
     * Set by setCloth from the intent extra; edits change this object in place before it is
     * stored.
     */
    Cloth _cloth;
    ImageView imageView;
    EditText clothWeightEditText;
    Spinner typeSpinner;
    EditText _commentEditText;
    OMKSwitch _commonSwitch;

    void _clearInput() {
        imageView.setImageDrawable(null);
        clothWeightEditText.setText(null);
        typeSpinner.setSelected(false);
    }

    /**
     * Keeps only the part from "/uploads" onward, so a host prefix before it is dropped. imgURL
     * must be non-null, and an empty string gives an empty result.
     */
    String getValidURL(String imgURL) {
        if (imgURL.equals("")) {
            return "";
        } else {
            String[] pics = imgURL.split("/uploads");
            return "/uploads" + pics[1];
        }
        // url:/uploads/cloth/20150501/14304086211485.jpg
        // url.split("/uploads")[1] = /cloth/20150501/a.jpg
    }

    /**
     * Set when saving; used as the cloth's create_time and, after the server confirms, as the
     * user's last-update time.
     */
    long currentTime;

    /**
     * The dialog cannot be cancelled; its only button closes this screen and opens LoginActivity.
     */
    final void popDialog(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setMessage(msg)
            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ClothEditActivity.this.finish();
                    ClothEditActivity.this.startActivity(new Intent(ClothEditActivity.this, LoginActivity.class));
                }
            })
            .setCancelable(false)
            .show();
        CustomDialog.dialogTitleLineColor(this, dialog);
    }

    /**
     * Wires only the delete button; saving goes through the options menu.
     */
    void init() {
        initBackButtonActionbar("编辑衣物");

        LinearLayout _removeBtn = (LinearLayout)findViewById(R.id.delete_item);
        _removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ClothEditActivity.this)
                    .setTitle("提示")
                    .setMessage("确认删除该条记录？")
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Connectivity is checked at confirm time and decides between the
                            // server delete and the queued offline delete.
                            if (Global.isConnected(ClothEditActivity.this)) {
                                RequestParams params = new RequestParams();
                                // The server identifies the cloth by its local id.
                                params.put("id", _cloth.getLocal_id());
                                params.put("access_token", DataService.shared().accessToken());
                                NetworkService.shared().load(Global.HOST + "/api/v1/delete_cloth.json",
                                    params, NetworkService.Request.Post,
                                    new NetworkService.Callback() {
                                        @Override
                                        public void parseJson(int code, JSONObject resp) {
                                            if (code == 0) {
                                                // 删除成功
                                                DataService.shared().deleteCloth(_cloth);
                                                setResult(ClothShowActivity.RESULT_EDIT);
                                                finish();
                                            } else if (code == 4000) {
                                                popDialog("会话已过期，请重新登录");
                                            } else if (code == 4200) {
                                                popDialog("会话已过期，请重新登录");
                                            } else {
                                                // something wrong
                                                Global.showNetworkError(ClothEditActivity.this, resp);
                                            }
                                        }
                                    });
                            } else {
                                // 未联网储存同步记录
                                DataService.shared().addSyncRecord("remove_cloth", _cloth.getLocal_id());
                                DataService.shared().deleteCloth(_cloth);
                                setResult(ClothShowActivity.RESULT_EDIT);
                                finish();
                            }

                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        // Cancel does nothing beyond closing the dialog.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = mInflater.inflate(R.layout.activity_cloth_edit, null);
        setContentView(contentView);

        imageView = (ImageView)findViewById(R.id.cloth_image_view);
        typeSpinner = (Spinner)findViewById(R.id.cloth_type);
        clothWeightEditText = (EditText)findViewById(R.id.cloth_weight);
        _commentEditText = (EditText)findViewById(R.id.cloth_comment);
        _commonSwitch = (OMKSwitch)findViewById(R.id.cloth_is_common);

        Cloth cloth;
        Intent intent = getIntent();
        // setCloth dereferences the cloth right away, so the extra must be present.
        cloth = (Cloth)intent.getSerializableExtra("cloth");

        // setCloth fills views found above, so the lookups must come first.
        setCloth(cloth);
        this.init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cloth_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item saves; an empty weight, or one that is not a number, is rejected.
        String weight = clothWeightEditText.getText().toString();
        if (weight.isEmpty()) {
            showButtomToast("衣物重量不能为空");
            return true;
        }

        // Comment, common flag and type are written to _cloth before the weight is parsed. A
        // weight that fails to parse returns after those writes, without storing or sending
        // anything.
        RequestParams params = new RequestParams();
        String type = typeSpinner.getSelectedItem().toString();
        String comment = _commentEditText.getText().toString();
        Boolean isCommon = _commonSwitch.isChecked();
        currentTime = System.currentTimeMillis();

        params.put("type", type);
        // The weight is sent as the typed text, while the local copy stores the parsed double.
        params.put("weight", weight);
        params.put("id", _cloth.getLocal_id());
        params.put("comment", comment);
        params.put("is_common", isCommon);
        params.put("access_token", DataService.shared().accessToken());

        _cloth.setComment(comment);
        _cloth.setIs_common(isCommon);
        _cloth.setType(type);
        try {
            _cloth.setWeight(Double.parseDouble(weight));
        } catch (NumberFormatException e) {
            showButtomToast("请填写正确的衣物重量！");
            return true;
        }
        // create_time is replaced with the save time on every edit.
        _cloth.setCreate_time(currentTime);

        if (Global.isConnected(this)) {
            postNetwork(Global.HOST + "/api/v1/update_cloth.json", params, "/api/v1/update_cloth.json");
            // The loading dialog is hidden at the start of parseJson for every reply code.
            showDialogLoading();
        } else {
            // 未联网储存同步记录
            if (_cloth.getSynced()) {
                Gson gson = new Gson();
                DataService.shared().addSyncRecord("update_cloth", gson.toJson(_cloth));
            }
            DataService.shared().updateCloth(_cloth);
            Global.toastMiddle(ClothEditActivity.this, "修改成功！");
            _clearInput();
            setResult(ClothShowActivity.RESULT_EDIT);
            finish();
        }

        return true;
    }

    /**
     * Result of postNetwork. Success marks the cloth synced and saves it. 4000 and 4200 force a
     * new login. Any other code keeps the screen open and shows the server's message or a network
     * error.
     */
    @Override
    public void parseJson(int code, JSONObject resp, String endPoint, int httpcode, Object record) {
        hideProgressDialog();

        if (code == 0) {
            String _userId = AccountInfo.user().id;
            // Marked synced only on code 0, and stored together with the user's last-update time.
            _cloth.setSynced(true);
            DataService.shared()._updateLastUpdateForUser(_userId, currentTime);
            DataService.shared().updateCloth(_cloth);
            Global.toastMiddle(ClothEditActivity.this, "修改成功！");
            _clearInput();
            setResult(ClothShowActivity.RESULT_EDIT);
            finish();
        } else if (code == 4000) {
            popDialog("会话已过期，请重新登录");
        } else if (code == 4200) {
            popDialog("会话已过期，请重新登录");
        } else {
            Global.showNetworkError(ClothEditActivity.this, resp);
        }

        Log.w("OMK", String.valueOf(resp));
    }

    /**
     * Picks the image source in this order. First, a local file that exists and is non-empty is
     * decoded directly. Second, a local path whose file is missing or empty loads the thumbnail
     * when offline, or the remote image when online. Third, with no local path, the remote image
     * is loaded. cloth.getImage() must be non-null because getValidURL is always called.
     */
    public void setCloth(Cloth cloth) {
        _cloth = cloth;
        String localPath = cloth.getLocal_path();
        String remotePath = getValidURL(cloth.getImage());
        if (localPath != null && localPath.length() > 0) {
            File file = new File(localPath);
            if (file.exists() && file.length() > 0) {
                Drawable drawable = Drawable.createFromPath(localPath);
                imageView.setImageDrawable(drawable);
            } else {
                if (!Global.isConnected(this)) {
                    ViewService.loadImage(imageView, Global.imageURL(cloth.getThumbnail()));
                } else {
                    ViewService.loadImage(imageView, Global.imageURL(remotePath));
                }
            }
        } else {
            ViewService.loadImage(imageView, Global.imageURL(remotePath));
        }

        String type = _cloth.getType();
        String[] _clothType = getResources().getStringArray(R.array.cloth_type);

        // Selects the first cloth_type entry equal to the stored type; with no match the spinner
        // keeps its current selection.
        for (int i = 0; i < _clothType.length; i++) {
            if (_clothType[i].equals(type)) {
                typeSpinner.setSelection(i);
                break;
            }
        }
        // Weight is shown as a double's text, so 2 appears as "2.0".
        clothWeightEditText.setText(String.valueOf(_cloth.getWeight()));
        _commentEditText.setText(_cloth.getComment());
        _commonSwitch.setChecked(_cloth.getIs_common());
    }
}
