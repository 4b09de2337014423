package com.lordator.android.ui.msg.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lordator.android.ui.utils.MR;
import com.lordator.vos.msg.ChatMsgS;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示带表情的文字：文中的 [图片名] 换成同名 drawable，按 picWidth x picHeight 显示（未设置时用原大小）。
 */
public class ChatTextView extends TextView {

	private static final Pattern FACE = Pattern.compile("\\[(.+?)\\]");

	private int picWidth = 0;
	private int picHeight = 0;

	public ChatTextView(Context context) {
		super(context);
	}

	public ChatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPicWidth(int picWidth) {
		this.picWidth = picWidth;
	}

	public void setPicHeight(int picHeight) {
		this.picHeight = picHeight;
	}

	public void setMsg(ChatMsgS msg) {
		setTextWithFaces(msg == null ? null : msg.body);
	}

	public void setTextWithFaces(String text) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		Matcher matcher = FACE.matcher(spannable);
		while (matcher.find()) {
			int resId = MR.getDrawableID(matcher.group(1));
			if (resId <= 0) {
				continue;
			}
			Drawable drawable = getResources().getDrawable(resId, getContext().getTheme());
			int width = picWidth > 0 ? picWidth : drawable.getIntrinsicWidth();
			int height = picHeight > 0 ? picHeight : drawable.getIntrinsicHeight();
			drawable.setBounds(0, 0, width, height);
			spannable.setSpan(new CenterVirtualImageSpan(drawable), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(spannable);
	}
}
