/*
 * Plots high and low blood pressure readings as one striped column per record, each reading shown
 * as a ringed dot with its value as text. Dots of the same kind are joined to the previous
 * record's dot, and a dashed segment links a record's high dot to its low dot. The vertical scale
 * is _pressureRange, which only getRange changes, so getRange has to run on the same records
 * before drawing; until then the initial {500, 0} applies. setData fills the list, and onDraw
 * walks it left to right, carrying the previous dots in _highPoint and _lowPoint.
 */
package io.omk.manager.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import io.omk.manager.BloodPressure;
import io.omk.manager.R;
import io.omk.manager.common.Device;
import io.omk.manager.common.Global;

import java.util.ArrayList;
import java.util.List;

public class SingleDayDialysisBloodPressureRecordView extends View {

    /**
     * Column width in dp; _itemWidth holds the same width in pixels.
     */
    public final static int ItemWidth = 50;
    /**
     * Field initializers run after the superclass constructor, so getContext already returns the
     * view's context here.
     */
    Context context = getContext();
    int _itemWidth = Global.dip2px(context, ItemWidth);
    /**
     * Radii in pixels; bigRadius also offsets the start of each joining line and positions the
     * labels.
     */
    double bigRadius = Global.dip2px(context,7.5f);
    double smallRadius = Global.dip2px(context,3.5f);
    Paint labelPaint,numberShowPaint,circlePaint,innerCirclePaint,_rectPaint,_linePaint,_dashLinePaint;
    ArrayList _bloodPressureList = new ArrayList();
    int [] _pressureRange= {500, 0};
    /**
     * Filled in init with the bounds of the text "100"; its height shifts the value labels.
     */
    Rect _labelRect = new Rect();
    //for draw line
    Point _highPoint = new Point(0, 0);
    Point _lowPoint = new Point(0, 0);

    public SingleDayDialysisBloodPressureRecordView(Context context) {
        super(context);
        init(context);
    }

    public SingleDayDialysisBloodPressureRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleDayDialysisBloodPressureRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The control point is the midpoint of the same vertical, so the path is a straight segment
     * from highPoint to lowPoint.
     */
    void _drawDashLine(Canvas canvas,int color,float xPoint,float highPoint,float lowPoint) {
        Path path = new Path();
        path.moveTo(xPoint, highPoint);
        path.quadTo(xPoint,(lowPoint - highPoint)/2 + highPoint,xPoint,lowPoint);

        _dashLinePaint.setColor(color);
        canvas.drawPath(path, _dashLinePaint);
    }

    void _drawRecord(Canvas canvas, float xOffset, int maxHeight, int high_blood_pressure,int low_blood_pressure) {

        int color = 0;
        if (high_blood_pressure > 0) { //绘制高压记录
            // The color depends on both readings; the low branch below computes it only when this
            // branch did not run.
            color = Global.colorForPressureTextView(high_blood_pressure,low_blood_pressure);
            circlePaint.setColor(color);
            numberShowPaint.setColor(color);
            float yOffset = _realHeightOfValue(maxHeight, high_blood_pressure, _pressureRange[0], _pressureRange[1]);
            // An x of 0 means there is no earlier high dot in this pass, because onDraw resets the
            // point and every column center is at least _itemWidth/2. The line starts bigRadius to
            // the right of the earlier center.
            if (_highPoint.x > 0) {
                canvas.drawLine(_highPoint.x + (float)bigRadius, _highPoint.y, xOffset, yOffset, _linePaint);
            }
            _highPoint.x = (int)xOffset;
            _highPoint.y = (int)yOffset;
            float r = (float)bigRadius;
            canvas.drawCircle(xOffset, yOffset, r, circlePaint);
            r = (float)smallRadius;
            canvas.drawCircle(xOffset, yOffset, r, innerCirclePaint);
            // The label baseline sits above the dot's center by 2·bigRadius plus 6dp, less the
            // text height.
            canvas.drawText(String.format("%d",high_blood_pressure), xOffset, yOffset - (float)bigRadius*2 + _labelRect.height() - Global.dip2px(context,6), labelPaint);
        }
        if (low_blood_pressure > 0) {
            if (color == 0) {
                color = Global.colorForPressureTextView(high_blood_pressure,low_blood_pressure);
                circlePaint.setColor(color);
                numberShowPaint.setColor(color);
            }

            float yOffset = _realHeightOfValue(maxHeight, low_blood_pressure, _pressureRange[0], _pressureRange[1]);
            if (_lowPoint.x > 0) {
                canvas.drawLine(_lowPoint.x + (float)bigRadius, _lowPoint.y, xOffset, yOffset, _linePaint);
            }
            _lowPoint.x = (int)xOffset;
            _lowPoint.y = (int)yOffset;
            // The dash joins this record's own high point, so a record with no high value has none.
            if (high_blood_pressure > 0) _drawDashLine(canvas,color,xOffset,_highPoint.y + (float)bigRadius,_lowPoint.y);
            // The low dot is drawn after the dash so it covers the dash's lower end.
            float r = (float)bigRadius;
            canvas.drawCircle(xOffset, yOffset, r, circlePaint);
            r = (float)smallRadius;
            canvas.drawCircle(xOffset, yOffset, r, innerCirclePaint);
            // The label baseline sits below the dot's center by 3·bigRadius plus 10dp, less the
            // text height.
            canvas.drawText(String.format("%d",low_blood_pressure), xOffset, yOffset - _labelRect.height() + 3 * (float)bigRadius + Global.dip2px(context,10), labelPaint);
        }
    }

