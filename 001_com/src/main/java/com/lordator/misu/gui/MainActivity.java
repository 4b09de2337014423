package com.lordator.misu.gui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.lordator.misu.R;
import com.lordator.misu.gui.guideview.GuideFragment;

/**
 * 启动界面: 容器 main_fragment_container 先放引导页, GuideFragment 再换成 GoLoginFragment.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.main_fragment_container);
		setContentView(container);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_fragment_container, new GuideFragment()).commit();
		}
	}
}
