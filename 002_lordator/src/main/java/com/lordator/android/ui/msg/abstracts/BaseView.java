package com.lordator.android.ui.msg.abstracts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lordator.vos.msg.ChatMsgS;

/**
 * 聊天列表中一行的基类：构造时调用 initView 建立界面，setMsg 保存当前消息。
 */
public abstract class BaseView extends RelativeLayout {

	protected ChatMsgS msg;

	public BaseView(Context context) {
		super(context);
		initView(context);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	protected abstract void initView(Context context);

	public void setMsg(ChatMsgS msg) {
		this.msg = msg;
	}

	/** 发送/接收进度 */
	public abstract void onProcess(float progress);

	/** 发送状态变化 */
	public abstract void onStateChange(int state);
}
