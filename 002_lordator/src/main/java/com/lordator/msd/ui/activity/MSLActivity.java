/*
 * A hub screen with a toolbar back arrow and three image buttons: two open MSLTaskActivity with
 * MSL_TASK_TYPE 0 or 1, and the third opens MyTaskActivity.
 */
package com.lordator.msd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.msd.R;

/**
 * 码神令
 * 
 */
public class MSLActivity extends BaseActivity implements View.OnClickListener {
	private Toolbar mToolbar;
	private TextView title_textview;
	private ImageView daily_tasks_imageview;
	private ImageView level_tasks_imageview;
	private ImageView my_tasks_imageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msl);
		mToolbar = (Toolbar) findViewById(R.id.title_bar);
		// 工具条标题栏
		title_textview = (TextView) mToolbar.findViewById(R.id.title_bar_title_tv);
		title_textview.setText("码神令");

		// The toolbar's own title is blanked so that only the custom title view shows once the
		// toolbar becomes the action bar.
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);
		// The navigation icon simply closes this screen.
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		daily_tasks_imageview = (ImageView) findViewById(R.id.Imageview_daily_tasks);
		level_tasks_imageview = (ImageView) findViewById(R.id.Imageview_level_tasks);
		my_tasks_imageview = (ImageView) findViewById(R.id.Imageview_my_tasks);

		daily_tasks_imageview.setOnClickListener(this);
		level_tasks_imageview.setOnClickListener(this);
		my_tasks_imageview.setOnClickListener(this);

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Imageview_daily_tasks:// 日常任务
			// The daily and level buttons open the same activity and differ only in the
			// MSL_TASK_TYPE value they pass.
			Intent daily = new Intent(this, MSLTaskActivity.class);
			daily.putExtra("MSL_TASK_TYPE", 0);
			startActivity(daily);
			break;
		case R.id.Imageview_level_tasks:// 等级任务
			Intent level = new Intent(this, MSLTaskActivity.class);
			level.putExtra("MSL_TASK_TYPE", 1);
			startActivity(level);
			break;
		case R.id.Imageview_my_tasks:// 我的任务
			// Unlike the other two buttons, this one passes no extra.
			Intent mytask = new Intent(this, MyTaskActivity.class);
			startActivity(mytask);
			break;
		}
	}
}
