/*
 * Shows a video message as a thumbnail sized from the video's dimensions, with a progress bar for
 * transfers. setMsg first works out the bubble size. It then loads the thumbnail through Universal
 * Image Loader: from a local file for the user's own message when that file exists, otherwise from
 * a URL built by WebURLUtils. onNoticeProcess and onNoticeFinish apply their progress-bar changes
 * inside Runnables posted through MUIManager.invokeLater. Taps on the thumbnail go, with the last
 * bound message, to the IChatViewNotice given by setNotice.
 */
package com.lordator.misu.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lordator.vos.msg.ChatElementS;
import com.lordator.vos.msg.ChatMsgS;

import java.io.File;

/**
 * 视频消息控件
 * 
 */
public class ChatVideoView extends RelativeLayout implements IChatBodyView
{
	private ImageView imgView = null;
	private ProgressBar pb = null;
	private IChatViewNotice notice = null;
	/**
	 * This is the message from the latest setMsg call; it is null until then, and a tap before
	 * that reports null.
	 */
	private ChatMsgS msg;
	private ImageView coverImg; 
	/**
	 * These options are built once in init and reused for every load: memory and disk caching,
	 * RGB_565 bitmaps at two bytes per pixel, and FakeBitmapDisplayer as the displayer.
	 */
	private DisplayImageOptions options = null;
	public ImageView getCoverImg(){
		return coverImg;
	}
	public ChatVideoView(Context context)
	{
		super(context);
		init(context);
	}
	
	public ChatVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public ChatVideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(MR.getLayoutID("chat_video_view"), this,true);
		// This is a 200 by 200 pixel starting size; setMsg replaces the width and height from the
		// message.
		ViewGroup.LayoutParams pra = new ViewGroup.LayoutParams(200, 200);
		setLayoutParams(pra);
		imgView = (ImageView) findViewById(R.id.chat_imageview);
		pb = (ProgressBar) findViewById(MR.getID("chat_view_pb"));
		coverImg = (ImageView) findViewById(R.id.chat_video_view_img);
		// Only the thumbnail is clickable, and a tap does nothing until setNotice has supplied a
		// listener.
		imgView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(notice != null)
					notice.onMsgClick(msg, ChatVideoView.this);
			}
		});
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FakeBitmapDisplayer()).build();

	}
	
	
	@Override
	public void onNoticeError(int errorCode)
	{

	}

	@Override
	public void onNoticeFinish()
	{
		MUIManager.invokeLater(new Runnable()
		{
			@Override
			public void run() {
				// The bar is made INVISIBLE rather than GONE, so it keeps its space after a
				// finished transfer; clear uses GONE instead.
				pb.setProgress(0);
				pb.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	public void onNoticeProcess(final TranAccount ta)
	{
		MUIManager.invokeLater(new Runnable()
		{
			
			@Override
			public void run() {
				// accountProcess is cast straight to int and used as the bar's progress value.
				pb.setProgress((int) ta.accountProcess());
				if (pb.getVisibility() != View.VISIBLE)
				{
					pb.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void clear()
	{
		pb.setProgress(0);
		pb.setVisibility(View.GONE);
	}
	
	@Override
	public void setMsg(ChatMsgS msg)
	{
		if(null != msg){
			this.msg = msg;
			ChatElementS element = ChatElementS.createElement(msg);
			// The cast requires the parent to have given this view RelativeLayout params.
			LayoutParams layoutParams = (LayoutParams) getLayoutParams();
			// strDef1 holds "width,height" of the video; a missing second field throws
			// ArrayIndexOutOfBoundsException, which is caught like a bad number.
			if (msg.strDef1 != null) {
				try {
					String[] wh = msg.strDef1.split(",");
					double realWidth = Double.valueOf(wh[0]);
					double realHeight = Double.valueOf(wh[1]);
					// The real size is divided by the factor returned for a 250 by 250 target. For
					// example, a factor of 4 for "1280,720" gives a 320 by 180 bubble.
					final int decodeSize = BitmapUtils.caculateSimpleSize(
							(int)realWidth,(int)realHeight,
							250, 250);
					layoutParams.width = Math.round((float) realWidth / decodeSize);
					layoutParams.height = Math.round((float) realHeight / decodeSize);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else {
				// Without strDef1, the float sizes carried by the message are rounded to whole
				// pixels.
				layoutParams.height = Math.round(msg.fHeight);
				layoutParams.width = Math.round(msg.fWidth);
			}
			
			// With no element, only a placeholder background is shown and no thumbnail is loaded.
			if (element == null) {
				imgView.setBackgroundResource(R.drawable.default_image);
			}else {
				if(ChatMsgUtils.isOwnerMsg(msg))
				{
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					// A size under 80 pixels on either side is replaced by a square, so 60 by 200
					// becomes 320 by 320.
					if(layoutParams.width < 80 || layoutParams.height < 80){
						layoutParams.width = 320;
						layoutParams.height = 320;
					}
					setLayoutParams(layoutParams);
					// The image resource is drawn in front as an overlay; displayChatImg puts the
					// thumbnail in the background.
					imgView.setImageResource(R.drawable.chatto_img_above);
					String smallPath = element.strPath2;
					File file = new File(smallPath);
					// The sender's device may still hold the small thumbnail at strPath2. Only
					// when it is missing is the server thumbnail used, so strValue1 "clip.mp4"
					// becomes the thumb URL for "clip" followed by ".png".
					if(!file.exists()){
						String url =WebURLUtils.getITVideoThumbURL(element.strValue1.replace(".mp4", "")) + ".png";
						Log.i("123","============ChatImageView====getChatSmallMediaURL========="+url);
						displayChatImg(url,imgView, true);	
					}else{
						displayChatImg("file://" + smallPath,imgView, true);
					}
				}else{
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					if(layoutParams.width < 80 || layoutParams.height < 80){
						layoutParams.width = 320;
						layoutParams.height = 320;
					}
					setLayoutParams(layoutParams);
					imgView.setImageResource(R.drawable.chatfrom_img_above);
					// Received videos always use the server thumbnail.
					String url =WebURLUtils.getITVideoThumbURL(element.strValue1.replace(".mp4", "")) + ".png";
					displayChatImg(url,imgView, false);
				}
			}
		}	
	}

	@Override
	public void setNotice(IChatViewNotice notice)
	{
		this.notice = notice;
	}
	private void  displayChatImg(final String uri,ImageView imageView,boolean isOwner){
		// The URI tag lets the callbacks ignore results for an earlier URI once this view has been
		// bound to another message.
		imageView.setTag(uri);
		ImageLoader.getInstance().displayImage(uri, imageView, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if(view.getTag()!=null && view.getTag().equals(uri))
				{
					// A grey background stands in while the thumbnail is loading.
					view.setBackgroundResource(R.color.gray_lighter);
				}
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				ImageView imageView = (ImageView) view;
				if(imageView.getTag()!=null && imageView.getTag().equals(uri))
				{
					// The loaded bitmap goes to the view's background through PubUtils, so the
					// overlay image stays in front.
					PubUtils.setBackgroundDrawble(view, loadedImage);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
}
