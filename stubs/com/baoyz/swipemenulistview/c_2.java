package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuCreator (baoyz SwipeMenuListView) under the name the code calls: fills the
 * menu of a row when it opens.
 */
public interface c_2 {
    void create(a_2 menu);
}
