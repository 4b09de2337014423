/*
 * Renders one chat message row by choosing a left or right layout and loading the sender's head
 * picture with rounded-corner caching options. It forwards resend and head-picture taps to the
 * IChatViewNotice given through setNotice. The click listeners read the msg field at tap time, so
 * a reused row reports whichever message it currently holds. Send-state codes drive the resend
 * icon and the right progress bar, both from setMsg for own messages and from later onStateChange
 * calls.
 */
package com.lordator.misu.chat.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.android.ui.interfaces.IChatViewNotice;
import com.lordator.android.ui.msg.abstracts.BaseChatView;
import com.lordator.android.ui.utils.MR;
import com.lordator.misu.R;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.vos.msg.ChatMsgS;

public class MXBaseChatView extends BaseChatView {

	protected ImageView resendImageView;
	protected DisplayImageOptions options;
	protected IChatViewNotice chatViewNotice;

	public MXBaseChatView(Context context) {
		super(context);
	}

	public MXBaseChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MXBaseChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Corner radius 10, with memory and disk caching; a failed load shows the drawable that MR
		// resolves by name.
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10))
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageOnFail(MR.getDrawableID("defaultpic")).build();
	}

	@Override
	public void setMsg(ChatMsgS msg) {
		super.setMsg(msg);

		// The null check comes first because srcKey is boxed and comparing it with a literal
		// unboxes it. Key 1000 always goes on the left with a bundled icon instead of a downloaded
		// picture, and its send-state indicators are not updated.
		if (msg.srcKey != null && msg.srcKey == 1000) {
			rightLayout.setVisibility(View.GONE);
			leftLayout.setVisibility(View.VISIBLE);
			leftImageView.setImageResource(R.drawable.icon_mixun_team);
		} else {
			String headUrl = WebURLUtils.getUserImageURL(msg.srcKey);
			// Own messages go on the right and also refresh the resend and progress indicators;
			// everyone else goes on the left.
			if (ChatMsgUtils.isOwnerMsg(msg)) {

				rightLayout.setVisibility(View.VISIBLE);
				leftLayout.setVisibility(View.GONE);

				// A null URL skips the loader call entirely, so the image view is not touched.
				if (headUrl != null) {
					ImageLoader.getInstance().displayImage(headUrl,
							rightImageView, options);
				}

				// delFlag doubles as the send state. For example, 3 shows resend, 2 shows the
				// spinner, and any other value hides both.
				updateSendState(msg.delFlag);

			} else {
				rightLayout.setVisibility(View.GONE);
				leftLayout.setVisibility(View.VISIBLE);

				if (headUrl != null) {
					ImageLoader.getInstance().displayImage(headUrl,
							leftImageView, options);
				} 

			}
		}

	}

	@Override
	protected void initView(Context context) {
		super.initView(context);

		// Same rounded, cached options as the three-argument constructor, assigned here so they
		// are set whichever path builds the view.
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10))
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageOnFail(MR.getDrawableID("defaultpic")).build();

		resendImageView = (ImageView) findViewById(R.id.basechatview_right_resend);
		resendImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (chatViewNotice != null) {
					// Hands back the message currently bound to this row, with null as the second
					// argument.
					chatViewNotice.onReSendMsg(msg, null);
				}

			}
		});

		// Returns true on both paths, so the long press is always consumed and no ordinary click
		// follows it, even with no notice set.
		leftImageView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (chatViewNotice != null) {
					chatViewNotice.onHeadPicLongClick(msg.srcKey);
					return true;
				}
				return true;
			}
		});
		 
		// Both head pictures report the same sender key on tap; only the left one also reacts to
		// long press.
		rightImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chatViewNotice != null) {
					chatViewNotice.onHeadPicClick(msg.srcKey);
				}
			}
		});
		leftImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chatViewNotice != null) {
					chatViewNotice.onHeadPicClick(msg.srcKey);
				}
			}
		});
	}

	/**
	 * Only right-side widgets change here, so the states matter only for the sender's own
	 * messages.
	 */
	private void updateSendState(int state) {
		// 3: show the resend button, 2: show the progress bar
		if (state == 3) {
			resendImageView.setVisibility(View.VISIBLE);
			rightPB.setVisibility(View.GONE);
		} else if (state == 2) {
			resendImageView.setVisibility(View.GONE);
			rightPB.setVisibility(View.VISIBLE);
		} else {
			resendImageView.setVisibility(View.GONE);
			rightPB.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStateChange(int state) {
		// External state updates use the same 3/2/other mapping as delFlag in setMsg.
		updateSendState(state);
		Log.i("Test", "==========onStateChange========" + state);
	}

	@Override
	public void onProcess(float f) {

	}

	public ChatMsgS getChatMsg() {
		return msg;
	}

	/**
	 * No body views are added on either side at this level.
	 */
	@Override
	protected void createLeftBodyView(Context context, ViewGroup leftLayout) {

	}

	@Override
	protected void createRightBodyView(Context context, ViewGroup rightLayout) {

	}

	public void setNotice(IChatViewNotice chatViewNotice) {
		this.chatViewNotice = chatViewNotice;
	}

	/**
	 * A null or empty name leaves the label as it was; this method can show the label but never
	 * hides it.
	 */
	public void setNickName(String nickName) {
		if (nickName != null && nickName.length() > 0) {
			leftTextView.setVisibility(View.VISIBLE);
			leftTextView.setText(nickName);
		}
	}

	/**
	 * Null or empty text hides the time header, so rows without a time take no space for it.
	 */
	public void setShowTime(String showTime) {
		if (showTime != null && !TextUtils.isEmpty(showTime)) {
			dateTimeView.setVisibility(View.VISIBLE);
			dateTimeView.setText(String.valueOf(showTime));
		} else
			dateTimeView.setVisibility(View.GONE);
	}

}
