/*
 * Shows a voice message as a bubble with an animated speaker icon and the clip length in seconds,
 * and plays it on request. setMsg reads the recorded length from strDef1 to set the label and
 * widen the bubble with padding. It places the label left or right depending on whether the user
 * sent the message. A tap that passes the isFinished check and a one-second guard goes to the
 * IChatViewNotice. playVoice rebuilds the audio file from the message when it is missing on disk
 * and hands it to ChatVoiceMgr. The manager calls back through doStop or onFinish, which stop the
 * animation and mark playback finished.
 */
package com.lordator.misu.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.android.ui.interfaces.IChatBodyView;
import com.lordator.android.ui.interfaces.IChatViewNotice;
import com.lordator.android.ui.utils.MR;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.misu.R;
import com.lordator.misu.mgr.ChatVoiceMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.file.FileUtils;
import com.lordator.vos.msg.ChatElementS;
import com.lordator.vos.msg.ChatMsgS;

import java.io.File;

/**
 * 语音消息控件
 * 
 * 
 */
@SuppressLint("ViewConstructor")
public class ChatVoiceView extends LinearLayout implements IChatBodyView, ChatVoiceMgr.VoiceObserval
{
	private ImageView imgView = null;
	private TextView timeLeft;
	private TextView timeRight;
	private FrameLayout imgContainer;
	/**
	 * This is the local audio path, taken from the element in setMsg and replaced when playVoice
	 * writes a new file.
	 */
	private String voicePath;
	/**
	 * This flag is true while this view is not playing; playVoice clears it and stopAnimation sets
	 * it, so taps are ignored during playback.
	 */
	private boolean isFinished;
	private ChatMsgS msg = null;
	private IChatViewNotice notice = null;
	private AnimationDrawable animationDrawable;
	//为了防止语音的双击
	private long lastClickTime;
	public ChatVoiceView(Context context,  AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
		isFinished = true;
	}

