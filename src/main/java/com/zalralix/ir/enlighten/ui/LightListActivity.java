/*
 * Pages through the saved IR devices loaded from MyApp's DBManager, one ViewPager page per device
 * via ViewPagerSubCatAdapter, with previous/next arrows and a three-number counter for the
 * neighbouring, current and next page. onCreate loads the list, builds the pager and its
 * PageListener, and sets the title. onResume reloads the list, rebuilds the adapter and returns to
 * currentPage, the page last reported to the listener. The counter and arrows are kept in step by
 * PageListener, or by initView's fixed cases when there are zero or one devices.
 */
package com.zalralix.ir.enlighten.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.adapter.ViewPagerSubCatAdapter;
import com.zalralix.ir.enlighten.dao.DBManager;
import com.zalralix.ir.enlighten.domain.IRDevice;
import com.zalralix.ir.enlighten.view.TopTitleBar;

import java.util.List;

public class LightListActivity extends Activity {
  
	ViewPager viewPager;
	LinearLayout parentscrollLayout;
	private PagerAdapter adapter;
	PageListener pagelistner;
	TextView txtview, leftText, centerText, rightText;
	Context context;
	private int currentPage;
	private TopTitleBar titleBar;
	private DBManager dm;
	private List<IRDevice> devices;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_light_list);

		context = this;
		leftText = (TextView) findViewById(R.id.text_at_left);
		rightText = (TextView) findViewById(R.id.text_at_right);
		centerText = (TextView) findViewById(R.id.text_at_center);
		// Placeholder counter for the first page; initView and the page listener overwrite it once
		// the device count is known.
		leftText.setText("");
		centerText.setText("1");
		rightText.setText("2");

		initData();
		
		initView();

		initTitleBar();
		

	}

	@Override
	protected void onResume() {
		// Reloads from the database on every resume, builds a fresh adapter around the new list
		// and moves the pager back to currentPage.
		devices = dm.getAllDevice();
		adapter = new ViewPagerSubCatAdapter(this, devices);

		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPage);
		adapter.notifyDataSetChanged();
		// The counter and arrows follow the reloaded list, as the page listener and initView set
		// them.
		if (devices.size() > 1) {
			pagelistner.onPageSelected(viewPager.getCurrentItem());
		} else {
			// With zero or one device, initView is rerun to clear the counter and hide the arrows;
			// it also creates a new PageListener and adapter and rebinds both arrow handlers.
			initView();
		}
		
		super.onResume();
	}

	private void initData() {
		dm = MyApp.dm;
		devices = dm.getAllDevice();
		
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.pager);

		pagelistner = new PageListener();
		viewPager.setOnPageChangeListener(pagelistner);

		adapter = new ViewPagerSubCatAdapter(this, devices);

		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();


		// When the pager sits on the first page, there is nothing before it, so the previous arrow
		// is hidden.
		if (viewPager.getCurrentItem() == 0) {

			Log.e("hello", "inside");

			View llprevious = findViewById(R.id.ll_previous);
			llprevious.setVisibility(View.INVISIBLE);
			

		}

		
		
		// One device shows only "1" and hides both arrows; no devices blanks the counter and hides
		// both arrows. With two or more, the onCreate values stay until a page is selected.
		if(devices.size()==1)
		{
			leftText.setText("");
			centerText.setText("1");
			rightText.setText("");
			View llprevious = findViewById(R.id.ll_previous);
			llprevious.setVisibility(View.INVISIBLE);
			View  llnext = findViewById(R.id.ll_next);
			llnext.setVisibility(View.INVISIBLE);
			
			
		}
		
		else if(devices.size()==0)
		{
			leftText.setText("");
			centerText.setText("");
			rightText.setText("");
			View llprevious = findViewById(R.id.ll_previous);
			llprevious.setVisibility(View.INVISIBLE);
			View  llnext = findViewById(R.id.ll_next);
			llnext.setVisibility(View.INVISIBLE);
		}
		
		
		View next = findViewById(R.id.ll_next);
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// getItem adds the offset to the current page; ViewPager clamps out-of-range
				// indexes, so next on the last page or previous on the first stays put.
				viewPager.setCurrentItem(getItem(+1), true);
			}
		});

		View previous = findViewById(R.id.ll_previous);
		previous.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				viewPager.setCurrentItem(getItem(-1), true);

			}
		});

	}

	private int getItem(int i) {
		return viewPager.getCurrentItem() + i;
	}

	private void initTitleBar() {
		titleBar = (TopTitleBar) findViewById(R.id.light_list_title_bar);
		titleBar.initTitle(R.string.title_my_list);
		titleBar.initTitleSubScript("EDIT YOUR LISTED LIGHTS");
	}

	private class PageListener extends SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {

			Log.e("LightListActivity", "page selected " + position);
			// Stored so onResume can return to this page after rebuilding the adapter.
			currentPage = position;
			// The counter is 1-based: for position 2, mycurrent is 3, left is 2 and right is 4.
			int mycurrent = currentPage + 1;
			int left = mycurrent - 1;
			int right = mycurrent + 1;

			// On the last page the right number and next arrow are hidden; with 4 devices,
			// position 3 shows 3 and 4 and leaves the right slot empty.
			if(viewPager.getCurrentItem() >= devices.size()-1)
			{
				Log.e("hello", "inside next");
				leftText.setText("" + left);
				centerText.setText("" + mycurrent);
				rightText.setText("");
				
				View llnext = findViewById(R.id.ll_next);
				llnext.setVisibility(View.INVISIBLE);
				
				View llprevious = findViewById(R.id.ll_previous);
				llprevious.setVisibility(View.VISIBLE);
				

				
			}
			
			else 
			{
				leftText.setText("" + left);
				centerText.setText("" + mycurrent);
				rightText.setText("" + right);
				
				View llnext = findViewById(R.id.ll_next);
				llnext.setVisibility(View.VISIBLE);
				
				View llprevious = findViewById(R.id.ll_previous);
				llprevious.setVisibility(View.VISIBLE);
			}

			// Runs after the last-page check and overrides it for page 0, blanking the left
			// number, hiding previous and showing next.
			if (viewPager.getCurrentItem() == 0) {

				Log.e("hello", "inside");

				leftText.setText("");
				centerText.setText("" + mycurrent);
				rightText.setText("" + right);
				View llprevious = findViewById(R.id.ll_previous);
				llprevious.setVisibility(View.INVISIBLE);
				View  llnext = findViewById(R.id.ll_next);
				llnext.setVisibility(View.VISIBLE);

			} 
			
			else {
				
				leftText.setText("" + left);
				centerText.setText("" + mycurrent);
				View llprevious = findViewById(R.id.ll_previous);
				llprevious.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Builds a horizontal row of centred labels numbered 1 to n, one per device, with the first in
	 * a different color. Each label is tagged with its zero-based index, and the row is appended
	 * to parentscrollLayout.
	 */
	public void createLayout() {
		LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		labelParams.setMargins(15, 3, 3, 3);
		LinearLayout innerLayout = new LinearLayout(this);
		innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		innerLayout.setLayoutParams(innerParams);
		innerLayout.setGravity(Gravity.CENTER);
		for (int i = 0; i < devices.size(); i++) {
			txtview = new TextView(this);
			txtview.setLayoutParams(labelParams);
			txtview.setGravity(Gravity.CENTER);
			txtview.setPadding(3, 0, 3, 0);
			if (i == 0) {
				txtview.setTextColor(Color.parseColor("#95d60a"));
			} else {
				txtview.setTextColor(Color.parseColor("#616161"));
			}
			txtview.setTextSize(15);
			txtview.setText("" + (i + 1));
			txtview.setTag(i);
			innerLayout.addView(txtview);
		}
		parentscrollLayout.addView(innerLayout);
	}
}
