package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for LinearLayoutManager (v7 support library): a column (VERTICAL, the default) or a row
 * (HORIZONTAL).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
