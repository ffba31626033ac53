package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuCreator (baoyz SwipeMenuListView): fills the menu of a row when it opens.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
