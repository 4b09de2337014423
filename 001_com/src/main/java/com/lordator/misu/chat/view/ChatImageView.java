/*
 * Shows an image chat message as a sized thumbnail, loads it asynchronously and reports transfer
 * progress on a progress bar. setMsg first works out the view's width and height, either from a
 * "width,height" string scaled down by a sample factor aimed at 250×250, or from the message's
 * fWidth and fHeight. It then chooses an overlay drawable and starts a load through
 * displayChatImg. Own messages load from the local small file when it exists; everything else
 * loads from the small-media URL. displayChatImg tags the ImageView with its URI, so load
 * callbacks only paint a view that still expects that URI. The progress callbacks update the bar
 * through MUIManager.invokeLater.
 */
package com.lordator.misu.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lordator.android.ui.asyn.MUIManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.lordator.android.ui.imageloader.core.display.FakeBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lordator.android.ui.interfaces.IChatBodyView;
import com.lordator.android.ui.interfaces.IChatViewNotice;
import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.android.ui.utils.MR;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.misu.R;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.msg.ChatElementS;
import com.lordator.vos.msg.ChatMsgS;

import java.io.File;

public class ChatImageView extends RelativeLayout implements IChatBodyView {

	private ImageView imgView = null;
	private ProgressBar pb = null;
	private ChatMsgS msg = null;
	private IChatViewNotice notice = null;
	/**
	 * Built once in init and shared by every load. Images are cached in memory and on disk, and
	 * RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	private DisplayImageOptions options = null;

	public ChatImageView(Context context) {
		super(context);
		init(context);
	}

	public ChatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(MR.getLayoutID("chat_img_view"), this, true);
		imgView = (ImageView) findViewById(MR.getID("chat_imageview"));
		pb = (ProgressBar) findViewById(MR.getID("chat_view_pb"));
		imgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (notice != null) {
					notice.onMsgClick(msg, ChatImageView.this);
				}
			}
		});
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FakeBitmapDisplayer()).build();
	}

	@Override
	public void setNotice(IChatViewNotice notice) {
		this.notice = notice;
	}

	@Override
	public void setMsg(ChatMsgS msg) {
		// A null message is ignored completely, and the view keeps its previous message and size.
		if (msg != null) {
			this.msg = msg;
			ChatElementS element = ChatElementS.createElement(msg);
			// This requires the view to already carry RelativeLayout.LayoutParams. The width and
			// height computed below are written into this same object.
			RelativeLayout.LayoutParams layoutParams= (LayoutParams) this.getLayoutParams();
			if(msg.strDef1 != null ){
				try {
					// strDef1 holds "width,height" of the original image
					String[] wh = msg.strDef1.split(",");
					// A missing second value throws ArrayIndexOutOfBoundsException, which is
					// caught like a bad number.
					double realWidth = Double.valueOf(wh[0]);
					double realHeight = Double.valueOf(wh[1]);
					
					// The width and height are divided by the returned factor and rounded. For
					// example, a factor of 4 turns "1000,800" into 250×200.
					int decodeSize = BitmapUtils.caculateSimpleSize((int) realWidth, (int) realHeight, 250, 250);
					layoutParams.width = Math.round((float) realWidth / decodeSize);
					layoutParams.height = Math.round((float) realHeight / decodeSize);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}else{
				// Without strDef1 the message's float size is used directly, rounded to whole
				// pixels.
				layoutParams.height = Math.round(msg.fHeight);
				layoutParams.width =  Math.round(msg.fWidth);
			}
			
			// With no element the view only gets the default background. The new size is not
			// applied with setLayoutParams and no load starts.
			if (element == null) {					
				imgView.setBackgroundResource(R.drawable.default_image);
			} else if (ChatMsgUtils.isOwnerMsg(msg)) {
				
				// setLayoutParams is what makes the width and height changed above take effect in
				// the layout. Both branches add the same left-alignment rule.
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				this.setLayoutParams(layoutParams);
				
				// The overlay goes on as the image only when the thumbnail is at least 80 in both
				// dimensions. Smaller ones have no foreground, and the loaded bitmap is handed to
				// a background setter instead.
				if (layoutParams.width >= 80 && layoutParams.height >= 80) {
					imgView.setImageResource(R.drawable.chatto_img_above);
				} else {
					imgView.setImageDrawable(null);
				}
				// strPath1 is the local small-image path. If that file is missing, the image is
				// fetched by strValue1 from the server instead.
				String smallPath = element.strPath1;
				File file = new File(smallPath);
				if (!file.exists()) {
					String url = WebURLUtils.getChatSmallMediaURL(element.strValue1);
					Log.i("123", "============ChatImageView====getChatSmallMediaURL========="+url);
					displayChatImg(url, imgView, true);
				} else {
					displayChatImg("file://" + smallPath, imgView, true);
				}
			} else {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				this.setLayoutParams(layoutParams);
				
				if (layoutParams.width >= 80 && layoutParams.height >= 80) {
					imgView.setImageResource(R.drawable.chatfrom_img_above);
				} else {
					imgView.setImageDrawable(null);
				}
				// Messages from others always load from the server, with no local file check.
				String url = WebURLUtils.getChatSmallMediaURL(element.strValue1);
				displayChatImg(url, imgView, false);
			}
		}
	}

	@Override
	public void clear() {
		// GONE removes the bar from the layout. onNoticeFinish uses INVISIBLE instead, which keeps
		// the bar's space.
		pb.setProgress(0);
		pb.setVisibility(View.GONE);
	}

	@Override
	public void onNoticeProcess(final TranAccount ta) {
		// The bar is only touched inside the posted Runnable. ta is final so the Runnable can read
		// it later. The cast truncates the progress, so 42.7 shows as 42.
		MUIManager.invokeLater(new Runnable() {

			@Override
			public void run() {
				pb.setProgress((int) ta.accountProcess());
				if (pb.getVisibility() != View.VISIBLE) {
					pb.setVisibility(View.VISIBLE);
				}
				L.info(new StringBuffer()
						.append(":=========== onNoticeProcess ").append(this)
						.append(", fRedio=").append(ta.accountProcess())
						.toString());
			}
		});
	}

	@Override
	public void onNoticeError(int ncode) {
	}

	@Override
	public void onNoticeFinish() {
		// Resets the bar to 0 and hides it, but keeps its space in the layout.
		MUIManager.invokeLater(new Runnable() {

			@Override
			public void run() {
				pb.setProgress(0);
				pb.setVisibility(View.INVISIBLE);
				L.info(new StringBuffer()
						.append(":=========== onNoticeFinish ").append(this)
						.toString());
			}
		});

	}

	/**
	 * The URI tag ties the view to its latest request. When a reused view is given a new URI,
	 * callbacks still arriving for the old URI fail the equals check and are dropped.
	 */
	private void displayChatImg(final String uri, final ImageView imageView, final boolean isOwner) {
		imageView.setTag(uri);
		ImageLoader.getInstance().displayImage(uri, imageView, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if(view.getTag()!=null && view.getTag().equals(uri)){
					// Light gray background while the image is loading. A failed load leaves this
					// gray in place.
					view.setBackgroundResource(R.color.gray_lighter);
				}
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The loaded bitmap is passed to a background setter rather than set as the image,
				// so the overlay set in setMsg stays in front of it.
				ImageView imageView=(ImageView)view;
				if(imageView.getTag()!=null && imageView.getTag().equals(uri)){
					PubUtils.setBackgroundDrawble(view, loadedImage);
				}	
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});
	}

}
