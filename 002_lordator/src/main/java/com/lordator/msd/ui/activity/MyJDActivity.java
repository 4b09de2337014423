/*
 * Each time onCreate runs, adds a new MyJDFragment to R.id.fragment_container of the activity_myjd
 * layout.
 */
package com.lordator.msd.ui.activity;

import android.os.Bundle;

import com.lordator.msd.R;
import com.lordator.msd.ui.fragment.MyJDFragment;

/**
 * 个人中心竞点界面
 * 
 */
public class MyJDActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjd);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new MyJDFragment()).commit();
	}
}
