/*
 * A GridView that measures itself tall enough to lay out every row at once, so an enclosing
 * scrolling parent does the scrolling and the grid itself never needs to.
 */
package io.omk.manager.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class BlockGridView extends GridView {

    public BlockGridView(Context context) {
        super(context);
    }

    public BlockGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge limit lets the grid report its full content height; shifting
        // right by 2 keeps the size clear of the two top bits where MeasureSpec stores the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
