/*
 * Draws a scrollable blood pressure chart as a custom View. Each entry of the data list is one day
 * holding a morning and an afternoon reading, drawn as two adjacent columns, each with a high
 * point, a low point and a dashed link between them. setData and setValueRange supply what onDraw
 * reads, and the vertical scale comes from the range. onDraw walks the days left to right and
 * calls _drawRecord for each column. _drawRecord joins each point to the one saved in _highPoint
 * or _lowPoint, so these two fields carry state from column to column and are reset at the start
 * of every draw.
 */
package io.omk.manager.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import io.omk.manager.R;
import io.omk.manager.Weight;
import io.omk.manager.common.Device;
import io.omk.manager.common.Global;

import java.util.ArrayList;
import java.util.List;

//--------------------------------------------------------------------------------
// MARK:
// BloodPressureChartView
//--------------------------------------------------------------------------------

public class BloodPressureChartView extends View {

    Context context = getContext();

    /**
     * Width in dp of one column, which is half a day; the activity reads it so its chart width and
     * label row match these columns.
     */
    public static final int ItemWidth = 25;

    /**
     * Column width converted to pixels once, using the view's context.
     */
    int _itemWidth = Global.dip2px(context, ItemWidth);

    // MARK:
    // constants

    double bigRadius = Global.dip2px(context, 7.5f);
    /**
     * Outer and inner radii in pixels: each point is a colored disc of the larger radius with a
     * white disc of the smaller one on top, which gives a ring.
     */
    double smallRadius = Global.dip2px(context, 3.5f);

    // MARK:
    // properties

    ArrayList _weights = new ArrayList();       // empty list
    /**
     * Scale bounds used by _realHeightOfValue: index 0 maps to the bottom edge and index 1 to the
     * top.
     */
    float[] _pressureRange = {0.0f, 0.0f};      // min, max

    // MARK:
    // member variables

    Paint labelPaint;
    Paint numberShowPaint;

    Paint circlePaint;
    Paint innerCirclePaint;

    Rect _labelRect = new Rect();

    Paint _rectPaint;
    Paint _linePaint;

    /**
     * Screen position of the last drawn high point; an x of 0 means no point yet in this draw, so
     * the first column draws no connecting line.
     */
    Point _highPoint = new Point(0, 0);
    Point _lowPoint = new Point(0, 0);

    // MARK:
    // data input

    public void setData(List weights) {
        // Copies the caller's entries into the view's own list. onDraw reads each entry as a List
        // of Weight and plots only two-element entries. Null leaves the chart empty.
        _weights.clear();

        if (weights != null) {
            _weights.addAll(weights);
        }
    }

    /**
     * Values outside this range still map, but the formula places them above the top or below the
     * bottom of the view.
     */
    public void setValueRange(float minValue, float maxValue) {
        _pressureRange[0] = minValue;
        _pressureRange[1] = maxValue;
    }

    // MARK:
    // member functions

    int _colorForPressurePair(int high, int low) {
        // Bands are checked from worst to best. For example, 165/100 is red because high reaches
        // 160, 150/95 is yellow, and 120/80 is green. 85/55 passes the yellow test but fails the
        // 90/60 floor, so it falls through to gray.
        if ((high < 160 && low < 110)) {
            if ((high < 140 && low < 90)) {
                if (high >= 90 && low >= 60) {
                    return BarChartView.GreenColor;
                }
            } else {
                return BarChartView.YellowColor;
            }
        } else {
            return BarChartView.RedColor;
        }

        return BarChartView.GrayColor;
    }

    Paint _dashLinePaint;

    /**
     * The control point has the same x as both ends, so the quadratic path is a straight vertical
     * segment, drawn dashed in the given color.
     */
    void _drawDashLine(Canvas canvas, int color, float x, float startY, float endY) {
        Path path = new Path();
        path.moveTo(x, startY);
        path.quadTo(x, (endY - startY) / 2 + startY, x, endY);

        _dashLinePaint.setColor(color);
        canvas.drawPath(path, _dashLinePaint);
    }

