/*
 * Draws three full-width horizontal reference lines in red, green and gray at the static Y
 * coordinates in BarLineChartView. It then right-aligns three label bitmaps against the gray and
 * red lines. The lines are drawn first, so the labels paint over them. Each line call recolours
 * the Paint object shared statically with DailyWeightScrollView, so after onDraw that paint is
 * left gray.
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

public class DailyPathView extends View{
	/**
	 * Colours are ARGB ints with alpha FF, so each line is fully opaque.
	 */
	int redColorLine = 0xFFFC697B;	// 적색선	
	int greenColorLine = 0xFF50E3C2;	// 녹색선

	int grayColorLine = 0xFF9b9b9b;		// 회색선
	Paint _levelLinePaint = DailyWeightScrollView._levelLinePaint;
	public DailyPathView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DailyPathView(Context context) {
		super(context);
	}

	
	/**
	 * A straight line across the view at y, because the quadratic control point shares the same y
	 * as both ends.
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
		
		// draw layout
		_drawLevelLine(canvas, redColorLine, this.getMeasuredWidth(), BarLineChartView.DangerLowOriginY);
		// 범위
		_drawLevelLine(canvas, greenColorLine, this.getMeasuredWidth(), BarLineChartView.IdealHighOriginY);
		_drawLevelLine(canvas, grayColorLine, this.getMeasuredWidth(), BarLineChartView.IdealLowOriginY);
		
		Resources resources = this.getResources();
		Drawable drawable = null;
		Bitmap b = null;
		
		// 이상 최저
		drawable = resources.getDrawable(R.drawable.dwinubgrey);
		// The cast needs a bitmap drawable resource, or it throws ClassCastException.
		b = ((BitmapDrawable)drawable).getBitmap();
		// The x value right-aligns the bitmap, and the y value ends it 10 px above the gray line.
		// For example, with a width of 720, a 120x30 bitmap and the line at 400, it is drawn at
		// (600, 360).
		canvas.drawBitmap(b, this.getMeasuredWidth()-b.getWidth(), BarLineChartView.IdealLowOriginY - b.getHeight() - 10, null);

		// 위험 최저
		drawable = resources.getDrawable(R.drawable.dredubgrey);
		b = ((BitmapDrawable)drawable).getBitmap();
		canvas.drawBitmap(b, this.getMeasuredWidth()-b.getWidth(), BarLineChartView.DangerLowOriginY - b.getHeight() - 10, null);
		
		// 이상 최저(아래값)	
		drawable = resources.getDrawable(R.drawable.below_ideal_label);
		b = ((BitmapDrawable)drawable).getBitmap();
		// This label is placed below the gray line, with its top one bitmap height lower: 430 for
		// a 30 px bitmap and the line at 400.
		canvas.drawBitmap(b, this.getMeasuredWidth()-b.getWidth(), BarLineChartView.IdealLowOriginY + b.getHeight(), null);
	}

}
