package com.tonicartos.superslim;

import android.view.ViewGroup;

/**
 * Stand-in for SuperSLiM's LayoutManager.LayoutParams under the name the code calls: a(params) is
 * from(), c(id) setSlm, a(width) setColumnWidth, b(position) setFirstPosition. The grid (c_2) is
 * the only section layout here, and no caller makes a header, so only the column width counts: it
 * becomes the item's width.
 */
public class b_2 extends ViewGroup.MarginLayoutParams {

    b_2(ViewGroup.MarginLayoutParams source) { super(source); }
    b_2(ViewGroup.LayoutParams source) { super(source); }

    public static b_2 a(ViewGroup.LayoutParams other) {
        return other instanceof ViewGroup.MarginLayoutParams
                ? new b_2((ViewGroup.MarginLayoutParams) other) : new b_2(other);
    }

    public void c(int slm) {
    }

    public void a(int columnWidth) {
        width = columnWidth;
    }

    public void b(int firstPosition) {
    }
}
