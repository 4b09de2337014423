/*
 * Shows a video attached to a theme item and plays it muted inside the item. doShowImages reads
 * the theme's mediaContent, sizes the view to fit a square box and shows a thumbnail. doPlayVideo
 * plays a cached file or joins a shared download task, whose callbacks drive the circular progress
 * bar and start playback when it finishes. The player draws only once the TextureView surface
 * exists, and onPrepared hides the thumbnail and progress and starts it. doShowImages must run
 * first, since it sets the theme, file and URL that doPlayVideo and onClick read.
 */
package com.lordator.misu.gui.itcircle.view.themeitem.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordator.android.ui.asyn.MUIManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordator.android.ui.mgr.BackgroundMgr;
import com.lordator.misu.R;
import com.lordator.misu.download.DownloadBackground;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.HttpUtils;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.CircleProgressBar;
import com.lordator.misu.widget.dialog.ThemeVideoDialog;
import com.lordator.misu.widget.videoplayer.CallBack;
import com.lordator.misu.widget.videoplayer.TextureViewVideoPlayer;
import com.lordator.misu.widget.videoplayer.VideoPlayer;
import com.lordator.msc.common.msc.vos.mx.Theme;

import java.io.File;

@SuppressLint("NewApi")
public class VideoComponent extends FrameLayout implements IMediaComponent, TextureView.SurfaceTextureListener, CallBack<VideoPlayer<TextureView>>, View.OnClickListener, HttpUtils.Callback {
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already usable
     * here; the box is 200dp on each side.
     */
    private final int MAX_VIDEO_WIDTH = (int) ViewUtil.dip2px(getContext(), 200.0F);
    private final int MAX_VIDEO_HEIGHT = MAX_VIDEO_WIDTH;
    private TextureView textureView;
    private ImageView thumbnailIV;
    private CircleProgressBar circleProgressBar;
    private VideoPlayer<TextureView> videoPlayer = null;
    private Theme theme;

    private String videoUrl;
    private File videoFile = null;
    private String md5Name;

    public VideoComponent(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.itc_theme_component_video, this, true);
        textureView = (TextureView) findViewById(R.id.itc_theme_item_video_tv);
        thumbnailIV = (ImageView) findViewById(R.id.itc_theme_item_video_thumbnail_iv);
        circleProgressBar = (CircleProgressBar) findViewById(R.id.itc_theme_item_video_progress_cpb);
        // One player is made per component and reused; doPlayVideo resets it before each new
        // source.
        videoPlayer = new TextureViewVideoPlayer();
        videoPlayer.setbSound(false);
        videoPlayer.setCallback(this);
        // The player gets the TextureView as its display only from onSurfaceTextureAvailable, once
        // the surface exists.
        textureView.setSurfaceTextureListener(this);
        // A click anywhere on the component opens the full video dialog.
        setOnClickListener(this);

