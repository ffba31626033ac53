package com.baoyz.swipemenulistview;

import android.content.Context;

/**
 * Stand-in for SwipeMenuItem (baoyz SwipeMenuListView) under its real name; the members are in d.
 */
public class SwipeMenuItem extends d {

    public SwipeMenuItem(Context context) {
        super(context);
    }
}
