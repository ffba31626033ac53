/*
 * Shows and edits the signed-in user's profile: avatar, nickname, real name, age, height, sex,
 * address and dry weight. After views are bound it fills the labels from the cached AccountInfo
 * user, then syncs from the server to refresh credit, address and dry weight. Each edit opens a
 * dialog, checks the input, and posts one field with the user id and access token to
 * update_user.json. On code 0 it updates the label and saves the account, and codes 4000 and 4200
 * lead to login through popDialog. Photo results arrive in onActivityResult with the chosen URI
 * shared through DataService, and a static field exposes the last initialized instance.
 */
package io.omk.manager.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import io.omk.manager.BaseActivity;
import io.omk.manager.LoginActivity;
import io.omk.manager.MainActivity;
import io.omk.manager.R;
import io.omk.manager.common.CustomDialog;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.common.ViewService;
import io.omk.manager.common.network.NetworkService;
import io.omk.manager.common.photopick.CameraPhotoUtil;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.model.UserObject;
import io.omk.manager.setting.SetPasswordActivity_;
import io.omk.manager.util.PreferenceUtil;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends BaseActivity {
    ViewGroup layoutHead;
    @ViewById
    ImageView person_info_guidance;
    ViewGroup layoutName;
    ViewGroup layoutPhone;
    RelativeLayout layoutRealName;
    RelativeLayout layoutHeight;
    ViewGroup layoutSex;
    RelativeLayout layoutAge;
    ViewGroup layoutAddress;
    @ViewById
    ViewGroup layoutResetPassword;
    RelativeLayout layoutIdeaMass;
    @ViewById
    RelativeLayout layoutVisitingCard;


    @ViewById
    LinearLayout normal_person_info;

    @ViewById
    ImageView icon;
    @ViewById
    TextView nameTextView;
    @ViewById
    TextView phoneTextView;
    @ViewById
    TextView realNameTextView;
    @ViewById
    TextView heightTextView;
    @ViewById
    TextView sexTextView;
    @ViewById
    TextView ageTextView;
    @ViewById
    TextView addressTextView;
    @ViewById
    TextView ideaMassTextView;
    @ViewById
    TextView creditTextView;


    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a photo result
     * from an address edit.
     */
    private final int RESULT_REQUEST_PHOTO = 1005;
    private final int RESULT_ADDRESS_EDIT = 1006;
    /**
     * Holds the last camera output URI, or a gallery pick's URI after it returns;
     * DataService.shared().tempPhotoFileUri carries the same value and is the copy the upload
     * reads.
     */
    Uri fileUri;

    /**
     * Fetches the user record with a GET to sync_user.json. On code 0 the response's data object
     * replaces the saved account and refreshes the credit, address and dry weight labels. Codes
     * 4000 and 4200 open the session-expired dialog, and other codes are only logged.
     */
    void _initUI() {

        String url = Global.HOST + "/api/sync_user.json";
        RequestParams params = new RequestParams();
        params.put("user", AccountInfo.user().id);
        params.put("access_token", DataService.shared().accessToken());
        // The parameters go into the query string, which is why load receives null params below.
        url = url + "?" + params.toString();
        // Only the part before '?' is logged, so the access token is left out;
        // "HOST/api/sync_user.json?user=…&access_token=…" logs as "HOST/api/sync_user.json".
        Log.w("OMK", url.split("\\?")[0]);
        NetworkService.shared().load(url, null, NetworkService.Request.Get,
                new NetworkService.Callback() {
                    @Override
                    public void parseJson(int code, JSONObject json) throws JSONException {

                        if (code == 0) {
                            UserObject object = new UserObject(json.getJSONObject("data"));
                            AccountInfo.saveAccount(UserDetailActivity.this, object);
                            creditTextView.setText(Global.normalizeDouble(object.credit));
                            addressTextView.setText(object.addressArea);
                            ideaMassTextView.setText(Global.normalizeDouble(object.ideaMass) + " kg");
                        } else if (code == 4000) {
                            popDialog("会话已过期，请重新登录");
                        } else if (code == 4200) {
                            popDialog("会话已过期，请重新登录");
                        } else {
                            Log.e("OMK", "没有获取成功");
                        }

                    }
                });
    }

    @AfterViews
    void init() {
        this.initNormal();
        this.userDetailActivity = this;
    }

    /**
     * Snapshot taken from AccountInfo when the activity is constructed. initNormal displays it,
     * while the edit methods read AccountInfo.user() again at the time of each edit.
     */
    UserObject user = AccountInfo.user();

    /**
     * Fills every label from the cached user first, so the screen has content while the sync
     * request in _initUI is pending. Unset values show as empty text.
     */
    void initNormal() {
        this.addBackButtonActionBar("个人信息", R.layout.actionbar_person_info);
        getActionBar().show();
        normal_person_info.setVisibility(View.VISIBLE);
        person_info_guidance.setVisibility(View.GONE);

        // A null or empty avatar URL skips the load and leaves the icon with its layout image.
        if ((null != user.avatar_url) && !user.avatar_url.equals("")) {
            ViewService.loadImage(icon, Global.imageURL(user.avatar_url));
        }

        this.nameTextView.setText(user.name);
        this.phoneTextView.setText(user.mobile);

        this.realNameTextView.setText(user.real_name);

        // Age 0 or below counts as unset and shows empty, the same rule modifyAge uses to prefill
        // its editor.
        if (user.age > 0) {
            this.ageTextView.setText(user.age + "");
        } else {
            this.ageTextView.setText("");
        }

        // Height is a Double whose NaN marks an unset value; Double.toString gives "NaN", so the
        // label is left empty instead of showing text like "NaN cm".
        if (user.height.toString().equals("NaN")) {
            this.heightTextView.setText("");
        } else {
            this.heightTextView.setText(Global.normalizeInteger(user.height) + " cm");
        }
        // Any sex value other than UserObject.Male shows the female label.
        if (user.sex == UserObject.Male) {
            this.sexTextView.setText("男");
        } else {
            this.sexTextView.setText("女");
        }
        // A null address or dry weight leaves the label with its layout text.
        if (user.addressArea != null) {
            this.addressTextView.setText(user.addressArea);
        }
        if (user.ideaMass != null) {
            this.ideaMassTextView.setText(Global.normalizeDouble(user.ideaMass) + " kg");
        }
        // The sync runs last, so its credit, address and dry weight overwrite the cached values
        // set above when it succeeds.
        this._initUI();
        PreferenceUtil.setBoolean(UserDetailActivity.this, "freshSideBarUI", true);
    }

    void close() {
        this.onBackPressed();
    }

    /**
     * Chooses RESULT_OK or RESULT_CANCELED in onBackPressed; it starts false.
     */
    boolean mNeedUpdate = false;

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, otherwise the
        // caller would not receive it.
        setResult(mNeedUpdate ? RESULT_OK : RESULT_CANCELED);
        super.onBackPressed();
    }

    // Shows the message; confirming returns to the login screen
    final void popDialog(String message) {
        // setCancelable(false) disables dismissal by back press or an outside tap, so the single
        // button is the only way out of the dialog.
        CustomDialog.dialogTitleLineColor(this, new AlertDialog.Builder(this).setMessage(message)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // This screen finishes before login opens, so back from the login screen
                        // does not return to the expired session.
                        finish();
                        startActivity(new Intent(UserDetailActivity.this, LoginActivity.class));
                    }
                }).setCancelable(false).show());
    }

    /**
     * Nickname editor, prefilled with the current name. It trims the input and posts it as "name".
     * On code 0 it sets the label, parses the response's "user" object, and saves that object as
     * the account and relogin info.
     */
    void _alertInputForChangeName(String title, final TextView textView) {
        ToastCustomDialog.Builder builder = new ToastCustomDialog.Builder(this);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                final String nickName = builder.contentEditText.getText().toString().trim();
                // length() counts chars, so six Chinese characters pass and a seventh char is
                // rejected. On the rejection path dismiss is not called here.
                if (nickName.length() > 6) {
                    showLongToast("最多输入6个汉字");
                } else {
                    String userId = AccountInfo.user().id;
                    RequestParams params = new RequestParams();
                    params.put("name", nickName);
                    params.put("user", userId);
                    params.put("access_token", DataService.shared().accessToken());
                    // Paired with hideProgressDialog at the top of the callback, which runs for
                    // every code.
                    showDialogLoading();
                    NetworkService.shared().load(Global.HOST + "/api/v1/update_user.json", params,
                            NetworkService.Request.Post, new NetworkService.Callback() {
                        @Override
                        public void parseJson(int code, JSONObject json) throws JSONException {
                            hideProgressDialog();
                            if (code == 0) {
                                textView.setText(nickName);
                                UserObject user = new UserObject(json.getJSONObject("user"));
                                // The submitted name is written over the parsed user, so the saved
                                // name always matches the label just set.
                                user.name = nickName;
                                AccountInfo.saveAccount(UserDetailActivity.this, user);
                                AccountInfo.saveReloginInfo(UserDetailActivity.this, user.email, user.id);
                            } else if (code == 4000) {
                                popDialog("会话已过期，请重新登录");
                            } else if (code == 4200) {
                                popDialog("会话已过期，请重新登录");
                            } else {
                                Global.showNetworkError(UserDetailActivity.this, json);
                            }
                        }
                    });
                    // Dismissed right after the request is queued; the response updates the label
                    // later.
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // The first argument prefills the edit field and the second sets its input type.
        builder.create(AccountInfo.user().name,
                InputType.TYPE_CLASS_TEXT).show();
    }

    /**
     * Item 0 of R.array.choose_photo starts the camera and any other item opens the gallery
     * picker. Both report back under RESULT_REQUEST_PHOTO.
     */
    void _choseAvatar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择照片").setItems(R.array.choose_photo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (i == 0) {
                    camera();
                } else {
                    photo();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Called after show(), the same way popDialog passes an already shown dialog to
        // CustomDialog.
        dialogTitleLineColor(dialog);
    }

    /**
     * The output URI is stored before launching, because onActivityResult uploads the file at
     * DataService's tempPhotoFileUri.
     */
    final void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = CameraPhotoUtil.getOutputMediaFileUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        DataService.shared().tempPhotoFileUri = fileUri;
        startActivityForResult(intent, RESULT_REQUEST_PHOTO);
    }

    final void photo() {
        // Picks from the external media store; the chosen image's URI returns as the result
        // intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RESULT_REQUEST_PHOTO);
    }

    /**
     * A photo result with RESULT_OK uploads the image as "upfile". An address-edit result reloads
     * the address label whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RESULT_REQUEST_PHOTO) {
            if (resultCode == RESULT_OK) {
                // Gallery picks deliver the image URI in the intent, and it replaces the stored
                // one. A camera capture with EXTRA_OUTPUT commonly returns no intent, or one
                // without data, so the URI saved in camera() is used instead.
                if (null != intent && null != intent.getData()) {
                    fileUri = intent.getData();
                    DataService.shared().tempPhotoFileUri = fileUri;
                }
                // When neither the camera nor a pick has set a URI, nothing is uploaded and no
                // message is shown.
                if (DataService.shared().tempPhotoFileUri != null) {
                    try {
                        // Global.getPath turns the content URI into a file path. loopj's
                        // RequestParams.put(File) throws FileNotFoundException for a missing file,
                        // and any exception in this block ends in the file-read error toast
                        // without a request.
                        File file = new File(Global
                                .getPath(UserDetailActivity.this, DataService.shared().tempPhotoFileUri));
                        String userId = AccountInfo.user().id;
                        RequestParams params = new RequestParams();
                        params.put("upfile", file);
                        params.put("user", userId);
                        params.put("access_token", DataService.shared().accessToken());
                        showDialogLoading();
                        NetworkService.shared().load(Global.HOST + "/api/v1/update_user.json", params,
                                NetworkService.Request.Post, new NetworkService.Callback() {
                            @Override
                            public void parseJson(int code, JSONObject json) throws JSONException {
                                hideProgressDialog();
                                if (code == 0) {
                                    UserObject user = new UserObject(json.getJSONObject("user"));
                                    AccountInfo.saveAccount(UserDetailActivity.this, user);
                                    AccountInfo.saveReloginInfo(UserDetailActivity.this, user.email, user.id);
                                    // The icon shows the local image instead of reloading the
                                    // server's avatar URL.
                                    icon.setImageURI(DataService.shared().tempPhotoFileUri);
                                } else if (code == 4000) {
                                    popDialog("会话已过期，请重新登录");
                                } else if (code == 4200) {
                                    popDialog("会话已过期，请重新登录");
                                } else {
                                    Global.showNetworkError(UserDetailActivity.this, json);
                                }
                            }
                        });
                    } catch (Exception e) {
                        Global.toastMiddle(this, "读取文件出错！");
                        e.printStackTrace();
                    }
                }

            }
        } else if (requestCode == RESULT_ADDRESS_EDIT) {
            // The address is read again from AccountInfo, and the label changes only when that
            // address is non-null.
            UserObject user = AccountInfo.user();
            if (user.addressArea != null) {
                this.addressTextView.setText(user.addressArea);
            }
        }
    }

    @Click
    void layoutHead() {
        _choseAvatar();
    }

    @Click
    void layoutName() {
        _alertInputForChangeName("您的昵称", nameTextView);
    }

    @Click
    void layoutPhone() {

    }

    /**
     * Real-name editor with the nickname editor's flow, posting "real_name". Empty input does
     * nothing and shows no message. On code 0 the user read from AccountInfo before the request
     * gets the new name and is saved. Errors other than 4000/4200 go to ViewService.showErrorMsg
     * instead of Global.showNetworkError.
     */
    private void modifyRealName(String title, final TextView textView) {
        ToastCustomDialog.Builder builder = new ToastCustomDialog.Builder(this);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                final String realName = builder.contentEditText.getText().toString().trim();
                // Over 6 chars shows a toast; only non-empty text of at most 6 chars is posted.
                if (realName.length() > 6) {
                    showLongToast("最多输入6个汉字");
                } else if (realName.isEmpty()) {

                } else {
                    UserObject user = AccountInfo.user();
                    RequestParams params = new RequestParams();
                    params.put("real_name", realName);
                    params.put("user", user.id);
                    params.put("access_token", DataService.shared().accessToken());
                    NetworkService.shared().load(Global.HOST + "/api/v1/update_user.json",
                            params, NetworkService.Request.Post, new NetworkService.Callback() {
                        @Override
                        public void parseJson(int code, JSONObject json) {
                            hideProgressDialog();
                            if (code == 0) {
                                textView.setText(realName);
                                user.real_name = realName;
                                AccountInfo.saveAccount(UserDetailActivity.this, user);
                            } else if (code == 4000) {
                                popDialog("会话已过期，请重新登录");
                            } else if (code == 4200) {
                                popDialog("会话已过期，请重新登录");
                            } else {
                                ViewService.shared().showErrorMsg(code, json);
                            }
                        }
                    });
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create(AccountInfo.user().real_name, InputType
                .TYPE_CLASS_TEXT).show();

    }

    /**
     * Height editor with checks in order. More than 3 chars gives the wrong-height toast ("1750").
     * Empty input does nothing, and text that Global.isInteger rejects gives the format toast.
     * Otherwise the value is parsed to a Double and posted, so "175" is sent as 175.0.
     */
    private void modifyHeight(String title, final TextView textView) {
        ToastCustomDialog.Builder builder = new ToastCustomDialog.Builder(this);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                final String height = builder.contentEditText.getText().toString().trim();
                if (height.length() > 3) {
                    showLongToast("请填写正确的身高!");
                } else if (height.isEmpty()) {
                } else {
                    if (Global.isInteger(height)) {
                        final Double newHeight = Double.parseDouble(height);
                        UserObject user = AccountInfo.user();
                        RequestParams params = new RequestParams();
                        params.put("height", newHeight);
                        params.put("user", user.id);
                        params.put("access_token", DataService.shared().accessToken());

                        NetworkService.shared().load(Global.HOST + "/api/v1/update_user.json", params,
                                NetworkService.Request.Post, new NetworkService.Callback() {
                            @Override
                            public void parseJson(int code, JSONObject json) {
                                hideProgressDialog();
                                if (code == 0) {
                                    // The label uses normalizeInteger plus " cm", the same format
                                    // initNormal uses.
                                    textView.setText(Global.normalizeInteger(newHeight) + " cm");
                                    user.height = newHeight;
                                    AccountInfo.saveAccount(UserDetailActivity.this, user);
                                } else if (code == 4000) {
                                    popDialog("会话已过期，请重新登录");
                                } else if (code == 4200) {
                                    popDialog("会话已过期，请重新登录");
                                } else {
                                    ViewService.shared().showErrorMsg(code, json);
                                }
                            }
                        });
                        dialog.dismiss();
                    } else {
                        showMiddleToast("您输入的身高格式不正确，请重新输入");
                    }
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // A NaN height opens the editor empty, which matches how initNormal shows an unset height.
        if (AccountInfo.user().height.toString().equals("NaN")) {
            builder.create("", InputType.TYPE_CLASS_NUMBER).show();
        } else {
            builder.create(Global.normalizeInteger(AccountInfo.user().height),
                    InputType.TYPE_CLASS_NUMBER).show();
        }
    }

    /**
     * Opens SexDialog preselected with the user's current sex. Confirm sends chosenSex through
     * pushParam; cancel sends nothing.
     */
    public void _showSexChooseDialog() {
        SexDialog.Builder builder = new SexDialog.Builder(this);
        builder.setTitle("选择您的性别");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // chosenSex is written by onRadioButtonClicked: radio_one gives 0 and radio_two gives
                // 1. If neither is tapped it keeps the current sex, set on opening. pushParam
                // indexes itemsName with it, so only 0 and 1 are valid.
                pushParam(chosenSex);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        chosenSex = AccountInfo.user().sex;
        builder.create(AccountInfo.user().sex).show();
    }

    /**
     * Posts "sex" as an int. On code 0 the label shows itemsName[fSex], so 0 shows 男 and 1 shows
     * 女. The response's user object is saved with sex overwritten by fSex.
     */
    final void pushParam(final int fSex) {
        final String[] itemsName = {"男", "女"};
        String userId = AccountInfo.user().id;
        RequestParams params = new RequestParams();
        params.put("sex", fSex);
        params.put("user", userId);
        params.put("access_token", DataService.shared().accessToken());
        // The loading dialog is hidden at the start of the callback, for any code.
        showDialogLoading();
        NetworkService.shared().load(Global.HOST + "/api/v1/update_user.json", params,
                NetworkService.Request.Post, new NetworkService.Callback() {
            @Override
            public void parseJson(int code, JSONObject json) throws JSONException {
                hideProgressDialog();
                if (code == 0) {
                    sexTextView.setText(itemsName[fSex]);
                    UserObject user = new UserObject(json.getJSONObject("user"));
                    user.sex = fSex;
                    AccountInfo.saveAccount(UserDetailActivity.this, user);
                    AccountInfo.saveReloginInfo(UserDetailActivity.this, user.email, user.id);
                } else if (code == 4000) {
                    popDialog("会话已过期，请重新登录");
                } else if (code == 4200) {
                    popDialog("会话已过期，请重新登录");
                } else {
                    Global.showNetworkError(UserDetailActivity.this, json);
                }
            }
        });
    }

    @Click
    void layoutSex() {
        _showSexChooseDialog();
    }

    @Click
    void layoutAddress() {
        // The result returns under RESULT_ADDRESS_EDIT, which refreshes the address label in
        // onActivityResult.
        startActivityForResult(new Intent(this, AddressEditActivity_.class), RESULT_ADDRESS_EDIT);
    }

    @Click
    void layoutIdeaMass() {
        saveIdealMass("请填写您的干体重(Kg)", ideaMassTextView);
    }

    /**
     * Dry weight editor. Input is trimmed and checked in order: empty gives the fill-in toast. A
     * number under 11, over 500, or longer than 6 chars gives the unreasonable-weight toast. Any
     * other number is posted as "idea_mass", and text that is not a number gets the format toast.
     */
    private void saveIdealMass(String title, final TextView textView) {
        ToastCustomDialog.Builder builder = new ToastCustomDialog.Builder(this);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                final String idealMassTemp = builder.contentEditText.getText().toString().trim();
                if (idealMassTemp.isEmpty()) {
                    showLongToast("请填写体重!");
                } else if ((Global.isDecimal(idealMassTemp) || Global.isInteger(idealMassTemp)) && (Double.parseDouble(idealMassTemp) < 11 || idealMassTemp.length() > 6 || Double
                        .parseDouble(idealMassTemp) > 500)) {
                    showLongToast("请填写合理的体重");
                } else if (Global.isDecimal(idealMassTemp) || Global.isInteger(idealMassTemp)) {

                    // A value reaching here passed those checks, e.g. "65.5" becomes 65.5.
                    final Double idealMass = Double.parseDouble(idealMassTemp);

                    final UserObject user = AccountInfo.user();
                    RequestParams params = new RequestParams();
                    params.put("idea_mass", idealMass);
                    params.put("user", user.id);
                    params.put("access_token", DataService.shared().accessToken());
                    NetworkService.shared().load(Global.HOST + "/api/v1/update_user.json",
                            params, NetworkService.Request.Post, new NetworkService.Callback() {
                        @Override
                        public void parseJson(int code, JSONObject json) {
                            hideProgressDialog();
                            if (code == 0) {
                                // String.valueOf on the Double shows "65.5 kg" for "65.5" and
                                // "60.0 kg" for "60", unlike the normalizeDouble format used in
                                // initNormal.
                                textView.setText(String.valueOf(idealMass) + " kg");
                                user.ideaMass = idealMass;
                                AccountInfo.saveAccount(UserDetailActivity.this, user);

                                // The relogin id comes from the activity's user snapshot, while
                                // the email comes from the user read just before the request.
                                AccountInfo.saveReloginInfo(UserDetailActivity.this, user.email, UserDetailActivity.this.user.id);

                            } else if (code == 4000) {
                                popDialog("会话已过期，请重新登录");
                            } else if (code == 4200) {
                                popDialog("会话已过期，请重新登录");
                            } else {
                                ViewService.shared().showErrorMsg(code, json);
                            }
                        }
                    });
                    dialog.dismiss();
                } else {
                    showMiddleToast("您输入的干体重格式不正确，请重新输入");
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // An unset (null) ideaMass, or one of zero or below, opens the editor empty.
        double ideaMass = AccountInfo.user().ideaMass != null ? AccountInfo.user().ideaMass : 0;
        if (ideaMass > 0) {
            // ideaMass + "" prefills text such as "65.5", or "60.0" for a whole value.
            builder.create(ideaMass + "",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).show();
        } else {
            builder.create("", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).show();
        }

    }

    @Click
    void layoutHeight() {
        modifyHeight("请填写您的身高(cm)", heightTextView);
    }

    @Click
    void layoutRealName() {
        modifyRealName("请填写你的真实姓名", realNameTextView);
    }

    @Click
    void layoutAge() {
        modifyAge("请填写您的年龄", ageTextView);

    }

    /**
     * Age editor. Empty input gives a toast. More than 3 chars or a value above 130 gives the
     * correct-age toast: "1000" is rejected by length before parsing, and "131" by value. Text
     * like "25" is posted as "age". "0" is accepted and saved, but it later shows empty because
     * age 0 or below counts as unset.
     */
    private void modifyAge(String title, final TextView textView) {
        ToastCustomDialog.Builder builder = new ToastCustomDialog.Builder(this);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                final String ageTemp = builder.contentEditText.getText().toString()
                        .trim();
                if (ageTemp.isEmpty()) {
                    showLongToast("请填写年龄!");
                } else if (ageTemp.length() > 3 || Integer.parseInt(ageTemp) > 130) {
                    showLongToast("请填写正确年龄!");
                } else if (!ageTemp.isEmpty()) {
                    final int age = Integer.parseInt(ageTemp);
                    // Read before the request; on code 0 this object gets the new age and is saved
                    // as the account.
                    final UserObject userModel = AccountInfo.user();
                    RequestParams params = new RequestParams();
                    params.put("age", age);
                    params.put("user", userModel.id);
                    params.put("access_token", DataService.shared().accessToken());
                    NetworkService.shared().load(Global.HOST + "/api/v1/update_user.json",
                            params, NetworkService.Request.Post, new NetworkService.Callback() {
                        @Override
                        public void parseJson(int code, JSONObject json) {
                            hideProgressDialog();
                            if (code == 0) {
                                textView.setText(age + "");
                                userModel.age = age;
                                AccountInfo.saveAccount(UserDetailActivity.this, userModel);
                            } else if (code == 4000) {
                                popDialog("会话已过期，请重新登录");
                            } else if (code == 4200) {
                                popDialog("会话已过期，请重新登录");
                            } else {

                                ViewService.shared().showErrorMsg(code, json);
                            }
                        }
                    });
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Age 0 or below opens the editor empty, which matches initNormal.
        int age = AccountInfo.user().age;
        if (age <= 0) {
            builder.create("", InputType.TYPE_CLASS_NUMBER).show();
        } else {
            builder.create(age + "", InputType.TYPE_CLASS_NUMBER).show();
        }

    }

    @Click
    void layoutResetPassword() {
        // SetPasswordActivity_ is the AndroidAnnotations-generated subclass, and its intent
        // builder starts it.
        SetPasswordActivity_.intent(this).start();
    }

    @Click
    void layoutVisitingCard() {
        // Only shows a short toast; no screen is opened.
        Toast.makeText(this, "程序员正在拼命开发中！", Toast.LENGTH_SHORT).show();

    }

    /**
     * Set by init to the latest instance and returned by getUserDetailActivityInstance. It keeps
     * that reference until another init replaces it.
     */
    static UserDetailActivity userDetailActivity;

    public static UserDetailActivity getUserDetailActivityInstance() {
        return userDetailActivity;
    }

    /**
     * Content URI of the Android calendar provider's calendars table, used by loginOut.
     */
    private String calenderURL = "content://com.android.calendar/calendars";

    public void loginOut() {
        // Deletes the app's reminder calendars (Global.initCalendars) before the account is
        // logged out.
        getContentResolver().delete(Uri.parse(calenderURL), "account_name=?", new String[]{"omk"});
        // After the calendar delete it clears the account, finishes MainActivity through its
        // static instance, and opens login. Then it clears the cached user, removes today's cloth
        // file and finishes this screen.
        AccountInfo.loginOut(this);
        MainActivity.getInstance().finish();
        startActivity(new Intent(this, LoginActivity.class));
        AccountInfo.setUser(null);
        _deleteCachedSelectedCloth();
        finish();
    }

    // 删除换装照片
    List _deleteCachedSelectedCloth() {

        File folder = null;
        String mediaCardPath = null;
        try {
            //得到SDCard根目录
            File sdCardDir = Environment.getExternalStorageDirectory();
            mediaCardPath = sdCardDir
                    .toString();
            folder = new File(mediaCardPath + "/omk-cache");

            // The name includes today's date from Global.yearMonDayFrom, so only the current day's
            // file is removed and files from other days stay.
            String fileName = "cloths" + Global.yearMonDayFrom(new Date().getTime());
            File file = new File(folder, fileName);
            if (file.exists()) file.delete();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always returns null; loginOut ignores the result.
        return null;
    }

    /**
     * Empty BaseActivity callback; the requests in this class pass their own inline Callback
     * objects instead.
     */
    @Override
    public void parseJson(int code, JSONObject json, String tag, int httpcode, Object o) {

    }

    /**
     * Records in chosenSex which sex radio is checked, for use by the sex dialog.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio_one:
                if (checked)
                    chosenSex = 0;
                break;
            case R.id.radio_two:
                if (checked)
                    chosenSex = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Starts at 0 and is seeded with the current sex each time _showSexChooseDialog opens.
     */
    int chosenSex;
}
