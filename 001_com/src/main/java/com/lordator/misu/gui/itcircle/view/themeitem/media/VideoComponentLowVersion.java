/*
 * Shows a video theme item as a static thumbnail only, with no player. doShowImages reads the same
 * four-field mediaContent as the full component, sizes the view to a square box of 200dp, and
 * loads the thumbnail from the server URL. doPlayVideo, onDisappear, onResume and onPause are
 * empty, so the item never plays.
 */
package com.lordator.misu.gui.itcircle.view.themeitem.media;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordator.misu.R;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.msc.common.msc.vos.mx.Theme;

public class VideoComponentLowVersion extends FrameLayout implements IMediaComponent {
    private final int MAX_VIDEO_WIDTH = (int) ViewUtil.dip2px(getContext(), 200.0F);
    private final int MAX_VIDEO_HEIGHT = MAX_VIDEO_WIDTH;
    private ImageView thumbnailIV;

    public VideoComponentLowVersion(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.itc_theme_component_video_low_ver, this, true);
        thumbnailIV = (ImageView) findViewById(R.id.itc_theme_item_video_thumbnail_iv);
    }

    @Override
    public void doShowImages(Theme t) {
        try {
            if (t.mediaContent != null) {
                String[] strs = t.mediaContent.split(",");
                // Index 1 is the file name, and indexes 2 and 3 are width and height. Any other
                // field count leaves the view unchanged.
                if (strs != null && strs.length == 4) {
                    String md5Name = strs[1];
                    int width = Integer.valueOf(strs[2]);
                    int height = Integer.valueOf(strs[3]);
                    // The longer side becomes the box size and the other side is scaled to keep
                    // the aspect ratio. With a 400px box, 720x1280 gives k=3.2 and 225x400.
                    if (width > height) {
                        float k = (float) width / MAX_VIDEO_WIDTH;
                        width = MAX_VIDEO_WIDTH;
                        height = (int) (height / k);
                    } else {
                        float k = (float) height / MAX_VIDEO_HEIGHT;
                        height = MAX_VIDEO_HEIGHT;
                        width = (int) (width / k);
                    }
                    // The parent must supply RelativeLayout.LayoutParams, because only
                    // NumberFormatException is caught.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    requestLayout();
                    String url = WebURLUtils.getITVideoThumbURL(md5Name);
                    Log.i("123", "=======VideoComponentLowVersion====getITVideoThumbURL=========" + url);
                    // No local thumbnail is checked here. The image always comes from the URL.
                    ImageLoader.getInstance().displayImage(url, thumbnailIV);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doPlayVideo(Theme theme) {

    }

    @Override
    public void onDisappear() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