    void _drawRecord(Canvas canvas, float x, int height, int high, int low) {
        // bgColor stays 0 when no high reading is drawn, which tells the low branch it must pick
        // the color itself.
        int bgColor = 0;
        float y = 0;
        if (high > 0) {
            bgColor = _colorForPressurePair(high, low);
            circlePaint.setColor(bgColor);
            numberShowPaint.setColor(bgColor);

            // 画连线，并保存当前点
            y = _realHeightOfValue(height, high, _pressureRange[0], _pressureRange[1]);
            // Skipped for the first high point of a draw because _highPoint was reset to x 0.
            // Later lines start one outer radius right of the previous center, at that circle's
            // edge.
            if (_highPoint.x > 0) {
                // draw the top line
                canvas.drawLine(_highPoint.x + (float) bigRadius, _highPoint.y, x, y, _linePaint);
            }
            // save the highest point
            _highPoint.x = (int) x;
            _highPoint.y = (int) y;

            // draw the point
            canvas.drawCircle(x, y, (float) bigRadius, circlePaint);
            canvas.drawCircle(x, y, (float) smallRadius, innerCirclePaint);

            // The high value is drawn above its circle, raised by two outer radii and 6 dp, with
            // the height of the sample text rect shifting the baseline.
            canvas.drawText(String.format("%d", high),
                    x, y - (float) bigRadius * 2 + _labelRect.height() - Global.dip2px(this.context, 6), labelPaint);
        }

        if (low > 0) {
            if (bgColor == 0) {
                bgColor = _colorForPressurePair(high, low);
                circlePaint.setColor(bgColor);
                numberShowPaint.setColor(bgColor);
            }

            // Same mapping as the high point, so a lower reading lands further down the view.
            y = _realHeightOfValue(height, low, _pressureRange[0], _pressureRange[1]);
            if (_lowPoint.x > 0) {
                // draw the low line
                canvas.drawLine(_lowPoint.x + (float) bigRadius, _lowPoint.y, x, y, _linePaint);
            }
            // save the low point
            _lowPoint.x = (int) x;
            // After this save, _highPoint still holds this column's high point. The dash line
            // therefore runs from the bottom edge of the high circle to the low point's center,
            // and it is left out when there is no high reading.
            _lowPoint.y = (int) y;

            /// 画舒张压到收缩压段3个点的虚线
            if (high > 0) _drawDashLine(canvas, bgColor, x, (float) _highPoint.y + (float) bigRadius, _lowPoint.y);

            // draw the low point
            canvas.drawCircle(x, y, (float) bigRadius, circlePaint);
            canvas.drawCircle(x, y, (float) smallRadius, innerCirclePaint);

            // The low value is drawn below its circle, offset by three outer radii and 10 dp less
            // the sample text height.
            canvas.drawText(String.format("%d", low),
                    x, y - _labelRect.height() + 3 * (float) bigRadius + Global.dip2px(this.context, 10), labelPaint);
        }
    }

    float _realHeightOfValue(int height, float value, float min, float max) {
        // Linear map with y inverted, since canvas y grows downward. Height 200, min 60, max 180
        // and value 150 give 200 × (1 − 90/120) = 50. Expects max to differ from min.
        return height * (1.0f - ((value - min) / (max - min)));
    }

    // MARK:
    // realization of view

    void init(Context context, AttributeSet attr) {
        // Sets up every paint once; onDraw only changes their colors and the label size.
        labelPaint = new Paint();
        numberShowPaint = new Paint();
        circlePaint = new Paint();
        innerCirclePaint = new Paint();

        labelPaint.setColor(this.getResources().getColor(R.color.chart_weight_label_text));
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(Global.dip2px(context, 12));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        numberShowPaint.setAntiAlias(true);
        numberShowPaint.setTextSize(Global.dip2px(context, 12));
        numberShowPaint.setTextAlign(Paint.Align.CENTER);

        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);

