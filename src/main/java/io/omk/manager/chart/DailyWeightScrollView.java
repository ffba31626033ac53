/*
 * Lays out a horizontal scroll container that centers two child views when its content is narrower
 * than itself, and builds drawing paints in init. setTotalWidth stores the content width that
 * onLayout compares with the measured width, so it has to be called before layout for centering to
 * happen. The dashed paint goes into a static field, so each new instance replaces the paint that
 * other code reads there.
 */
package io.omk.manager.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import io.omk.manager.R;
import io.omk.manager.UI.OMKSectionView;
import io.omk.manager.common.Global;

public class DailyWeightScrollView extends HorizontalScrollView {

    public static Paint _levelLinePaint;
    Paint _linePaint,_labelPaint;
    int _xAxisHeight;
    int _totalWidth;

    public DailyWeightScrollView(Context context) {
        super(context);
        init(context,null);
    }

    public DailyWeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setARGB(255, 0, 0, 0);
        paint.setStyle(Paint.Style.STROKE);
        // Dash and gap are each 2dp, converted to pixels.
        int dashSize = Global.dip2px(context, 2);
        PathEffect effects = new DashPathEffect(new float[] {dashSize, dashSize},0);
        paint.setPathEffect(effects);
        paint.setStrokeWidth(1);
        // Static, so the most recently constructed instance decides which paint this field holds.
        _levelLinePaint = paint;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffdddddd);
        paint.setStyle(Paint.Style.FILL);
        _linePaint = paint;
        _xAxisHeight = Global.dip2px(getContext(), 48);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.currentWeight));
        paint.setTextSize(Global.dip2px(context, 18));
        paint.setAntiAlias(true);
        _labelPaint = paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centering runs after the standard layout so that layout does not overwrite the shifted
        // left edges.
        super.onLayout(changed, l, t, r, b);
        int measuredWidth = getMeasuredWidth();
        int offset = 0;
        // Example: a measured width of 1080 and a total of 800 give an offset of 140. If no total
        // was set, _totalWidth is 0 and the offset is half the measured width.
        if (measuredWidth > _totalWidth) {
            offset = (measuredWidth - _totalWidth) / 2;
        }
        if (offset > 0) {
            BarLineChartView chart = (BarLineChartView) findViewById(R.id.daily_weight_bar_line_chart);
            if (chart != null) {
                chart.setLeft(offset);
            }
            OMKSectionView xaxisSection = (OMKSectionView) findViewById(R.id.w_x_axle_line_view);
            if (xaxisSection != null) {
                xaxisSection.setLeft(offset);
            }
        }
    }

    public void setTotalWidth(int totalWidth) {
        _totalWidth = totalWidth;
    }
}
