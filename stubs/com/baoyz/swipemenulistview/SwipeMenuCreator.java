package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuCreator (baoyz SwipeMenuListView) under its real name: the same as c_2,
 * with the menu typed SwipeMenu.
 */
public interface SwipeMenuCreator extends c_2 {
    void create(SwipeMenu menu);

    default void create(a_2 menu) {
        create((SwipeMenu) menu);
    }
}