        circleProgressBar.setFirstImageResource(R.drawable.icon_video_init_bitmap);
    }

    @Override
    public void onDisappear() {
        videoPlayer.stop();
    }

    @Override
    public void doShowImages(Theme t) {
        // Kept so onClick can pass the same theme to the dialog.
        theme = t;
        thumbnailIV.setVisibility(VISIBLE);
        circleProgressBar.setVisibility(VISIBLE);
        circleProgressBar.setProgress(0.0F);

        try {
            if (t.mediaContent != null) {
                // mediaContent must hold exactly four comma-separated fields: index 1 is the file
                // name, and indexes 2 and 3 are width and height. Index 0 is not read. Any other
                // count leaves the view size, thumbnail and stored fields as they were.
                String[] strs = t.mediaContent.split(",");
                if (strs != null && strs.length == 4) {
                    md5Name = strs[1];
                    int width = Integer.valueOf(strs[2]);
                    int height = Integer.valueOf(strs[3]);
                    videoFile = MXPathMgr.getInstance_2().getVideoFile(new StringBuffer().append(md5Name).toString());
                    videoUrl = WebURLUtils.getITVideoUrl(md5Name);
                    Log.i("123", "========VideoComponent=====videoUrl=======" + videoUrl);
                    // The longer side is set to the box size and the other side is scaled by the
                    // same factor, so small videos are enlarged too. With a 400px box, 1280x720
                    // gives k=3.2 and 400x225, and 100x50 gives k=0.25 and 400x200. Equal sides
                    // take the else branch.
                    if (width > height) {
                        float k = (float) width / MAX_VIDEO_WIDTH;
                        width = MAX_VIDEO_WIDTH;
                        height = (int) (height / k);
                    } else {
                        float k = (float) height / MAX_VIDEO_HEIGHT;
                        height = MAX_VIDEO_HEIGHT;
                        width = (int) (width / k);
                    }
                    // The parent must already have given this view RelativeLayout.LayoutParams,
                    // because only NumberFormatException is caught below.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    requestLayout();
                    String url = WebURLUtils.getITVideoThumbURL(md5Name);
                    Log.i("123", "=======VideoComponent====getITVideoThumbURL=========" + url);
                    // A local thumbnail is looked up beside the video, under its name with ".mp4"
                    // replaced by ".png", for example "abc.mp4" becomes "abc.png". If none exists,
                    // the thumbnail is loaded from the server URL.
                    File thumbnailPicFile = MXPathMgr.getInstance_2().getVideoFile(new StringBuffer().append(md5Name.replace(".mp4", ".png")).toString());
                    if (thumbnailPicFile.exists()) {
                        ImageLoader.getInstance().displayImage("file://" + thumbnailPicFile.getAbsolutePath(), thumbnailIV);
                    } else {
                        ImageLoader.getInstance().displayImage(url, thumbnailIV);
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doPlayVideo(Theme t) {
       // The player is reset before any new data source is set, even when this call ends up
       // waiting on a download.
       videoPlayer.reset();
       if (videoFile != null && videoFile.exists()) {
           videoPlayer.setDataSource(videoFile.getAbsolutePath());
           videoPlayer.prepareAsync();
       }else {
            // Download tasks are shared through BackgroundMgr and keyed by video URL. An existing
            // task for this URL gets this component as its callback instead of a second task being
            // registered.
            DownloadBackground downloadBackground = (DownloadBackground) BackgroundMgr.getInstance().getBackground(videoUrl);
            if (downloadBackground != null) {
                downloadBackground.setCallback(this);
            } else {
                downloadBackground = new DownloadBackground(videoUrl, videoFile);
                downloadBackground.setCallback(this);
                BackgroundMgr.getInstance().addBackground(videoUrl, downloadBackground);
            }
       }
    }


    @Override
    public void onPrepared(VideoPlayer<TextureView> t) {
        // A player that reports a zero width or height is not started, and the thumbnail and
        // progress bar stay visible.
        if (t.getVideoWidth() > 0 && t.getVideoHeight() > 0) {
            thumbnailIV.setVisibility(GONE);
            circleProgressBar.setVisibility(GONE);
            t.start();
        }
    }

    @Override
    public void onPaused(VideoPlayer<TextureView> t) {
    }

    @Override
    public void onComplete(VideoPlayer<TextureView> t) {

    }

    @Override
    public void onError(VideoPlayer<TextureView> t, String msg) {

    }

    @Override
    public void onBufferedUpdate(VideoPlayer<TextureView> t, int percent) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        videoPlayer.setDisplay(textureView);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false leaves releasing the SurfaceTexture to the app rather than to the
        // TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onClick(View v) {
        // The dialog receives null when the video is not yet on disk.
        String videoFilePath = null;
        if (videoFile != null && videoFile.exists()) {
            videoFilePath = videoFile.getAbsolutePath();
        }
        ThemeVideoDialog dialog = new ThemeVideoDialog(getContext(), theme, videoFilePath);
        dialog.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (videoPlayer != null) {
            // The player is released when the view leaves the window. Playing again later needs a
            // new data source.
            videoPlayer.release();
        }
    }

    @Override
    public void onResume() {
        if (videoPlayer != null) {
            videoPlayer.prepare();
        }
    }

    @Override
    public void onPause() {
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    @Override
    public void onStart(final String url) {
        // Each download callback is ignored unless it is for this component's videoUrl. Its view
        // change is posted through MUIManager.invokeLater rather than made in the callback.
        if (url != null && url.equals(videoUrl)) {
            MUIManager.invokeLater(new Runnable() {
                @Override
                public void run() {
                    circleProgressBar.setVisibility(VISIBLE);
                }
            });
        }
    }

    @Override
    public void onProcess(final String url, final long curr, final long total) {
        if (url != null && url.equals(videoUrl)) {
            MUIManager.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // The value is converted to a percentage: curr=512 and total=2048 give 25.0.
                    circleProgressBar.setProgress(curr / (float) total * 100.0F);
                }
            });
        }
    }

    @Override
    public void onFinish(final String url) {
        if (url != null && url.equals(videoUrl)) {
            MUIManager.invokeLater(new Runnable() {
                @Override
                public void run() {
                    circleProgressBar.setVisibility(GONE);
                }
            });
        }
        // When the file is now on disk, playback takes the same path as doPlayVideo, and
        // onPrepared starts it.
        if (videoFile != null && videoFile.exists()) {
            videoPlayer.setDataSource(videoFile.getAbsolutePath());
            videoPlayer.prepareAsync();
        }
    }

    @Override
    public void onFail(String url) {

    }

}
