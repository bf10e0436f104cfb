/*
 * Shows a full-screen ViewPager holding a guide page inflated from a layout and handed to
 * GuideViewPagerAdapter along with this activity.
 */
package com.zalralix.ir.enlighten.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.adapter.GuideViewPagerAdapter;

import java.util.ArrayList;

public class GuidePageActivity extends Activity {
	private ArrayList<View> guideViews;
	private GuideViewPagerAdapter guideAdapter;
	private ViewPager guidepage_vp_guide;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide_page);
		init();
	}
	
	private void init(){
		guideViews = new ArrayList<View>();
		guidepage_vp_guide = (ViewPager) findViewById(R.id.guidepage_vp_guide);
		LayoutInflater inflater = LayoutInflater.from(GuidePageActivity.this);
		// Inflated with no parent, so the list handed to the adapter holds exactly one view.
		guideViews.add(inflater.inflate(R.layout.guide, null));
		guideAdapter = new GuideViewPagerAdapter(guideViews, this);
		// Prints the adapter and the view count, which is 1 here, to standard output before the
		// adapter is bound.
		System.out.println("adapter==-==:" + guideAdapter);
		System.out.println("views.size() =====:" + guideViews.size());
		guidepage_vp_guide.setAdapter(guideAdapter);
	}	
}
