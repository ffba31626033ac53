/*
 * Plots one machine temperature reading per record as a ringed dot in its own striped column,
 * colored by temperature band and joined by a line to the previous reading. The vertical scale is
 * _machineTemperatureRange, which only getRange changes, so getRange has to run on the same
 * records before drawing. Drawing happens in an overridden draw rather than onDraw. Because draw
 * creates the point that _drawRecord reads, _drawRecord works only when called from draw.
 */
package io.omk.manager.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import io.omk.manager.MachineInfo;
import io.omk.manager.R;
import io.omk.manager.common.Device;
import io.omk.manager.common.Global;

import java.util.ArrayList;
import java.util.List;

public class SingleDayDialysisMachineInfoRecordView extends View {

    public final static int ItemWidth = 50;
    Context context = getContext();
    int _itemWidth = Global.dip2px(context, ItemWidth);
    double bigRadius = Global.dip2px(context,7.5f);
    double smallRadius = Global.dip2px(context,3.5f);
    Paint labelPaint,numberShowPaint,circlePaint,innerCirclePaint,_rectPaint,_linePaint;
    ArrayList _machineInfoList = new ArrayList();
    float[] _machineTemperatureRange= {50f, 0f};
    Rect _labelRect = new Rect();
    /**
     * Null until draw runs; it carries the previous dot's center from one column to the next.
     */
    Point _numberPoint;
    public SingleDayDialysisMachineInfoRecordView(Context context) {
        super(context);
        init();
    }

    public SingleDayDialysisMachineInfoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleDayDialysisMachineInfoRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Each of four bands gets its own color: above 37, above 36 up to 37, below 35, and 35 to 36
     * inclusive. Example: 36.5 falls in the second band, while 35.0 and 36.0 fall in the last.
     */
    int _colorForTemperature(float temperature)
    {
        int color;
        if (temperature > 37.0f) {
            color = 0xFFF66A79;
        } else if (temperature > 36.0f) {
            color = 0xFFF5A623;
        } else if (temperature < 35.0f) {
            color = 0xFFDDDDDD;
        } else {
            color = 0xFF64E3C1;
        }
        return color;
    }
    void _drawRecord(Canvas canvas, float xOffset, int maxHeight, float temperature) {

        int color = _colorForTemperature(temperature);
        circlePaint.setColor(color);
        numberShowPaint.setColor(color);
        float yOffset = _realHeightOfValue(maxHeight, temperature, _machineTemperatureRange[0], _machineTemperatureRange[1]);
        // An x of 0 means this is the first dot of the pass, since every column center is at least
        // _itemWidth/2.
        if (_numberPoint.x > 0) {
            canvas.drawLine(_numberPoint.x + (float)bigRadius, _numberPoint.y, xOffset, yOffset, _linePaint);
        }
        _numberPoint.x = (int)xOffset;
        _numberPoint.y = (int)yOffset;
        float r = (float)bigRadius;
        canvas.drawCircle(xOffset, yOffset, r, circlePaint);
        r = (float)smallRadius;
        canvas.drawCircle(xOffset, yOffset, r, innerCirclePaint);
        // The text is the float turned into a string, so 37f prints as "37.0" and 36.5f as "36.5".
        canvas.drawText(""+temperature, xOffset, yOffset - (float)bigRadius*2 + _labelRect.height() - Global.dip2px(context,6), labelPaint);
    }

    float _realHeightOfValue(int height, float value,float min, float max) {
        float perHeight = 1.0f * height;
        // Maps min to height and max to 0. Example: range {15, 57}, height 420 and value 36 give
        // 420 × (1 − 21/42) = 210.
        return perHeight * (1.0f - (1.0f * (value-min)/(max - min)));
    }
    /**
     * Takes the min and max over all temperatures, with zero included, then pads each by 20.
     * Example: readings of 35 to 37 give {15, 57}, and an empty list gives {30, 20}. Returns the
     * field itself, so draw sees the result.
     */
    public float[] getRange(List records)
    {
        _machineTemperatureRange[0] = 50.0f;
        _machineTemperatureRange[1] = 0.0f;
        for (MachineInfo record:(List<MachineInfo>)records) {
            float value;
            value = record.getTemperature();
            if (value < _machineTemperatureRange[0]) {
                _machineTemperatureRange[0] = value;
            }
            if (value > _machineTemperatureRange[1]) {
                _machineTemperatureRange[1] = value;
            }
        }
        _machineTemperatureRange[0] = _machineTemperatureRange[0] - 20;
        _machineTemperatureRange[1] = _machineTemperatureRange[1] + 20;
        return _machineTemperatureRange;
    }

    public void init() {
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
        // The second call overwrites these bounds, and both paints measure at 12dp.
        labelPaint.getTextBounds("100", 0, "100".length(), _labelRect);
        numberShowPaint.getTextBounds("100",0,"100".length(),_labelRect);
        _rectPaint = new Paint();
        _rectPaint.setStyle(Paint.Style.FILL);
        _rectPaint.setAntiAlias(true);
        _linePaint = new Paint();
        _linePaint.setStyle(Paint.Style.FILL);
        _linePaint.setAntiAlias(true);
        _linePaint.setColor(getResources().getColor(R.color.dialysisBreathPulse));
        _linePaint.setStrokeWidth(1);
        setBackgroundColor(0x9FFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        // The white fill below is painted after super.draw, so it covers the background and
        // anything super drew.
        super.draw(canvas);
        // A fresh point for each pass, so the first reading is never joined to one from an earlier
        // pass.
        _numberPoint = new Point(0, 0);
        canvas.drawColor(Color.WHITE);
        int viewHeight = canvas.getHeight();
        int deviceWidth = Device.shared().sWidthPix;
        int totalItemCount = _machineInfoList.size();
        // Centers the columns when they are narrower than the device width, in the same way as the
        // blood pressure view.
        if (deviceWidth > _itemWidth * totalItemCount) {
            int left = (deviceWidth - _itemWidth * totalItemCount) / 2;
            setLeft(left);
        }
        labelPaint.setTextSize(Global.dip2px(context, 12));
        int xOffset = 0;
        for (int i = 0; i < totalItemCount; i++) {
            if (i % 2 == 0) {
                _rectPaint.setColor(0x40F3F3F3);
            } else {
                _rectPaint.setColor(0xffffffff);
            }
            canvas.drawRect(xOffset, 0, xOffset + _itemWidth, viewHeight, _rectPaint);
            _drawRecord(canvas, xOffset + _itemWidth/2, viewHeight, ((MachineInfo)_machineInfoList.get(i)).getTemperature());
            xOffset += _itemWidth;
        }
    }

    /**
     * Elements must be MachineInfo, because draw and getRange cast to it.
     */
    public void setData(List machineInfos)
    {
        // A null list leaves the view empty, and the range is not recomputed here.
        _machineInfoList.clear();
        if (machineInfos != null)
            _machineInfoList.addAll(machineInfos);
    }
}
