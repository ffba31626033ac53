/*
 * Draws a series of Weight records as narrow banded bars joined by a dot-and-line plot. onDraw
 * rescales the static y thresholds to the view height, centres the series on the screen width, and
 * steps through the records at twice the item width. For each record, _drawRecord reads the ideal
 * mass from the current account and calls _heightForData, which draws the same
 * gray/green/yellow/red bands as BarChartView (skipping the rectangles for type 2), sets the
 * marker colour, and returns the bar top. _drawRecord then draws a ring and the value above that
 * top and links it to the previous point. setData and setValueRange must supply the records and
 * the scaling maximum before drawing.
 */
package io.omk.manager.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import io.omk.manager.R;
import io.omk.manager.Weight;
import io.omk.manager.common.Device;
import io.omk.manager.common.Global;
import io.omk.manager.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class BarLineChartView extends View {
    /**
     * Width in dp. Consecutive records are placed two of these widths apart.
     */
    public final static int ItemWidth = 25;
    Context context = getContext();
    private int _itemWidth = Global.dip2px(context, ItemWidth);
    /**
     * The bar is 10 dp narrower than the slot, which makes it 15 dp wide, twice bigRadius.
     */
    private int _singleItemWidth = Global.dip2px(context, ItemWidth - 10);
    private double bigRadius = Global.dip2px(context, 7.5f);
    private double smallRadius = Global.dip2px(context, 3.5f);
    /**
     * Refreshed for every record from the account. A value of 0 selects the plain proportional
     * bar.
     */
    private double idealMass;   //标准体重

    /**
     * onDraw casts every element to Weight, so the list must hold only Weight objects.
     */
    ArrayList _weights = new ArrayList();

    //  整体数据波动范围
    double[] _dataRange = {0, 0};   // Min  /  Max of data range

    Paint labelPaint;
    Paint numberShowPaint;
    Paint circlePaint;  // 外层大圆
    Paint innerCirclePaint; // 内层小圆
    Paint recPaint;
    Paint _linePaint;       // 点之间的连线
    Paint _dashLinePaint;   // 虚线

    /**
     * The previous plotted point. An x of 0 means no point yet; each onDraw resets it.
     */
    Point _highPoint = new Point(0, 0);     // 上一个点的坐标记录
    Point _lowPoint = new Point(0, 0);


    /**
     * These are separate statics from BarChartView's. onDraw rescales them to the height, and they
     * are shared by all instances.
     */
    public static float IdealHighOriginY = 108;     // 标准偏高值
    public static float IdealLowOriginY = 132;      // 标准偏低值
    public static float DangerLowOriginY = 70;      // 危险值

    public BarLineChartView(Context context) {
        super(context);
        init(context, null);
    }

    public BarLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BarLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs)
    {
        labelPaint = new Paint();
        numberShowPaint = new Paint();
        circlePaint = new Paint();
        innerCirclePaint = new Paint();

        recPaint = new Paint();
        recPaint.setStyle(Paint.Style.FILL);
        recPaint.setAntiAlias(true);

        labelPaint.setColor(getResources().getColor(R.color.text_color_white));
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
        innerCirclePaint.setColor(Color.WHITE);

        // 点之间的连线
        Paint _paint = new Paint();
        _paint.setStyle(Paint.Style.FILL);
        _paint.setAntiAlias(true);
        _paint.setColor(getResources().getColor(R.color.graw_line_color));
        _paint.setStrokeWidth(1);
        _linePaint = _paint;

        // 虚线
        Paint _dashpaint = new Paint();
        _dashpaint.setAntiAlias(true); //设置画笔为抗锯齿
        _dashpaint.setDither(true); //设置画笔为防抖动
        // 设置颜色
        _dashpaint.setARGB(255, 0, 0, 0);
        // 设置样式 FILL, FILL_OR_STROKE, or STROKE
        _dashpaint.setStyle(Paint.Style.STROKE);

        //虚线效果
        DashPathEffect pe = new DashPathEffect(new float[] { 2, 2 }, 0);
        //设置虚线的效果
        _dashpaint.setPathEffect(pe);
        //设置画笔大小
        _dashpaint.setStrokeWidth(1);
        _dashLinePaint = _dashpaint;

        /************* Background ***************/
        this.setBackgroundColor(0x9FFFFFFF);
    }

    /**
     * Copies the elements into _weights. A null argument simply empties the chart.
     */
    public void setData(List data)
    {
        _weights.clear();

        if (data != null)
        {
            _weights.addAll(data);
        }
    }

    public void setValueRange(double minValue, double maxValue)
    {
        _dataRange[0] = minValue;
        _dataRange[1] = maxValue;
    }

    /**
     * 绘制单个记录
     * @param canvas 画布
     * @param x     x轴坐标
     * @param weight    体重
     * @param type    体型
     */
    void _drawRecord(Canvas canvas, float x, double weight, int type) {
        /************** 标准体重 **************/
        idealMass = idealMass();

        // A non-positive weight draws nothing and leaves _highPoint unchanged, so the line runs
        // across it to the next positive record.
        if (weight > 0) {
            // 得到矩形上边界，圆的中心
            double v_y = _heightForData(canvas, (float)(x - bigRadius), weight, _dataRange[1], type) - bigRadius - 4;

            // 与上一个点连线
            if (_highPoint.x > 0) {
                // The line starts bigRadius to the right of the previous centre and ends at the
                // current centre.
                canvas.drawLine((float)_highPoint.x+(float)bigRadius, _highPoint.y,(float)x, (float)v_y, _linePaint);
            }
            _highPoint.x = (int)x;
            _highPoint.y = (int)v_y;

            /************** 画圆 大圆 （shadow） **************/
            canvas.drawCircle((float) x, (float)v_y, (float) bigRadius, circlePaint);
            canvas.drawCircle((float)x, (float)v_y, (float)smallRadius, innerCirclePaint);

            // 写上字体
            canvas.drawText(Global.normalizeDouble(weight), (float) x, (float) (v_y - bigRadius*2), numberShowPaint);
        }
 }

    /**
     * 数据在柱状图上的高度
     * @param canvas
     * @param x
     * @param mainValue
     * @param maxValue
     * @param type
     * @return 图形上该数据的高度
     */
    double _heightForData(Canvas canvas, float x, double mainValue, double maxValue, int type) {
        // Uses the same thresholds as BarChartView._drawBarAt: 99.5%, 100.5% and 105% of ideal.
        // For type 2 only the top and colour are computed. The returned value is the y of the
        // highest band's upper edge.
        double height = this.getMeasuredHeight();
        float top = (float)height;  //  控制顶部坐标
        float width = (float) _singleItemWidth;
        int textColor = 0;

        if (idealMass == 0.0) {
            top = (float) (height - (mainValue / maxValue * height));
            if (type != 2) {
                recPaint.setColor(BarChartView.GrayColor);
                canvas.drawRect(x, top, x + width, (float) height - top + top, recPaint);
            }
            textColor = BarChartView.GrayColor;
        } else {
            //偏低判断
            double tempWeight = mainValue - idealMass * 0.995;

            if (tempWeight > 0) {
                float h0 = (float) height - IdealLowOriginY;
                top = (float) height - h0;
                if (type != 2) {
                    recPaint.setColor(BarChartView.GrayColor);
                    canvas.drawRect(x, top, x + width, top + h0, recPaint);
                }
                //偏高判断
                tempWeight = tempWeight - idealMass * 0.005 * 2;
                if (tempWeight > 0) {
                    float h1 = (float)(IdealLowOriginY - IdealHighOriginY);
                    top = (float) (top - h1);
                    if (type != 2) {
                        recPaint.setColor(BarChartView.GreenColor);
                        canvas.drawRect(x, top, x + width, top + h1, recPaint);
                    }
                    //肥胖判断
                    tempWeight = tempWeight - idealMass * 0.045000000000000005;
                    if (tempWeight > 0) {
                        float h2 = (float)(IdealHighOriginY - DangerLowOriginY);
                        top = (float) (top - h2);
                        if (type != 2) {
                            recPaint.setColor(BarChartView.YellowColor);
                            canvas.drawRect(x, top, x + width, top + h2, recPaint);
                        }
                        //  危险部分设置
                        float h3 = (float) (tempWeight / (maxValue - idealMass * 1.05) * DangerLowOriginY);
                        top = (float) (top - h3);
                        textColor = BarChartView.RedColor;
                        if (type != 2) {
                            recPaint.setColor(BarChartView.RedColor);
                            canvas.drawRect(x, top, x + width, top + h3, recPaint);
                        }
                    } else {
                        float h2 = (float) ((IdealHighOriginY - DangerLowOriginY) * (tempWeight + idealMass * 0.045000000000000005) / (idealMass * 0.045000000000000005));
                        top = (float) (top - h2);

                        textColor = BarChartView.YellowColor;
                        if (type != 2) {
                            recPaint.setColor(BarChartView.YellowColor);
                            canvas.drawRect(x, top, x + width, top + h2, recPaint);
                        }
                    }

                } else {
                    float h1 = (float) ((IdealLowOriginY - IdealHighOriginY) * (tempWeight + idealMass * 0.005 * 2) / (idealMass * 0.005 * 2));
                    top = (float) (top - h1);

                    textColor = BarChartView.GreenColor;
                    if (type != 2) {
                        recPaint.setColor(BarChartView.GreenColor);
                        canvas.drawRect(x, top, x + width, top + h1, recPaint);
                    }
                }

            } else {
                // Here top is still the full height, so the gray bar rises mainValue / (0.995 ×
                // ideal) of the gray band from the bottom.
                float h1 = (float) ((height - IdealLowOriginY) * mainValue / (idealMass * 0.995));
                top = (float) (top - h1);

                textColor = BarChartView.GrayColor;
                if (type != 2) {
                    recPaint.setColor(BarChartView.GrayColor);
                    canvas.drawRect(x, top, x + width, top + h1, recPaint);
                }
            }
        }
        // These colours are set as a side effect, and _drawRecord relies on them for the ring and
        // text it draws next.
        circlePaint.setColor(textColor);
        numberShowPaint.setColor(textColor);

        return  top;
    }


    public double idealMass()
    {
        // Returns 0 when the account has no ideal mass.
        return (AccountInfo.user().ideaMass != null) ? AccountInfo.user().ideaMass.doubleValue() : 0;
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

        // 填充背景
        canvas.drawColor(Color.WHITE);

        /*************** chart body ****************/
        int width = Device.shared().sWidthPix;
        int dataLen = _weights.size();
        // For example, 5 records with a 75 px item width need 750 px, so on a 1080 px screen the
        // left edge moves to 165.
        if (width > _itemWidth * dataLen * 2) {
            this.setLeft((width - _itemWidth * dataLen * 2) / 2);
        }

        /********************************************************************/
        _highPoint.set(0, 0);
        _lowPoint.set(0, 0);
        /********************************************************************/

        labelPaint.setTextSize(Global.dip2px(context, 12));
        int index = 0;
        int origin_x = 0;

        while (index < dataLen) {
            Weight pWeight = (Weight)_weights.get(index++);

            double weight = pWeight.getPure_weight();
            int type = pWeight.getType();

            //计算x坐标值
            int pointRecordX = origin_x + _itemWidth;

            // 绘制单个记录
            _drawRecord(canvas, pointRecordX, weight, type);

            origin_x += _itemWidth * 2;
        }
    }
}
