/*
 * A pager adapter over a fixed list of views, where each page's key object is the view itself: it
 * is added to the pager when created and removed when destroyed.
 */
package io.omk.manager.util;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	private ArrayList views;

	public ViewPagerAdapter(ArrayList views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) views.get(position));
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return views!=null?views.size():0;
	}

	/**
	 * 获得当前界面
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView((View) views.get(position), 0);
		// Returning the view as the key is what lets isViewFromObject match by identity.
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		return container==object;
	}
}
