/*
 * Shows a contact-card chat message: setMsg builds a ChatElementS from the message, loads the
 * avatar from its strAddress through ImageLoader, and fills the name and code text views from
 * strPath1 and strPath2. A tap on the card container passes the stored message and this view to
 * the registered IChatViewNotice. The click reads both fields when the tap happens, so setNotice
 * and setMsg can be called in either order. The transfer callbacks and clear do nothing.
 */
package com.lordator.misu.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordator.android.ui.interfaces.IChatBodyView;
import com.lordator.android.ui.interfaces.IChatViewNotice;
import com.lordator.android.ui.utils.MR;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.misu.R;
import com.lordator.vos.msg.ChatElementS;
import com.lordator.vos.msg.ChatMsgS;

public class ChatCardView extends LinearLayout implements IChatBodyView{

	private ImageView image;
	private TextView tvName;
	private TextView tvCode;
	private IChatViewNotice notice = null;
	private ChatMsgS msg;
	private LinearLayout llcard;
	private TextView cardText;

	@SuppressLint("NewApi")
	public ChatCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ChatCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatCardView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * All three constructors call this, so the child views exist whichever constructor the
	 * inflater or caller uses. Layout and view IDs are looked up by name through MR at runtime.
	 */
	private void init(Context context){
		LayoutInflater.from(context).inflate(MR.getLayoutID("chat_card_view"), this, true);
		cardText = (TextView) findViewById(MR.getID("chat_card_view_string"));
		image = (ImageView) findViewById(MR.getID("chat_card_user_head_im"));
		tvName = (TextView) findViewById(MR.getID("chat_card_user_name_tv"));
		tvCode = (TextView) findViewById(MR.getID("chat_card_user_mx_name_tv"));
		llcard = (LinearLayout) findViewById(MR.getID("chat_card_ll"));
		// Only the card container is clickable. The listener reads notice and msg when the tap
		// happens, so later setNotice or setMsg calls take effect without registering it again.
		llcard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(notice!=null){
					notice.onMsgClick(msg, ChatCardView.this);
				}
			}
		});
	}

	
	@Override
	public void clear() {
		
	}

	@Override
	public void setMsg(ChatMsgS msg) {
		// The message is stored before any check, so a tap reports it even when it is null or
		// yields no element.
		this.msg = msg;
		ChatElementS ele = ChatElementS.createElement(msg);
		if(msg!=null && ele!=null){
			// The default picture goes in first, so a reused view does not show the previous
			// avatar while the loader fetches the new one.
			image.setImageResource(R.drawable.defaultpic);
			ImageLoader.getInstance().displayImage(ele.strAddress, image);
			// The name and code are only written when present, and an empty strPath2 is skipped
			// too. In those cases the text views keep whatever they showed before.
			if(ele.strPath1!=null){
				tvName.setText(ele.strPath1);
			}
			if(ele.strPath2!=null && ele.strPath2.length()>0){
				// For strPath2 "abc" the text becomes the mx_code string, a line break, then
				// "abc".
				tvCode.setText(new StringBuffer().append(getResources().getString(R.string.mx_code)).append("\n").append(ele.strPath2).toString());
			}
		}
	}

	@Override
	public void setNotice(IChatViewNotice notice) {
		this.notice = notice;
	}

	@Override
	public void onNoticeError(int ncode) {

	}

	@Override
	public void onNoticeFinish() {

	}

	@Override
	public void onNoticeProcess(TranAccount ta) {

	}
	/**
	 * One color is applied to all three text views. The avatar is left alone.
	 */
	public void setTextColor(int color){
		cardText.setTextColor(color);
		tvName.setTextColor(color);
		tvCode.setTextColor(color);
	}
	
}
