package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuListView.OnMenuItemClickListener (baoyz SwipeMenuListView) under the name
 * the code calls: told the row's position, its menu and the index of the item tapped; returning
 * false closes the menu.
 */
public interface h {
    boolean onMenuItemClick(int position, a_2 menu, int index);
}
