package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenu (baoyz SwipeMenuListView) under its real name; the members are in a_2.
 * SwipeMenuListView hands every creator and listener one of these.
 */
public class SwipeMenu extends a_2 {
}
