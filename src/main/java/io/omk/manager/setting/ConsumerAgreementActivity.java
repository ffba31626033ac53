/*
 * Shows the agreement layout under an action bar with a back button, and does nothing else.
 */
package io.omk.manager.setting;

import android.os.Bundle;

import io.omk.manager.BaseActivity;
import io.omk.manager.R;

/**
 * Shows the service agreement.
 */
public class ConsumerAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_agreement);
        addBackButtonActionBar("服务协议", R.layout.action_bar_back);
    }
}
