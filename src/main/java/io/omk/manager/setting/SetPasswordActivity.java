/*
 * Validates the three fields and stops at the first failure. It hashes the old and new passwords
 * with CryptoService.SHA1 and posts them with the user's id and access token. On success,
 * parseJson logs out through UserDetailActivity's instance and closes; otherwise it shows the
 * server's error.
 */
package io.omk.manager.setting;

import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import io.omk.manager.BaseActivity;
import io.omk.manager.R;
import io.omk.manager.common.CryptoService;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.user.UserDetailActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Changes the password: the old one, and the new one twice, checked as the reset screen checks
 * them. The server then ends the sessions, so the profile logs out to the login screen.
 */
@EActivity(R.layout.activity_set_password)
@OptionsMenu(R.menu.menu_set_password)
public class SetPasswordActivity extends BaseActivity {
    final String Url = Global.HOST + "/api/v1/change_password.json";
    @ViewById
    TextView oldPassword;
    @ViewById
    TextView newPassword;
    @ViewById
    TextView confirmPassword;

    @AfterViews
    void init() {
        addBackButtonActionBar("修改密码", R.layout.action_bar_back);
    }

    @OptionsItem
    void submit() {
        // The fields are not trimmed, so spaces count towards matching and length.
        String old = oldPassword.getText().toString();
        String password = newPassword.getText().toString();
        String confirm = confirmPassword.getText().toString();
        // The checks run in this order: old empty, new empty, confirm empty, mismatch, under 8,
        // over 64. The first one that fails picks the message. For example, "abc" and "abd" give
        // the mismatch message, not the length one. Lengths of exactly 8 or 64 characters pass.
        String error = old.isEmpty() ? "原密码不能为空" : password.isEmpty() ? "新密码不能为空"
                : confirm.isEmpty() ? "确认密码不能为空" : !password.equals(confirm) ? "两次密码输入不一致"
                : password.length() < 8 ? "密码不能少于8位" : password.length() > 64 ? "密码不能大于64位" : null;
        if (error != null) {
            showMiddleToast(error);
            return;
        }
        RequestParams params = new RequestParams();
        // The server receives only digests of the passwords, and the confirm field is only
        // compared on the device.
        params.put("old_password", CryptoService.SHA1(old));
        params.put("password", CryptoService.SHA1(password));
        params.put("user", AccountInfo.user().id);
        params.put("access_token", DataService.shared().accessToken());
        showDialogLoading();
        postNetwork(Url, params, Url);
    }

    @Override
    public void parseJson(int code, JSONObject json, String tag, int httpcode, Object o) {
        hideProgressDialog();
        if (code == 0) {
            showMiddleToast("密码修改成功，请重新登录");
            // The logout runs before finish, so that this screen closes over the profile screen's
            // logout rather than returning to a session the server has ended.
            UserDetailActivity.getUserDetailActivityInstance().loginOut();
            finish();
        } else {
            Global.showNetworkError(this, json);
        }
    }

    @OptionsItem(android.R.id.home)
    void back() {
        finish();
    }
}
