package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for SwipeMenuListView (baoyz SwipeMenuListView). Each row is a horizontal LinearLayout
 * holding the adapter's view, then the row's menu (gone while closed). A swipe to the left on a row,
 * or smoothOpenMenu(position), has the creator fill a new menu and shows its items at the row's
 * right end: item i is an ImageView with id i (background, icon, width of the SwipeMenuItem). A tap
 * on an item calls the listener with (position, menu, i) and closes the menu unless it returns
 * true. Rows laid out again come back closed.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Stand-in for SwipeMenuListView.OnMenuItemClickListener: told the row's position, its menu and
     * the index of the item tapped; returning false closes the menu.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    SwipeMenuCreator creator;
    OnMenuItemClickListener listener;
    float downX;
    int downPosition;

    public SwipeMenuListView(Context context) { super(context); }
    public SwipeMenuListView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            public int getCount() { return adapter.getCount(); }
            public Object getItem(int position) { return adapter.getItem(position); }
            public long getItemId(int position) { return adapter.getItemId(position); }
            public int getItemViewType(int position) { return adapter.getItemViewType(position); }
            public int getViewTypeCount() { return adapter.getViewTypeCount(); }
            public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
            public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }

            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
                if (row == null) {
                    row = new LinearLayout(getContext());
                    LinearLayout menuView = new LinearLayout(getContext());
                    row.addView(menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                } else if (row.getChildAt(0) != content) {
                    row.removeViewAt(0);
                }
                if (content.getParent() == null) {
                    ViewGroup.LayoutParams p = content.getLayoutParams();
                    row.addView(content, 0, new LinearLayout.LayoutParams(0, p == null ? LayoutParams.WRAP_CONTENT : p.height, 1));
                }
                row.getChildAt(1).setVisibility(GONE);
                return row;
            }
        });
    }

    /**
     * Opens the menu of the row at position, which must be on screen.
     */
    public void smoothOpenMenu(final int position) {
        LinearLayout row = (LinearLayout) getChildAt(position - getFirstVisiblePosition());
        final LinearLayout menuView = (LinearLayout) row.getChildAt(1);
        final SwipeMenu menu = new SwipeMenu();
        creator.create(menu);
        menuView.removeAllViews();
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            ImageView itemView = new ImageView(getContext());
            itemView.setId(i);
            itemView.setBackground(item.background);
            itemView.setImageResource(item.icon);
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || !listener.onMenuItemClick(position, menu, index)) {
                        menuView.setVisibility(GONE);
                    }
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
        }
        menuView.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION
                && downX - ev.getX() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            smoothOpenMenu(downPosition);
            // A swipe is no tap on the row.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(ev);
    }
}
