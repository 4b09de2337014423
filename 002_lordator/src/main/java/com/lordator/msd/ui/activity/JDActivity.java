package com.lordator.msd.ui.activity;

import android.os.Bundle;

import com.lordator.msd.R;
import com.lordator.msd.ui.fragment.MSJDFragment;

/**
 * 码神竞答界面
 * 
 */
public class JDActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjd);
		// A recreated activity gets its fragments back from the saved state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new MSJDFragment()).commit();
		}
	}
}
