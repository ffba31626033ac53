/*
 * Builds the main screen. It shows the signed-in account's name, adds the weight fragment and
 * turns each tile into a link to another screen by storing the target class in the tile's tag,
 * with this activity as the one click handler. On creation it starts a data sync when a user is
 * signed in and the device is online. On resume it redraws the name when the freshSideBarUI
 * preference flag is set.
 */
package io.omk.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.omk.manager.chart.ChartContainerActivity;
import io.omk.manager.cloth.ClothShowActivity;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.medicine.MedicineListActivity;
import io.omk.manager.medicine.TakeMedicineReminderActivity;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.model.UserObject;
import io.omk.manager.setting.SettingActivity_;
import io.omk.manager.user.UserDetailActivity_;
import io.omk.manager.util.PreferenceUtil;
import io.omk.manager.weight.WeightContainerFragment;
import io.omk.manager.weight.WeightListActivity;

/**
 * The main screen: the account's name, the weighing tiles and the entries to the other screens.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Holds the most recently created instance; it is null before the first onCreate.
     */
    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        getActionBar().hide();
        _showUser();
        _open(R.id.main_clothes, ClothShowActivity.class);
        _open(R.id.main_charts, ChartContainerActivity.class);
        _open(R.id.main_medicines, TakeMedicineReminderActivity.class);
        _open(R.id.main_medicine_list, MedicineListActivity.class);
        _open(R.id.main_profile, UserDetailActivity_.class);
        _open(R.id.main_settings, SettingActivity_.class);
        getSupportFragmentManager().beginTransaction().add(R.id.main_weight_container, new WeightContainerFragment()).commit();
        _open(R.id.main_weight_history, WeightListActivity.class);
        // The sync starts only with a signed-in user and a network connection.
        if (AccountInfo.user() != null && Global.isConnected(this)) {
            DataService.shared().sync();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by the screens that change what the header shows.
        if (PreferenceUtil.getBoolean(this, "freshSideBarUI")) {
            // The flag is reset before redrawing, so the header refreshes once each time the flag
            // is set.
            PreferenceUtil.setBoolean(this, "freshSideBarUI", false);
            _showUser();
        }
    }

    /**
     * Shows an empty name when there is no user or the user has no name.
     */
    void _showUser() {
        UserObject user = AccountInfo.user();
        ((TextView) findViewById(R.id.main_user_name)).setText(user == null || user.name == null ? "" : user.name);
    }

    /**
     * Each tile's tag holds the screen class that onClick starts.
     */
    void _open(int id, Class activity) {
        findViewById(id).setOnClickListener(this);
        findViewById(id).setTag(activity);
    }

    @Override
    public void onClick(View view) {
        // Every click starts the class stored in the view's tag, so only views registered through
        // _open should use this listener.
        startActivity(new Intent(this, (Class) view.getTag()));
    }
}
