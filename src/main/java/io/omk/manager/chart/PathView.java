/*
 * Draws three dashed horizontal lines across the full width at y positions read from static fields
 * of BarChartView, then two bitmap tags right-aligned just above two of them. The paint comes from
 * a static field of WeightScrollView and is recolored before each line.
 */
package io.omk.manager.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import io.omk.manager.R;

public class PathView extends View {
    int redColorLine = 0xFFFC697B;
    int greenColorLine = 0xFF50E3C2;
    int grayColorLine = 0xFF9b9b9b;
    /**
     * Read once when the view is constructed, so a later reassignment of the static field is not
     * seen here.
     */
    Paint _levelLinePaint = WeightScrollView._levelLinePaint;
    public PathView(Context context) {
        super(context);
    }

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void _drawLevelLine(Canvas canvas, int color, float width,float point)
    {
        Path path = new Path();
        path.moveTo(0, point);
        // The control point lies on the same line, so the curve is a straight segment from x 0 to
        // width.
        path.quadTo(width/2,point, width, point);

        _levelLinePaint.setColor(color);
        canvas.drawPath(path, _levelLinePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        _drawLevelLine(canvas, redColorLine, getMeasuredWidth(),BarChartView.DangerLowOriginY);
        _drawLevelLine(canvas, greenColorLine, getMeasuredWidth(),BarChartView.IdealHighOriginY);
        _drawLevelLine(canvas, grayColorLine, getMeasuredWidth(),BarChartView.IdealLowOriginY);

        //绘制两个标签
        Resources res = getResources();
        Bitmap bitmap;
        bitmap = ((BitmapDrawable)res.getDrawable(R.drawable.dwinubgrey)).getBitmap();
        // Example: a 40 by 20 bitmap, a width of 300 and a line at 200 place the tag at (260,
        // 170), with its bottom 10px above the line.
        canvas.drawBitmap(bitmap, getMeasuredWidth() - bitmap.getWidth(), BarChartView.IdealLowOriginY - bitmap.getHeight() - 10, null);
        bitmap = ((BitmapDrawable)res.getDrawable(R.drawable.dredubgrey)).getBitmap();
        canvas.drawBitmap(bitmap, getMeasuredWidth() - bitmap.getWidth(), BarChartView.DangerLowOriginY - bitmap.getHeight() - 10, null);
    }
}
