package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SwipeMenu (baoyz SwipeMenuListView) under the name the code calls: the items of a
 * row's menu; a(item) is addMenuItem. SwipeMenu is the same under its real name.
 */
public class a_2 {
    List<d> items = new ArrayList<d>();

    public void a(d item) {
        items.add(item);
    }
}
