/*
 * Shows the user's weight history as a horizontally scrolling bar chart with a row of date
 * sections beneath it, plus a readout of online and offline weight and blood pressure for the
 * selected section. The activity is the data source for both views: _reloadDataWithWeights passes
 * the _yValues, _weights and _xLabels lists and _massRange to Global._prepareWeights, sizes both
 * views and asks them to redraw, and the views then read counts and values back through the
 * adaptor methods. Selecting a section fills the readout, coloured by distance from the user's
 * ideal mass. The options menu reloads everything with week, month, quarter or all weights.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.omk.manager.BaseActivity;
import io.omk.manager.R;
import io.omk.manager.Weight;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Device;
import io.omk.manager.common.Global;
import io.omk.manager.model.AccountInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeightRecordChartActivity extends BaseActivity implements io.omk.manager.UI.OMKSectionView.Source, BarChartViewAdaptor {

    BarChartView barChartView;
    TextView startTimeTextView;
    LinearLayout noticeLayout;
    LinearLayout lineNoticeLinearLayout;
    TextView preLoseWeightTextView;
    TextView loseWeightTextView;
    TextView offLineWeightTextView;
    TextView onLineWeightTextView;
    TextView onLineBloodPressureTextView;
    TextView offLineBloodPressureTextView;

    TextView noDataTextView;
    WeightScrollView _scrollView;
    io.omk.manager.UI.OMKSectionView gridView;
    FrameLayout normalWeightGraphFrameLayout;

    /**
     * Pixel sizes converted from dp in init; _reloadDataWithWeights uses them to compute the
     * chart's total width.
     */
    int margin;
    int _itemWidth;
    int _itemSpace;
    ImageView happyNoticeImg;
    ImageView errorNoticeImg;
    Date _startDate;

    Context context;
    double idealMass;

    /**
     * One entry per section: a list of Weight objects, where only a list of exactly two is shown,
     * online record first and offline second.
     */
    List _weights = new ArrayList<>();
    /**
     * Bar heights, read back as Double by valueOfBarAtIndex, so every entry must be a Double or
     * the cast fails.
     */
    List _yValues = new ArrayList<>();
    ArrayList _xLabels = new ArrayList<>();

    /**
     * Slot 1 is reported to the chart as its maximum mass; slot 0 is not read anywhere in this
     * class.
     */
    double[] _massRange = new double[]{0, 0};

    @Override
    public int numberOfLevelLinesInGraph(BarChartView graphView) {
        return 3;
    }

    @Override
    public int numberOfBarsInGraph(BarChartView graphView) {
        // Bar count follows _yValues while the section count follows _xLabels, so the two can
        // differ.
        return _yValues.size();
    }

    @Override
    public double valueOfBarAtIndex(BarChartView graphView, int index) {
        return (Double) _yValues.get(index);
    }

    @Override
    public double maxMassOfGraph(BarChartView graphView) {
        return _massRange[1];
    }

    /**
     * This also refreshes the idealMass field. didSelectItemAtIndexOfSectionView relies on that
     * refresh, which happens through colorForWeight before it subtracts idealMass. A null ideal
     * mass counts as 0.
     */
    @Override
    public double ideaMassOfGraph(BarChartView graphView) {
        if (AccountInfo.user().ideaMass != null) idealMass = AccountInfo.user().ideaMass;
        else idealMass = 0.0;
        return idealMass;
    }

    @Override
    public int numberOfSections(io.omk.manager.UI.OMKSectionView gridView) {
        // Each label in _xLabels becomes one section cell, filled as a String by
        // prepareItemViewAtIndexOfSectionView.
        return _xLabels.size();
    }

    @Override
    public int itemViewLayoutOfSectionView( io.omk.manager.UI.OMKSectionView gridView)
    {
        return R.layout.item_date_blood_pressure;
    }

    @Override
    public int backgroundDrawableOfSectionView( io.omk.manager.UI.OMKSectionView gridView) {
        return R.drawable.abc_ab_solid_dark_holo;
    }

    @Override
    public void prepareItemViewAtIndexOfSectionView( io.omk.manager.UI.OMKSectionView gridView, View cell, int index) {
        ((TextView) cell.findViewById(R.id.itemTextView)).setText((String) _xLabels.get(index));
    }

    /**
     * Selects the last section and scrolls to the right end 200 ms later on a Handler, instead of
     * doing so immediately after the reload.
     */
    public void initDataIfNeeded(final int lastIdx) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gridView.setCurrentIndex(lastIdx);
                _scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        }, 200);
    }

    /**
     * Resets all six readout colours to black; values are reset separately by setTextViewText.
     */
    final void setTextViewColor(){
        onLineWeightTextView.setTextColor(Color.BLACK);
        offLineWeightTextView.setTextColor(Color.BLACK);
        onLineBloodPressureTextView.setTextColor(Color.BLACK);
        offLineBloodPressureTextView.setTextColor(Color.BLACK);
        loseWeightTextView.setTextColor(Color.BLACK);
        preLoseWeightTextView.setTextColor(Color.BLACK);
    }

    final void setTextViewText(){
        onLineWeightTextView.setText("---");
        offLineWeightTextView.setText("---");
        loseWeightTextView.setText("---");
        preLoseWeightTextView.setText("---");
        onLineBloodPressureTextView.setText("---/---");
        offLineBloodPressureTextView.setText("---/---");
    }

    @Override
    public void didSelectItemAtIndexOfSectionView(io.omk.manager.UI.OMKSectionView gridView, int index) {
        // Colours are reset before the range check, so an index past the end of _weights leaves
        // black text with the previous values.
        setTextViewColor();
        if (index < _weights.size()) {
            List list = (List) _weights.get(index);
            if (list.size() == 2) {
                Weight wt1 = (Weight) list.get(0); // 线上数据
                Weight wt2 = (Weight) list.get(1); // 线下数据
                double m1 = wt1.getPure_weight();
                double m2 = wt2.getPure_weight();
                // Both colours are computed even for non-positive weights; colorForWeight returns
                // 0 for those, which is only used by the blood pressure branches below.
                int color1 = colorForWeight(m1);
                int color2 = colorForWeight(m2);
                if (m1 > 0) {
                    onLineWeightTextView.setTextColor(color1);
                    preLoseWeightTextView.setTextColor(color1);
                    // With idealMass 60, m1 62.5 and m2 61, the readout shows 62.5 online, 2.5
                    // above ideal and a loss of 1.5 offline.
                    onLineWeightTextView.setText(Global.normalize(m1));
                    preLoseWeightTextView.setText(Global.normalize(m1 - idealMass));
                    if (m2 > 0) {
                        offLineWeightTextView.setTextColor(color2);
                        loseWeightTextView.setTextColor(color2);
                        offLineWeightTextView.setText(Global.normalize(m2));
                        loseWeightTextView.setText(Global.normalize(m1 - m2));
                    } else {
                        offLineWeightTextView.setText("---");
                        loseWeightTextView.setText("---");
                    }
                } else {
                    // Without an online weight, neither the distance from ideal nor the
                    // online-to-offline difference can be computed, so both stay as placeholders.
                    onLineWeightTextView.setText("---");
                    preLoseWeightTextView.setText("---");
                    if (m2 > 0) {
                        offLineWeightTextView.setTextColor(color2);
                        loseWeightTextView.setTextColor(color2);
                        offLineWeightTextView.setText(Global.normalize(m2));
                    } else {
                        offLineWeightTextView.setText("---");
                    }
                    loseWeightTextView.setText("---");
                }
                int h1 = wt1.getHigh_blood_pressure();
                int l1 = wt1.getLow_blood_pressure();
                // A pressure reading is shown only when both the high and low values are positive,
                // and it takes the weight colour of the same record.
                if (h1 > 0 && l1 > 0) {
                    onLineBloodPressureTextView.setText(String.format("%d/%d", h1, l1));
                    onLineBloodPressureTextView.setTextColor(color1);
                } else {
                    onLineBloodPressureTextView.setText("---/---");
                }
                int h2 = wt2.getHigh_blood_pressure();
                int l2 = wt2.getLow_blood_pressure();
                if (h2 > 0 && l2 > 0) {
                    offLineBloodPressureTextView.setText(String.format("%d/%d", h2, l2));
                    offLineBloodPressureTextView.setTextColor(color2);
                } else {
                    offLineBloodPressureTextView.setText("---/---");
                }
            } else {
                // Any entry that is not an online/offline pair clears the whole readout to
                // placeholders.
                setTextViewText();
            }
        }
    }

    // Colour for a weight depending on how far it lies above the ideal mass
    public int colorForWeight(double weight) {
        // With no ideal mass every weight is grey, including zero, because this check comes before
        // the weight > 0 test.
        if (ideaMassOfGraph(barChartView) == 0) {
            return BarChartView.GrayColor;
        }
        // The nested subtractions reduce to three bands: above 0.995, 1.005 and 1.05 times
        // idealMass. For idealMass 60 these are 59.7, 60.3 and 63, so 60 is green, 61 yellow, 64
        // red and 59 grey.
        if (weight - idealMass * 0.995 > 0) {
            if (weight - idealMass * 0.995 - idealMass * 0.005 * 2 > 0) {
                if (weight - idealMass * 0.995 - idealMass * 0.005 * 2 - idealMass * 0.045000000000000005 > 0) {
                    {
                        return BarChartView.RedColor;
                    }
                } else {
                    {
                        return BarChartView.YellowColor;
                    }
                }
            } else {
                return BarChartView.GreenColor;
            }
        } else if (weight > 0)
            return BarChartView.GrayColor;
        else return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_chart_);

        addBackButtonActionBar("体重记录", R.layout.action_bar_back);
        // One extra-light font from the assets is shared by the six readout text views below.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/SourceHanSansCN-ExtraLight.otf");
        onLineWeightTextView = (TextView) findViewById(R.id.onLineWeightTextView);
        onLineWeightTextView.setTypeface(font);
        offLineWeightTextView = (TextView) findViewById(R.id.offLineWeightTextView);
        offLineWeightTextView.setTypeface(font);
        onLineBloodPressureTextView = (TextView) findViewById(R.id.onLineBloodPressureTextView);
        onLineBloodPressureTextView.setTypeface(font);
        offLineBloodPressureTextView = (TextView) findViewById(R.id.offLineBloodPressureTextView);
        offLineBloodPressureTextView.setTypeface(font);
        loseWeightTextView = (TextView) findViewById(R.id.loseWeightTextView);
        loseWeightTextView.setTypeface(font);
        preLoseWeightTextView = (TextView) findViewById(R.id.preLoseWeightTextView);
        preLoseWeightTextView.setTypeface(font);
        startTimeTextView = (TextView) findViewById(R.id.startTimeTextView);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);
        noticeLayout = (LinearLayout) findViewById(R.id.noticeLayout);
        happyNoticeImg = (ImageView) findViewById(R.id.happyNoticeImg);
        errorNoticeImg = (ImageView) findViewById(R.id.errorNoticeImg);
        lineNoticeLinearLayout = (LinearLayout) findViewById(R.id.lineNoticeLinearLayout);
        normalWeightGraphFrameLayout = ((FrameLayout) findViewById(R.id.normalWeightGraphFrameLayout));
        // Called only after every view lookup above, because init and the reload read
        // noticeLayout, lineNoticeLinearLayout, startTimeTextView and the readout views.
        this.init();
    }

    void init() {
        getActionBar().show();
        normalWeightGraphFrameLayout.setVisibility(View.VISIBLE);
        // The application context is kept only for the dp-to-pixel conversions that follow.
        context = getApplicationContext();
        // Removes any children already in noticeLayout before the chart is built.
        if (noticeLayout.getChildAt(0) != null) {
            noticeLayout.removeAllViewsInLayout();
            noticeLayout.removeAllViews();
        }
        margin = Global.dip2px(context, 10);
        _itemWidth = Global.dip2px(context, 15);
        _itemSpace = Global.dip2px(context, 10);

        _scrollView = (WeightScrollView) findViewById(R.id.scrollView);
        _scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        barChartView = (BarChartView) findViewById(R.id.barChartView);

        gridView = (io.omk.manager.UI.OMKSectionView) findViewById(R.id.gridView);
        gridView.setSource(this);

        // The screen first opens on all recorded weights; the menu can switch to a narrower range
        // later.
        _reloadDataWithWeights(DataService.shared().allWeights());
    }

    void _reloadDataWithWeights(List weights) {
        // The returned start date labels the range shown in startTimeTextView.
        _startDate = Global._prepareWeights(weights, _yValues, _weights, _xLabels, _massRange, null);
        int totalWidth = 0;
        if (_yValues.size() > 0) {
            // Both branches compute ceil(n/2) groups, each three item widths plus one space,
            // between two margins. With 10, 15 and 10 px and five values, that is 20 + 3 × 55 =
            // 185 px.
            if (_yValues.size() % 2 == 0) {
                totalWidth = margin * 2 + (_yValues.size() / 2) * (_itemWidth * 3 + _itemSpace);
            } else {
                totalWidth = margin * 2 + ((_yValues.size() + 1) / 2) * (_itemWidth * 3 + _itemSpace);
            }
            noticeLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            noDataTextView.setVisibility(View.GONE);
            // Also refreshes idealMass; the ideal-line legend appears only when the user has a
            // positive ideal mass.
            if (ideaMassOfGraph(barChartView) > 0) {
                lineNoticeLinearLayout.setVisibility(View.VISIBLE);
            } else {
                lineNoticeLinearLayout.setVisibility(View.GONE);
            }
            // The chart and section row are always at least one screen wide, so short histories
            // still fill the scroll area.
            int scrollWidth = Math.max(totalWidth, Device.shared().sWidthPix);
            ViewGroup.LayoutParams params = barChartView.getLayoutParams();
            params.width = scrollWidth;
            params.height = Global.dip2px(this, 200);
            barChartView.setLayoutParams(params);
            // The adaptor is attached after the size is set, and invalidate makes the chart redraw
            // from the newly filled lists.
            barChartView.setAdaptor(this);
            barChartView.invalidate();
            startTimeTextView.setText(Global.normalMonthDay(_startDate) + " - 至今");
            params = gridView.getLayoutParams();
            params.width = scrollWidth;
            gridView.setLayoutParams(params);
            gridView.reloadData();
            // Copied into a final local so the layout listener below can read the width.
            final int tempTotalWidth = totalWidth;
            // WeightScrollView uses this width in onLayout to centre content narrower than itself.
            _scrollView.setTotalWidth(totalWidth);
            _scrollView.fullScroll(View.FOCUS_RIGHT);
            barChartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int screenWidth = Device.shared().sWidthPix;
                    // On a 1080 px screen with 600 px of content, the section row moves to 240 +
                    // margin; wider content starts at margin.
                    if (screenWidth > tempTotalWidth) {
                        int marginW = (screenWidth - tempTotalWidth) / 2 + margin;
                        gridView.setLeft(marginW);
                    } else {
                        gridView.setLeft(margin);
                    }
                }
            });
            // The delayed selection runs only when there is at least one section to select.
            if (_xLabels.size() > 0) {
                int lastIdx = _xLabels.size() - 1;
                initDataIfNeeded(lastIdx);
            }
        } else {
            // With no data the chart is reset to the display width, the scroll view stops centring
            // because the total width is zero, and only the no-data text stays visible.
            ViewGroup.LayoutParams params = barChartView.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = Global.dip2px(this, 200);
            barChartView.setLayoutParams(params);
            barChartView.invalidate();
            startTimeTextView.setText("");
            _scrollView.setTotalWidth(0);
            lineNoticeLinearLayout.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.VISIBLE);
            noticeLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_weight_chart_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog is shown before its content is replaced, because an AlertDialog installs its
        // own layout when it is created on the first show.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_weight_detail);
        window.findViewById(R.id.menuDateTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The readout is cleared first because _reloadDataWithWeights itself never touches
                // these text views.
                setTextViewColor();
                setTextViewText();
                List weekWeights = DataService.shared().getWeekWeights();
                _reloadDataWithWeights(weekWeights);
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.menuDayTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextViewColor();
                setTextViewText();
                // Each of the four entries follows the same clear, reload and dismiss sequence;
                // only the DataService list differs.
                List monthWeights = DataService.shared().getMonthWeight();
                _reloadDataWithWeights(monthWeights);
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.menuWeekTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextViewColor();
                setTextViewText();
                List quarterWeights = DataService.shared().getQuarterWeight();
                _reloadDataWithWeights(quarterWeights);
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.menuMonthTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextViewColor();
                setTextViewText();
                List weights = DataService.shared().allWeights();
                _reloadDataWithWeights(weights);
                dialog.dismiss();
            }
        });
        // The dialog opens for any selected item, and the superclass still handles the item
        // afterwards.
        return super.onOptionsItemSelected(item);
    }
}