    /**
     * Maps min to height (the bottom) and max to 0 (the top), linearly. Example: height 400, min
     * 55, max 165 and value 110 give 400 × (1 − 55/110) = 200.
     */
    float _realHeightOfValue(int height, float value,float min, float max) {
        float perHeight = 1.0f * height;
        return perHeight * (1.0f - (1.0f * (value-min)/(max - min)));
    }

    /**
     * Takes the minimum over low values above 0 (0 is no reading) and the maximum over high values,
     * then pads each by 15.
     * Example: lows 70–90 and highs 120–150 give {55, 165}. An empty list gives {485, 15}.
     * Elements must be BloodPressure, or the cast throws. Returns the field itself, not a copy.
     */
    public int[] getRange(List records)
    {
        // Reset on every call so that earlier ranges do not carry over.
        _pressureRange[0] = 500;
        _pressureRange[1] = 0;
        for (BloodPressure record:(List<BloodPressure>)records) {
            int value;
            value = record.getLow_blood_pressure();
            if (value > 0 && value < _pressureRange[0]) {
                _pressureRange[0] = value;
            }
            value = record.getHigh_blood_pressure();
            if (value > _pressureRange[1]) {
                _pressureRange[1] = value;
            }
        }
        _pressureRange[0] = _pressureRange[0] - 15;
        _pressureRange[1] = _pressureRange[1] + 15;
        return _pressureRange;
    }

    /**
     * The second getTextBounds call overwrites the first, and both paints measure at 12dp.
     */
    void init(Context context) {
        labelPaint = new Paint();
        numberShowPaint = new Paint();
        circlePaint = new Paint();
        innerCirclePaint = new Paint();
        labelPaint.setColor(getResources().getColor(R.color.dialysisPressure));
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
        innerCirclePaint.setColor(0xffffffff);
        labelPaint.getTextBounds("100",0,"100".length(),_labelRect);
        numberShowPaint.getTextBounds("100",0,"100".length(),_labelRect);

        _rectPaint = new Paint();
        _rectPaint.setStyle(Paint.Style.FILL);
        _rectPaint.setAntiAlias(true);
        _linePaint = new Paint();
        _linePaint.setStyle(Paint.Style.FILL);
        _linePaint.setAntiAlias(true);
        _linePaint.setColor(getResources().getColor(R.color.dialysisBreathPulse));
        _linePaint.setStrokeWidth(1);

        _dashLinePaint = new Paint();
        _dashLinePaint.setAntiAlias(true);
        _dashLinePaint.setDither(true);
        _dashLinePaint.setARGB(255, 0, 0, 0);
        _dashLinePaint.setStyle(Paint.Style.STROKE);
        PathEffect effects = new DashPathEffect(new float[] {2, 2},0);
        _dashLinePaint.setPathEffect(effects);
        _dashLinePaint.setStrokeWidth(1);


        // onDraw paints the whole canvas white over this background.
        setBackgroundColor(0x9FFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        int viewHeight = canvas.getHeight();
        int deviceWidth = Device.shared().sWidthPix;
        int totalItemCount = _bloodPressureList.size();
        // Shifts the view right to center the columns when they are narrower than the device
        // width. Example: a width of 1080, 150px columns and 4 records give left = (1080 − 600) /
        // 2 = 240.
        if (deviceWidth > _itemWidth * totalItemCount) {
            int left = (deviceWidth - _itemWidth * totalItemCount) / 2;
            setLeft(left);
        }
        // Reset so the first record of a pass is not joined to a dot from the previous pass.
        _highPoint.set(0, 0);
        _lowPoint.set(0, 0);
        labelPaint.setTextSize(Global.dip2px(context, 12));
        int xOffset = 0;
        for (int i = 0; i < totalItemCount; i++) {
            int high_blood_pressure = ((BloodPressure)_bloodPressureList.get(i)).getHigh_blood_pressure();
            int low_blood_pressure = ((BloodPressure)_bloodPressureList.get(i)).getLow_blood_pressure();
            // Even and odd columns get different fills, which gives alternating stripes.
            if (i % 2 == 0) {
                _rectPaint.setColor(0x40F3F3F3);
            } else {
                _rectPaint.setColor(0xffffffff);
            }
            canvas.drawRect(xOffset, 0, xOffset + _itemWidth, viewHeight, _rectPaint);
            // Passes the column center as x and the full view height as the plotting height.
            _drawRecord(canvas, xOffset + _itemWidth/2, viewHeight, high_blood_pressure,low_blood_pressure);
            xOffset += _itemWidth;
        }
    }

    /**
     * Copies the elements into the internal list, and a null list just empties it. Elements must
     * be BloodPressure, because onDraw casts them. Neither the range nor a redraw is triggered
     * here.
     */
    public void setData(List bloodPressureList)
    {
        _bloodPressureList.clear();
        if (bloodPressureList != null)
            _bloodPressureList.addAll(bloodPressureList);
    }
}
