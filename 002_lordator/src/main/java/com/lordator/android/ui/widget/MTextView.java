package com.lordator.android.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lordator.android.ui.widget.mgr.FontsMgr;

/**
 * 使用 FontsMgr 当前字体的文字（未设置字体时保持系统字体）。
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
		initFont();
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFont();
	}

	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFont();
	}

	private void initFont() {
		Typeface typeface = FontsMgr.getInstance().getFont();
		if (typeface != null) {
			setTypeface(typeface);
		}
	}
}
