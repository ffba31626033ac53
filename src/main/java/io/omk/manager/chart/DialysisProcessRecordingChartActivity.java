package io.omk.manager.chart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.omk.manager.BaseActivity;
import io.omk.manager.BloodPressure;
import io.omk.manager.MainActivity;
import io.omk.manager.R;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Device;
import io.omk.manager.common.Global;

import java.util.List;

/**
 * The latest dialysis session: its time on the machine against four hours, the blood pressures
 * and the machine temperatures taken during it. A session's records share the target id of its
 * pre-dialysis weight; the latest blood pressure tells the session, as the state editor does.
 * Opened with "ifIntentToMainActivity" true (after the post-dialysis review), leaving it returns
 * to the main screen.
 */
public class DialysisProcessRecordingChartActivity extends BaseActivity {

    boolean ifIntentToMainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialysis_process_chart);
        addBackButtonActionBar("透析过程", R.layout.layout_actionbar_2);
        ifIntentToMainActivity = getIntent().getBooleanExtra("ifIntentToMainActivity", false);

        SingleDayDialysisView dialysisView = (SingleDayDialysisView) findViewById(R.id.dialysis_time_view);
        SingleDayDialysisBloodPressureRecordView pressureView = (SingleDayDialysisBloodPressureRecordView) findViewById(R.id.dialysis_blood_pressure_view);
        SingleDayDialysisMachineInfoRecordView machineView = (SingleDayDialysisMachineInfoRecordView) findViewById(R.id.dialysis_machine_info_view);

        List pressures = DataService.shared().allBloodPressure();
        if (pressures.isEmpty()) {
            return;
        }
        String targetId = ((BloodPressure) pressures.get(pressures.size() - 1)).getTarget_id();

        long[] times = dialysisView.setData(DataService.shared().currentDayUserActivity(targetId));
        ((TextView) findViewById(R.id.dialysis_duration_text_view)).setText(_minutes(times[0]));
        ((TextView) findViewById(R.id.dialysis_pause_text_view)).setText(_minutes(times[1]));

        pressures = DataService.shared().currentDayBloodPressure(targetId);
        pressureView.setData(pressures);
        pressureView.getRange(pressures);
        _fitWidth(pressureView, pressures.size());

        List machineInfos = DataService.shared().currentMachineInfo(targetId);
        machineView.setData(machineInfos);
        machineView.getRange(machineInfos);
        _fitWidth(machineView, machineInfos.size());
    }

    /**
     * One column of 50 dp a record, and never narrower than the screen, as the daily chart sizes
     * its views.
     */
    void _fitWidth(View view, int count) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = Math.max(Global.dip2px(this, SingleDayDialysisBloodPressureRecordView.ItemWidth) * count, Device.shared().sWidthPix);
        view.setLayoutParams(params);
    }

    /**
     * "3小时20分" for a duration in milliseconds.
     */
    static String _minutes(long millis) {
        long minutes = millis / 60000;
        return (minutes / 60) + "小时" + (minutes % 60) + "分";
    }

    @Override
    public void onBackPressed() {
        if (ifIntentToMainActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
