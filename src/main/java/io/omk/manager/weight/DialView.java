/*
 * Draws a ring-shaped dial for a sitting duration: a full circle in empty_color as the track, a
 * blue gradient arc for the first four hours, and a red arc on top for time beyond that. setData
 * turns the duration into the two sweep angles in colorAngle, and onDraw reads them. New data
 * therefore shows on the next draw; setData does not request one itself.
 */
package io.omk.manager.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import io.omk.manager.R;
import io.omk.manager.common.Global;

/**
 * 坐姿界面表盘
 */
//图表的样式
public class DialView extends View {
    Context context = getContext();
    //画笔
    Paint paint;

    int circleX = 0;
    int circleY = 0;
    int circleInner = 0;
    float paintWidth = Global.dip2px(this.context,15);

    /**
     * Four hours in milliseconds, 14,400,000, which maps to one full turn of the ring.
     */
    long fourHour = 4 * 60 * 60 * 1000;
    //度数
    int[] colorAngle = {0,0};

    public DialView(Context context) {
        super(context);
        paint = new Paint();
        this.invalidate();
    }

    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint();
        this.invalidate();
    }

    public DialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        this.invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        circleX =  canvas.getWidth( ) / 2 ;
        circleY = canvas.getHeight( ) / 2 ;
        // The radius is 35 pixels less than the smaller half-side so the ring fits the view; a 400
        // by 300 canvas gives center 200,150 and radius 115.
        if (circleX - circleY > 0 ){
            circleInner = circleY - 35;
        }else{
            circleInner = circleX - 35;
        }

        paint.setColor( getResources().getColor(R.color.empty_color) );
        paint.setShader( new LinearGradient( 0,0,0,getHeight(),getResources().getColor(R.color.empty_color),getResources().getColor(R.color.empty_color),Shader.TileMode.CLAMP));
        paint.setStyle( Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth( paintWidth );
        canvas.drawCircle( circleX,circleY,circleInner,paint);

        paint.setAntiAlias( true);
        paint.setShader( new LinearGradient(getWidth()/2,0,0,getHeight()/2,getResources().getColor(R.color.little_blue),getResources().getColor(R.color.bg_mask_blue),Shader.TileMode.CLAMP));
        paint.setStrokeWidth( paintWidth);
        paint.setStyle( Paint.Style.STROKE);
        paint.setStrokeCap( Paint.Cap.ROUND);
        // Both arcs use the bounds of the track circle and start at 270 degrees, the top of the
        // ring, sweeping clockwise.
        RectF oval = new RectF();
        oval.left = (circleX - circleInner);
        oval.top = (circleY - circleInner);
        oval.right = (circleX + circleInner);
        oval.bottom = (circleY + circleInner);

        //绘制时间
        canvas.drawArc( oval, 270 , colorAngle[0] , false, paint );

        // The red overflow arc is drawn after the blue one, so it covers the blue arc where they
        // overlap.
        paint.setShader( new LinearGradient(getWidth()/2,0,0,getHeight()/2,Color.RED,Color.RED,Shader.TileMode.CLAMP));
        canvas.drawArc( oval, 270 ,colorAngle[1] ,false,paint);

    }

    //根据坐久填充坐久图
    //不超过4小时时只填充第一圈，超过4小时时第一圈填满并填充第二圈
    public void setData(long sittingLong){
        // Two hours gives half a turn, 180 degrees, in the first ring with no red. Six hours fills
        // the first ring and gives the red arc (6-4)/4 of a turn, again 180 degrees.
        if(sittingLong<= fourHour){//第一圈
            colorAngle[1]=0;
            //4小时表示 360°
            double div = (double)sittingLong/(double)fourHour;
            // The int cast truncates, so 0.999 of a turn becomes 359 degrees.
            colorAngle[0]=(int)(div*360);
        }else{//第二圈
            colorAngle[0]=360;
            double div = (double) (sittingLong-fourHour)/(double)fourHour;
            colorAngle[1]=(int)(div*360);
        }

    }
}
