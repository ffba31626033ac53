/*
 * Shows the blood pressure history screen: a horizontally scrolling BloodPressureChartView with a
 * row of day labels (OMKSectionView) beneath it, and text fields for the morning and afternoon
 * readings of the selected day. onCreate binds the views, and init loads every record. The options
 * menu opens a dialog that reloads the same views with a week, a month, a quarter or all records.
 * Each reload goes through _reloadDataWithWeights, which refreshes the shared lists that the
 * chart, the section view callbacks and _updateUIForIndex read. The activity is the section view's
 * source, so label count, label text and selection all come from _xLabels and _weights.
 */
package io.omk.manager.chart;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.omk.manager.BaseActivity;
import io.omk.manager.R;
import io.omk.manager.UI.OMKSectionView;
import io.omk.manager.Weight;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Device;
import io.omk.manager.common.Global;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//--------------------------------------------------------------------------------
// MARK:
// BloodPressureRecordChartActivity
//--------------------------------------------------------------------------------

public class BloodPressureRecordChartActivity extends BaseActivity implements
        OMKSectionView.Source {

    // MARK:
    // Variables

    List _weights; // - Weight
    /**
     * _weights holds one entry per day, each a List of Weight read as morning then afternoon;
     * _xLabels holds the day labels, and its size is the day count.
     */
    List _yValues; // - Number
    ArrayList _xLabels;  // - String

    Context context;

    int _itemWidth;
    LinearLayout _layout;
    HorizontalScrollView _scrollView;

    /**
     * Lowest and highest pressure of the loaded records, padded before being handed to the chart.
     */
    int[] _pressureRange;
    Date _startDate;

    OMKSectionView gridView;

    BloodPressureChartView bloodPressureChartView;

    // MARK:
    // View Component

    private LinearLayout normalBloodPressureGraphLinearLayout;
    private TextView onLineBloodPressureTextView;
    private TextView offLineBloodPressureTextView;
    private TextView onLinePulsePressureTextView;
    private TextView offLinePulsePressureTextView;
    private TextView startTimeTextView;
    private TextView noDataTextView;

    /**
     * The lists are created once and reused on every reload; nothing reassigns them afterwards.
     */
    public BloodPressureRecordChartActivity() {
        super();

        _weights = new ArrayList();
        _yValues = new ArrayList();
        _xLabels = new ArrayList();

        _pressureRange = new int[]{0, 0};
    }

    // MARK:
    // Methods

    final void setTextColor() {
        // Resets all four reading fields to black before a day is shown, since only fields with a
        // valid reading get a status color.
        onLineBloodPressureTextView.setTextColor(Color.BLACK); // - black
        offLineBloodPressureTextView.setTextColor(Color.BLACK);
        onLinePulsePressureTextView.setTextColor(Color.BLACK);
        offLinePulsePressureTextView.setTextColor(Color.BLACK);
    }


    final void setTextContents() {
        // Dash placeholders shown when a day lacks a reading pair, and before each period reload.
        onLineBloodPressureTextView.setText("---");
        onLinePulsePressureTextView.setText("---");
        offLineBloodPressureTextView.setText("---");
        offLinePulsePressureTextView.setText("---");
    }

    void _reloadDataWithWeights(List weights) {
        // _xLabels, _weights and _pressureRange are read right after this call, so this is where
        // they receive the records for the chosen period. The returned date is the first day shown
        // in the caption.
        _startDate = Global._prepareWeights(weights, _yValues, _weights, _xLabels, null, _pressureRange);

        int numberOfDays = _xLabels.size();
        if (numberOfDays > 0) {
            noDataTextView.setVisibility(View.GONE);
            _scrollView.setVisibility(View.VISIBLE);

            // The chart is at least one screen wide. With 50 px columns, 8 days give 2 × 50 × 8 =
            // 800, which widens to a 1080 px screen, while 30 days give 3000 and scroll.
            int width = Math.max(_itemWidth * 2 * numberOfDays, Device.shared().sWidthPix);
            ViewGroup.LayoutParams layoutParams = bloodPressureChartView.getLayoutParams();
            layoutParams.height = Global.dip2px(this, 200);
            layoutParams.width = width;
            bloodPressureChartView.setLayoutParams(layoutParams);

            // pad the value range below and above so points stay inside the chart
            bloodPressureChartView.setValueRange(_pressureRange[0] - 10, _pressureRange[1] + 20);
            // For example, readings between 70 and 160 give a 60 to 180 scale. The chart reads
            // both the range and the data only in onDraw.
            bloodPressureChartView.setData(_weights);

            ViewGroup.LayoutParams gridViewLayoutParams = gridView.getLayoutParams();
            // The label row gets the same width as the chart so each day's label sits under its
            // two columns.
            gridViewLayoutParams.width = width;
            gridView.setLayoutParams(gridViewLayoutParams);

            gridView.reloadData();
            // Selects the last day, which shows its readings, and scrolls to the newest records.
            initDataIfNeeded(numberOfDays - 1);

            // The caption runs from the first loaded day to the present.
            startTimeTextView.setText(Global.normalMonthDay(_startDate) + " - 至今");
        } else {
            // With no days, only the empty-state text is shown; the chart and labels keep their
            // old contents but are hidden.
            noDataTextView.setVisibility(View.VISIBLE);
            _scrollView.setVisibility(View.GONE);
        }
    }

    // MARK:
    // GridView Data Source

    void _updateUIForIndex(int index) {
        setTextColor();

        // Indexes past the loaded days, and days without exactly two readings, show placeholders.
        if (index < _weights.size()) {
            List list = (List) _weights.get(index);

            if (list.size() == 2) {
                Weight morning = (Weight) list.get(0);
                Weight afternoon = (Weight) list.get(1);

                // 早上——高压/低压
                int high = morning.getHigh_blood_pressure();
                int low = morning.getLow_blood_pressure();
                // A reading counts only when both values are positive. For example, 130/85 shows
                // "130/85" and a pulse pressure of 45 in the status color.
                int color = Global.colorForPressureTextView(high, low);

                if (high > 0 && low > 0) {
                    onLineBloodPressureTextView.setText(String.format("%d/%d", high, low));
                    onLinePulsePressureTextView.setText(String.format("%d", high - low));
                    onLineBloodPressureTextView.setTextColor(color);
                    onLinePulsePressureTextView.setTextColor(color);
                } else {
                    onLineBloodPressureTextView.setText("---");
                    onLinePulsePressureTextView.setText("---");
                }

                // The afternoon reading fills the offLine fields under the same rules.
                high = afternoon.getHigh_blood_pressure();
                low = afternoon.getLow_blood_pressure();
                color = Global.colorForPressureTextView(high, low);

                if (high > 0 && low > 0) {
                    offLineBloodPressureTextView.setText(String.format("%d/%d", high, low));
                    offLinePulsePressureTextView.setText(String.format("%d", high - low));
                    offLineBloodPressureTextView.setTextColor(color);
                    offLinePulsePressureTextView.setTextColor(color);
                } else {
                    offLineBloodPressureTextView.setText("---");
                    offLinePulsePressureTextView.setText("---");
                }
            } else {
                // only one column
                setTextContents();
            }
        } else {
            // no data
            setTextContents();
        }
    }

    @Override
    public int numberOfSections(OMKSectionView sectionView) {
        // One label cell per day, matching the two chart columns drawn for each day.
        return _xLabels.size();
    }

    @Override
    public int itemViewLayoutOfSectionView(OMKSectionView sectionView) {
        return R.layout.layout_grid_item;
    }

    @Override
    public void prepareItemViewAtIndexOfSectionView(OMKSectionView sectionView, View view, int index) {
        TextView label = (TextView) view.findViewById(R.id.infoTextView);
        label.setText((String) _xLabels.get(index));
    }

    @Override
    public int backgroundDrawableOfSectionView(OMKSectionView sectionView) {
        return R.drawable.gridview_pressure_status_bg;
    }

    /**
     * Selecting a label shows that day's readings in the text fields.
     */
    @Override
    public void didSelectItemAtIndexOfSectionView(OMKSectionView sectionView, int index) {
        if (index < _weights.size()) {
            _updateUIForIndex(index);
        } // NOTE: we ignore when select no data
    }

    // MARK:
    // View Life Circle

    void init() {

        normalBloodPressureGraphLinearLayout.setVisibility(View.VISIBLE);
        getActionBar().show();
        context = getApplicationContext();
        // Taken from the chart's ItemWidth so the label layout math matches the chart's columns.
        _itemWidth = Global.dip2px(context, BloodPressureChartView.ItemWidth);

        // The source is set before the first reload, because the reload asks the section view to
        // rebuild from this activity.
        gridView.setSource(this);
        _reloadDataWithWeights(DataService.shared().allWeights());

        // After each layout pass, the label row is centered with the same formula the chart uses
        // in onDraw, or pinned left when the days overflow the screen, so labels stay under their
        // columns.
        bloodPressureChartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // move to the center of the scrollview
                int width = Device.shared().sWidthPix;
                int total = _xLabels.size();

                if (width > _itemWidth * total * 2) {
                    int startX = (width - total * _itemWidth * 2) / 2;
                    gridView.setLeft(startX);
                } else {
                    gridView.setLeft(0);
                }
            }
        });
    }

    public void initDataIfNeeded(final int lastPosition) {
        // The 200 ms delay lets the new widths be laid out before selecting and scrolling. The
        // only caller passes the day count minus one and always has at least one day.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // select the given day and scroll to the end once laid out
                gridView.setCurrentIndex(lastPosition);

                _scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        }, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure_record_chart);

        addBackButtonActionBar("血压记录", R.layout.layout_actionbar_2);

        normalBloodPressureGraphLinearLayout = (LinearLayout) findViewById(R.id.normalBloodPressureGraphLinearLayout);

        _scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        _layout = (LinearLayout) findViewById(R.id.ll_content);
        gridView = (OMKSectionView) this.findViewById(R.id.gridView);

        // One typeface loaded from assets is shared by the four reading fields.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceHanSansCN-ExtraLight.otf");

        onLineBloodPressureTextView = (TextView) findViewById(R.id.onLineBloodPressureTextView);
        onLineBloodPressureTextView.setTypeface(typeface);

        offLineBloodPressureTextView = (TextView) findViewById(R.id.offLineBloodPressureTextView);
        offLineBloodPressureTextView.setTypeface(typeface);

        onLinePulsePressureTextView = (TextView) findViewById(R.id.onLinePulsePressureTextView);
        onLinePulsePressureTextView.setTypeface(typeface);

        offLinePulsePressureTextView = (TextView) findViewById(R.id.offLinePulsePressureTextView);
        offLinePulsePressureTextView.setTypeface(typeface);

        startTimeTextView = (TextView) findViewById(R.id.startTimeTextView);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);

        bloodPressureChartView = (BloodPressureChartView) findViewById(R.id.bloodPressureChartView);

        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_table, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item opens this dialog. Each of its four buttons clears the reading fields,
        // reloads with its period, then closes the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(BloodPressureRecordChartActivity.this).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_menu);

        View weekly = window.findViewById(R.id.WeeklyButton);
        weekly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setTextColor();
                setTextContents();

                // Query last week's data
                List lastWeekWeights = DataService.shared().getWeekWeights();
                _reloadDataWithWeights(lastWeekWeights);

                dialog.dismiss();
            }
        });

        View monthly = window.findViewById(R.id.MonthlyButton);
        monthly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setTextColor();
                setTextContents();

                // Query last 1 month's data
                List lastMonthWeights = DataService.shared().getMonthWeight();
                _reloadDataWithWeights(lastMonthWeights);

                dialog.dismiss();
            }
        });

        View quarter = window.findViewById(R.id.QuarterButton);
        quarter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setTextColor();
                setTextContents();

                // Query last 1 quarter's data
                List lastQuarterWeights = DataService.shared().getQuarterWeight();
                _reloadDataWithWeights(lastQuarterWeights);

                dialog.dismiss();
            }
        });

        View all = window.findViewById(R.id.AllButton);
        all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setTextColor();
                setTextContents();

                // Query all
                List weights = DataService.shared().allWeights();
                _reloadDataWithWeights(weights);

                dialog.dismiss();
            }
        });

        return super.onOptionsItemSelected(item);
    }
}
