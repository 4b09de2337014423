/*
 * Records a portrait video while the user holds the record button, then hands the file to the
 * publish screen. The camera opens when the view appears or the surface is created, and on press a
 * MediaRecorder is built on it and started. A Handler then updates the progress bar every 100 ms.
 * Releasing the button, or the bar reaching 10 seconds, calls checkOver. A take shorter than one
 * second is dropped and the preview restored; a longer one gets a thumbnail and opens
 * PThemePubActivity. A screen-bright wake lock is held while the activity is shown.
 */
package com.lordator.misu.gui.itcircle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore.Images.Thumbnails;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lordator.android.ui.utils.AppUtils;
import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.widget.MToast;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 录制视频
 *
 */
public class VideoRecorderAvtivity extends MxBaseActivity implements View.OnClickListener, SurfaceHolder.Callback, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    /**
     * Tag for the wake lock.
     */
    private static final String CLASS_LABEL = "RecordActivity";

    private SurfaceView         surfaceView;                   // 显示视频的控件
    private MediaRecorder       mediaRecorder;                 // 录制视频的类
    private Camera              mCamera;                       // 照相机
    private SurfaceHolder       mSurfaceHolder;                // SurfaceView控制类
    private ImageView           btnRecorde;                    // 录制按钮
    private ProgressBar         recordPb;                      // 进度
    private Handler             handler;                       // 更新录制进度
    /**
     * Set when the finger lifts or the maximum duration is reached, so the progress handler stops
     * rescheduling itself.
     */
    private boolean             isRecordFinished = false;      // 录制是否完成
    /**
     * Both the start time of the current take, for progress and the one-second short-take check,
     * and the time of the last rejected or finished press, for the one-second debounce.
     */
    private long                lastTime;
    /**
     * Fixed once in onLoadView, so every take in this activity instance writes the same file.
     */
    private File                myRecAudioFile;
    private Button              cancleButton;
    /**
     * 0 opens camera id 0 with orientation hint 90; 1 opens id 1 with hint 270.
     */
    private int                 frontCamera;                   // 标记當前是前攝像頭還是後攝像頭
    private ImageView           changeCamereIv;                // 切換攝像頭按鈕
    private PowerManager.WakeLock mWakeLock;


    @SuppressLint("HandlerLeak")
    @Override
    public void onLoadView(Bundle saveInstance){
        super.onLoadView(saveInstance);
        setContentView(R.layout.media_view);

        //需要录制的文件地址
        myRecAudioFile = MXPathMgr.getInstance_2().getVideoFile("VL_" + System.nanoTime() + ".mp4");

        initView();

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Released in onWillDisappear and onUnLoadView, and reacquired in onDidAppear when null.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
        mWakeLock.acquire();
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Example: 4000 ms elapsed gives 4000 / 10000 * 100 = 40. The bar fills at 10 s,
                // and checkOver then ends the take, well before the recorder's 60 s limit.
                long deltTime = System.currentTimeMillis() - lastTime;
                int progress = (int) ((deltTime / 10000F) * 100F);
                recordPb.setProgress(progress);
                if (progress >= 100) {
                    checkOver();
                } else {
                    // Ticks continue every 100 ms until the finger lifts.
                    if (!isRecordFinished)
                        handler.sendEmptyMessageDelayed(0, 100);
                }
            }

        };
    }

    private void initView() {
        cancleButton = (Button) findViewById(R.id.loca_show_btncancle);
        cancleButton.setOnClickListener(this);
        surfaceView = (SurfaceView) findViewById(R.id.record_surfaceview);
        recordPb = (ProgressBar) findViewById(R.id.record_progressbar);
        btnRecorde = (ImageView) findViewById(R.id.record_button);
        changeCamereIv = (ImageView) findViewById(R.id.itc_record_change_camera);

        btnRecorde.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility") @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press within 1 s of lastTime is refused, and lastTime is reset, so
                        // rapid repeated taps keep being refused.
                        if (System.currentTimeMillis() - lastTime < 1000) {
                            MToast.makeText(VideoRecorderAvtivity.this, "操作过快！");
                            lastTime = System.currentTimeMillis();
                            return false;
                        }
                        startRecording();
                        // startRecording releases the recorder when start fails, leaving it null,
                        // so no progress ticks are sent.
                        if (mediaRecorder == null)
                            return false;
                        // The queued message runs only after this touch callback returns, so
                        // lastTime is already set when the first tick computes progress.
                        handler.sendEmptyMessage(0); // 发送消息
                        isRecordFinished = false;
                        lastTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP: // 当手指离开按钮时
                        isRecordFinished = true;
                        checkOver();
                        break;
                }
                return true;
            }
        });

        changeCamereIv.setOnClickListener(this);
    }

    private void checkOver() {
        // Cancels pending ticks so a later tick cannot call checkOver again.
        handler.removeMessages(0);
        // Example: lifted 600 ms after start, which is under 1000. The stop is deferred 1 s, and
        // the preview is restored instead of opening the publish screen.
        if (System.currentTimeMillis() - lastTime < 1000) {
            MToast.makeText(VideoRecorderAvtivity.this, "录制时间太短");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    stopRecording();
                    releaseRecorder();
                    restorePreview();
                }
            }, 1000);
        } else {
            stopRecording();
            releaseRecorder();
            releaseCamera();
            getRecordFile();
            // Resets the debounce window for the next press.
            lastTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loca_show_btncancle:
                this.finish();
                break;
            case R.id.itc_record_change_camera :
                switchCamera();     //切換攝像頭
                break;
        }
    }

    @Override
    public void onDidAppear(){
        super.onDidAppear();

        if(mWakeLock == null){
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
            mWakeLock.acquire();
        }

        initCamera();
    }

    @Override
    public void onWillDisappear(){
        super.onWillDisappear();
        if(mWakeLock != null){
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The camera is null after a failed open or after a release, so opening is retried here.
        if (mCamera == null) {  //如果為空則調initCamera初始化
            initCamera();
        }
        if (mCamera == null)
            return;

        try {
            // An IOException is ignored, and the preview simply does not start.
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException e) {}
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This holder is used by initRecorder for the recorder preview and by restorePreview.
        this.mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the recorder and camera while no surface exists; surfaceCreated reopens the
        // camera.
        releaseRecorder();
        releaseCamera();
    }

    /* 释放照相机 */
    protected void releaseCamera() {
        try {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {}
    }
    /*停止录制*/
    public void stopRecording() {
        if (mediaRecorder != null) {
            // Listeners are cleared first so no info or error callback fires during teardown.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            try {
                // stop() throws if no data was recorded. The exception is swallowed, and the
                // recorder is released and cleared, so releaseRecorder afterwards finds
                // nothing.
                mediaRecorder.stop();
            } catch (Exception e) {}
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public void initRecorder() {
        if (mCamera == null) {
            initCamera();
        }
        // The preview is stopped and the camera unlocked before setCamera, as MediaRecorder needs
        // an unlocked camera.
        mCamera.stopPreview();
        mediaRecorder = new MediaRecorder();// 创建mediarecorder对象
        Camera.Size size = getFitablSize(mCamera);

        mCamera.unlock();
        mediaRecorder.setCamera(mCamera);

        // 设置录制音频源为麦克风，视频源为Camera(相机)
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // Sources go before setOutputFormat, and encoders, output file and size after it, as
        // MediaRecorder's state order requires; moving these calls makes them throw
        // IllegalStateException.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        if (frontCamera == 1) {
                // 固定竖屏方向
                mediaRecorder.setOrientationHint (270);
        } else {
                // 固定竖屏方向
                mediaRecorder.setOrientationHint (90);
        }

        //设置视频编码比特率
        mediaRecorder.setVideoEncodingBitRate(2*(1024*1024));

        // 设置视频录制的输出格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        //设置视频编码
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 设置最大录制的时间
        mediaRecorder.setMaxDuration(60000);
        // 设置视频保存的路径
        mediaRecorder.setOutputFile(myRecAudioFile.getAbsolutePath());
        // null when no supported size fits the screen; the recorder then keeps its default size.
        if (size != null) {
            Log.i("123","============size.width============"+size.width);
            Log.i("123","============size.height============"+size.height);
            mediaRecorder.setVideoSize(size.width, size.height);
        }
        // 设置预览
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        // A prepare failure is only logged; the later start() then throws, and startRecording
        // recovers.
        try {
            // 准备录制
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void getRecordFile() {
        String path = myRecAudioFile.getAbsolutePath();
        if (path != null && path.length() > 0) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
                    Thumbnails.FULL_SCREEN_KIND);
            // The thumbCache folder under AppUtils.APP_FILE is created on first use.
            File rootFile = AppUtils.APP_FILE;
            File thumbDir = new File(rootFile.getAbsolutePath() + File.separator + "thumbCache");
            if (!thumbDir.exists()) {
                thumbDir.mkdirs();
            }

            String thumbFile = BitmapUtils.bitmap2file(bitmap, thumbDir, 50);

            // Passes the video path, type 2 and thumbnail path to the publish screen, then closes
            // this one.
            Intent intent = new Intent(VideoRecorderAvtivity.this, PThemePubActivity.class);
            intent.putExtra("VIDEO_RECORDER_CACHE", path);
            intent.putExtra("ITC_TYPE", 2);
            intent.putExtra("VIDEO_RECORDER_THUMB", thumbFile);
            startActivity(intent);
            finish();
        }
    }

    // 初始化Camera
    private boolean initCamera() {
        try {
            if (frontCamera == 0) {
                mCamera = Camera.open(0);
            } else {
                mCamera = Camera.open(1);
            }
            // An open or lock failure surfaces as a RuntimeException and gives false; callers
            // check whether mCamera is null instead.
            mCamera.lock();// 鎖定照相頭

            mSurfaceHolder = surfaceView.getHolder();// 得到SurfaceHolder對象
            mSurfaceHolder.addCallback(this);// 添加回調
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 設置surface不需要自己的緩存
            // Rotates the preview for portrait display.
            mCamera.setDisplayOrientation(90);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    public void startRecording() {
        // The recorder is built on the first press and again after each release.
        if (mediaRecorder == null)
            initRecorder();
        // 设置录制就绪
        mediaRecorder.setOnInfoListener(this);
        mediaRecorder.setOnErrorListener(this);
        try {
            mediaRecorder.start();    //開啟錄製影片
        } catch (Exception e) {
            // After a failed start, mediaRecorder is null and the preview is back, which the touch
            // handler checks.
            releaseRecorder();
            restorePreview();
        }
    }

    public void switchCamera() {
        // Needs an open camera and at least two cameras.
        if (mCamera == null || Camera.getNumberOfCameras() < 2)
            return;
        // Disabled to block repeated taps during the switch, and re-enabled on every exit path
        // below.
        changeCamereIv.setEnabled(false);
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        try {
            switch (frontCamera) {
                case 0 :
                    mCamera = Camera.open(1);
                    frontCamera = 1;
                    break;
                case 1 :
                    mCamera = Camera.open(0);
                    frontCamera = 0;
                    break;
            }
        } catch (RuntimeException e) {
            // On open failure no camera is held and frontCamera keeps its old value.
            mCamera = null;
            changeCamereIv.setEnabled(true);
            return;
        }
        try {
            mCamera.lock();
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(surfaceView.getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            // frontCamera has already flipped, so a later initCamera opens the new side.
            mCamera.release();
            mCamera = null;
        }
        changeCamereIv.setEnabled(true);
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // A recorder error stops and frees the recorder; no file is passed on.
        stopRecording();
    }

    @Override
    public void onUnLoadView(){
        super.onUnLoadView();
        releaseCamera();
        // The lock may already be released by onWillDisappear, hence the null check.
        if(mWakeLock != null){
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    private void restorePreview() {
        if (mCamera == null)
            return;
        try {
            // Relocks the camera that initRecorder unlocked; failures are ignored and the preview
            // stays off.
            mCamera.lock();
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (Exception e) {}
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Fires at the 60 s limit set in initRecorder; in the normal flow the 10 s progress limit
        // ends the take first.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            isRecordFinished = true;
            stopRecording();
            handler.removeMessages(0);
            getRecordFile();
        }
    }

    /***
     * 取得合适的size
     *
     * @return
     */
    private Camera.Size getFitablSize(Camera mCamera) {
        Camera.Parameters parameters = mCamera.getParameters();
        // Video sizes are preferred, falling back to picture sizes when none are reported.
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        if (sizes == null || sizes.size() < 1) {
            sizes = parameters.getSupportedPictureSizes();
        }
        // Sorted by area, largest first, so the loop returns the largest size that fits. Example:
        // with a screen 1080 wide, 1920x1080 is skipped and 720x480 is returned.
        Collections.sort(sizes, new VideoComparator());
        for (Camera.Size size : sizes) {
            // Width is compared with screenWith and height with screenHeight as given, with no
            // swap for orientation.
            if (size.width <= MXApplication.screenWith && size.height <= MXApplication.screenHeight) {
                return size;
            }
        }
        return null;
    }

    private class VideoComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            // Gives -1 when lhs has the larger area and 1 otherwise, ordering sizes by descending
            // area.
            return lhs.width*lhs.height > rhs.width*rhs.height ? -1 : 1;
        }
    }

}
