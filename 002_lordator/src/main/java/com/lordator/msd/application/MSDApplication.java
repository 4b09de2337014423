/*
 * Runs application start-up. It publishes itself as a static singleton and reads the host app's
 * address configuration and login key from the host's shared preferences. It then initialises the
 * database manager, the image loader and the IO keeper in that order. The path manager is
 * initialised from the host context in initSystem, before initImageLoader asks it for the image
 * cache directory.
 */
package com.lordator.msd.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.common.db.VData;
import com.lordator.msd.config.MSDConfig;
import com.lordator.msd.mgr.DBMgr;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.mgr.MXPathMgr;
import com.lordator.vos.address.AddrConfigS;

import java.io.File;
import java.io.IOException;

public class MSDApplication extends Application {
	private static final String HOST_PACKAGE_NAME = "com.lordator.misu";
	
	/**
	 * Set in onCreate, so getInstance returns null before that runs.
	 */
	private static MSDApplication application;
	/**
	 * Stays 0 if initSystem fails before reading it, and is -1 when the host has stored no
	 * timekey.
	 */
	private long loginKey;
	private AddrConfigS addrConfigS; 
	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		ContextUtils.context = this;
		initSystem();
		DBMgr.init(this.getApplicationContext());
		initImageLoader(getApplicationContext());
		IOKeeperMgr.getInstance().initIOKeeper();
	}
	
	public long getLoginKey(){
		return loginKey;
	}
	
	public static MSDApplication getInstance(){
		return application;
	}
	public AddrConfigS getAddrConfigS(){
		return addrConfigS;
	}
	
	private static void initImageLoader(Context context) {
		// Memory and disk caching are on. RGB_565 uses 2 bytes per pixel instead of the 4 used by
		// ARGB_8888, and EXIF orientation is honoured.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
		File cacheDir = MXPathMgr.getInstance_2().getImageCacheDir();
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		// Thread.NORM_PRIORITY is 5, so loader threads run at priority 3.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024);
		// LIFO loads the most recently requested image first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		try {
			// 50 * 1024 * 1024 is 52,428,800 bytes. If the cache directory cannot be opened, the
			// error is only printed and no explicit disk cache is set.
			config.diskCache(new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024));
		} catch (IOException e) {
			e.printStackTrace();
		}
		config.defaultDisplayImageOptions(defaultOptions);
		ImageLoader.getInstance().init(config.build());
	}
    private void initSystem(){
    	
    	try {
			// Flag 2 is Context.CONTEXT_IGNORE_SECURITY. This throws if the host package is
			// absent, and the catch below then leaves addrConfigS null and loginKey at 0.
			Context hContext = createPackageContext(HOST_PACKAGE_NAME, 2);
			SharedPreferences p = hContext.getSharedPreferences("addrConfig", Context.MODE_PRIVATE);  
			String jsonValue =  p.getString("addrConfigS", null);
			addrConfigS = (AddrConfigS) VData.createVData(jsonValue,
					AddrConfigS.class);
			// mx_mainServer keeps its previous value when no configuration was parsed.
			if(addrConfigS!=null){
				MSDConfig.mx_mainServer = addrConfigS.mainServAddr;
			}
			SharedPreferences p1 = hContext.getSharedPreferences("TIMEKEY", Context.MODE_PRIVATE);
			loginKey =p1.getLong("timekey", -1);
			MXPathMgr.initPathMgr(hContext, loginKey);
		} catch (Throwable e) {
			e.printStackTrace();
		}
    	
    	
  
    }
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
}
