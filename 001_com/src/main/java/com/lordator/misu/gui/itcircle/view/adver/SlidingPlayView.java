package com.lordator.misu.gui.itcircle.view.adver;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lordator.misu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告：addView 加入的每个 View 是一页，startPlay 后每隔几秒自动翻到下一页（循环），
 * 底部一行圆点指示当前页；按住时暂停。
 */
public class SlidingPlayView extends FrameLayout {

	public interface MOnItemClickListener {
		void onClick(int position);
	}

	private static final long PLAY_INTERVAL = 4000;

	private final ViewPager viewPager;
	private final LinearLayout pageLine;
	private final List<View> pages = new ArrayList<View>();
	private final PlayAdapter adapter = new PlayAdapter();
	private final Handler handler = new Handler();
	private MOnItemClickListener itemClickListener;
	private boolean playing;

	private final Runnable playTask = new Runnable() {
		@Override
		public void run() {
			if (playing && pages.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
			}
			if (playing) {
				handler.postDelayed(this, PLAY_INTERVAL);
			}
		}
	};

	public SlidingPlayView(Context context) {
		this(context, null);
	}

	public SlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setAdapter(adapter);
		super.addView(viewPager, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pageLine = new LinearLayout(context);
		pageLine.setOrientation(LinearLayout.HORIZONTAL);
		int pad = (int) (5 * getResources().getDisplayMetrics().density);
		pageLine.setPadding(pad, pad, pad, pad);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		pageLine.setGravity(Gravity.CENTER_HORIZONTAL);
		super.addView(pageLine, -1, lp);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePageLine(position);
			}
		});
	}

	/** 加一页广告 */
	@Override
	public void addView(View child) {
		final int position = pages.size();
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onClick(position);
				}
			}
		});
		pages.add(child);
		adapter.notifyDataSetChanged();
		View dot = new View(getContext());
		int m = (int) (3 * getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(2 * m, 2 * m);
		dlp.setMargins(m, 0, m, 0);
		pageLine.addView(dot, dlp);
		updatePageLine(viewPager.getCurrentItem());
	}

	/** 圆点行的水平对齐：Gravity.LEFT / CENTER_HORIZONTAL / RIGHT */
	public void setPageLineHorizontalGravity(int gravity) {
		pageLine.setGravity(gravity | Gravity.CENTER_VERTICAL);
	}

	public void setOnItemClickListener(MOnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void startPlay() {
		handler.removeCallbacks(playTask);
		playing = true;
		handler.postDelayed(playTask, PLAY_INTERVAL);
	}

	public void stopPlay() {
		playing = false;
		handler.removeCallbacks(playTask);
	}

	/** 停止轮播并清空所有页 */
	public void destroy() {
		stopPlay();
		pages.clear();
		pageLine.removeAllViews();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			handler.removeCallbacks(playTask);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (playing) {
				handler.removeCallbacks(playTask);
				handler.postDelayed(playTask, PLAY_INTERVAL);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void updatePageLine(int current) {
		for (int i = 0; i < pageLine.getChildCount(); i++) {
			pageLine.getChildAt(i).setBackgroundResource(i == current ? R.drawable.dot_focus : R.drawable.dot_normal);
		}
	}

	private class PlayAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = pages.get(position);
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
