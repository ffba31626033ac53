/*
 * Runs a two-page swipeable introduction whose last page holds a start link that leaves for the
 * main screen. onCreate calls initView before initData because initData fills the page list,
 * attaches the listener and adapter, and wires the start link, all of which initView creates.
 * onPageSelected shows the dot indicator only on the first page. startApp clears two preference
 * flags, opens MainActivity and finishes this screen.
 */
package io.omk.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.omk.manager.util.PreferenceUtil;
import io.omk.manager.util.ViewPagerAdapter;

import java.util.ArrayList;

public class GuidanceActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	ImageView pageOne, pageTwo;
	View pageOneView, pageTwoView;
	LinearLayout pageDotLayout;
	private ViewPager viewPager;
	private ViewPagerAdapter vpAdapter;
	private ArrayList<View> views;
	/**
	 * Records the last page index passed to onPageSelected.
	 */
	private int currIndex = 0; // 当前页卡编号
	private TextView startTextView;
	
	private void initData(){
		// The pages are added in display order: pageOneView is position 0 and pageTwoView is
		// position 1.
		views.add(pageOneView);
		views.add(pageTwoView);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(vpAdapter);
		
		startTextView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startApp();
			}
		});
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(this);
		pageOneView = inflater.inflate(R.layout.view1, null);
		pageTwoView = inflater.inflate(R.layout.view2, null);
		
		viewPager = (ViewPager) findViewById(R.id.guidance_viewpager);
		views = new ArrayList<View>();
		vpAdapter = new ViewPagerAdapter(views);
		
		pageDotLayout = (LinearLayout) findViewById(R.id.pagedot_layout);
		pageOne = (ImageView) findViewById(R.id.pageone_imageview);
		pageTwo = (ImageView) findViewById(R.id.pagetwo_imageview);
		// The start link is looked up inside the second page's inflated layout, not the activity
		// layout, so it only appears on page 1.
		startTextView = (TextView) pageTwoView.findViewById(R.id.start_textview);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidance);
		getActionBar().hide();
		initView();
		initData();
	}
	
	public void onPageScrollStateChanged(int state) {
	
	}
	
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			// On the first page the dot row is shown with the first dot in its selected image and
			// the second in its plain image.
			pageDotLayout.setVisibility(View.VISIBLE);
			pageOne.setImageDrawable(getResources().getDrawable(
					R.drawable.indicator_selected));
			pageTwo.setImageDrawable(getResources().getDrawable(
					R.drawable.indicator));

			break;
		case 1:
			// The second page has no dots; the row is hidden with GONE so it takes no space.
			pageDotLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		currIndex = position;
	}
	
	void startApp(){
		PreferenceUtil.setBoolean(this, "addNewFunction", false);
		PreferenceUtil.setBoolean(this, "freshSideBarUI", false);
        Intent intent = new Intent(GuidanceActivity.this, MainActivity.class);
        GuidanceActivity.this.startActivity(intent);
        // Finishing means Back from MainActivity does not return to the introduction; the
        // transition uses no enter animation and progress_bar as the exit animation.
        finish();
        overridePendingTransition(0, R.anim.progress_bar);
	}
}
