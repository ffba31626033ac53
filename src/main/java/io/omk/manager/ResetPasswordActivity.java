/*
 * Screen for setting a new password for the phone number passed in the launching intent. Its
 * generated subclass assigns the view fields and then calls init, which reads the phone extra and
 * wires the show/hide toggle. confirmButton checks both entries locally, then posts the mobile
 * number and the SHA-1 hash of the new password to the reset endpoint. parseJson handles the
 * reply: it goes back to login on success or on status 4000 or 4200, and otherwise reports a
 * network error.
 */
package io.omk.manager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;

import io.omk.manager.common.CryptoService;
import io.omk.manager.common.Global;
import io.omk.manager.common.LoginEditText;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {


    String phone;
    /**
     * Used both as the request URL and as the request tag. parseJson compares against the same
     * concatenated string, so changing one without the other stops replies from being handled.
     */
    final String Url = Global.HOST + "/api/v1/reset_password.json";
    LinearLayout visibleLayoutInResetPassword;
    LoginEditText configNewPasswordEditText;
    LoginEditText newPasswordEditText;
    View confirmButton;
    LinearLayout invisibleLayoutInResetPassword;
    ImageView invisibleImgViewInResetPassword;
    ImageView visibleImgViewInResetPassword;

    /**
     * Sends only when passwordFormatError returns false. The confirmation entry is only compared
     * and never sent.
     */
    void confirmButton() {
        RequestParams params = new RequestParams();
        String newPassword = newPasswordEditText.getText().toString();
        String confirmNewPassword = configNewPasswordEditText.getText().toString();
        if (!passwordFormatError(newPassword, confirmNewPassword)) {
            params.put("mobile", phone);
            //SHA1加密后提交
            params.put("password", CryptoService.SHA1(newPassword));
            postNetwork(Url, params, Url);
        }
    }

    void init() {
        // getStringExtra returns null when the launching intent has no "phone" extra.
        phone = getIntent().getStringExtra("phone");
        getActionBar().hide();
        //点击切换新密码是否可见
        invisibleLayoutInResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the invisible layout shows the new-password text. Only
                // newPasswordEditText is toggled, not the confirmation field.
                invisibleImgViewInResetPassword.setImageResource(R.drawable.eye_off);
                visibleImgViewInResetPassword.setImageResource(R.drawable.visible_selected);
                Global.isShowPSW(true, newPasswordEditText);
            }
        });
        visibleLayoutInResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the visible layout masks the new-password text again and swaps both
                // icons back.
                invisibleImgViewInResetPassword.setImageResource(R.drawable.eye_on);
                visibleImgViewInResetPassword.setImageResource(R.drawable.visible_normal);
                Global.isShowPSW(false, newPasswordEditText);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and _backToLogin then opens login. So back
        // always leads to LoginActivity, not to the previous screen.
        super.onBackPressed();
        _backToLogin();
    }

    void _backToLogin() {
        Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back from login does not
        // return here.
        finish();
    }


    @Override
    public void parseJson(int status, JSONObject responseJson, String requestUrl, int page, Object
            objectName) {
        // Hidden before the URL check, so any reply clears the progress bar, whatever its status.
        showProgressBar(false);
        if (requestUrl.equals(Global.HOST + "/api/v1/reset_password.json")) {
            // A status of 0 means success. 4000 and 4200 are token failures that also send the
            // user back to login. Any other status is passed to Global.showNetworkError.
            if (status == 0) {
                ResetPasswordActivity.this.finish();
                showMiddleToast("密码修改成功，请重新登陆");
                _backToLogin();
            } else if (status == 4000) {
                showMiddleToast("Token已经过期，请重新登陆");
                _backToLogin();
            } else if (status == 4200) {
                showMiddleToast("Toke丢失，请重新登陆");
                _backToLogin();
            } else {
                Global.showNetworkError(ResetPasswordActivity.this, responseJson);
            }
        }
    }


    //校验密码格式，有误时提示并返回true
    boolean passwordFormatError(String password, String confirmPassword) {
        // Checks run in order, and only the first failure is shown. For example, "abc" and "abd"
        // report a mismatch rather than a length error, while "abc" and "abc" report fewer than 8.
        // An accepted length is 8 to 64 characters inclusive.
        if (TextUtils.isEmpty(password)) {
            showMiddleToast("新密码不能为空");
            return true;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            showMiddleToast("确认密码不能为空");
            return true;
        } else if (!password.equals(confirmPassword)) {
            showMiddleToast("两次密码输入不一致");
            return true;
        } else if (password.length() < 8) {
            showMiddleToast("密码不能少于8位");
            return true;
        } else if (password.length() > 64) {
            showMiddleToast("密码不能大于64位");
            return true;
        } else {
            return false;
        }
    }


}
