/*
 * Draws a ring gauge of total activity time against four hours, with the day shown as text in the
 * corner. setData sums the durations, and the gaps between consecutive records, into totals and
 * sets currentDay. onDraw reads totals[0] to size a blue arc over a gray full circle.
 */
package io.omk.manager.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import io.omk.manager.R;
import io.omk.manager.UserActivity;
import io.omk.manager.common.Global;

import java.util.List;

public class SingleDayDialysisView extends View {

    RectF oval = new RectF();
    long[] totals = {0, 0};
    /**
     * Four hours in milliseconds, so durations must be in milliseconds too.
     */
    long fourHours = (long)4*60*60*1000;
    String currentDay = "";   //当前这天
    public SingleDayDialysisView(Context context) {
        super(context);
    }

    public SingleDayDialysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleDayDialysisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = canvas.getWidth() / 2;
        int centerY = canvas.getHeight() / 2;
        int radius;
        // The radius is the smaller half-dimension less 35px. Example: 600 by 400 gives centerY
        // 200 and a radius of 165.
        if (centerX - centerY > 0) {
            radius = centerY - 35;
        } else {
            radius = centerX - 35;
        }
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0.5f);
        paint.setTextSize(24);
        canvas.drawText(currentDay, 32, 32, paint);
        //四个小时灰色的线
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.dialysisGrayCircleColor));
        paint.setStrokeWidth(15);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.dialysisBlueCircleColor));
        paint.setStrokeWidth(40);
        oval.left = centerX - radius;
        oval.top = centerY - radius;
        oval.right = centerX + radius;
        oval.bottom = centerY + radius;
        // The arc starts at 270°, the top, and sweeps clockwise in proportion to the time: 2 hours
        // gives 180°. Four hours or more draws the full circle.
        if (totals[0] < fourHours) {
            int startAngle = 270;
            int sweepAngle = (int)(((double)totals[0]/fourHours)*360);
            canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        } else {
            int startAngle = 270;
            int sweepAngle = 360;
            canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        }
    }

    /**
     * Records must be UserActivity in time order, and the list must not be null. An empty list
     * sets both totals to 0 and keeps the previous day text. Returns the field itself and does not
     * call invalidate.
     */
    public long[] setData(List listRecords){
        long timeTotal = 0;
        long gapTotal = 0;
        int size = listRecords.size();
        if (size > 0) {
            for (int m = 0; m < size; m++) {
                UserActivity model = (UserActivity)listRecords.get(m);
                timeTotal += model.getDuration();
                long createTime = model.getCreate_time();
                // Overwritten on each pass, so the last record's day is kept.
                currentDay = Global.monthDay(createTime);
                if (m != 0) {
                    model = (UserActivity)listRecords.get(m-1);
                    long preCreateTime = model.getCreate_time();
                    long preTimeLength = model.getDuration();
                    // The gap runs from the end of the previous record to the start of this one.
                    // Example: a previous start of 1000 with duration 300 and a current start of
                    // 1500 give 200; overlapping records make it negative.
                    gapTotal = gapTotal + (createTime - (preCreateTime + preTimeLength));
                }
            }
        }
        totals[0] = timeTotal;
        totals[1] = gapTotal;
        return totals;
    }
}
