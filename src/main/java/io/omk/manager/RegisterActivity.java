/*
 * The user sets and confirms a password, accepts the user agreement, and posts both along with the
 * phone number from the launching intent to the register endpoint. init wires up the text watchers
 * and eye toggles once the view fields exist. registerButton validates the input locally and sends
 * the request. parseJson handles the reply by storing the account and access token and moving on
 * to GuidanceActivity. Pressing back, by key or by button, returns to LoginActivity.
 */
package io.omk.manager;

import android.content.Intent;
import android.os.Build;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import io.omk.manager.common.CryptoService;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.common.LoginEditText;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.model.UserObject;
import io.omk.manager.setting.ConsumerAgreementActivity;
import io.omk.manager.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    /**
     * The view fields are assigned by the subclass's onViewChanged before init runs, and init uses
     * them without null checks.
     */
    ImageView userIcon;

    LoginEditText editPassword;

    LoginEditText editPassword2;

    LinearLayout invisibleLayoutInRegister;

    ImageView visibleImgViewInRegister;

    ImageView invisibleImgViewInRegister;

    LinearLayout visibleLayoutInRegister;

    TextView userRule;

    ImageView checkBox;

    View registerButton;


    /**
     * Records whether the user agreement box is ticked; registerButton refuses to post while it is
     * false.
     */
    boolean flag_check = false;

    /**
     * Read from the "phone" extra in init; it is null if the intent lacks that extra, and it is
     * sent as the mobile parameter.
     */
    String phone = null;


    @Override
    public void parseJson(int code, JSONObject obj, String url, int id, Object data) throws JSONException {
        // The progress bar is hidden for every reply, including failures and other URLs.
        showProgressBar(false);
        if (url.equals(Global.HOST + "/api/v1/register.json")) {
            // Code 0 means success: the user and the access token are stored before the activity
            // finishes and the guidance screen starts.
            if (code == 0) {
                Log.d("OMK", obj.toString());
                UserObject user = new UserObject(obj.getJSONObject("user"));
                AccountInfo.saveAccount(this, user);
                AccountInfo.saveReloginInfo(this, user.email, user.id);

                String key = obj.getString("access_token");
                DataService.shared().setAccessToken(key);

                finish();
                PreferenceUtil.setBoolean(this,"addNewFunction",true);
                PreferenceUtil.setBoolean(this,"freshSideBarUI",false);
                Intent intent = new Intent(this, GuidanceActivity.class);
                startActivity(intent);

            } else {
                Global.showNetworkError(this, obj);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action, so leaving this screen always opens LoginActivity.
        finish();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    void backButton(){
        finish();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    void checkBox(){
        if (flag_check == false) {
            checkBox.setImageResource(R.drawable.check_box_selected);
            flag_check = true;
        }else if (flag_check == true){
            checkBox.setImageResource(R.drawable.check_box_normal);
            flag_check = false;
        }

    }

    void userRule(){
        Intent intent = new Intent(this, ConsumerAgreementActivity.class);
        startActivity(intent);
    }

    TextWatcher textWatcher = new RegisterActivity$3(this);

    void init() {
        getActionBar().hide();
        editPassword.addTextChangedListener(textWatcher);
        editPassword2.addTextChangedListener(textWatcher);
        // Sets the initial state before any text is typed, so the button starts disabled while the
        // fields are empty.
        updateRegisterButton();

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");

        invisibleLayoutInRegister.setOnClickListener(new RegisterActivity$1(this));

        visibleLayoutInRegister.setOnClickListener(new RegisterActivity$2(this));

    }

    final void updateRegisterButton(){
        Boolean enabled = true;
        // This only checks for empty fields; the length and match rules are enforced in
        // registerButton. For example, one character in each field is enough to enable the button.
        if(editPassword.getText().length() == 0 || editPassword2.getText().length() == 0){
            enabled = false;
        }
        registerButton.setEnabled(enabled);
    }

    void registerButton() {
        if(flag_check == true) {
            try {
                String password = editPassword.getText().toString();
                String password2 = editPassword2.getText().toString();

                String message = null;
                // The checks run in order and stop at the first failure: empty, shorter than 8,
                // then mismatch. For example, "abc1234" fails on length before it is compared with
                // the confirmation.
                if( password.isEmpty() ){
                    message = "密码不能为空";
                }else if(password.length()<8){
                    message = "密码至少为8位";
                }else if(!password.equals(password2)){
                    message = "两次输入的密码不一致！";
                }

                if(message != null){
                    showMiddleToast(message);
                }else {
                    RequestParams postParams = new RequestParams();
                    postParams.put("mobile", phone);
                    // Only the CryptoService.SHA1 result of the password is sent, never the typed
                    // text.
                    postParams.put("password", CryptoService.SHA1(password));

                    // Device details from android.os.Build are sent together as one JSON string in
                    // the device parameter.
                    Map<String, String> device = new HashMap<String, String>();
                    device.put("manufacturer", Build.MANUFACTURER);
                    device.put("model", Build.MODEL);
                    device.put("platform", Build.PRODUCT);
                    device.put("uuid", Build.ID);
                    device.put("version", Build.VERSION.RELEASE);
                    postParams.put("device", new Gson().toJson(device));

                    // parseJson matches replies against this exact URL string, so the two must
                    // stay identical.
                    String url = Global.HOST + "/api/v1/register.json";
                    postNetwork(url, postParams, url);
                    showProgressBar(true);
                }
            }catch (Exception e){
                // Any exception while building or sending the request is logged instead of
                // escaping the click handler.
                Global.exceptionLog(e);
            }
        }else{
            showMiddleToast("您暂未同意小球的用户协议哦！");
        }
    }
}
