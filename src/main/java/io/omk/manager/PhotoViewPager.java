/*
 * ViewPager whose onInterceptTouchEvent never lets an IllegalArgumentException escape; such an
 * exception is printed and the event is reported as not intercepted.
 */
package io.omk.manager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoViewPager extends ViewPager {

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);


	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean ret = false;
		try{
			ret = super.onInterceptTouchEvent(ev);

		} catch(IllegalArgumentException e){
			e.printStackTrace();
		}

		return ret;
	}

}
