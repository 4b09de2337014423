/*
 * Plays a theme video full screen through a MediaPlayer drawing on a SurfaceView. The constructor
 * runs init(), which builds the view, the player and its callbacks. show() then either prepares
 * the given local path synchronously or, when the path is null, reads the video name from the
 * theme, starts a background download into the cache and streams the same URL with prepareAsync.
 * onPrepared resizes the surface to the video's shape and starts playback with left volume 0 and
 * right volume 1. Taps toggle pause, while completion, the back key and onStop all release the
 * player.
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
import com.lordator.common.thread.PubThreadPool;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.HttpUtils;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.msc.common.msc.vos.mx.Theme;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public class ThemeVideoDialog extends Dialog {
	private MediaPlayer mediaPlayer;
	private SurfaceView playSF;
	private SurfaceHolder holder;
	private int screenWidth;
	private int screenHeight;
	private View mainView;
	private Bitmap bitmap = null;
	private MUIWork<Boolean, Boolean> work = null;
	private Theme theme;
    private String videoCachePath;
	private String path;
	private String md5Name;
	private ProgressBar downPB;

	public ThemeVideoDialog(Context context,Theme theme,String path) {
		super(context,R.style.dialog_full_screen_no_back_color);
		this.theme = theme;
		this.videoCachePath=path;
		init();
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		window.setContentView(mainView);
		window.setLayout(screenWidth, screenHeight);
		// A non-null path passed to the constructor skips the theme lookup and the download
		// entirely.
		if (videoCachePath!=null) {
			doPrepare(videoCachePath);
		}else{
			// getFile() starts the download and the asynchronous prepare itself.
			String path = getFile();
			if (path != null) {
				doPrepare(path);
			}
		}
	}

	/**
	 * prepare() blocks the calling thread until the player is ready and then fires onPrepared, and
	 * any failure is only logged, which leaves the player unprepared and no video showing.
	 */
	private void doPrepare(String path) {
		if (playSF != null) {
			try {
				// reset() returns the player to the idle state, so setDataSource is legal even if
				// a source was set before.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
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

	@SuppressLint("InflateParams")
	private void init() {
		setCanceledOnTouchOutside(false);
		mainView = LayoutInflater.from(getContext()).inflate(R.layout.video_dialog, null);
		playSF = (SurfaceView) mainView.findViewById(R.id.video_dialog_surface);
		downPB = (ProgressBar) mainView.findViewById(R.id.video_dialog_down_progress);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				dismiss();
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				int videowidth = mp.getVideoWidth();
				int videoheight = mp.getVideoHeight();
				// A zero size, as with a source that has no video track, leaves the player
				// prepared but never started.
				if (videoheight == 0 || videowidth == 0) {
					return;
				} else {
					initSurfaceView(videowidth, videoheight);
					mediaPlayer.start();
					mediaPlayer.setVolume(0.0f, 1);
				}
			}
		});
		screenWidth = MXApplication.screenWith;
		screenHeight = MXApplication.screenHeight;
		holder = playSF.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Frames have nowhere to draw until the surface exists, so the player is attached
				// to the display here.
				mediaPlayer.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}
		});
	}

	/**
	 * The frame is stored in the bitmap field so onDetachedFromWindow can recycle it, and if
	 * extraction fails the method returns whatever that field held before, which may be null.
	 */
	public Bitmap getVideoThumbnail(String filePath) {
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
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Releasing the player and setting the field to null here makes the touch handler and
		// onStop skip it afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private String getFile() {
		try {
			// mediaContent must hold exactly four comma-separated fields, so "a,b,c,d" gives path
			// "a" and md5Name "b", and any other count leaves md5Name as it was.
			if (theme.mediaContent!=null) {
				String[] videoData = theme.mediaContent.split(",");
				if (videoData != null && videoData.length == 4) {
					path = videoData[0];
					md5Name = videoData[1];
					Log.i("234","=========VideoThemeItem========="+md5Name);
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

        downPB.setVisibility(View.VISIBLE);
		// The same md5Name gives both the stream URL and the cache file name md5Name+".mp4", so
		// the download and the playback run side by side.
		final String videoUrl = WebURLUtils.getITVideoUrl(md5Name);
        downloadVideo(videoUrl,md5Name+".mp4");
        if (videoUrl != null && videoUrl.length() > 0){
			try {
                mediaPlayer.setDataSource(videoUrl);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
            // prepareAsync() returns at once and onPrepared starts playback later.
            mediaPlayer.prepareAsync();
        }
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		// Each finger lift toggles between pause and play, and volume is set again on resume.
		case MotionEvent.ACTION_UP:
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				} else {
					mediaPlayer.start();
					mediaPlayer.setVolume(0.0f, 1);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The surface is fitted by the video's longer side, so 1920x1080 on a screen 1080 wide gives
	 * scale 1.78 and 1080x607, while 720x1280 on a screen 1920 high gives scale 0.667 and
	 * 1080x1920.
	 */
	private void initSurfaceView(int videoWidth, int videoHeight) {
		float scale = 0;
		int surfaceWidth = 0, surfaceHeight = 0;

		if (videoWidth >= videoHeight) {
			scale = (float) videoWidth / screenWidth;
			surfaceWidth = screenWidth;
			surfaceHeight = (int) (videoHeight / scale);
		} else {
			scale = (float) videoHeight / screenHeight;
			surfaceHeight = screenHeight;
			surfaceWidth = (int) (videoWidth / scale);
		}
		// The cast requires the surface's parent in video_dialog to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playSF.getLayoutParams();
		layoutParams.width = surfaceWidth;
		layoutParams.height = surfaceHeight;

		playSF.setLayoutParams(layoutParams);
	}

	@Override
	protected void onStop() {
		super.onStop();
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
		// This frees the frame kept by getVideoThumbnail.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}


    /**
     * The file is written to the cache on a pool thread that nothing waits for, and playback
     * streams from the URL in the meantime.
     */
    private void downloadVideo(final String url,final String name){
        final File cacheFile = MXPathMgr.getInstance_2().getVideoFile(name);
        PubThreadPool.getInstance().executeToMultiThreadPool(new Runnable() {
            @Override
            public void run() {
                HttpUtils.downloadFile(url, cacheFile, null);
            }
        });
    }
}
