/*
 * Runs the phone-verification screen: the user types a phone number, asks the server for an SMS
 * code, then submits that code for checking. After a successful check it opens RegisterActivity_
 * or ResetPasswordActivity_, chosen by the "register" intent extra, and passes the phone number
 * along. The request-code label is enabled only while the phone field has text. After the server
 * accepts a code request, countDown disables the label for RETRY_INTERVAL ticks. The
 * _isCountingDown flag, shared by the click handler and the countdown runnable, blocks repeat
 * requests until the countdown ends.
 */
package io.omk.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import io.omk.manager.common.Global;
import io.omk.manager.common.LoginEditText;
import io.omk.manager.common.network.NetworkService;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeActivity extends BaseActivity implements TextWatcher{
    TextView confirmTextView;
    EditText verifyCodeEditText;
    TextView verifyTextView;
    LoginEditText phoneNumEditText;

    /**
     * Read from the "register" extra and false when it is absent; it only decides which screen
     * opens after a successful check.
     */
    boolean register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_cell_num);
        getActionBar().hide();
        verifyCodeEditText = (EditText) findViewById(R.id.verifyCodeEditText);
        confirmTextView = (TextView) findViewById(R.id.confirmTextView);
        verifyTextView = (TextView) findViewById(R.id.verifyTextView);
        phoneNumEditText = (LoginEditText) findViewById(R.id.phoneNumEditText);
        // The activity is its own TextWatcher, so onTextChanged below enables or disables
        // verifyTextView on every edit of the phone field.
        phoneNumEditText.addTextChangedListener(this);
        register = getIntent().getBooleanExtra("register", false);
        _isCountingDown=false;
        verifyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This flag check is needed because onTextChanged re-enables the label on any
                // edit, even mid-countdown; without it, typing during the countdown would allow a
                // second code request.
                if(!_isCountingDown) {
                    phone = phoneNumEditText.getText().toString();
                    RequestParams params = new RequestParams();
                    params.put("mobile", phone);
                    // The server signals success with code 0, and only then does the countdown
                    // start; on failure the server's "msg" text is toasted and the label stays
                    // usable.
                    NetworkService.shared().load(Global.HOST + "/api/v1/sms/code.json", params, NetworkService.Request.Post, new NetworkService.Callback() {
                        @Override
                        public void parseJson(int code, JSONObject response) throws JSONException {
                            if (code == 0) {
                                countDown();
                                Log.e("OMK", "获取成功");
                            } else {
                                showMiddleToast(response.getString("msg"));
                            }
                        }
                    });
                }
            }
        });
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone=phoneNumEditText.getText().toString();
                verifyCode = verifyCodeEditText.getText().toString();
                // msgToast returns true when a field failed validation, after toasting why, so the
                // verify request is sent only when both fields pass.
                if(!msgToast(phone,verifyCode))
                {
                    RequestParams params = new RequestParams();
                    params.put("mobile", phone);
                    params.put("code", verifyCode);
                    NetworkService.shared().load(Global.HOST + "/api/v1/sms/verify.json", params, NetworkService.Request.Post, new NetworkService.Callback() {
                        @Override
                        public void parseJson(int code, JSONObject response) throws JSONException {
                            // On success the phone number goes to the next screen as the "phone"
                            // extra, and finish() takes this screen off the back stack so Back
                            // does not return to it.
                            if(code==0) {
                                Intent intent=new Intent();
                                if(register) {
                                    intent.setClass(VerificationCodeActivity.this, RegisterActivity_.class);
                                }
                                else {
                                    intent.setClass(VerificationCodeActivity.this, ResetPasswordActivity_.class);
                                }
                                intent.putExtra("phone",phone);
                                startActivity(intent);
                                finish();
                            }
                            else{
                                showMiddleToast(response.getString("msg"));
                            }

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Number of ticks in one countdown; the label shows the remaining count as seconds.
     */
    private final static int RETRY_INTERVAL = 60;
    /**
     * Counts down from RETRY_INTERVAL and is reset to it when it reaches zero, so the next
     * countdown starts full again.
     */
    int time=RETRY_INTERVAL;
    String phone;
    String verifyCode;
    boolean _isCountingDown;

    /**
     * Starts the countdown unless one is already running, and schedules the first tick with a 1000
     * delay argument. Each tick decrements time: the first tick shows "59秒后重试", and on the 60th
     * tick time reaches 0, so the label reads "重新获取" again, is re-enabled and the flag clears.
     */
    final void countDown(){
        if(_isCountingDown) return;
        _isCountingDown=true;
        Runnable countDown = new Runnable() {
            @Override
            public void run() {
                time--;
                if(time==0) {
                    verifyTextView.setText("重新获取");
                    verifyTextView.setEnabled(true);
                    time=RETRY_INTERVAL;
                    _isCountingDown=false;
                }
                else {
                    verifyTextView.setText(time + "秒后重试");
                    verifyTextView.setEnabled(false);
                    // Reschedules this same runnable, so one instance drives every tick until time
                    // hits zero.
                    runOnUIThread(this, 1000);
                }
            }
        };
        runOnUIThread(countDown,1000);
    }

    /**
     * Checks run in order and only the first failure is toasted: an empty phone, then a phone
     * shorter than 11 characters, then an empty code. A 12-character phone passes, since only
     * length is checked. The code is checked only after the phone passes.
     */
    final boolean msgToast(String cellNum,String validCode){
        boolean error=false;
        if(cellNum.equals("")){
            showMiddleToast("手机号码不能为空");
            error=true;
        }
        else if(cellNum.length()<11){
            showMiddleToast("这不是手机号");
            error=true;
        }
        else if(validCode.equals(""))
        {
            showMiddleToast("验证码不能为空");
            error=true;
        }
        return error;
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Empty text disables the label, and any non-empty text enables it, whatever the countdown
        // state.
        if (charSequence.length() > 0) {
            verifyTextView.setEnabled(true);
        } else {
            verifyTextView.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
