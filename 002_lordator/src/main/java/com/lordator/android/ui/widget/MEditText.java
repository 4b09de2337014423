package com.lordator.android.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lordator.android.ui.widget.mgr.FontsMgr;

/**
 * 使用 FontsMgr 当前字体的输入框（未设置字体时保持系统字体）。
 */
public class MEditText extends EditText {

	public MEditText(Context context) {
		super(context);
		initFont();
	}

	public MEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFont();
	}

	public MEditText(Context context, AttributeSet attrs, int defStyle) {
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
