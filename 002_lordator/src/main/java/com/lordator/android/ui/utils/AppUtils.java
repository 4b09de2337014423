/*
 * Configures the Universal Image Loader singleton and builds its DisplayImageOptions, reading the
 * Context from ContextUtils.context. Each method here that reads that context does nothing, or
 * returns null, while it is unset, so ContextUtils.context must be assigned first. The no-argument
 * initImageLoader passes the "defaultpic" drawable, which selects rounded-corner defaults.
 */
package com.lordator.android.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.lordator.android.ui.interfaces.IExtenSystemNotice;
import com.lordator.android.ui.tab.view.TabItem;

import java.io.File;

public class AppUtils {
  
	public static File APP_FILE = null;
	
	public static TabItem extenItem = null;	
	
	public static IExtenSystemNotice extenNotice = null;
	
	/**
	 * 初始化ImageLoader
	 */
	public static void initImageLoader(){
		Context context = ContextUtils.context;
		if(context!=null){
			int nDefaultResid = MR.getDrawableID("defaultpic");
			initImageLoader(nDefaultResid, null);
		}
	}
	
	
	
	/**
	 * 初始化ImageLoader
	 * 
	 * @param nDefaultResid 默认图片, <=0 时不使用圆角默认配置
	 * @param defalultCache nullable
	 */
	public static void initImageLoader(int nDefaultResid,File defalultCache){
		Context context = ContextUtils.context;
		if(context!=null){
				DisplayImageOptions defaultOptions = null;
				// A positive id selects rounded options with memory and disc caching, using that
				// image for loading, empty and failed states. Otherwise plain options are used,
				// decoding to RGB_565 at 2 bytes per pixel.
				if(nDefaultResid>0){
					defaultOptions = AppUtils.createDisplayRoundedImageOptions(
							
							nDefaultResid,//defaulPic
							true,
							true//saveSD
						
					);//defaultDisplayImageOptions 
				}
				else{
					defaultOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)				
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
				}
		    	
			    
		    	// Without a given directory, images are cached in a "mximage/Cache" directory
		    	// resolved by StorageUtils; the UnlimitedDiskCache below has no size limit.
		    	File cacheDir = (defalultCache==null?StorageUtils.getOwnCacheDirectory(ContextUtils.context, "mximage/Cache"):defalultCache);
		    	
		    	ImageLoader imageLoader = ImageLoader.getInstance();
		    	DisplayMetrics display = context.getResources().getDisplayMetrics();
		    	int width = display.widthPixels;
		    	
		    	
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		        .threadPoolSize(3)
		        .memoryCacheExtraOptions(width/3, width/3)
		        .threadPriority(Thread.NORM_PRIORITY - 1)
		        .diskCache(new UnlimitedDiskCache(cacheDir))
		        .defaultDisplayImageOptions(defaultOptions)
		        .build();	            
				// Must run before ImageLoader displays any image.
				imageLoader.init(config);	
		}
	}
	 
		/**
		 * 创建圆角头像显示配置
		 */
		public static DisplayImageOptions createDisplayRoundedImageOptions(boolean cacheMemory,boolean cacheDisc){
			
			Context context = ContextUtils.context;
			if(context==null){
				return null;
			}
			int nDefaultResid = MR.getDrawableID("defaultpic");
			return createDisplayRoundedImageOptions(nDefaultResid, cacheMemory, cacheDisc);
		}
	
	/**
	 * Shows defaultResID while loading, for an empty URI and on failure, stretches to the target
	 * size and rounds corners with a 10-pixel radius.
	 */
	public static DisplayImageOptions createDisplayRoundedImageOptions(int defaultResID,boolean cacheMemory,boolean cacheDisc){
		
		Context context = ContextUtils.context;
		if(context==null){
			return null;
		}
		DisplayImageOptions option =  
				new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResID) //resId
				.showImageForEmptyUri(defaultResID)
				.showImageOnFail(defaultResID)
				.cacheInMemory(cacheMemory)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisc(cacheDisc)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
		return option;
	}
	
	/**
	 * 创建显示配置项
	 */
	public static DisplayImageOptions createDisplayImageOptions(boolean memory,boolean disc){
		Context context = ContextUtils.context;
		if(context==null){
			return null;
		}
		
		int nDefaultResid = MR.getDrawableID("defaultpic");
		return AppUtils.createDisplayImageOptions(context, nDefaultResid, memory, disc);
	}
	
	/**
	 * 创建显示配置项
	 */
	public static DisplayImageOptions createDisplayImageOptions(Context context,int defaultResID,boolean memory,boolean disc){
		
		return 
				new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResID) //resId
				.showImageForEmptyUri(defaultResID)
				.showImageOnFail(defaultResID)
				.cacheInMemory(true)
				.cacheOnDisc(disc)
				.build();
	}
	
	
	
	
}
