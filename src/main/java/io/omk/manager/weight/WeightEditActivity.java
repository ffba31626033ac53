/*
 * Adds a new weight record or edits the one passed in the "weight" intent extra. Chosen clothes
 * are held as ClothGridViewAdapter.LineItem entries in _selectedCloths, and the grid adapter reads
 * that same list through currentGridData. Any menu item saves the record: it validates the input,
 * sums the clothes' weights and subtracts that sum to get the pure weight. When online, it posts
 * to the add or update endpoint and stores the record in parseJson on success; when offline, it
 * stores the record at once through DataService. After a successful add, _weight becomes null, so
 * the next save creates a fresh record.
 */
package io.omk.manager.weight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tonicartos.superslim.LayoutManager;

import io.omk.manager.BaseFragmentActivity;
import io.omk.manager.Cloth;
import io.omk.manager.LoginActivity;
import io.omk.manager.R;
import io.omk.manager.Weight;
import io.omk.manager.cloth.ClothGridSource;
import io.omk.manager.cloth.ClothGridViewAdapter;
import io.omk.manager.common.CustomDialog;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Device;
import io.omk.manager.common.Global;
import io.omk.manager.common.ViewService;
import io.omk.manager.model.AccountInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightEditActivity extends BaseFragmentActivity implements ClothGridSource  {
	Spinner typeSpinner;
	EditText weightEditText;
	RecyclerView _gridView;

    /**
     * Null means add mode; a non-null value is the record being edited, or an add in flight until
     * parseJson stores it.
     */
    Weight _weight;
    /**
     * Request code passed to ClothChooseActivity; onActivityResult does not check it.
     */
    static public int RESPONSE_CHOOSE_CLOTH = 1;
    /**
     * Holds ClothGridViewAdapter.LineItem objects, and this exact list is what currentGridData
     * hands the adapter, so every change must be followed by notifyDataSetChanged.
     */
    List _selectedCloths;
    ClothGridViewAdapter _adapter;

    ViewHolder _viewHolder;

	/**
	 * The dialog cannot be cancelled, so its only button finishes this screen and opens
	 * LoginActivity; parseJson uses it for expired-session codes.
	 */
	private void popDialog(String msg) {
		AlertDialog alertDailog = new AlertDialog.Builder(this).setMessage(msg)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						WeightEditActivity.this.finish();
						Intent newIntent = new Intent(WeightEditActivity.this, LoginActivity.class);
						startActivity(newIntent);
					}
				})
				.setCancelable(false)
				.show();

		CustomDialog.dialogTitleLineColor(this, alertDailog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mInflater.inflate(R.layout.activity_weight_edit, null));
        Weight weight = (Weight)getIntent().getSerializableExtra("weight");
        // Without the extra, _weight stays null and the screen works in add mode.
        if (weight != null) {
            this._weight = weight;
        }

		typeSpinner = (Spinner)findViewById(R.id.activity_weight_edit__type_spinner);
		weightEditText = (EditText) findViewById(R.id.activity_weight_edit__weight_edit_text);
		_gridView = (RecyclerView) findViewById(R.id.activity_weight_edit__cloth_grid_view);

        _selectedCloths =new ArrayList();

        LayoutManager layoutManager = new LayoutManager(this);
        _viewHolder = new ViewHolder(_gridView);
        _viewHolder.initViews(layoutManager);

		_adapter = new ClothGridViewAdapter(this);
        _viewHolder.setAdapter(_adapter);

         initActionbar(null);
        TextView headTitleTextView = (TextView) findViewById(R.id.include_action_bar_common__title_tv);
        if (_weight != null){
            headTitleTextView.setText("编辑体重");

            // The spinner's position is the type (0 上机, 1 下机, 2 日常), both ways.
            boolean type = _weight.getType().intValue() == 1;
            if (type) {
                typeSpinner.setSelection(1);
            } else {
                typeSpinner.setSelection(_weight.getType().intValue());
            }
            weightEditText.setText(Global.normalizeDouble(_weight.getWeight()));

            try{
                // The cloth field is a JSON array of cloth local ids, written the same way on
                // save. Ids that DataService cannot find are skipped, and a parse error keeps only
                // the items added before it.
                JSONArray ids = new JSONArray(_weight.getCloth());
                int count = ids.length();
                for (int i = 0; i < count; i++) {
                    String _id = ids.getString(i);
                    List clothsFilted = DataService.shared().findClothByID(_id);
                    if (clothsFilted.size() > 0) {
                        // Every item goes into section 0, the only section this screen uses.
                        ClothGridViewAdapter.LineItem lineItem = new ClothGridViewAdapter.LineItem(0, (Cloth)clothsFilted.get(0));
                        _selectedCloths.add(lineItem);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            headTitleTextView.setText("添加体重");
        }


		ImageView addImageView = (ImageView) findViewById(R.id.activity_weight_edit__add_cloth_iv);

		addImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chooser always receives an empty list, so it is not told which clothes are
				// already selected.
				Intent intent = new Intent(WeightEditActivity.this, ClothChooseActivity.class).putExtra("cloths", new ArrayList());
                startActivityForResult(intent, RESPONSE_CHOOSE_CLOTH);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled chooser leaves the selection unchanged.
		if (resultCode == RESULT_OK) {
			List clothsReceived = (List)data.getSerializableExtra("cloths");
			// Returned clothes are appended to the current selection without checking for entries
			// already present.
			for (Object cloth: clothsReceived) {
				ClothGridViewAdapter.LineItem lineItem = new ClothGridViewAdapter.LineItem(0, (Cloth)cloth);
				_selectedCloths.add(lineItem);
			}
			_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_title_bar, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Any menu item triggers the save, and the event is always reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        String weightString = weightEditText.getText().toString();

        String errorMessage = null;
        // The checks run in order: empty, then not numeric, then no clothes chosen; only the first
        // failure is shown and nothing is sent.
        if (weightString.isEmpty()) {
            errorMessage = "请填写您的体重！";
        } else if (!(Global.isDecimal(weightString) || Global.isInteger(weightString))) {
            errorMessage = "请填写合理的体重！";
		} else if (_selectedCloths.size() == 0) {
            errorMessage = "请选择您所穿的衣物！";
        }

        if (errorMessage != null) {
            ViewService.shared().alert(WeightEditActivity.this, errorMessage);
        } else {
            RequestParams params = new RequestParams();

            //default as append
            String access_local_id;
            // Defaults to the add endpoint. access_path also tells the offline branch and
            // parseJson which operation this was.
            String url = Global.HOST+"/api/v1/weight.json";
            String access_path = "/api/v1/weight.json";

            if (_weight == null) {
                _weight = new Weight();
                // A new record gets a random UUID as its local id, and the same id goes to the
                // server.
                access_local_id = UUID.randomUUID().toString();
                _weight.setLocal_id(access_local_id);
            } else {
                access_local_id = _weight.getLocal_id();
                access_path = "/api/v1/update_weight.json";
                url = Global.HOST+access_path;
            }
            // The spinner position becomes the type, the same mapping used when the screen loads
            // the record.
            _weight.setType(typeSpinner.getSelectedItemPosition());

            double clothWeight = 0.0;

            JSONArray cloths = new JSONArray();
            for (Object cloth : _selectedCloths) {
                ClothGridViewAdapter.LineItem lineItem = (ClothGridViewAdapter.LineItem)cloth;
                // Example: a weight of 62.5 with clothes of 0.5 and 0.25 gives clothWeight 0.75
                // and pureWeight 61.75; the cloths array gets the two cloth local ids.
                clothWeight += (lineItem.cloth.getWeight());
                cloths.put(lineItem.cloth.getLocal_id());
            }

            double weight = Double.valueOf(weightString);
            double pureWeight = weight - clothWeight;
            String userId = AccountInfo.user().id;

            params.put("local_id", access_local_id);
            params.put("weight", weight);
            params.put("pure_weight", pureWeight);
            params.put("cloth_weight", clothWeight);
            params.put("cloths", cloths.toString());
            params.put("user", userId);
            params.put("type", _weight.getType());
            params.put("access_token", DataService.shared().accessToken());

            // update weight data
            _weight.setCloth(cloths.toString());
            _weight.setWeight(weight);
            _weight.setCloth_weight(clothWeight);
            _weight.setPure_weight(pureWeight);
            _weight.setUser(userId);
            _weight.setDeleted(false);

            // Online, nothing is stored yet. On a response code other than 0, the input stays in
            // place and nothing is stored locally.
            if (Global.isConnected(this)) {

                postNetwork(url, params, access_path);
                showDialogLoading();

            } else {
                // store data

                _weight.setCreate_time((new Date()).getTime());
                _clearInput();

                if (access_path.equals("/api/v1/weight.json")) {
                    // Offline adds are marked unsynced when stored.
                    _weight.setSynced(false);
                    DataService.shared().addWeight(_weight);
                    // Clearing _weight puts the screen back in add mode for the next entry.
                    _weight = null;
                    Global.toastMiddle(this, "添加体重记录成功！");
                } else if (access_path.equals("/api/v1/update_weight.json")) {
                    // Only records already marked synced get an "update_weight" sync record,
                    // holding the record as Gson JSON; unsynced ones are only updated locally.
                    if (_weight.getSynced()) {
                        Gson jsParser = new Gson();
                        DataService.shared().addSyncRecord("update_weight", jsParser.toJson(_weight));
                    }
                    DataService.shared().updateWeight(_weight);
                    Global.toastMiddle(this, "修改体重记录成功！");
                }
            }
        }

		return true;
	}

    void _clearInput() {
        weightEditText.setText(null);
        _selectedCloths.clear();
        _adapter.notifyDataSetChanged();
    }

	@Override
	public void parseJson(int errorCode, JSONObject jsonObject, String path, int requestCode, Object obj) {
		hideProgressDialog();
		// Code 0 is success. The record is marked synced, stamped with the current time and
		// stored, with add or update chosen by the request path.
		if (errorCode == 0) {
            _weight.setSynced(true);
            _weight.setCreate_time((new Date()).getTime());
            _clearInput();
            if (path.equals("/api/v1/weight.json")) {
                DataService.shared().addWeight(_weight);
                _weight = null;
                Global.toastMiddle(this, "添加体重记录成功！");
            } else if (path.equals("/api/v1/update_weight.json")) {
                DataService.shared().updateWeight(_weight);
                Global.toastMiddle(this, "修改体重记录成功！");
            }

		} else if (errorCode == 4000) {
			popDialog("会话已过期，请重新登录");
		} else if (errorCode == 4200) {
			popDialog("会话已过期，请重新登录");
		}
		Log.w("OMK",jsonObject.toString());
	}

    @Override
    public void didSelectCloth(final Cloth cloth, View view, final int position) {

    }

    @Override
    public void didTappedCheckView(final Cloth cloth, View view, final int position) {

    }

    @Override
    public void willShowItemView(final Cloth cloth, View view, final int position) {
        // A long press offers a single delete item that removes this entry from the selection.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] items = {
                        "删除"
                };
                AlertDialog.Builder deleteList = new AlertDialog.Builder(WeightEditActivity.this);
                deleteList.setTitle("").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal uses the position captured when the item view was shown, so it
                        // assumes the list has not been reordered since.
                        _selectedCloths.remove(position);
                        _adapter.notifyDataSetChanged();
                    }
                });

                AlertDialog dialog = deleteList.create();
                dialog.show();
                dialogTitleLineColor(dialog);

                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

    }

    @Override
    public int columnWidth() {
        // Each column is a third of the screen width; for example, 1080 pixels gives 360.
        return Device.shared().sWidthPix/3;
    }

    @Override
    public List currentGridData() {
        return this._selectedCloths;
    }

    /**
     * Wraps the grid RecyclerView so onCreate can set its LayoutManager and adapter.
     */
    static class ViewHolder
    {
        private final RecyclerView mRecyclerView;

        public ViewHolder(View rootView)
        {
            mRecyclerView = (RecyclerView) rootView;
        }

        public void initViews(LayoutManager lm)
        {
            mRecyclerView.setLayoutManager(lm);
        }

        public void setAdapter(RecyclerView.Adapter adapter)
        {
            mRecyclerView.setAdapter(adapter);
        }
    }
}
