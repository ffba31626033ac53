package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RecyclerView (v7 support library, served only in AARs whose v4 parts clash with
 * support-v4 r7). A plain container: on its next layout after setAdapter or notifyDataSetChanged it
 * asks the adapter for one holder per item (keeping the holders it has when the view type is the
 * same), binds each, and lays their views out in a column, a row (LinearLayoutManager.HORIZONTAL) or, for a layout
 * manager that wraps, rows as wide as the view (a grid). Child i is the view of item i. It does not
 * scroll and keeps every item's view.
 */
public class RecyclerView extends ViewGroup {

    /**
     * Stand-in for RecyclerView.LayoutManager: orientation LinearLayoutManager.VERTICAL is a column,
     * HORIZONTAL a row; wrap starts a new row when the next item does not fit the width.
     */
    public static abstract class LayoutManager {
        protected int orientation = LinearLayoutManager.VERTICAL;
        protected boolean wrap;
    }

    /**
     * Stand-in for RecyclerView.ViewHolder: holds the item's view.
     */
    public static abstract class ViewHolder {
        public final View itemView;
        int type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Stand-in for RecyclerView.Adapter.
     */
    public static abstract class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) { return 0; }

        public final void notifyDataSetChanged() {
            if (view != null) {
                view.dataChanged();
            }
        }
    }

    LayoutManager layout;
    Adapter adapter;
    List<ViewHolder> holders = new ArrayList<ViewHolder>();
    boolean dirty;

    public RecyclerView(Context context) { super(context); }
    public RecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public RecyclerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.view = null;
        }
        this.adapter = adapter;
        adapter.view = this;
        removeAllViews();
        holders.clear();
        dataChanged();
    }

    public Adapter getAdapter() { return adapter; }

    /** The holder of the item at this position as last laid out, or null when there is none. */
    public ViewHolder findViewHolderForPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    void dataChanged() {
        dirty = true;
        requestLayout();
    }

    // Like the real one, the adapter is asked only when the view is laid out.
    void fill() {
        dirty = false;
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
            removeViewsInLayout(holders.size(), 1);
        }
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.type != type) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.type = type;
                if (i < holders.size()) {
                    holders.set(i, holder);
                    removeViewsInLayout(i, 1);
                } else {
                    holders.add(holder);
                }
                LayoutParams params = holder.itemView.getLayoutParams();
                addViewInLayout(holder.itemView, i, params != null ? params : generateDefaultLayoutParams(), true);
            }
            adapter.onBindViewHolder(holder, i);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (dirty) {
            fill();
        }
        boolean across = layout != null && layout.orientation == LinearLayoutManager.HORIZONTAL;
        int padding = getPaddingLeft() + getPaddingRight(), vertical = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams p = (MarginLayoutParams) child.getLayoutParams();
            child.measure(spec(widthSpec, padding + p.leftMargin + p.rightMargin, p.width, across),
                    spec(heightSpec, vertical + p.topMargin + p.bottomMargin, p.height, !across));
        }
        int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthSpec);
        int[] size = flow(width, false);
        setMeasuredDimension(resolveSize(size[0], widthSpec), resolveSize(size[1], heightSpec));
    }

    // Along the list, an item that is not sized exactly takes the size it wants.
    static int spec(int parentSpec, int padding, int size, boolean alongList) {
        if (alongList && size < 0) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return getChildMeasureSpec(parentSpec, padding, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    // Places the children (when place is set) and returns the width and height they take.
    int[] flow(int width, boolean place) {
        boolean down = layout == null || layout.orientation == LinearLayoutManager.VERTICAL;
        boolean wrap = layout != null && layout.wrap;
        int left = getPaddingLeft(), x = left, y = getPaddingTop(), line = 0, right = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams p = (MarginLayoutParams) child.getLayoutParams();
            int w = p.leftMargin + child.getMeasuredWidth() + p.rightMargin;
            int h = p.topMargin + child.getMeasuredHeight() + p.bottomMargin;
            if (down && x > left && !(wrap && x + w <= width - getPaddingRight())) {
                x = left;
                y += line;
                line = 0;
            }
            if (place) {
                child.layout(x + p.leftMargin, y + p.topMargin, x + w - p.rightMargin, y + h - p.bottomMargin);
            }
            x += w;
            line = Math.max(line, h);
            right = Math.max(right, x);
        }
        return new int[] {right + getPaddingRight(), y + line + getPaddingBottom()};
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
