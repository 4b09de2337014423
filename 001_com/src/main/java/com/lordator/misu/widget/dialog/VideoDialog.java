/*
 * Shows a full-screen dialog that plays the video attached to a chat message. The constructor
 * inflates the layout and sets up one MediaPlayer. When that player is prepared it sizes the
 * surface and starts playback; when playback completes it releases the player and closes the
 * dialog. show() looks for a local file: the message's own path when ChatMsgUtils.isOwnerMsg
 * accepts the message and that file exists, otherwise a cached video file. If the cached file is
 * missing, a background download runs and the player is prepared when it succeeds. Tapping toggles
 * pause and play, and Back and dismiss release the player.
 */
package com.lordator.misu.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.file.interfaces.IFileDownLoad;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.publics.manager.PubInterface;
import com.lordator.vos.msg.ChatElementS;
import com.lordator.vos.msg.ChatMsgS;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public class VideoDialog extends Dialog {

	/**
	 * Created once in init. onKeyDown and dismiss release it and set it to null, so code that runs
	 * later must check for null.
	 */
	private MediaPlayer mediaPlayer;
	private int screenWidth;
	private int screenHeight;
	private View mainView;
	private SurfaceView playSF;

	private Bitmap bitmap = null;
	private SurfaceHolder holder;
	private ChatMsgS chatMsgS;
	private MUIWork<Boolean, Boolean> work;

	private IFileDownLoad download;

	private ProgressBar downPB;

	public VideoDialog(Context context, ChatMsgS chatMsgS) {
		super(context, R.style.dialog_full_screen_no_back_color);
		init();
		// Stays null unless getFile starts a download; dismiss cancels the work only when it is
		// non-null.
		work = null;
		this.chatMsgS = chatMsgS;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		window.setContentView(mainView);
		// The size comes from the MXApplication screen dimensions captured in init.
		window.setLayout(screenWidth, screenHeight);
		// A null result means a download has started, and preparing waits for the work's finish
		// callback instead of running here.
		String file = getFile();
		if (file != null) {
			doPrepare(file);
		}
	}

	private void doPrepare(String file) {
		if (playSF != null) {
			try {
				// reset clears any earlier source so the same player can take a new file. Playback
				// itself starts in the onPrepared listener set in init, and a thrown exception is
				// only printed, which leaves nothing playing.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(file);// 设置数据源
				mediaPlayer.prepare();// 准备
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 初始化界面布局大小样式播放器
	@SuppressLint("InflateParams")
	private void init() {
		setCanceledOnTouchOutside(false);
		mainView = LayoutInflater.from(getContext()).inflate(
				R.layout.video_dialog, null);
		playSF = (SurfaceView) mainView.findViewById(R.id.video_dialog_surface);
		downPB = (ProgressBar) mainView.findViewById(R.id.video_dialog_down_progress);
		mediaPlayer = new MediaPlayer();// 实例化MediaPlayer对象
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// 播放器结束事件
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Playing to the end frees the player and closes the dialog.
				mp.release();
				dismiss();
			}
		});
		// 播放器准备好后事件
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			// 初始化播放界面大小
			@Override
			public void onPrepared(MediaPlayer mp) {
				int videowidth = mp.getVideoWidth();
				int videoheight = mp.getVideoHeight();
				// A zero width or height returns early without sizing the surface or starting
				// playback; for example, getVideoWidth reports 0 for media with no video track.
				if (videoheight == 0 || videowidth == 0) {
					return;
				}
				initSurfaceView(videowidth, videoheight);
				mediaPlayer.start();// 开始播放
			}
		});
		// These values are read here once and reused by show() and initSurfaceView.
		screenWidth = MXApplication.screenWith;
		screenHeight = MXApplication.screenHeight;
		holder = playSF.getHolder();
		// The push-buffer surface type is needed for video output on older platform versions.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(new SurfaceHolder.Callback() {

					@Override
					public void surfaceDestroyed(SurfaceHolder holder) {
					}

					@Override
					public void surfaceCreated(SurfaceHolder holder) {
						// Video output is attached only once the surface exists.
						mediaPlayer.setDisplay(holder);
					}

					@Override
					public void surfaceChanged(SurfaceHolder holder,
							int format, int width, int height) {
					}
				});
	}

	// 视频截屏
	public Bitmap getVideoThumbnail(String filePath) {
		// The frame is stored in the bitmap field so that onDetachedFromWindow can recycle it. If
		// the retriever throws, the method returns whatever the field held before, which is null
		// if no frame was taken.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops and frees the player before the default key handling closes the dialog; the
		// null field then makes dismiss skip a second release.
		if (keyCode == KeyEvent.KEYCODE_BACK && mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 返回本地视频路径；需要下载时返回null，下载完成后再播放
	private String getFile() {
		// strPath1 is used as a local file path, and strValue1 as the key for both the cache file
		// and the download URL.
		ChatElementS element = ChatElementS.createElement(chatMsgS);
		String url;
		if (element == null) {
			return "";
		}
		// For the user's own messages the stored local path is tried first; if that file is
		// missing, the code falls through to the cache lookup.
		if(ChatMsgUtils.isOwnerMsg(chatMsgS)) {
			url = element.strPath1;
			File file = new File(url); 
			if(file.exists()) {
				return url;
			}
		}
		// Appending "" turns the value into a String, so a null value becomes the text "null".
		final File video = MXPathMgr.getInstance_2().getVideoFile(element.strValue1+"");
		if (video == null || !video.exists()) {
			// The progress bar stays visible until doMUIThreadFinish hides it, on success or on
			// failure.
			downPB.setVisibility(View.VISIBLE);
			work = new MUIWork<Boolean, Boolean>() {

				@Override
				protected Boolean doBackgroundThread() {
					String u  = WebURLUtils.getChatBigMediaURL(element.strValue1);
					download = PubInterface.getStoreService().createFileDownLoad(u, video);
					if(download == null) {
						Log.i("123", "=============download == null=============");
						return false;
					}
					// The download blocks this background thread: tryStart, then waitFinish until
					// it ends, then doClose, and the result reports isSuccess.
					download.tryStart();
					download.waitFinish();
					download.doClose();
					
					return download.isSuccess() ?  true : false;
				}
				
				@Override
				protected void doMUIThreadFinish() {
					// getValue holds the result of doBackgroundThread. Only a successful download
					// gets prepared, into the same player the dialog already holds.
					if(getValue()) {
						doPrepare(video.getAbsolutePath());
					}
					downPB.setVisibility(View.GONE);
				}
			};
			work.execute();
			return null;
		} else {
			url = video.getAbsolutePath();
		}
		return url;
	}

	// 屏幕点击事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		// Each finger lift toggles between pause and start; after the player has been released the
		// tap is ignored.
		case MotionEvent.ACTION_UP:
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				} else {
					mediaPlayer.start();
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 通过设置布局文件来改变SurfaceView的大小
	 * 
	 * @param videoWidth  视频真实分辨率宽度
	 * @param videoHeight 视频真实分辨率高度
	 */
	private void initSurfaceView(int videoWidth, int videoHeight) {
		// Example: a 1280x720 video on a 1080-wide screen takes the landscape branch; val =
		// 1280/1080 ≈ 1.185, so vHeight = (int)(720/1.185) = 607, giving 1080x607. A square or
		// portrait video fills the screen height instead.
		int vWidth = 0;
		int vHeight = 0;

		// 根据视频的属性调整视频显示的高度
		if (videoWidth > videoHeight) {
			// 以屏幕的宽为标准
			vWidth = screenWidth;
			float val = (float) videoWidth / (float) screenWidth;
			vHeight = (int) (videoHeight / val);
		} else {
			vHeight = screenHeight;
			float val = (float) videoHeight / (float)screenHeight;
			vWidth = (int) (videoWidth / val);
		}

		// This cast requires the surface's parent in video_dialog to be a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playSF
				.getLayoutParams();
		lp.width = vWidth;
		lp.height = vHeight;
		playSF.setLayoutParams(lp);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Nulling the player lets repeated dismiss calls skip the release, and any pending
		// download work is asked to cancel.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (work != null) {
			work.cancel();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Recycles the frame taken by getVideoThumbnail, if one was taken.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

}
