/*
 * A ListView for use inside a ScrollView. While a finger is down on the list, it stops its
 * ancestors from intercepting touches, then lets them intercept again on release or cancel, so
 * drags scroll the list rather than the outer view.
 */
package io.omk.manager.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/** 
 * ListView嵌套ScrollView方法 
 */  
public class ListViewInScrollView extends ListView {  
  
    public ListViewInScrollView(Context context) {  
        super(context);  
    }  
  
    public ListViewInScrollView(Context context, AttributeSet attrs) {  
            super(context, attrs);  
    }  
  
    public ListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {  
            super(context, attrs, defStyle);  
    }  
  
	private void setParentScrollAble(boolean flag) {
		// The flag is inverted: passing false disallows interception, and a ViewGroup forwards
		// this request to its own parent, so it reaches the scrolling ancestor however deeply the
		// list is nested.
		this.getParent().requestDisallowInterceptTouchEvent(!flag); // 这里的parentView是需要滚动的View
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setParentScrollAble(false); // 当手指触到listview的时候，让父ScrollView交出ontouch权限，也就是让父scrollview停住不能滚动
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// 当手指松开时，让父ScrollView重新拿到ontouch权限
			setParentScrollAble(true);
			break;
		default:
			break;
		}
		// Whether the list itself steals the gesture from its children is still left to ListView.
		return super.onInterceptTouchEvent(ev);
	}
	
}
