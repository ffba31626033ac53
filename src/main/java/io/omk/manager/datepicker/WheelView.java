package io.omk.manager.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of numbers: shows the visible items of its adapter around the current one, which sits in
 * the middle between two lines. The current item changes by setCurrentItem, by a tap on an item
 * above or below the middle, or by dragging the items up or down; each change tells the changing
 * listeners. A cyclic wheel goes round from the last item to the first.
 */
public class WheelView extends View {
    NumericWheelAdapter viewAdapter;
    int visibleItems = 5;
    boolean isCyclic;
    int currentItem;
    final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint linePaint = new Paint();
    final int itemHeight;
    final int touchSlop;
    /** Where the finger went down, the part of the drag not yet turned into items, and whether it moved. */
    float downY;
    float dragOffset;
    boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().scaledDensity;
        itemHeight = (int) (36 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemPaint.setTextSize(16 * density);
        itemPaint.setColor(Color.parseColor("#6C6C6C"));
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.set(itemPaint);
        currentPaint.setTextSize(20 * density);
        currentPaint.setColor(Color.parseColor("#FF29CCC4"));
        currentPaint.setTypeface(Typeface.DEFAULT_BOLD);
        linePaint.setColor(Color.parseColor("#FF29CCC4"));
        linePaint.setStrokeWidth(density);
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes item index the current one and tells the listeners. Without an adapter, or with an
     * index outside the items on a wheel that is not cyclic, nothing changes; a cyclic wheel takes
     * the index round its items.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) currentPaint.measureText("00:") + getPaddingLeft() + getPaddingRight() + itemHeight / 2;
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        canvas.drawLine(0, centreY - itemHeight / 2f, getWidth(), centreY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centreY + itemHeight / 2f, getWidth(), centreY + itemHeight / 2f, linePaint);
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            Paint paint = i == 0 && dragOffset == 0 ? currentPaint : itemPaint;
            float y = centreY + i * itemHeight + dragOffset - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(viewAdapter.getItemText(index), centreX, y, paint);
        }
    }

    /**
     * A drag moves the items with the finger, one item per item height; a tap on an item makes it
     * the current one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                dragOffset = 0;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - downY;
                downY = event.getY();
                dragged |= Math.abs(dragOffset) > touchSlop;
                // Dragging down brings the items above into the middle.
                while (dragOffset > itemHeight / 2f && (isCyclic || currentItem > 0)) {
                    dragOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (dragOffset < -itemHeight / 2f && (isCyclic || currentItem < viewAdapter.getItemsCount() - 1)) {
                    dragOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                dragOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, dragOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    setCurrentItem(currentItem + rows);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
