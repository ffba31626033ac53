/*
 * Horizontal scroll container for the weight chart that centres the bar chart and section row when
 * their content is narrower than the container. The activity reports the content width through
 * setTotalWidth, and onLayout compares it with the measured width and shifts both children by half
 * the difference. init builds the paints and publishes the dashed level-line paint in a static
 * field.
 */
package io.omk.manager.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import io.omk.manager.R;
import io.omk.manager.UI.OMKSectionView;
import io.omk.manager.common.Global;

public class WeightScrollView extends HorizontalScrollView {

    /**
     * Static, so it is shared across instances and replaced each time a WeightScrollView is
     * constructed.
     */
    public static Paint _levelLinePaint;
    Paint _linePaint;
    Paint _labelPaint;
    int _xAxisHeight;
    int _totalWidth;

    public WeightScrollView(Context context) {
        super(context);
        init(context, null);
    }

    public WeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        // Overrides the red colour set just above, so level lines are drawn in opaque black.
        paint.setARGB(255, 0, 0, 0);
        paint.setStyle(Paint.Style.STROKE);
        int dashSize = Global.dip2px(context, 2);
        // Dashes and gaps are each 2 dp long.
        paint.setPathEffect(new DashPathEffect(new float[]{dashSize, dashSize}, 0));
        paint.setStrokeWidth(1);
        _levelLinePaint = paint;

        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(0xFFDDDDDD);
        paint2.setStyle(Paint.Style.FILL);
        _linePaint = paint2;

        _xAxisHeight = Global.dip2px(getContext(), 48);

        Paint paint3 = new Paint();
        paint3.setColor(getResources().getColor(R.color.textGrayColor));
        paint3.setTextSize(Global.dip2px(context, 18));
        paint3.setAntiAlias(true);
        _labelPaint = paint3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // For a 1080 px wide view with 600 px of content, xLeft is 240; content as wide as or
        // wider than the view is not moved.
        int scrollW = getMeasuredWidth();
        int xLeft = 0;
        if (scrollW > _totalWidth)
            xLeft = (scrollW - _totalWidth) / 2;
        if (xLeft > 0) {
            // Looked up among this view's descendants; null checks let layouts that lack either
            // child still lay out.
            BarChartView chartView = (BarChartView) findViewById(R.id.barChartView);
            if (chartView != null) {
                chartView.setLeft(xLeft);
            }
            OMKSectionView xAxisView = (OMKSectionView) findViewById(R.id.gridView);
            if (xAxisView != null) {
                xAxisView.setLeft(xLeft);
            }
        }
    }

    /**
     * Takes effect at the next layout pass; until it is called the width is 0.
     */
    public void setTotalWidth(int totalWidth) {
        this._totalWidth = totalWidth;
    }
}
