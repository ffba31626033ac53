package com.tonicartos.superslim;

import android.content.Context;

/**
 * Stand-in for SuperSLiM's LayoutManager under the name ClothChooseActivity calls: the same grid
 * as c_2.
 */
public class SlimLayoutManager extends c_2 {

    public SlimLayoutManager(Context context) {
        super(context);
    }
}
