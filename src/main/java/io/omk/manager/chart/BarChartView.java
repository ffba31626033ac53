/*
 * Draws a bar chart whose values come from a BarChartViewAdaptor. On each draw, onDraw rescales
 * the three static y thresholds to the view height, centres the bars inside the parent's width,
 * places the bars in pairs, and passes each positive value to _drawBarAt. When the ideal mass is
 * nonzero, _drawBarAt stacks coloured bands from the bottom up: gray below 99.5% of ideal, green
 * up to 100.5%, yellow up to 105%, and red beyond that, scaled against the maximum. It then draws
 * a ring marker and the value label above the bar top, in the colour of the highest band reached.
 * With an ideal of 0, each bar is a single gray bar proportional to value / max.
 */
package io.omk.manager.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import io.omk.manager.common.Global;

public class BarChartView extends View {
    private Paint axisLinePaint;
    private Paint hLinePaint;
    private Paint labelPaint;
    private Paint titlePaint;
    private Paint recPaint;
    private Paint circlePaint;
    private Paint innerCirclePaint;
    private Paint textPaint;

    /**
     * ARGB band colours. BarLineChartView also reads these.
     */
    public final static int YellowColor = 0xFFF5A623;
    public final static int GrayColor = 0xFFDDDDDD;
    public final static int RedColor = 0xFFF66A79;
    public final static int GreenColor = 0xFF64E3C1;

    /**
     * Field initialisers run after View's constructor returns, so getContext() already returns the
     * view's context here.
     */
    Context context = getContext();
    int margin = Global.dip2px(context, 10);
    int _itemWidth = Global.dip2px(context, 15);
    int _itemSpace = Global.dip2px(context, 10);

    /**
     * These are y pixel coordinates measured from the top of the view. Every onDraw overwrites
     * them with 132/200, 108/200 and 70/200 of the height, and because they are static, all
     * instances share them.
     */
    static public float IdealHighOriginY = 108;     // 标准偏高值
    static public float IdealLowOriginY = 132;      // 标准偏低值
    static public float DangerLowOriginY = 70;      // 危险值

    float bigRadius = Global.dip2px(context, 7.5f);
    float smallRadius = Global.dip2px(context, 3.5f);

    BarChartViewAdaptor _adaptor = null;
    /**
     * Measured once from the sample text "00.0" at 12 dp. Its width is used to centre every value
     * label over its bar.
     */
    Rect _valueTextRect = new Rect();

    /**
     * Static record of the last horizontal inset applied in onDraw.
     */
    public static int offset = 0;


