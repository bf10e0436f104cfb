/*
 * Shows a documentation screen with two collapsible sections and a set of rows that each open
 * DetailIntroduceActivity. init first looks up every view. It then wires four icons that show or
 * hide the installation and fact lists, and five rows that start the detail screen with different
 * text under the extra "pictureId". The title bar is filled after init. The inner myAdapter
 * renders listdata strings into item_introduce rows and reuses each row through a ViewHolder
 * stored as the view's tag.
 */
package com.zalralix.ir.enlighten.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.view.TopTitleBar;

import java.util.ArrayList;

public class IntroduceActivity extends Activity {
	private TopTitleBar titleBar;
	private ArrayList<String> listdata;
	private myAdapter adapter;
	private LinearLayout installation, fact;
	private ImageView img_expand_inst, img_collapse_list, img_expand_fact,
			img_collapse_fact;
	private FrameLayout fl_collapse_installation, fl_collapse_fact;
	private LinearLayout ll_cham_datasheet, ll_cham_technology,ll_NewChamaeleon;
	private LinearLayout ll_maintain_one, ll_maintain_three;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_introduce);
		init();
		initTitleBar();
		
		
	}

	private void initTitleBar() {
		titleBar = (TopTitleBar) findViewById(R.id.add_light_title_bar);
		titleBar.initTitle(R.string.installation_manuals);
		titleBar.initTitleSubScript(R.string.technical_documentation);
	}

	private void init() {
		installation = (LinearLayout) findViewById(R.id.ll_list_installation);
		img_expand_inst = (ImageView) findViewById(R.id.img_expand);
		img_collapse_list = (ImageView) findViewById(R.id.img_collapse);
		fl_collapse_installation = (FrameLayout) findViewById(R.id.fl_collapse_installation);
		ll_maintain_one = (LinearLayout) findViewById(R.id.ll_maintainence_one);
		ll_maintain_three = (LinearLayout) findViewById(R.id.ll_maintainence_three);
		fact = (LinearLayout) findViewById(R.id.ll_list_fact);
		img_expand_fact = (ImageView) findViewById(R.id.img_expand_fact);
		img_collapse_fact = (ImageView) findViewById(R.id.img_collapse_fact);
		fl_collapse_fact = (FrameLayout) findViewById(R.id.fl_collapse_fact);
		ll_cham_datasheet = (LinearLayout) findViewById(R.id.ll_ChamaeleonIIIdatasheet);
		ll_cham_technology = (LinearLayout) findViewById(R.id.ll_ChamaeleonIIItechnology);
		ll_NewChamaeleon = (LinearLayout)findViewById(R.id.ll_NewChamaeleon);

		// Expanding shows the collapse frame and the installation list and hides the expand icon;
		// the collapse handler below reverses all three, so the section's frame and list always
		// change together.
		img_expand_inst.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fl_collapse_installation.setVisibility(View.VISIBLE);
				img_expand_inst.setVisibility(View.GONE);
				installation.setVisibility(View.VISIBLE);
			}
		});

		img_collapse_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fl_collapse_installation.setVisibility(View.GONE);
				img_expand_inst.setVisibility(View.VISIBLE);
				installation.setVisibility(View.GONE);

			}
		});

		// Same three-view toggle as the installation section, applied to the fact list and its own
		// expand icon and frame.
		img_expand_fact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fl_collapse_fact.setVisibility(View.VISIBLE);
				img_expand_fact.setVisibility(View.GONE);
				fact.setVisibility(View.VISIBLE);
			}
		});

		img_collapse_fact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fl_collapse_fact.setVisibility(View.GONE);
				img_expand_fact.setVisibility(View.VISIBLE);
				fact.setVisibility(View.GONE);

			}
		});
		
		
		// Each document row opens the same detail activity and differs only in the code stored
		// under pictureId: DS here, then TECH, SG, INST and APP for the rows below.
		ll_cham_datasheet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntroduceActivity.this,
						DetailIntroduceActivity.class);
				intent.putExtra("pictureId", "DS");
				startActivity(intent);
			}
		});
		
		ll_cham_technology.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntroduceActivity.this,
						DetailIntroduceActivity.class);
				intent.putExtra("pictureId", "TECH");
				startActivity(intent);
			}
		});
		
		ll_NewChamaeleon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntroduceActivity.this,
						DetailIntroduceActivity.class);
				intent.putExtra("pictureId", "SG");
				startActivity(intent);
			}
		});
		
		ll_maintain_one.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntroduceActivity.this,
						DetailIntroduceActivity.class);
				intent.putExtra("pictureId", "INST");
				startActivity(intent);
			}
		});
		
		ll_maintain_three.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntroduceActivity.this,
						DetailIntroduceActivity.class);
				intent.putExtra("pictureId", "APP");
				startActivity(intent);
			}
		});
	}

	/**
	 * Adapter backed directly by listdata: the count and items come straight from the list, and
	 * the item id is simply the position.
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listdata.size();
		}

		@Override
		public Object getItem(int position) {
			return listdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated only when no recycled view is passed in; its text and image views
			// are cached in a ViewHolder on the tag, so later calls skip findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(IntroduceActivity.this,
						R.layout.item_introduce, null);
				viewHolder.tvInfo = (TextView) convertView
						.findViewById(R.id.tv_choose_info);
				viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Positions 0 and 7 are drawn as headings, with red text and the icon hidden; every
			// other position only has its text set.
			if (position == 0 || position == 7) {
				viewHolder.tvInfo.setText(listdata.get(position));
				viewHolder.tvInfo.setTextColor(0xffff0000);
				viewHolder.iv.setVisibility(View.GONE);
			} else {
				viewHolder.tvInfo.setText(listdata.get(position));
			}
			return convertView;

		}

	}

	/**
	 * Keeps a row's text and icon views so getView can take them back from the tag when the row is
	 * recycled.
	 */
	class ViewHolder {
		TextView tvInfo;
		ImageView iv;
	}
}
