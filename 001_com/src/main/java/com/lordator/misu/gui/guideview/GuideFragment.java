/*
 * Shows the first-run guide: three full-page images in a ViewPager, a row of indicator dots, and
 * an OK button that appears only on the last page. Views are looked up in onActivityCreated, after
 * onCreateView has inflated the layout. The page listener keeps the selected dot and the button in
 * step with the current page. Tapping OK swaps this fragment for GoLoginFragment in the activity's
 * main container, which carries startup on.
 */
package com.lordator.misu.gui.guideview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.misu.R;

import java.util.ArrayList;

public class GuideFragment extends Fragment implements View.OnClickListener{
	// 引导界面图片ID数据
	private final int[] images = new int[] { R.drawable.mx_icon_open_1,
			R.drawable.mx_icon_open_2, R.drawable.mx_icon_open_3 };

	// viewpager
	private ViewPager guideViewPager;
	// 指示原点
	private ImageView[] dotView;
	// 当前选中点的索引
	private int currentIndex;
	private GuidepagerAdapter guideViewAdapter;
	// 显示页面对象集合
	private ArrayList<View> mViews;

	private ImageView okView;
	private AnimationSet set;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        
		return inflater.inflate(R.layout.guide_view, null);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initDot();
		guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentDot(position);
				// Index 2, the last of the three pages, reveals the OK button; swiping back hides
				// it again.
				if (position == images.length - 1) {
					okView.setVisibility(View.VISIBLE);
				} else {
					okView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/***
	 * 初始化控件
	 */
	private void initView() {
		okView = (ImageView) findViewById(R.id.guide_ok_view);
		okView.setOnClickListener(this);
		guideViewPager = (ViewPager) findViewById(R.id.guide_view_pager);
		mViews = new ArrayList<View>();
		for (int i = 0, imagesLen = images.length; i < imagesLen; i++) {
			ImageView iv = new ImageView(getActivity());
			iv.setBackgroundResource(images[i]);
			mViews.add(iv);
		}
		guideViewAdapter = new GuidepagerAdapter(mViews);
		guideViewPager.setAdapter(guideViewAdapter);
	}

	/***
	 * 初始化原点
	 */
	private void initDot() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.guide_dots);
		// Dots are not created here but taken from the layout's children. The dot container must
		// therefore hold at least one ImageView per guide image, in order.
		dotView = new ImageView[mViews.size()];
		for (int i = 0, mViewSize = mViews.size(); i < mViewSize; i++) {
			dotView[i] = (ImageView) layout.getChildAt(i);
			dotView[i].setSelected(false);
		}

		currentIndex = 0;
		dotView[currentIndex].setSelected(true);
	}

	/**
	 * Only valid once onCreateView has returned a view; getView is null before then.
	 */
	private View findViewById(int resid) {
		return this.getView().findViewById(resid);
	}

	/***
	 * 设置当前原点
	 * 
	 * @param position
	 */
	private void setCurrentDot(int position) {
		// Ignores out-of-range pages and repeats. For example, moving from page 0 to 2 selects dot
		// 2, clears dot 0 and sets currentIndex to 2.
		if (position < 0 || position > mViews.size() - 1
				|| currentIndex == position) {
			return;
		}
		dotView[position].setSelected(true);
		dotView[currentIndex].setSelected(false);
		currentIndex = position;
	}

	/**
	 * 初始化动画
	 */
	private void initAnim() {
		// 初始化Alpha动画
		Animation alphaAnim = new AlphaAnimation(0.5f, 1f);
		alphaAnim.setRepeatCount(Animation.INFINITE);
		alphaAnim.setRepeatMode(Animation.REVERSE);
		// 初始化ScaleAnimation动画
		Animation scaleAnim = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnim.setRepeatCount(Animation.INFINITE);
		scaleAnim.setRepeatMode(Animation.REVERSE);

		// Builds a pulse that fades between 50% and full opacity while scaling between 80% and
		// full size about the centre. Each half cycle lasts 2000 ms, and the animation reverses
		// forever.
		set = new AnimationSet(true);
		set.addAnimation(alphaAnim);
		set.addAnimation(scaleAnim);
		set.setDuration(2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_ok_view:
			FragmentTransaction fragmentTransaction = this.getActivity()
					.getSupportFragmentManager().beginTransaction();
			GoLoginFragment goLoginFragment = new GoLoginFragment();
			// Without addToBackStack, pressing Back does not bring the guide back.
			fragmentTransaction.replace(R.id.main_fragment_container,
					goLoginFragment);
			fragmentTransaction.commit();
			break;
		}
	}

}
