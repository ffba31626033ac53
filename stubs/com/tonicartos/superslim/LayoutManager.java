package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Stand-in for SuperSLiM's LayoutManager: lays the items out in rows as wide as the RecyclerView
 * stand-in, each item as wide as its layout params say (setColumnWidth), so a grid. Every caller
 * puts all items in one section with no header.
 */
public class LayoutManager extends RecyclerView.LayoutManager {

    public LayoutManager(Context context) {
        wrap = true;
    }

    /**
     * Stand-in for SuperSLiM's LayoutManager.LayoutParams. The grid is the only section layout
     * here, and no caller makes a header, so only the column width counts: it becomes the item's
     * width.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        LayoutParams(ViewGroup.MarginLayoutParams source) { super(source); }
        LayoutParams(ViewGroup.LayoutParams source) { super(source); }

        public static LayoutParams from(ViewGroup.LayoutParams other) {
            return other instanceof ViewGroup.MarginLayoutParams
                    ? new LayoutParams((ViewGroup.MarginLayoutParams) other) : new LayoutParams(other);
        }

        public void setSlm(int slm) {
        }

        public void setColumnWidth(int columnWidth) {
            width = columnWidth;
        }

        public void setFirstPosition(int firstPosition) {
        }
    }
}
