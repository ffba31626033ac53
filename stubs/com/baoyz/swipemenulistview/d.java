package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for SwipeMenuItem (baoyz SwipeMenuListView) under the name the code calls: a(Drawable)
 * is setBackground, b(int) setWidth in pixels, a(int) setIcon with a drawable id.
 */
public class d {
    Drawable background;
    int width;
    int icon;

    public d(Context context) {
    }

    public void a(Drawable background) {
        this.background = background;
    }

    public void b(int width) {
        this.width = width;
    }

    public void a(int icon) {
        this.icon = icon;
    }
}
