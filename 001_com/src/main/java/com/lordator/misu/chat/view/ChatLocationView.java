/*
 * Shows a location chat message: a map image loaded from the big-media URL of the element's
 * strValue1, and the address text from strAddress. setMsg sizes the view to at least 360×250,
 * aligns it right for own messages and left for others, adds a 14dp side margin to the address,
 * and picks an overlay drawable before starting the load. onMeasure then forces the measured
 * height to 60% of the width. A tap anywhere on the view passes the message to the notice, and the
 * progress callbacks show and hide the progress bar.
 */
package com.lordator.misu.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.lordator.android.ui.imageloader.core.display.FakeBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lordator.android.ui.interfaces.IChatBodyView;
import com.lordator.android.ui.interfaces.IChatViewNotice;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.misu.R;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.vos.msg.ChatElementS;
import com.lordator.vos.msg.ChatMsgS;

public class ChatLocationView extends RelativeLayout implements IChatBodyView {
	private ChatMsgS msg;
	private DisplayImageOptions options=null;
	private IChatViewNotice notice = null;
	private TextView tvAddress;
	private ImageView mapImageView;
	private ProgressBar mImageProgress;

	public ChatLocationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ChatLocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatLocationView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.chat_location_view, this, true);
		tvAddress = (TextView) findViewById(R.id.chat_location_address_tv);
		mapImageView= (ImageView) findViewById(R.id.chat_location_address_im);
		mImageProgress= (ProgressBar) findViewById(R.id.chat_view_pb);
		// The listener sits on the whole view rather than a child, so any tap on the map or the
		// address counts.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (notice != null) {
					notice.onMsgClick(msg, ChatLocationView.this);
				}
			}
		});

		// Same caching and RGB_565 setup as the image message view, built once and reused for
		// every load.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.displayer(new FakeBitmapDisplayer()).cacheOnDisc(true)
				.build();
	}

	@Override
	public void onNoticeError(int errorCode) {
	}

	@Override
	public void onNoticeFinish() {
		// Finishing resets the bar and sets it to GONE, so it takes no space until progress
		// arrives again.
		MUIManager.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				mImageProgress.setProgress(0);
				mImageProgress.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onNoticeProcess(final TranAccount ta) {
		MUIManager.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				// The bar is made visible before its value is set, so the first progress update is
				// shown.
				if (mImageProgress.getVisibility() != View.VISIBLE) {
					mImageProgress.setVisibility(View.VISIBLE);
				}
				mImageProgress.setProgress((int) ta.accountProcess());
				
			}
		});
	}

	@Override
	public void clear() {
	}

	@Override
	public void setMsg(ChatMsgS msg) {
		if (msg != null) {
				this.msg = msg;
				// Requires existing RelativeLayout.LayoutParams. These params are changed in place
				// and applied with setLayoutParams in each branch.
				LayoutParams imageParams=(LayoutParams) getLayoutParams();
				// Each size has a lower bound. An fWidth of 200 becomes 360, and 500.7 stays 500
				// after the int cast. Heights below 250 become 250.
				imageParams.width=(int) (msg.fWidth<360?360:msg.fWidth);
				imageParams.height=(int) (msg.fHeight<250?250:msg.fHeight);
				// ele is used below without a null check, so setMsg relies on createElement
				// returning an element for every message passed in.
				ChatElementS ele = ChatElementS.createElement(msg);
				if (ChatMsgUtils.isOwnerMsg(msg)) {
					// Passing 0 removes the opposite alignment rule. The params object is reused
					// across messages, and without this a view that switched sides could keep both
					// LEFT and RIGHT rules.
					imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
					imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					this.setLayoutParams(imageParams);
					LayoutParams params = (LayoutParams) tvAddress.getLayoutParams();
					// 14dp is converted to pixels for the current screen. Own messages get a right
					// margin and others a left margin.
					params.rightMargin=(int) ViewUtil.dip2px(getContext(), 14f);
					tvAddress.setLayoutParams(params);
					mapImageView.setImageResource(R.drawable.chatto_img_above);
					String url = WebURLUtils.getChatBigMediaURL(ele.strValue1);
					displayChatImg(url, mapImageView, true);					
				} else {
					imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
					imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					this.setLayoutParams(imageParams);
					mapImageView.setImageResource(R.drawable.chatfrom_img_above);
					LayoutParams params = (LayoutParams) tvAddress.getLayoutParams();
					params.leftMargin=(int) ViewUtil.dip2px(getContext(), 14f);
					tvAddress.setLayoutParams(params);
					String url = WebURLUtils.getChatBigMediaURL(ele.strValue1);
					displayChatImg(url, mapImageView, false);
				}
				// A null address leaves the previous text unchanged.
				if (ele.strAddress != null) {
					tvAddress.setText(ele.strAddress);
				}
		}
	}

	@Override
	public void setNotice(IChatViewNotice notice) {
		this.notice = notice;
	}



	private void displayChatImg(final String uri, final ImageView imageView,
			final boolean isOwner) {
		// The URI tag lets the callbacks below ignore results for a URI this view no longer shows.
		imageView.setTag(uri);
		ImageLoader.getInstance().displayImage(uri, imageView, options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if(view.getTag()!=null && view.getTag().equals(uri)){
							view.setBackgroundResource(R.color.gray_lighter);
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(view.getTag()!=null && view.getTag().equals(uri)){
							// The bitmap goes to the background, so the overlay set as the image
							// in setMsg stays in front of it.
							PubUtils.setBackgroundDrawble(view, loadedImage);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}
	
	/**
	 * The incoming height spec is ignored, and the height is always exactly 60% of the width
	 * spec's size. A 500px width gives a 300px height, so the height set in setMsg does not decide
	 * the measured height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// height is fixed at 60% of the available width
		int measureWidth  = MeasureSpec.getSize(widthMeasureSpec);
		int measureWidth_exact = MeasureSpec.makeMeasureSpec((int)(measureWidth*0.6), MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, measureWidth_exact);
	}
}
