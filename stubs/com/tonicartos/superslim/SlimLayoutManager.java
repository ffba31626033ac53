package com.tonicartos.superslim;

import android.content.Context;

/**
 * Stand-in for SuperSLiM's LayoutManager under the name ClothChooseActivity calls: the same grid
 * as LayoutManager.
 */
public class SlimLayoutManager extends LayoutManager {

    public SlimLayoutManager(Context context) {
        super(context);
    }
}