    public BarChartView(Context context) {
        super(context);
        init(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        axisLinePaint = new Paint();
        hLinePaint = new Paint();
        titlePaint = new Paint();
        recPaint = new Paint();
        recPaint.setStyle(Paint.Style.FILL);
        recPaint.setAntiAlias(true);
        labelPaint = new Paint();
        circlePaint = new Paint();
        innerCirclePaint = new Paint();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(Global.dip2px(context, 12));
        textPaint.getTextBounds("00.0", 0, "00.0".length(), _valueTextRect);

        axisLinePaint.setColor(Color.DKGRAY);
        hLinePaint.setColor(Color.LTGRAY);
        titlePaint.setColor(Color.BLACK);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(Global.dip2px(context, 18));
        labelPaint.setAntiAlias(true);

        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        innerCirclePaint.setStyle(Paint.Style.FILL);
        innerCirclePaint.setAntiAlias(true);
        innerCirclePaint.setColor(Color.WHITE);
    }

    /**
     * x is the bar's left edge. Bands are drawn from the bottom upwards, and top follows the upper
     * edge of the last band drawn so the marker can sit on it.
     */
    void _drawBarAt(Canvas canvas, int x, double value, double maxValue, double idealMass) {

        double height = this.getMeasuredHeight();
        float top = (float) height;

        int textColor = 0;
        // With an ideal of 0 the bar is linear: top = height − value/max × height, and its bottom
        // works out to height.
        if (idealMass == 0) {       // 暂时使用老的方法
            top = (float) (height - (value / maxValue) * height);
            recPaint.setColor(GrayColor);
            canvas.drawRect((float)x, top, (float)(x + _itemWidth), ((float) height - top + top), recPaint);
            textColor = GrayColor;
        } else {
            //偏低判断
            double tempWeight = value - idealMass * 0.995;
            if (tempWeight > 0) {
                float h0 = (float) height - IdealLowOriginY;
                top = (float) height - h0;
                recPaint.setColor(GrayColor);
                canvas.drawRect((float)x, top, (float)(x + _itemWidth), top + h0, recPaint);

                //偏高判断
                tempWeight = tempWeight - idealMass * 0.005 * 2;
                if (tempWeight > 0) {

                    recPaint.setColor(GreenColor);
                    float h1 = (float)(IdealLowOriginY - IdealHighOriginY);
                    top = (float) (top - h1);
                    canvas.drawRect((float)x, top, (float)(x + _itemWidth), (float)(top + h1), recPaint);
                    //肥胖判断
                    tempWeight = tempWeight - idealMass * 0.045000000000000005;
                    if (tempWeight > 0) {

                        float h2 = (float)(IdealHighOriginY - DangerLowOriginY);
                        top = (float) (top - h2);
                        recPaint.setColor(YellowColor);
                        canvas.drawRect((float)x, top, (float)(x + _itemWidth), (float)(top + h2), recPaint);

                        recPaint.setColor(RedColor);
                        // The excess above 1.05 × ideal is scaled against (max − 1.05 × ideal) to
                        // a share of DangerLowOriginY. A value equal to max therefore raises the
                        // top from DangerLowOriginY to y = 0.
                        float h3 = (float) (tempWeight / (maxValue - idealMass * 1.05) * DangerLowOriginY);
                        top = (float) (top - h3);
                        canvas.drawRect((float)x, top, (float)(x + _itemWidth), (float)(top + h3), recPaint);

                        textColor = RedColor;

                    } else {
                        recPaint.setColor(YellowColor);
                        // The yellow height is the fraction of the 100.5%–105% band that the value
                        // has passed, times the full band height.
                        float h2 = (float) ((IdealHighOriginY - DangerLowOriginY) * (tempWeight + idealMass * 0.045000000000000005) / (idealMass * 0.045000000000000005));
                        top = (float) (top - h2);
                        canvas.drawRect((float)x, top, (float)(x + _itemWidth), (float)(top + h2), recPaint);

                        textColor = YellowColor;
                    }

                } else {
                    recPaint.setColor(GreenColor);
                    // Partial green band. For an ideal of 60 and a value of 60: (−0.3 + 0.6) / 0.6
                    // = 0.5. At a height of 200 this gives 24 × 0.5 = 12 px, so top = 132 − 12 =
                    // 120.
                    float h1 = (float) ((IdealLowOriginY - IdealHighOriginY) * (tempWeight + idealMass * 0.005 * 2) / (idealMass * 0.005 * 2));
                    top = (float) (top - h1);
                    canvas.drawRect((float)x, top, (float)(x + _itemWidth), (float)(top + h1), recPaint);
                    textColor = GreenColor;
                }

            } else if (value > 0){
                recPaint.setColor(GrayColor);
                float h1 = (float) ((height - IdealLowOriginY) * value / (idealMass * 0.995));
                top = (float) (top - h1);
                canvas.drawRect((float)x, top, (float)(x + _itemWidth), (float)(top + h1), recPaint);
                textColor = GrayColor;
            }
        }
        // A textColor of 0 means no bar was drawn, so the marker and label are skipped.
        if (textColor != 0) {
            circlePaint.setColor(textColor);
            textPaint.setColor(textColor);
        }

        if (textColor != 0)
        {
            float c_x = (float) (x + _itemWidth / 2);
            // The ring's centre sits bigRadius + 4 px above the bar top. The text baseline sits
            // the same distance again above the centre.
            float c_y = (float) (top - bigRadius - 4);
            canvas.drawCircle(c_x, c_y, bigRadius, circlePaint);
            canvas.drawCircle(c_x, c_y, smallRadius, innerCirclePaint);

            String strValue = Global.normalize(value);
            float t_x = (float)(c_x - _valueTextRect.width() / 2);
            float t_y = (float)((c_y - bigRadius - 4));
            canvas.drawText(strValue, t_x, t_y, textPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = this.getMeasuredHeight();


        /************** set y coordinate **************/
        IdealLowOriginY = (float) (132 * height / 200);
        IdealHighOriginY = (float) (108 * height / 200);
        DangerLowOriginY = (float) (70 * height / 200);
        /************** set y coordinate **************/

        /*********** calculate offset of x **********/
        int width = ((LinearLayout)this.getParent()).getMeasuredWidth();
        int originX = 0;
        /********* calculate offset of x **********/


        if (_adaptor != null)
        {
            int numberOfBars = _adaptor.numberOfBarsInGraph(this);
            if (numberOfBars > 0)
            {
                double idealMass = _adaptor.ideaMassOfGraph(this);
                double maxMass = _adaptor.maxMassOfGraph(this);

                int totalWidth = 0;
                // Bars are laid out in pairs. Each pair takes three item widths plus one space,
                // and an odd count rounds up. For example, 5 bars take 2 × margin + 3 × (3w + s).
                if (numberOfBars % 2 == 0)
                {
                    totalWidth = margin * 2 + (numberOfBars / 2) * (_itemWidth * 3 + _itemSpace);
                }
                else
                {
                    totalWidth = margin * 2 + ((numberOfBars + 1) / 2) * (_itemWidth * 3 + _itemSpace);
                }
                // When the bars are narrower than the parent, the view's left edge moves by half
                // the slack, and that inset is recorded in offset.
                if (totalWidth < width)
                {
                    originX = (width - totalWidth) / 2;
                    this.setLeft(originX);
                    offset = originX;
                }

                for(int index = 0; index < numberOfBars; index ++)
                {
                    double value = _adaptor.valueOfBarAtIndex(this, index);

                    int x = 0;
                    // Non-positive values leave an empty slot, because positions depend on the
                    // index and not on the number of bars drawn.
                    if (value <= 0) continue;

                    if (index % 2 == 0)
                    {
                        x = margin + (index / 2) * (_itemWidth * 3 + _itemSpace);
                    }
                    else
                    {
                        // For index 1, ((1 − 1)/2 − 1) = −1, which gives margin + w + s: just
                        // right of bar 0, with a gap of s. For index 3 the result is margin + 4w +
                        // 2s, which is bar 2's x plus w + s.
                        x = margin + _itemWidth * 4 + _itemSpace * 2 + ((index - 1) / 2 - 1) * (_itemWidth * 3 + _itemSpace);
                    }

                    _drawBarAt(canvas, x, value, maxMass, idealMass);
                }
            }
            else
            {
                canvas.drawText("", 0, height / 2, labelPaint);
            }
        }
        else
            canvas.drawText("", 0, height / 2, labelPaint);

    }

    /**
     * This only stores the reference. The chart reads the new adaptor on its next onDraw.
     */
    public void setAdaptor(BarChartViewAdaptor adaptor)
    {
        if (_adaptor != adaptor)
        {
            _adaptor = adaptor;
        }
    }
}
