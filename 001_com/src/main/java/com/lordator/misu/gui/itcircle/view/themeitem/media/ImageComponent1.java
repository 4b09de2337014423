/*
 * Single-image view of a theme item that resizes itself to fit the picture's small dimensions
 * within a square bound of 200dp, then loads the small image URL into its one image view. Taps on
 * the overlay view open the picture viewer with only that image's big and small URLs. doShowImages
 * passes every list entry to loadImage, so the last non-null entry is the one that stays shown.
 */
package com.lordator.misu.gui.itcircle.view.themeitem.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.ITCManager;
import com.lordator.misu.gui.itcircle.PicsDisplayActivity;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.ImageInfo;
import com.lordator.msc.common.msc.vos.mx.Theme;

import java.util.List;

public class ImageComponent1 extends FrameLayout implements IMediaComponent, View.OnClickListener {
	private ImageView imageView;
	/**
	 * Field initializers run after the FrameLayout constructor returns, so getContext() is already
	 * set here.
	 */
	private final int MAX_IMAGE_WIDTH = (int) ViewUtil.dip2px(getContext(), 200);
	private final int MAX_IMAGE_HEIGHT = MAX_IMAGE_WIDTH;
	private String md5Name;
	private DisplayImageOptions options;

	public ImageComponent1(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.itc_theme_component_image1, this, true);
		
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(5)).cacheInMemory(true)
				.cacheOnDisc(true).showImageOnFail(R.drawable.default_image)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		imageView = (ImageView) this.findViewById(R.id.theme_item_pic1_iv);
		findViewById(R.id.theme_item_pic1_above_iv).setOnClickListener(this);
	}
	
	public void loadImage(String path, String md5Name, int index, int smallWidth, int smallHeight) {
		this.md5Name = md5Name;
		// The parent must already have given this view RelativeLayout params, because the cast and
		// the width and height writes below depend on them.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this
				.getLayoutParams();
		int w;
		int h;
		// The longer side is set to the bound and the other side is scaled by the same rate. With
		// a 400px bound, an 800x600 image gives rate 2.0 and 400x300, and a 300x600 image gives
		// rate 1.5 and 200x400. Smaller images are scaled up, and a square one takes the else
		// branch.
		if (smallWidth > smallHeight) {
			float scaleRate = (float) smallWidth / MAX_IMAGE_WIDTH;
			w = MAX_IMAGE_WIDTH;
			h = (int) (smallHeight / scaleRate);
		} else {
			float scaleRate = (float) smallHeight / MAX_IMAGE_HEIGHT;
			w = (int) (smallWidth / scaleRate);
			h = MAX_IMAGE_HEIGHT;
		}
		layoutParams.width = w;
		layoutParams.height = h;

		this.requestLayout();
		String url = WebURLUtils.getITSmallImageURL(md5Name);
		if (url != null) {
			ImageLoader.getInstance().displayImage(url, imageView, options);
		}
	}

	@Override
	public void doShowImages(Theme theme) {
		List<ImageInfo> imageInfos = ITCManager.imageHandler.getDataListFromTheme(theme);
		if (imageInfos != null) {
			for (int i = 0; i < imageInfos.size(); i++) {
				ImageInfo imageInfo = imageInfos.get(i);
				if (imageInfo != null) {
					loadImage(imageInfo.path, imageInfo.name, i, imageInfo.smallWidth,
							imageInfo.smallHeight);
				}
			}
		}
	}

	@Override
	public void doPlayVideo(Theme theme) {
	}

	@Override
	public void onDisappear() {
		
	}

	@Override
	public void onClick(View v) {
		// No image_index extra is set, since the viewer receives a single image.
		String url = WebURLUtils.getITBigImageURL(md5Name);
		String smallUrl = WebURLUtils.getITSmallImageURL(md5Name);
		Intent intent = new Intent(getContext(), PicsDisplayActivity.class);
		intent.putExtra("images", new String[]{url});
		intent.putExtra("small_images", new String[]{smallUrl});
		getContext().startActivity(intent);
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}
}
