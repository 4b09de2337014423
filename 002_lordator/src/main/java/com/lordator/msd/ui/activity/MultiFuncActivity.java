/*
 * Hosts one fragment chosen by the int "function" extra. onCreate passes the intent to
 * getLauncherFragment, which maps each FUNC_ constant to a fragment, most built with the current
 * login key. The chosen fragment is added to fragment_container, tagged with its class's simple
 * name.
 */
package com.lordator.msd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lordator.msd.R;
import com.lordator.msd.application.MSDApplication;
import com.lordator.msd.ui.fragment.BaseFragment;
import com.lordator.msd.ui.fragment.LotteryDrawFragment;
import com.lordator.msd.ui.fragment.MSDFragment;
import com.lordator.msd.ui.fragment.MyReplyAndPostsFragment;
import com.lordator.msd.ui.fragment.MyWealthFragment;
import com.lordator.msd.ui.fragment.SearchFragment;

/**
 * 里面包含多个Fragment，具体显示哪个fragment需要在intent传递过来
 */
public class MultiFuncActivity extends BaseActivity {
	/**
	 * These values are the switch cases in getLauncherFragment. A new value needs a case there, or
	 * this activity closes as soon as it opens.
	 */
	public static final int FUNC_MY_WEALTH=0;
	public static final int FUNC_MY_POST=1;
	public static final int FUNC_MSD=2;
	public static final int FUNC_LOTTERYDRAW=3;
	public static final int FUNC_SEARCH=4;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// On recreation the fragment manager restores the fragment added earlier, so adding only
		// on a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			Intent intent=getIntent();
			Fragment fragment=getLauncherFragment(intent);
			// A missing extra (-1) or an unknown code yields null, and the activity finishes
			// without showing anything.
			if(fragment==null){
				this.finish();
			}else {
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName()).commit();
			}
		}
	}

	private static Fragment getLauncherFragment(Intent intent) {
		BaseFragment fragment = null;
		int id=intent.getIntExtra("function",-1);
		switch (id){
			case FUNC_MY_WEALTH:
				fragment=MyWealthFragment.newInstance(MSDApplication.getInstance().getLoginKey());
				break;
			case FUNC_MY_POST:
				fragment=MyReplyAndPostsFragment.newInstance(MSDApplication.getInstance().getLoginKey());
				break;
			case FUNC_MSD:
				fragment=MSDFragment.newInstance(MSDApplication.getInstance().getLoginKey());
				break;
			case FUNC_LOTTERYDRAW:
				fragment=LotteryDrawFragment.newInstance(MSDApplication.getInstance().getLoginKey());
				break;
			case FUNC_SEARCH:
				fragment=SearchFragment.newInstance("水水水水","ssss");
				break;
		}
		return fragment;
	}

}