        innerCirclePaint.setStyle(Paint.Style.FILL);
        innerCirclePaint.setAntiAlias(true);
        innerCirclePaint.setColor(Color.WHITE);

        // Measures the sample "100" to get a typical label height. The second call overwrites the
        // first, so the rect keeps the numberShowPaint bounds; both paints are 12 dp.
        labelPaint.getTextBounds("100", 0, "100".length(), _labelRect);
        numberShowPaint.getTextBounds("100", 0, "100".length(), _labelRect);

        Paint rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setAntiAlias(true);
        _rectPaint = rectPaint;

        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.chart_border_color));
        linePaint.setStrokeWidth(1.0f);
        _linePaint = linePaint;

        // for dash line
        Paint dashLinePaint = new Paint();
        dashLinePaint.setAntiAlias(true);
        dashLinePaint.setDither(true);
        dashLinePaint.setARGB(255, 0, 0, 0);
        // Dashes and gaps of 2 pixels each form the vertical link between a day's high and low
        // points.
        dashLinePaint.setStyle(Paint.Style.STROKE);
        // 绘制虚线
        dashLinePaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
        dashLinePaint.setStrokeWidth(1);
        _dashLinePaint = dashLinePaint;

        this.setBackgroundColor(0x9FFFFFFF);
    }

    public BloodPressureChartView(Context context) {
        super(context);
        init(context, null);
    }

    public BloodPressureChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BloodPressureChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // draw the rect of background
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fills the whole canvas white before the columns are drawn, covering the translucent
        // background set in init.
        canvas.drawColor(Color.WHITE);

        int height = getMeasuredHeight();
        int width = Device.shared().sWidthPix;

        int total = _weights.size();
        // When all columns, two per day, are narrower than the screen, the view's left edge is
        // moved to center them. A 1080 screen with 50 px columns and 5 days gives 500 wide and a
        // left of 290.
        if (width > _itemWidth * total * 2) {
            int startX = (width - _itemWidth * total * 2) / 2;
            // centered view
            this.setLeft(startX);
        }

        // Clears the saved points so this draw does not link to points from the previous one.
        _highPoint.set(0, 0);
        _lowPoint.set(0, 0);
        labelPaint.setTextSize(Global.dip2px(context, 12));

        int x = 0;
        for (int index = 0; index < total; ++index) {
            List dayPair = (List) _weights.get(index);
            // Only two-element entries carry readings. Index 0 goes in the white left column and
            // index 1 in the light gray right one. Each point's x is its column center.
            if (dayPair.size() == 2) {
                // 既有早上，又有下午
                // draw morning first
                Weight morningModel = (Weight) dayPair.get(0);
                // draw afternoon last
                Weight afternoonModel = (Weight) dayPair.get(1);

                int high = morningModel.getHigh_blood_pressure();
                int low = morningModel.getLow_blood_pressure();

                _rectPaint.setColor(0xffFFFFFF);
                canvas.drawRect(x, 0, x + _itemWidth, height, _rectPaint);
                _drawRecord(canvas, x + _itemWidth / 2, height, high, low);
                x += _itemWidth;

                high = afternoonModel.getHigh_blood_pressure();
                low = afternoonModel.getLow_blood_pressure();

                _rectPaint.setColor(0x40F3F3F3);
                canvas.drawRect(x, 0, x + _itemWidth, height, _rectPaint);
                _drawRecord(canvas, x + _itemWidth / 2, height, high, low);
                x += _itemWidth;

            } else {
                // no morning/afternoon pair: draw only the two background columns

                _rectPaint.setColor(0xffFFFFFF);
                canvas.drawRect(x, 0, x + _itemWidth, height, _rectPaint);
                x += _itemWidth;

                _rectPaint.setColor(0x40F3F3F3);
                canvas.drawRect(x, 0, x + _itemWidth, height, _rectPaint);
                x += _itemWidth;
            }
        }
    }

}
