/*
 * Shows a ranking screen whose title, pager pages and rule dialog all depend on the TYPE_LIST
 * extra, which defaults to 2 when absent. The tab strip is bound to the pager, so its tabs follow
 * the adapter's pages.
 */
package com.lordator.msd.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lordator.msd.R;
import com.lordator.msd.ui.adapter.HeroListViewPagerAdapter;
import com.lordator.msd.ui.view.HeroListRuleDialog;

/**
 * 
 * 
 *  排行榜
 */
public class HeroListActivity extends BaseActivity implements View.OnClickListener {

	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.msd_herolist);

		type = getIntent().getIntExtra("TYPE_LIST", 2);
		TextView title_textview = (TextView) findViewById(R.id.title_bar_title_tv);
		TextView rule_textview = (TextView) findViewById(R.id.Textview_rule);
		findViewById(R.id.cancle_btn).setOnClickListener(this);
		rule_textview.setOnClickListener(this);
		if (type == 2) {
			title_textview.setText("码神榜");

		} else {
			title_textview.setText("英雄榜");
		}

		ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new HeroListViewPagerAdapter(getSupportFragmentManager(), type));
		// Keeps up to two pages on each side of the current one alive, so switching tabs does not
		// recreate them.
		mViewPager.setOffscreenPageLimit(2);
		TabLayout mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
		mTabLayout.setupWithViewPager(mViewPager);

	

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_btn:
			finish();
			break;
		case R.id.Textview_rule:
			// The dialog receives the same type as the pager, so both are driven by one value.
			HeroListRuleDialog dialog = new HeroListRuleDialog(this, type);
			dialog.show();
			break;
		default:
			break;
		}
	}

}
