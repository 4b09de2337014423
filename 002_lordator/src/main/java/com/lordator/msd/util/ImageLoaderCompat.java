package com.lordator.msd.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lordator.msd.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderCompat {
	/** 头像选项.*/
	private static final DisplayImageOptions headImageOptions = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.defaultpic)
			.showImageOnLoading(R.drawable.defaultpic)
			.showImageForEmptyUri(R.drawable.defaultpic)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer())
			.build();
	
	/** 默认选项.*/
	private static final DisplayImageOptions defImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.resetViewBeforeLoading(true)
			.displayer(new RoundedBitmapDisplayer(10))
			.build();

	/**
	 * Nothing is shown when getUserImageURL returns null; an empty string reaches displayImage and
	 * is dropped there.
	 */
	public static void displayHeadImage(Long userKey, ImageView imageView) {
		String headUrl = WebURLUtils.getUserImageURL(userKey);
		if(headUrl != null) {
			displayImage(headUrl, imageView, headImageOptions);
		}
	}
	
	public static void displayImage(String url, ImageView imageView) {
		displayImage(url, imageView, defImageOptions);
	}
	
	/**
	 * Null or empty urls are ignored, so the view keeps whatever it showed before.
	 */
	public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
		if(!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, imageView, options, new AnimateFirstDisplayListener());
		}
	}


	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by every listener instance and never cleared, so each URI fades in only once per
		 * process; synchronized because callbacks may come from different threads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed or empty load returns null here and gets no animation.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Check and add are separate calls, so two loads of the same URI finishing
				// together may both fade in.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
