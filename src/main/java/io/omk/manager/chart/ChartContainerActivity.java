/*
 * Menu screen for the chart section: four tappable layouts each open a different record chart
 * activity. The activity registers itself as the click listener for all four in onCreate, and
 * onClick picks the target activity by view id.
 */
package io.omk.manager.chart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import io.omk.manager.BaseActivity;
import io.omk.manager.R;

public class ChartContainerActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout weightChartLayout;
    LinearLayout bloodPressureChartLayout;
    LinearLayout dailyWeightRaiseChartLayout;
    LinearLayout dialysisProcessChartLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_graph);

        addBackButtonActionBar("周期记录", R.layout.layout_actionbar_2);

        weightChartLayout = (LinearLayout) findViewById(R.id.weightChartLayout);
        bloodPressureChartLayout = (LinearLayout) findViewById(R.id.bloodPressureChartLayout);
        dailyWeightRaiseChartLayout = (LinearLayout) findViewById(R.id.dailyWeightRaiseChartLayout);
        dialysisProcessChartLayout = (LinearLayout) findViewById(R.id.dialysisProcessChartLayout);

        // One listener serves all four entries; any other id falls through the switch and does
        // nothing.
        weightChartLayout.setOnClickListener(this);
        bloodPressureChartLayout.setOnClickListener(this);
        dailyWeightRaiseChartLayout.setOnClickListener(this);
        dialysisProcessChartLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weightChartLayout:
                startActivity(new Intent(ChartContainerActivity.this, WeightRecordChartActivity.class));
                break;
            case R.id.bloodPressureChartLayout:
                startActivity(new Intent(ChartContainerActivity.this, BloodPressureRecordChartActivity.class));
                break;
            case R.id.dailyWeightRaiseChartLayout:
                startActivity(new Intent(ChartContainerActivity.this, DailyWeightRaiseRecordActivity.class));
                break;
            case R.id.dialysisProcessChartLayout:
                Intent dialysisIntent = new Intent(ChartContainerActivity.this, DialysisProcessRecordingChartActivity.class);
                // Only the dialysis chart is started with an extra, ifIntentToMainActivity, set
                // here to false.
                dialysisIntent.putExtra("ifIntentToMainActivity", false);
                startActivity(dialysisIntent);
                break;
        }
    }
}
