package com.lordator.misu.widget.fragment.select;

import android.content.Context;
import android.util.AttributeSet;

import com.lordator.android.ui.sidebar.SideBar;

/**
 * 选择列表右侧的字母索引条（A-Z、#）。
 */
public class AssortView extends SideBar {

	public interface OnTouchAssortListener {
		void onTouchAssortListener(String str);

		void onTouchAssortUP();
	}

	public AssortView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchAssortListener(final OnTouchAssortListener listener) {
		setOnTouchingLetterSelectListener(listener == null ? null : new OnTouchingLetterSelectListener() {
			@Override
			public void onTouchingLetterSelected(String s) {
				listener.onTouchAssortListener(s);
			}

			@Override
			public void onTouchingLetterUpped() {
				listener.onTouchAssortUP();
			}
		});
	}
}
