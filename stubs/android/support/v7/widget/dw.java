package android.support.v7.widget;

import android.view.View;

/**
 * Stand-in for RecyclerView.ViewHolder (v7 support library) under the name the code calls: holds
 * the item's view.
 */
public abstract class dw {
    public final View itemView;
    int type;

    public dw(View itemView) {
        this.itemView = itemView;
    }
}
