/*
 * Edits the user's address area, detail and zip code. init fills the three fields from the cached
 * account user, and save checks them and posts them with the user id and access token. parseJson
 * then receives the reply, copies the fields into the account and closes the screen with
 * RESULT_OK. The request is tagged with the Url itself, so parseJson receives that URL as its tag.
 */
package io.omk.manager.user;

import android.widget.EditText;

import com.loopj.android.http.RequestParams;

import io.omk.manager.BaseActivity;
import io.omk.manager.R;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.model.UserObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The address of the profile: area, detail and zip code, saved to the server and the account;
 * the profile reads the area back from the account when this screen closes.
 */
@EActivity(R.layout.activity_address_edit)
public class AddressEditActivity extends BaseActivity {
    final String Url = Global.HOST + "/api/v1/update_user.json";
    @ViewById
    EditText area;
    @ViewById(R.id.address_detail)
    EditText addressDetail;
    @ViewById(R.id.zip_code)
    EditText zipCode;

    @AfterViews
    void init() {
        addBackButtonActionBar("我的地址", R.layout.action_bar_back);
        UserObject user = AccountInfo.user();
        area.setText(user.addressArea);
        addressDetail.setText(user.addressDetail);
        zipCode.setText(user.zipCode);
    }

    @Click
    void save() {
        String areaText = area.getText().toString().trim();
        String zip = zipCode.getText().toString().trim();
        // The area is required. The zip code may be left empty, but if given it must be exactly
        // six digits, so "10001" and "1000a1" are refused while "" and "100010" pass.
        if (areaText.isEmpty()) {
            showMiddleToast("请填写所在地区");
        } else if (!zip.isEmpty() && !zip.matches("\\d{6}")) {
            showMiddleToast("邮政编码应为6位数字");
        } else {
            RequestParams params = new RequestParams();
            params.put("area", areaText);
            params.put("address_detail", addressDetail.getText().toString().trim());
            params.put("zipCode", zip);
            params.put("user", AccountInfo.user().id);
            params.put("access_token", DataService.shared().accessToken());
            // parseJson hides this loading dialog first, whatever code the reply carries.
            showDialogLoading();
            postNetwork(Url, params, Url);
        }
    }

    @Override
    public void parseJson(int code, JSONObject json, String tag, int httpcode, Object o) {
        hideProgressDialog();
        // Code 0 means the server saved the address. Only then are the trimmed field texts written
        // into the cached user and saved, so a refused save leaves the account as it was.
        if (code == 0) {
            UserObject user = AccountInfo.user();
            user.addressArea = area.getText().toString().trim();
            user.addressDetail = addressDetail.getText().toString().trim();
            user.zipCode = zipCode.getText().toString().trim();
            AccountInfo.saveAccount(this, user);
            setResult(RESULT_OK);
            finish();
        } else {
            Global.showNetworkError(this, json);
        }
    }
}