	public ChatVoiceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
		isFinished = true;
	}

	public ChatVoiceView(Context context)
	{
		super(context);
		init(context);
		isFinished = true;
	}

	private void init(Context context)
	{
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater.from(context).inflate(MR.getLayoutID("chat_voice_view"), this);
		imgView = (ImageView) findViewById(MR.getID("chat_imageview"));
		timeLeft = (TextView) findViewById(R.id.chat_voice_time_left);
		timeRight = (TextView) findViewById(R.id.chat_voice_time_right);
		imgContainer = (FrameLayout) findViewById(R.id.chat_voice_img_container_fl);
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(isFinished) {
					// A tap within 1000 ms of the last accepted one is dropped; only accepted taps
					// refresh lastClickTime.
					if (System.currentTimeMillis() - lastClickTime < 1000) { 
						return;
					} 
					if(notice != null)
						notice.onMsgClick(msg, ChatVoiceView.this);
					lastClickTime = System.currentTimeMillis();
				}
				
			}
		});
	}

	@Override
	public void setNotice(IChatViewNotice notice)
	{
		this.notice = notice;
	}

	@Override
	public void setMsg(ChatMsgS msg)
	{
		if(null != msg){
			this.msg = msg;
			ChatElementS elementS = ChatElementS.createElement(msg);
			String timeStr = null;
			int padding = 0;
			if(null != elementS){
				this.voicePath = elementS.strPath1;
				String time = msg.strDef1;
				// An empty or non-numeric length leaves padding at 0 and timeStr null, so the time
				// label is blank.
				if(null != time && time.length() > 0){
					try {
						long recordTime = Long.valueOf(time);
						padding = getPadding(recordTime);
						timeStr = getTimeStr(recordTime);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			if(ChatMsgUtils.isOwnerMsg(msg))
			{
				timeLeft.setVisibility(VISIBLE);
				timeRight.setVisibility(GONE);
				timeLeft.setText(timeStr);
				this.imgContainer.setBackgroundResource(R.drawable.chatto_voice_bg_normal);
				this.imgView.setImageResource(R.anim.chat_talk_from);
				// Own messages show the time on the left and push the icon with left padding;
				// received ones mirror both.
				this.imgView.setPadding(padding, 0, 0, 0);
			}else{
				timeLeft.setVisibility(GONE);
				timeRight.setVisibility(VISIBLE);
				timeRight.setText(timeStr);
				this.imgContainer.setBackgroundResource(R.drawable.chatfrom_voice_bg_normal);
				this.imgView.setImageResource(R.anim.chat_talk_to);
				this.imgView.setPadding(0, 0, padding,0);
			}
			// The drawable comes from the animation resource just set. It is reset to its first
			// frame and restarted only while this view is still playing, so rebinding during
			// playback keeps it moving.
			animationDrawable = (AnimationDrawable) this.imgView.getDrawable();
			animationDrawable.stop();
			animationDrawable.selectDrawable(0);
			if(!isFinished) {
				startAnimation();
			}
			
		}
	}

	@Override
	public void clear()
	{
		
	}

	@Override
	public void onNoticeProcess(TranAccount ta)
	{
		
	}

	@Override
	public void onNoticeError(int ncode)
	{

	}

	@Override
	public void onNoticeFinish()
	{
		
	}
	
	public void playVoice(){
		File voiceFile = new File(voicePath);
		// A missing file is rebuilt from strPath2: the base64 text is decoded and read as an
		// MPack, and field 1 is written as a new .aac file named by the current time.
		if (!voiceFile.exists()) {
			ChatElementS element = ChatElementS.createElement(this.msg);
			String strVoiceData = element.strPath2;
			strVoiceData = StringUtils.base64Decode(strVoiceData);
			MPack pack = new MPack();
			pack.setBytes(strVoiceData.getBytes());
			byte[] data = pack.getByteArray(1);
			File tempFile = MXPathMgr.getInstance_2().getVoiceFile(System.currentTimeMillis()
					+ ".aac");
			FileUtils.bytes2File(data, tempFile);
			element.strPath1 = tempFile.getAbsolutePath();
			// The new path is written back into the body and saved through the private or group
			// chat service, chosen by the message class, so later binds find the file.
			msg.body = element.getBody();
			voicePath = element.strPath1;
			voiceFile = new File(voicePath);
			if(msg instanceof PChatMsgS){
				MXAppMgr.getInstance().getPChatMsgService().doSaveVData((PChatMsgS)msg, PChatMsgS.class);
			}else{
				MXAppMgr.getInstance().getGChatMsgService().doSaveVData((GChatMsgS)msg, GChatMsgS.class);
			}
		}	
		if(voiceFile.exists())
		{
			startAnimation();
			ChatVoiceMgr.getInstance().play(voiceFile.getAbsolutePath(), this);
			// isFinished is cleared only when playback starts; a file still missing after the
			// rebuild leaves the view idle.
			isFinished = false;
		}
	}
	
	public void startAnimation()
	{
		if (!animationDrawable.isRunning())
		{
			animationDrawable.start();
		}
	}
	
	public void stopAnimation()
	{
		isFinished = true;
		animationDrawable.stop();
		animationDrawable.selectDrawable(0);
		imgView.clearAnimation();
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Unregisters this view from ChatVoiceMgr when it leaves the window.
		ChatVoiceMgr.getInstance().removeObserval(this);
	}

	@Override
	public void doStop()
	{
		Log.i("Test", "=======doStop========"+getClass().getName());
		stopAnimation();
	}

	@Override
	public void onFinish()
	{
		stopAnimation();
		Log.i("Test", "=======onFinish========"+msg.toJsonString());
	}
	
	/**
	 * 给背景设置 padding
	 * @param time
	 */
	private int getPadding(long time){
		// Padding grows from 80 toward 250 pixels with length. The rate is 1000 divided by the
		// time, with the time taken as at least 1000, so 1000 ms gives 80, 2000 ms gives 165 and
		// 10000 ms gives 233.
		float rate = 1000f / (time < 1000 ? 1000 : time);
		int maxPadding = 80 + 170;
		return (int)(80 + ((1 - rate) * (maxPadding-80)));
	}
	/**
	 * 获取PlayTime
	 * @param time
	 */
	private String getTimeStr(long time){
		// Lengths under one second show as 1; others round to the nearest second, so 1499 ms shows
		// 1 and 1500 ms shows 2.
		long TIME = Math.round((time < 1000 ? 1000 : time)/1000f);
		return TIME+"″";
	}
}
