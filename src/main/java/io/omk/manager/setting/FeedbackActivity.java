/*
 * Checks the trimmed title and text, then posts them with the user's id and access token to the
 * feedback endpoint while a loading dialog shows. parseJson hides the dialog, then either thanks
 * the user and closes or shows the server's error. The URL is also the request's tag.
 */
package io.omk.manager.setting;

import android.widget.EditText;

import com.loopj.android.http.RequestParams;

import io.omk.manager.BaseActivity;
import io.omk.manager.R;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.model.AccountInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Feedback to the makers: a title and a text, both required, sent to the server.
 */
@EActivity(R.layout.activity_feedback)
@OptionsMenu(R.menu.menu_feedback)
public class FeedbackActivity extends BaseActivity {
    final String Url = Global.HOST + "/api/v1/feedback.json";
    @ViewById
    EditText title;
    @ViewById
    EditText content;

    @AfterViews
    void init() {
        addBackButtonActionBar("意见反馈", R.layout.action_bar_back);
    }

    @OptionsItem
    void action_finish() {
        String titleText = title.getText().toString().trim();
        String contentText = content.getText().toString().trim();
        // The title is checked first, so when both fields are empty only the title message shows
        // and nothing is sent.
        if (titleText.isEmpty()) {
            showMiddleToast("请填写标题");
        } else if (contentText.isEmpty()) {
            showMiddleToast("请填写反馈内容");
        } else {
            RequestParams params = new RequestParams();
            params.put("title", titleText);
            params.put("content", contentText);
            // AccountInfo.user() has to be set by then, by loadAccount, saveAccount or setUser, or
            // this line throws a NullPointerException.
            params.put("user", AccountInfo.user().id);
            params.put("access_token", DataService.shared().accessToken());
            // parseJson hides this dialog on both success and failure.
            showDialogLoading();
            postNetwork(Url, params, Url);
        }
    }

    @Override
    public void parseJson(int code, JSONObject json, String tag, int httpcode, Object o) {
        // Hidden before the branch so that the dialog closes on an error as well.
        hideProgressDialog();
        if (code == 0) {
            showMiddleToast("感谢您的反馈！");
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
