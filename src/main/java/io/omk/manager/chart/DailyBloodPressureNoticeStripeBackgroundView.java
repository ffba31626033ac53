/*
 * Draws three label bitmaps against the right edge of the view, with heights taken from the static
 * Y coordinates in BarLineChartView, so those values must be set before this view draws. The line
 * paint is the same Paint object held statically by DailyWeightScrollView, so any colour set on it
 * here is also seen there.
 */
package io.omk.manager.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import io.omk.manager.R;

public class DailyBloodPressureNoticeStripeBackgroundView extends View{
	Paint _levelLinePaint = DailyWeightScrollView._levelLinePaint;
	public DailyBloodPressureNoticeStripeBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DailyBloodPressureNoticeStripeBackgroundView(Context context) {
		super(context);
	}

	
	/**
	 * Draws a horizontal line from x 0 to totalWidth at height y. The control point lies on the
	 * same y, so the quadratic curve is straight.
	 */
	void _drawLevelLine(Canvas canvas, int color, float totalWidth, float y) {
		Path path = new Path();
		path.moveTo(0, y);
		float cpX = (totalWidth)/2;
		path.quadTo(cpX, y, totalWidth, y);  // control point(cp), end point(ep)
		_levelLinePaint.setColor(color);
		canvas.drawPath(path, _levelLinePaint);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		Resources resources = this.getResources();
		Drawable drawable = null;
		Bitmap b = null;
		
		// 이상 최저
		drawable = resources.getDrawable(R.drawable.dwinubgrey);
		// The resource must be a bitmap drawable, or this cast throws ClassCastException.
		b = ((BitmapDrawable)drawable).getBitmap();
		// Right-aligns the bitmap and puts its bottom 10 px above the line. For example, with a
		// width of 720, a 120x30 bitmap and IdealLowOriginY at 400, it is drawn at (600, 360).
		canvas.drawBitmap(b, this.getMeasuredWidth()-b.getWidth(), BarLineChartView.IdealLowOriginY - b.getHeight() - 10, null);
		
		// 위험 최저
		drawable = resources.getDrawable(R.drawable.dredubgrey);
		b = ((BitmapDrawable)drawable).getBitmap();
		canvas.drawBitmap(b, this.getMeasuredWidth()-b.getWidth(), BarLineChartView.DangerLowOriginY - b.getHeight() - 10, null);
		
		// 이상 최저(아래값)
		drawable = resources.getDrawable(R.drawable.below_ideal_label);
		b = ((BitmapDrawable)drawable).getBitmap();
		// This label goes below the line. Its top sits one bitmap height under IdealLowOriginY, so
		// with a 30 px bitmap and the line at 400, y is 430.
		canvas.drawBitmap(b, this.getMeasuredWidth()-b.getWidth(), BarLineChartView.IdealLowOriginY + b.getHeight(), null);
	}

}
