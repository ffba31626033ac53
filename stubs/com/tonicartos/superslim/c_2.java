package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for SuperSLiM's LayoutManager under the name the code calls: lays the items out in rows
 * as wide as the RecyclerView stand-in, each item as wide as its layout params say (b_2.a sets the
 * column width), so a grid. Every caller puts all items in one section with no header.
 */
public class c_2 extends RecyclerView.LayoutManager {

    public c_2(Context context) {
        wrap = true;
    }
}
