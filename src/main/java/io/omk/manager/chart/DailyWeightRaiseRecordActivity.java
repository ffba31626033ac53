/*
 * Shows one day's weight readings as a horizontally scrollable weight chart, a blood-pressure bar
 * chart and a time axis, with the selected reading's values in text views above them. init loads
 * today's readings from DataService, and _reloadDataWithWeights turns them into chart data, one
 * blood-pressure entry per reading, and gives all three views one shared width. The activity is
 * the Source of the OMKSectionView axis, so that view reads the weights field for its item count
 * and labels and calls back into _updateUIForIndex when an item is picked. The options menu opens
 * a picker for today or one to six days ago; each choice resets the text views, swaps in the new
 * list and reloads.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.omk.manager.BaseActivity;
import io.omk.manager.BloodPressure;
import io.omk.manager.R;
import io.omk.manager.UI.OMKSectionView;
import io.omk.manager.Weight;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Device;
import io.omk.manager.common.Global;
import io.omk.manager.model.AccountInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DailyWeightRaiseRecordActivity extends BaseActivity implements OMKSectionView.Source {

    private TextView bloodPressureTextView;
    private FrameLayout dailyWeightGraphNormalFrameLayout;
    private LinearLayout lineNoticeLayout;
    private TextView noDataTextView;
    /**
     * Horizontal scroller that holds the charts; its total width is set on every reload with data.
     */
    DailyWeightScrollView _scrollView;
    OMKSectionView gridView;
    private BarLineChartView barLineChartView;
    private SingleDayDialysisBloodPressureRecordView dailyBloodPressureChartView;
    /**
     * Readings currently shown; the section-view callbacks and the layout listener read this
     * field, so it must hold the new list before any reload.
     */
    List weights = new ArrayList<>();

    TextView showCurrentDayTime;
    private TextView weightTextView;
    /**
     * Built by appending one entry per reading in _reloadDataWithWeights, in the same order as
     * weights; it is never cleared there, so each caller must clear it first.
     */
    List bloodPressureList = new ArrayList();
    /**
     * Output lists passed to Global._prepareWeights, which fills them from the readings.
     */
    List _weights = new ArrayList<Weight>();
    List _yValues = new ArrayList<Weight>();
    ArrayList _xLabels = new ArrayList<Weight>();
    /**
     * Filled by _prepareWeights; the first value is used as the lower and the second as the upper
     * base of the weight chart's value range.
     */
    double[] _massRange = new double[]{ 0, 0 };
    /**
     * Holds the date returned by _prepareWeights on the last reload.
     */
    Date _todayTimeDate;
    /**
     * Item width in pixels, 25 dp converted in init; each reading takes two of these across the
     * charts.
     */
    int _itemWidth;

    TextView startTimeTextView;
    private LinearLayout dailyBloodPressureShowTextViewLayout;
    private LinearLayout dailyBloodPressureBackgroundLayout;
    private TextView weightChangedTextView;
    private TextView somePointHeartRateTextView;
    Context context;
    /**
     * Ideal mass saved on each reload and used for the weight-change text; 0 means no ideal mass
     * is set.
     */
    private double idealMassLocal;

    /**
     * Rebuilds every chart for the given readings, or shows the no-data text when the list is
     * empty. It needs the views, _itemWidth and the grid source to be set up first, and it appends
     * to bloodPressureList, so callers clear that list before calling.
     */
    void _reloadDataWithWeights(List weights) {
        // Passed a null date; the lists given here are filled in place, and _massRange is read
        // below for the chart range.
        _todayTimeDate = Global._prepareWeights(weights,this._yValues, this._weights, this._xLabels, this._massRange, (Date) null);
        // Saved before the branch so the line-notice check here and _updateUIForIndex later use
        // the same value.
        idealMassLocal = this.idealMass();
        int count = weights.size();
        if(count>0) {
            noDataTextView.setVisibility(View.GONE);
            if (idealMassLocal>0) {
                this.lineNoticeLayout.setVisibility(View.VISIBLE);
            } else {
                this.lineNoticeLayout.setVisibility(View.GONE);
            }
            // Copies only the high and low pressure of each reading, so index i in
            // bloodPressureList matches index i in weights.
            for (Weight weight: (List<Weight>) weights) {
                BloodPressure bloodPressure = new BloodPressure();
                bloodPressure.setHigh_blood_pressure(weight.getHigh_blood_pressure());
                bloodPressure.setLow_blood_pressure(weight.getLow_blood_pressure());
                bloodPressureList.add(bloodPressure);
            }

            _scrollView.setVisibility(View.VISIBLE);
            dailyBloodPressureShowTextViewLayout.setVisibility(View.VISIBLE);
            dailyBloodPressureBackgroundLayout.setVisibility(View.VISIBLE);
            // Two item widths per reading, but never narrower than the screen. Example: _itemWidth
            // 50 px and 12 readings give 1200 px; with 5 readings 500 px is below a 1080 px
            // screen, so 1080 is used.
            int totalWidth = Math.max(this._itemWidth * 2 * count, Device.shared().sWidthPix);
            this._scrollView.setTotalWidth(totalWidth);

            //折线图设置
            ViewGroup.LayoutParams chartParams = this.barLineChartView.getLayoutParams();
            // Both charts get the same 200 dp height and totalWidth so their points line up with
            // the time axis below them.
            chartParams.height = Global.dip2px(this,200.0F);
            chartParams.width = totalWidth;
            this.barLineChartView.invalidate();
            this.barLineChartView.setLayoutParams(chartParams);
            // Pads the chart 10 below and 20 above the prepared bounds; bounds 55 and 62 give a
            // range of 45 to 82.
            this.barLineChartView.setValueRange(_massRange[0] - 10.0, _massRange[1] + 20.0);
            this.barLineChartView.setData(weights);

            //血压条形图
            ViewGroup.LayoutParams pressureWidthParams = this.dailyBloodPressureChartView.getLayoutParams();
            // Width and height are set in two steps, each reading the layout params again before
            // writing them back.
            pressureWidthParams.width = totalWidth;
            this.dailyBloodPressureChartView.setLayoutParams(pressureWidthParams);
            this.dailyBloodPressureChartView.invalidate();
            ViewGroup.LayoutParams pressureHeightParams = this.dailyBloodPressureChartView.getLayoutParams();
            pressureHeightParams.height = Global.dip2px(this,200.0F);
            this.dailyBloodPressureChartView.setLayoutParams(pressureHeightParams);
            this.dailyBloodPressureChartView.setData(bloodPressureList);
            // Called after setData with the same list that was just passed in.
            dailyBloodPressureChartView.getRange(bloodPressureList);


            //x轴
            ViewGroup.LayoutParams gridParams = this.gridView.getLayoutParams();
            // The axis gets the same width so each item sits under its chart column; reloadData
            // then calls numberOfSections and prepareItemViewAtIndexOfSectionView, which read the
            // weights field.
            gridParams.width = totalWidth;
            this.gridView.setLayoutParams(gridParams);
            this.gridView.reloadData();

            // count is at least 1 here, so lastIndex is never negative.
            int lastIndex = count - 1;
            this.initDataIfNeeded(lastIndex);
        } else {
            // Empty list: only the no-data text stays visible; the text views are reset to "---"
            // by the callers, not here.
            noDataTextView.setVisibility(View.VISIBLE);
            _scrollView.setVisibility(View.GONE);
            lineNoticeLayout.setVisibility(View.GONE);
            dailyBloodPressureShowTextViewLayout.setVisibility(View.GONE);
            dailyBloodPressureBackgroundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all four value texts to black so a colour from an earlier selection does not carry
     * over when a field falls back to "---".
     */
    final void setTextColor(){
        this.weightTextView.setTextColor(Color.BLACK);
        this.bloodPressureTextView.setTextColor(Color.BLACK);
        this.somePointHeartRateTextView.setTextColor(Color.BLACK);
        this.weightChangedTextView.setTextColor(Color.BLACK);
    }

    /**
     * Shows "---" in all four value fields; used when there is no reading to show.
     */
    final void setTextContents(){
        this.weightTextView.setText("---");
        this.bloodPressureTextView.setText("---");
        this.somePointHeartRateTextView.setText("---");
        this.weightChangedTextView.setText("---");
    }

    /**
     * Fills the four value texts from the reading at index. Weight and weight-change use
     * colorForWeight; heart rate and pressure share the colour from
     * Global.colorForPressureTextView. Any zero or missing value shows "---" in black.
     */
    void _updateUIForIndex(int index) {
        // Colours are reset first; each branch below only sets a colour when it also shows a real
        // value.
        setTextColor();
        if(index < this.weights.size()) {
            if (this.weights.size() > 0) {
                Weight weight = (Weight)this.weights.get(index);
                double pureWeight = weight.getPure_weight();
                // colorForWeight reads the ideal mass again rather than using idealMassLocal.
                int weightColor = this.colorForWeight(pureWeight);
                if(pureWeight > 0.0D) {
                    this.weightTextView.setTextColor(weightColor);
                    this.weightTextView.setText(Global.normalizeDouble(pureWeight));
                    this.weightChangedTextView.setTextColor(weightColor);
                } else {
                    this.weightTextView.setText("---");
                }
                // Change is measured against the ideal mass saved at reload. Example: 61.5 with
                // ideal 60 gives 1.5, shown as "+" plus its normalised text; a negative change is
                // shown without the added "+", and exactly zero shows no sign.
                if(pureWeight > 0.0D && this.idealMassLocal > 0.0D) {
                    double weightChangeDouble = pureWeight - this.idealMassLocal;
                    if(weightChangeDouble > 0.0D) {
                        this.weightChangedTextView.setText("+" + Global.normalizeDouble(weightChangeDouble));
                    } else {
                        this.weightChangedTextView.setText(Global.normalizeDouble(weightChangeDouble));
                    }
                } else {
                    this.weightChangedTextView.setText("---");
                }
                int highPressure = weight.getHigh_blood_pressure();
                int lowPressure = weight.getLow_blood_pressure();
                int heartRate;
                // A null heart rate is treated as 0 and shown as "---".
                if(weight.getHeart_rate() != null && !weight.getHeart_rate().equals("")) {
                    heartRate = weight.getHeart_rate();
                } else {
                    heartRate = 0;
                }

                // One colour from both pressures is used for both the heart-rate and the pressure
                // text.
                int pressureColor = Global.colorForPressureTextView(highPressure, lowPressure);
                if(heartRate > 0) {
                    this.somePointHeartRateTextView.setTextColor(pressureColor);
                    this.somePointHeartRateTextView.setText(heartRate + "");
                } else {
                    this.somePointHeartRateTextView.setText("---");
                }

                // Pressure is shown as "high/low", and only when both parts are positive.
                if(highPressure > 0 && lowPressure > 0) {
                    this.bloodPressureTextView.setTextColor(pressureColor);
                    this.bloodPressureTextView.setText(String.format("%d/%d", highPressure, lowPressure));
                } else {
                    this.bloodPressureTextView.setText("---");
                }
            } else {
                setTextContents();
            }
        } else {
            setTextContents();

        }
    }
    /**
     * Picks a colour by comparing weight with the ideal mass: gray when no ideal mass is set.
     * Example with ideal 60: up to 59.7 gray (0 if weight is not positive), up to 60.3 green, up
     * to 63.0 yellow, above that red.
     */
    public int colorForWeight(double weight){
        double idealMass = this.idealMass();
        int showBackgroundColor = BarChartView.GrayColor;
        // Each step takes the next band width off the difference: 0.5% below ideal, then 1% of
        // ideal, then 4.5% more.
        if(idealMass != 0.0D) {
            double difference = weight - idealMass * 0.995D;
            if(difference > 0.0D) {
                difference = difference - idealMass * 0.005D * 2.0D;
                if(difference > 0.0D) {
                    difference -= idealMass * 0.045000000000000005D;
                    if(difference > 0.0D) {
                        showBackgroundColor = BarChartView.RedColor;

                    } else {
                        showBackgroundColor = BarChartView.YellowColor;
                    }
                } else {
                    showBackgroundColor = BarChartView.GreenColor;
                }
            } else if(weight > 0.0D) {
                showBackgroundColor = BarChartView.GrayColor;
            } else {
                showBackgroundColor = 0;
            }
        }
        return showBackgroundColor;
    }

    @Override
    public int backgroundDrawableOfSectionView(OMKSectionView sectionView) {
        return R.drawable.yuan;
    }

    /**
     * Ignores an index outside the current list, which can happen after the list has been replaced
     * with a shorter one.
     */
    @Override
    public void didSelectItemAtIndexOfSectionView(OMKSectionView sectionView, int index) {
        if(index < this.weights.size()) {
            this._updateUIForIndex(index);
        }
    }

    @Override
    public int itemViewLayoutOfSectionView(OMKSectionView sectionView) {
        return R.layout.daily_weight_item_view;
    }

    /**
     * Reads the current user's ideal mass from AccountInfo each call, returning 0 when it is null.
     */
    public double idealMass() {
        double idealMass = 0;
        if (AccountInfo.user().ideaMass != null){
            idealMass = AccountInfo.user().ideaMass;
        }
        return idealMass;
    }

    /**
     * Axis item count follows the weights field, which is why callers assign the new list before
     * reloading.
     */
    @Override
    public int numberOfSections(OMKSectionView sectionView) {
        return this.weights.size();
    }

    /**
     * Finds the views, loads today's readings and draws them. Order matters: noDataTextView,
     * lineNoticeLayout, _itemWidth, the grid source and weights are all set before
     * _reloadDataWithWeights, which uses each of them. It relies on onCreate having already set
     * the frame and blood-pressure layouts.
     */
    void init() {
        context = getApplicationContext();
        this.dailyWeightGraphNormalFrameLayout.setVisibility(View.VISIBLE);
        getActionBar().show();
        this._scrollView = (DailyWeightScrollView)this.findViewById(R.id.daily_weight_graph_scroll_view);
        this.gridView = (OMKSectionView)this.findViewById(R.id.w_x_axle_line_view);
        // 折线图
        this.barLineChartView = (BarLineChartView) this.findViewById(R.id.daily_weight_bar_line_chart);

        this.dailyBloodPressureChartView = (SingleDayDialysisBloodPressureRecordView)this.findViewById(R.id.daily_blood_pressure_graph_view);

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/SourceHanSansCN-ExtraLight.otf");

        //正中间体重，血压显示
        weightTextView = (TextView)this.findViewById(R.id.daily_weight_main_number_text_view);
        weightTextView.setTypeface(typeface);
        bloodPressureTextView = (TextView)this.findViewById(R.id.daily_blood_pressure_main_number_text_view);
        bloodPressureTextView.setTypeface(typeface);
        somePointHeartRateTextView = (TextView)this.findViewById(R.id.daily_weight_main_number_heart_rate);
        weightChangedTextView = (TextView)this.findViewById(R.id.daily_weight_main_number_weight_changed);
        somePointHeartRateTextView.setTypeface(typeface);
        weightChangedTextView.setTypeface(typeface);



        this.startTimeTextView = (TextView)this.findViewById(R.id.daily_weight_graph_time_text_view);
        this.showCurrentDayTime = (TextView)this.findViewById(R.id.display_current_time);
        this.noDataTextView = (TextView) this.findViewById(R.id.no_data_text_view);
        this.lineNoticeLayout = (LinearLayout) this.findViewById(R.id.line_notice_layout);
        // 25 dp in pixels; _reloadDataWithWeights and the layout listener both multiply it by two
        // per reading.
        this._itemWidth = Global.dip2px(this.context,25.0F);

        this.gridView.setSource(this);
        // Zero days ago, meaning today's readings; the menu's "today" choice uses getTodayWeights
        // instead.
        this.weights = DataService.shared().getSomeDayAgoWeights(0);
        this._reloadDataWithWeights(this.weights);
        this.startTimeTextView.setText("今天");
        this.showCurrentDayTime.setText("今天");
        // Runs on every layout pass and reads the weights field each time, so it follows the
        // current list. When the items are narrower than the screen, the axis is centred: screen
        // 1080, item width 50 and 5 readings give 500 px used and a left offset of 290.
        this.barLineChartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int screenWidth = Device.shared().sWidthPix;
                int count = weights.size();
                if(screenWidth > DailyWeightRaiseRecordActivity.this._itemWidth * count * 2) {
                    int left = (screenWidth - DailyWeightRaiseRecordActivity.this._itemWidth * count * 2) / 2;
                    DailyWeightRaiseRecordActivity.this.gridView.setLeft(left);
                } else {
                    DailyWeightRaiseRecordActivity.this.gridView.setLeft(0);
                }
            }
        });
    }

    /**
     * Waits 200 ms so the charts have been laid out, then selects lastIndex on the axis and
     * scrolls the charts to their right end. The Handler is made on the calling thread, so the
     * call must come from a thread with a Looper.
     */
    public void initDataIfNeeded(final int lastIndex) {
        // 等到绘制完成的时候，再定位到指定时间
        new Handler().postDelayed(new Runnable() {
            public void run() {
                gridView.setCurrentIndex(lastIndex);
                _scrollView.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        },200);
    }


    /**
     * The two blood-pressure layouts and the frame layout are found before init because init and
     * _reloadDataWithWeights set their visibility.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.daily_weight_raise_record_activity);
        this.addBackButtonActionBar("每日体重波动", R.layout.weight_detail_actionbar_back_arrow_item);
        this.dailyWeightGraphNormalFrameLayout = (FrameLayout)this.findViewById(R.id.daily_weight_graph_normal_frame_layout);
        this.dailyBloodPressureShowTextViewLayout = (LinearLayout)this.findViewById(R.id.daily_blood_pressure_show_text_view_layout);
        this.dailyBloodPressureBackgroundLayout = (LinearLayout)this.findViewById(R.id.daily_blood_pressure_background_layout);
        this.init();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_weight, menu);
        return true;
    }

    /**
     * Opens a dialog for choosing today or one to six days ago. Each choice follows the same
     * order: reset the texts, load the list, clear weights and bloodPressureList, assign the new
     * list, reload, set both day labels, and close the dialog.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        final AlertDialog dialog = (new AlertDialog.Builder(this)).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The custom layout is set after show() so it replaces the content the AlertDialog puts in
        // place when shown.
        window.setContentView(R.layout.daily_weight_graph_time_select_layout);
        window.findViewById(R.id.today_text_view).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                setTextColor();
                setTextContents();
                List todayWeights = DataService.shared().getTodayWeights();
                // bloodPressureList must be emptied here because _reloadDataWithWeights only
                // appends to it.
                DailyWeightRaiseRecordActivity.this.weights.clear();
                DailyWeightRaiseRecordActivity.this.bloodPressureList.clear();
                // Assigned before reloading, since the axis callbacks read this field during
                // reloadData.
                DailyWeightRaiseRecordActivity.this.weights = todayWeights;
                DailyWeightRaiseRecordActivity.this._reloadDataWithWeights(todayWeights);
                DailyWeightRaiseRecordActivity.this.startTimeTextView.setText("今天");
                DailyWeightRaiseRecordActivity.this.showCurrentDayTime.setText("今天");
                dialog.dismiss();

            }
        });
        // Same sequence as "today", but with getSomeDayAgoWeights(1); the handlers below use 2 to
        // 6.
        window.findViewById(R.id.one_day_ago_text_view).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                setTextColor();
                setTextContents();
                List oneDayAgoTodayWeights = DataService.shared().getSomeDayAgoWeights(1);
                DailyWeightRaiseRecordActivity.this.weights.clear();
                DailyWeightRaiseRecordActivity.this.bloodPressureList.clear();
                DailyWeightRaiseRecordActivity.this.weights = oneDayAgoTodayWeights;
                DailyWeightRaiseRecordActivity.this._reloadDataWithWeights(oneDayAgoTodayWeights);
                DailyWeightRaiseRecordActivity.this.startTimeTextView.setText("一天前");
                DailyWeightRaiseRecordActivity.this.showCurrentDayTime.setText("一天前");
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.two_day_ago_text_view).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                setTextColor();
                setTextContents();
                List twoDaysAgotodayWeights  = DataService.shared().getSomeDayAgoWeights(2);
                DailyWeightRaiseRecordActivity.this.weights.clear();
                DailyWeightRaiseRecordActivity.this.bloodPressureList.clear();
                DailyWeightRaiseRecordActivity.this.weights = twoDaysAgotodayWeights;
                DailyWeightRaiseRecordActivity.this._reloadDataWithWeights(twoDaysAgotodayWeights);
                DailyWeightRaiseRecordActivity.this.startTimeTextView.setText("两天前");
                DailyWeightRaiseRecordActivity.this.showCurrentDayTime.setText("两天前");
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.three_day_ago_text_view).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                setTextColor();
                setTextContents();
                List threeDaysAgotodayWeights  = DataService.shared().getSomeDayAgoWeights(3);
                DailyWeightRaiseRecordActivity.this.weights.clear();
                DailyWeightRaiseRecordActivity.this.bloodPressureList.clear();
                DailyWeightRaiseRecordActivity.this.weights = threeDaysAgotodayWeights;
                DailyWeightRaiseRecordActivity.this._reloadDataWithWeights(threeDaysAgotodayWeights);
                DailyWeightRaiseRecordActivity.this.startTimeTextView.setText("三天前");
                DailyWeightRaiseRecordActivity.this.showCurrentDayTime.setText("三天前");
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.four_day_ago_text_view).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                setTextColor();
                setTextContents();
                List fourDaysAgotodayWeights = DataService.shared().getSomeDayAgoWeights(4);
                DailyWeightRaiseRecordActivity.this.weights.clear();
                DailyWeightRaiseRecordActivity.this.bloodPressureList.clear();
                DailyWeightRaiseRecordActivity.this.weights = fourDaysAgotodayWeights;
                DailyWeightRaiseRecordActivity.this._reloadDataWithWeights(fourDaysAgotodayWeights);
                DailyWeightRaiseRecordActivity.this.startTimeTextView.setText("四天前");
                DailyWeightRaiseRecordActivity.this.showCurrentDayTime.setText("四天前");
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.five_day_ago_text_view).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                setTextColor();
                setTextContents();
                List fiveDaysAgoTodayWeights = DataService.shared().getSomeDayAgoWeights(5);
                DailyWeightRaiseRecordActivity.this.weights.clear();
                DailyWeightRaiseRecordActivity.this.bloodPressureList.clear();
                DailyWeightRaiseRecordActivity.this.weights = fiveDaysAgoTodayWeights;
                DailyWeightRaiseRecordActivity.this._reloadDataWithWeights(fiveDaysAgoTodayWeights);
                DailyWeightRaiseRecordActivity.this.startTimeTextView.setText("五天前");
                DailyWeightRaiseRecordActivity.this.showCurrentDayTime.setText("五天前");
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.six_day_ago_text_view).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                setTextColor();
                setTextContents();
                List sixDaysAgoTodayWeights = DataService.shared().getSomeDayAgoWeights(6);
                DailyWeightRaiseRecordActivity.this.weights.clear();
                DailyWeightRaiseRecordActivity.this.bloodPressureList.clear();
                DailyWeightRaiseRecordActivity.this.weights = sixDaysAgoTodayWeights;
                DailyWeightRaiseRecordActivity.this._reloadDataWithWeights(sixDaysAgoTodayWeights);
                DailyWeightRaiseRecordActivity.this.startTimeTextView.setText("六天前");
                DailyWeightRaiseRecordActivity.this.showCurrentDayTime.setText("六天前");
                dialog.dismiss();
            }
        });
        return super.onOptionsItemSelected(item);
    }


    /**
     * Labels each axis item with the hour text of its reading's create time; index must be within
     * the weights field, which numberOfSections keeps in step.
     */
    @Override
    public void prepareItemViewAtIndexOfSectionView(OMKSectionView sectionView, View itemView, int index) {
        TextView timeTextView = (TextView)itemView.findViewById(R.id.daily_weight_raise_item_view_text_view);
        Weight weight = (Weight)this.weights.get(index);
        String timeText = Global.normalHourTime(weight.getCreate_time().longValue());
        timeTextView.setText(timeText);
    }
}
