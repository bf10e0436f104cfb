/*
 * Pages a given list of ready-made views through a ViewPager. Each page object is the view itself,
 * which is why isViewFromObject compares by identity. The pager calls instantiateItem to add a
 * page and destroyItem to remove it. The adapter keeps the caller's list rather than a copy, so a
 * change to that list must be followed by notifyDataSetChanged.
 */
package com.zalralix.ir.enlighten.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.ui.LoginActivity;

import java.util.ArrayList;

/**
 * One guide page a view; the page's start button goes on to the login screen.
 */
public class GuideViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;
	private Activity activity;

	public GuideViewPagerAdapter(ArrayList<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view, 0);
		// Only a page whose layout holds this button gets the handler; on other pages the lookup
		// returns null and is skipped.
		View start = view.findViewById(R.id.guide4_bn_start);
		if (start != null) {
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyApp.startClass(activity, LoginActivity.class);
					// Finishing the hosting activity keeps it off the back stack, so Back from the
					// login screen does not return to the guide.
					activity.finish();
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position from the same list, so the list must not shift between
		// instantiateItem and destroyItem.
		container.removeView(views.get(position));
	}
}
