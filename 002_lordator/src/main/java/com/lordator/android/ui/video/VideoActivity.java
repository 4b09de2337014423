/*
 * Records camera video into a file and hands the video and thumbnail paths back to the calling
 * activity. Intent extras supply the output paths and the maximum duration; only when both paths
 * are blank does onCreate build default DCIM/Camera paths. Surface callbacks open the camera and
 * start its preview. The start button starts a once-a-second ticker and then doRecorder. Either
 * the stop button or the ticker calls doStopRecorder, which releases the recorder and camera,
 * writes a PNG thumbnail when the video is non-empty, sets the result and finishes.
 */
package com.lordator.android.ui.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.utils.MR;
import com.lordator.utils.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoActivity extends Activity implements SurfaceHolder.Callback {

	public static final int VIDEO_RESULT_CODE = 134217729;
	/**
	 * VIDEO_FILE_PATH and VIDEO_THUMB_FILE_PATH are read from the launching intent and written
	 * back into the result intent; VIDEO_TIME is only read.
	 */
	public static final String VIDEO_THUMB_FILE_PATH = "VIDEO_THUMB_FILE_PATH";
	public static final String VIDEO_FILE_PATH = "VIDEO_FILE_PATH";
	public static final String VIDEO_TIME = "VIDEO_TIME";
	private Camera camera;

	private MediaRecorder recorder;

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;

	private String filePath;
	private String thumbFilePath;
	
	private Handler timeHandler;
	private Runnable mTicker;
	private TextView timeTextView;
	private Button buttonStart, buttonStop;
	/**
	 * Maximum duration in milliseconds, passed to setMaxDuration; it keeps 60000 when the intent
	 * has no VIDEO_TIME extra.
	 */
	private int videoTime = 60000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(1024);
		filePath = getIntent().getStringExtra(VIDEO_FILE_PATH);
		thumbFilePath = getIntent().getStringExtra(VIDEO_THUMB_FILE_PATH);
		videoTime = getIntent().getIntExtra(VIDEO_TIME, 60000);

		setContentView(MR.getLayoutID("video"));
		mSurfaceView = (SurfaceView) findViewById(MR.getID("videoView"));
		mSurfaceHolder = mSurfaceView.getHolder();
		// Registering here makes surfaceCreated open the camera and surfaceChanged start its
		// preview before any recording can begin.
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		buttonStart = (Button) findViewById(MR.getID("start"));
		buttonStart.setVisibility(View.VISIBLE);
		timeTextView = (TextView) findViewById(MR.getID("video_time"));
		buttonStop = (Button) findViewById(MR.getID("stop"));
		buttonStop.setVisibility(View.GONE);
		

		if ((filePath == null || filePath.trim().length() <= 0)
				&& (thumbFilePath==null|| thumbFilePath.trim().length() <= 0)) {
			filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// One nanoTime value names both files, so the video VL_<t>.mp4 and its thumbnail
			// VL_<t>.png share a stem.
			long time = System.nanoTime();
			File file = new File(filePath);
			// The returned File's path replaces the bare storage root; the thumbnail path likewise.
			filePath = FileUtils.appedFile(file, "DCIM", "Camera", "VL_" + time + ".mp4").getAbsolutePath();
			//建立缩略图
			thumbFilePath  = Environment.getExternalStorageDirectory().getAbsolutePath();
			File filethum = new File(thumbFilePath);
			thumbFilePath = FileUtils.appedFile(filethum, "DCIM", "Camera", "VL_" + time + ".png").getAbsolutePath();
		}

		buttonStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonStart.setVisibility(View.GONE);
				buttonStop.setVisibility(View.VISIBLE);
				timeHandler = new Handler();
				// startTime is the base the ticker subtracts from, so it must be set before
				// mTicker first runs.
				startTime = System.currentTimeMillis();
				mTicker = new Runnable() {
					public void run() {
						long time = System.currentTimeMillis() - startTime;
						String content = showTimeCount(time);
						// Example: at 10000 ms elapsed, 10000/1000 is 10, so the ticker stops the
						// recording instead of rescheduling itself.
						if(time/1000>=10){
							doStopRecorder() ;
						}else{
							timeTextView.setText(content);
							long now = SystemClock.uptimeMillis();
							// Aligns the next tick to the next whole second of uptime; for
							// example, now = 12345 gives next = 12345 + 655 = 13000.
							long next = now + (1000 - now % 1000);
							timeHandler.postAtTime(mTicker, next);
						}
					}
				};
				// Running the ticker once shows the first count at once and schedules the
				// following ticks.
				mTicker.run();
				doRecorder();
			}
		});

		buttonStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 当前线程等待一秒钟 再去停止录制
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				doStopRecorder();
			}
		});

	}

	/**
	 * Wall-clock start of recording in milliseconds, written by the start button and read by the
	 * ticker.
	 */
	long startTime = 0;

	@SuppressLint("NewApi")
	public void doRecorder() {

		if (recorder == null) {
			recorder = new MediaRecorder();
		}
		try {
			buttonStart.setEnabled(false);
			buttonStop.setEnabled(true);

			recorder = new MediaRecorder();

			// The camera opened in surfaceCreated must be unlocked before MediaRecorder can take
			// it over through setCamera.
			if (camera != null) {
				camera.unlock();
				recorder.setCamera(this.camera);
			}

			// 设置显示视频的SurfaceView对象
			recorder.setPreviewDisplay(mSurfaceHolder.getSurface());
			// 1、设置视频录制的视频来源
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// 手机摄像头90度问题
			recorder.setOrientationHint(90);
			// MediaRecorder needs its sources set before the output format, and its encoders,
			// duration and output file set after it.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

			// 2、设置支持的视频输出格式
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

			// 3、设置视频的录制的编码方式
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

			// 设置视频录制的时间
			recorder.setMaxDuration(videoTime);

			// 设置视频文件输出的路径
			recorder.setOutputFile(filePath);

			// 1 * 1024 * 1024 requests 1,048,576 bits per second of video.
			recorder.setVideoEncodingBitRate(1 * 1024 * 1024);

			// prepare must come after every configuration call and before start; an exception
			// anywhere in this chain is only printed.
			recorder.prepare();

			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void doStopRecorder() {
		if (timeHandler != null  ) {
			// Removing the pending tick first keeps the ticker from calling doStopRecorder again.
			timeHandler.removeCallbacks(mTicker);
		}
		if (recorder != null) {
			buttonStart.setEnabled(true);
			buttonStop.setEnabled(false);
			try {
				// Exceptions from stop, reset or release are swallowed, so the method always goes
				// on to the thumbnail and result steps.
				recorder.stop();
				recorder.reset();
				recorder.release();
			} catch (Exception e) {
			}
		}
		if (camera != null) {
			camera.release();
		}
		Intent intent = new Intent();
		//建立缩略图
		File vfile=new File(filePath);
		// File.length gives 0 for a missing or empty file; the result is then set with an intent
		// that has no path extras.
		if(vfile.length()>0){
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath,  MediaStore.Video.Thumbnails.MINI_KIND);
			if(bitmap==null){
				return;
			}
			Log.i("123","======ThumbnailUtils======="+bitmap.getWidth());
			Log.i("123","======ThumbnailUtils======="+bitmap.getHeight());
			
			bitmap2file(bitmap, thumbFilePath == null ? null : new File(thumbFilePath), 50);
			intent.putExtra(VIDEO_THUMB_FILE_PATH, thumbFilePath);
			intent.putExtra(VIDEO_FILE_PATH, filePath);
		}
		
		setResult(VIDEO_RESULT_CODE,intent );
		finish();
		// Clearing both references makes a repeated call skip the stop and release steps.
		camera = null;
		recorder = null;
		
	}

	/**
	 * Builds a path under the external storage root of the form DCIM/Camera/VIDEO_<nanoTime>.mp4
	 * by appending the parts with FileUtils.appedFile.
	 */
	public static File createDICMCameraSaveFile() {
		File file = Environment.getExternalStorageDirectory();
		file = FileUtils.appedFile(file, "DCIM", "Camera", "VIDEO_" + System.nanoTime() + ".mp4");
		return file;
	}
	
	/***
	 * 将bitmap写到文件
	 * 
	 * @param bmp
	 * @param path
	 * @param quality
	 *            压缩质量0-100
	 */
	public void bitmap2file(Bitmap bmp, File path, int quality) {
		
		// A null path writes nothing; an IOException is printed and not rethrown.
		if (path != null) {
			try {
				FileOutputStream fos = new FileOutputStream(path);
				bmp.compress(Bitmap.CompressFormat.PNG, quality, fos);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	@SuppressLint("InlinedApi")
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (this.camera != null) {
			// The fixed 90-degree preview rotation matches the setOrientationHint(90) applied to
			// the recording.
			camera.setDisplayOrientation(90);
			try {
				camera.setPreviewDisplay(mSurfaceHolder);
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() takes the first back-facing camera; if it throws, a short toast is
			// shown and the activity finishes.
			camera = Camera.open();
		} catch (Exception e) {
			Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
		}
	}

	/**
	 * 根据屏幕旋转和摄像头朝向计算Camera显示的角度，API 8 及以下返回0。
	 */
	public static int determineDisplayOrientation(Activity activity, int cameraId) {

		int displayOrientation = 0;

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, cameraInfo);
			int rotation = getRotationAngle(activity);
			// Front camera example: orientation 270 with rotation 0 gives 270, then (360 - 270) %
			// 360 = 90. The subtraction undoes the front camera's mirroring.
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				displayOrientation = (cameraInfo.orientation + rotation) % 360;
				displayOrientation = (360 - displayOrientation) % 360;
			} else {
				// Back camera example: orientation 90 with rotation 90 gives (90 - 90 + 360) % 360
				// = 0; adding 360 keeps the value non-negative.
				displayOrientation = (cameraInfo.orientation - rotation + 360) % 360;
			}

		}

		return displayOrientation;
	}

	public static int getRotationAngle(Activity activity) {
		int rotateDegrees = 0;

		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();

		// Only the four Surface rotation constants are mapped; any other value leaves 0.
		switch (rotation) {
		case Surface.ROTATION_0:
			rotateDegrees = 0;
			break;
		case Surface.ROTATION_90:
			rotateDegrees = 90;
			break;
		case Surface.ROTATION_180:
			rotateDegrees = 180;
			break;
		case Surface.ROTATION_270:
			rotateDegrees = 270;
			break;
		}

		return rotateDegrees;

	}

	/**
	 * 将毫秒数格式化为 时:分:秒，100小时及以上显示 00:00:00
	 */
	public String showTimeCount(long time) {
		if (time >= 360000000) {
			return "00:00:00";
		}
		// Example: 3723000 ms gives hourc 1, minuec (3723000 - 3600000) / 60000 = 2 and secc
		// (123000 - 120000) / 1000 = 3, so the result is "01:02:03". Prefixing "0" and keeping the
		// last two characters pads each value to two digits.
		long hourc = time / 3600000;
		String hour = "0" + hourc;
		hour = hour.substring(hour.length() - 2, hour.length());

		long minuec = (time - hourc * 3600000) / 60000;
		String minue = "0" + minuec;
		minue = minue.substring(minue.length() - 2, minue.length());

		long secc = (time - hourc * 3600000 - minuec * 60000) / 1000;
		String sec = "0" + secc;
		sec = sec.substring(sec.length() - 2, sec.length());

		return hour + ":" + minue + ":" + sec;
	}
}
