package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for LinearLayoutManager (v7 support library) under the name the code calls: a(int) is
 * setOrientation, 0 horizontal, 1 vertical (the default).
 */
public class bq extends RecyclerView.LayoutManager {

    public bq(Context context) {
    }

    public void a(int orientation) {
        this.orientation = orientation;
    }
}
