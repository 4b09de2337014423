/*
 * Wraps Universal Image Loader display calls with two fixed option sets, both cached in memory and
 * on disk: circular head images and rounded-corner default images. Head images first turn a user
 * key into a URL. Every display call skips an empty URL and attaches a listener that fades a URI
 * in only the first time it loads during the process.
 */
package com.lordator.misu.vo;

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
import com.lordator.misu.R;
import com.lordator.misu.utils.WebURLUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderCompat {
	
	/**
	 * Loading, failure and empty-URI states all show defaultpic, so a head slot has that picture
	 * until a bitmap arrives.
	 */
	private static final DisplayImageOptions headImageOptions = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.defaultpic)
			.showImageOnLoading(R.drawable.defaultpic)
			.showImageForEmptyUri(R.drawable.defaultpic)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer())
			.build();

	/**
	 * Unlike the head options, these have no loading placeholder, and resetViewBeforeLoading
	 * clears a recycled view's old bitmap before the new load starts.
	 */
	private static final DisplayImageOptions defImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnFail(R.drawable.defaultpic)
			.resetViewBeforeLoading(true)
			.displayer(new RoundedBitmapDisplayer(10))
			.build();
	
	public static void displayHeadImage(Long userKey, ImageView imageView) {
		String headUrl = WebURLUtils.getUserImageURL(userKey);
		// A null URL skips the load entirely and leaves the view's current image as it is.
		if (headUrl != null) {
			displayImage(headUrl, imageView, headImageOptions);
		}
	}
	
	public static void displayImage(String url, ImageView imageView){
		displayImage(url, imageView, defImageOptions);
	}
	
	public static void displayImage(String url, ImageView imageView, DisplayImageOptions options){
		// Null or empty URLs return here, so the showImageForEmptyUri placeholder in
		// headImageOptions is not reached through this method.
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, imageView, options, new AnimateFirstDisplayListener());
		}
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every listener instance on every loader thread shares this
		 * list; entries are only added, so each URI fades in once per process.
		 */
		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage == null) {
				return;
			}
			// The cast holds because displayImage, the only place that attaches this listener,
			// always passes an ImageView.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
	
}
