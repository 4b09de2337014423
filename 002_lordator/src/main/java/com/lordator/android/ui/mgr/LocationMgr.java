/*
 * Location singleton created by initSDKInitializer; getInstance returns null until that call. The
 * constructor initializes the map SDK, requests high-accuracy GPS fixes with address every 5000
 * ms, starts the client, and then loads the last cached location from location.cache under
 * AppUtils.APP_FILE as JSON. The first non-null fix replaces the stored location, stops the client
 * and saves the cache, so only one live fix is taken per instance.
 */
package com.lordator.android.ui.mgr;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.lordator.android.ui.utils.AppUtils;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.math.LatLonUtil;

import java.io.File;

public class LocationMgr implements BDLocationListener {

	private LocationClientOption option = null;
	private LocationClient locaClient = null;
	private File locationFile = null;
	private static LocationMgr inst = null;
	private static final int RADIUS = 10;
	private BDLocation location = null;

	public static void initSDKInitializer(Context context) {
		if(inst == null){
			inst = new LocationMgr(context);
		}
	}
	
	public static LocationMgr getInstance() {
		return inst;
	}

	private LocationMgr(Context context) {
		SDKInitializer.initialize(context);
		option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true); // 设置是否使用gps
		option.setScanSpan(5000);// 设置发起定位请求的间隔，单位ms
		option.setIsNeedAddress(true);// 设置是否需要地址信息
		locaClient = new LocationClient(context, option);
		locaClient.registerLocationListener(this);
		// APP_FILE is set by AppPathMgr.initAppPath, so that should run before this constructor.
		File path = AppUtils.APP_FILE;
		locationFile = FileUtils.appedFile(path, "location.cache");
		location = new BDLocation();
		start();
		doLoad();
	}
	
	private void start() {
		if (locaClient != null) {
			locaClient.start();
			locaClient.requestLocation();
		}
	}
	
	public BDLocation getBDLocation(){
		// Returns a new BDLocation built from the stored one rather than the stored object itself.
		return new BDLocation(location);
	}
	
	/**
	 * Builds a box around the new point with LatLonUtil.getAround and RADIUS, then returns true
	 * when the last point lies inside it, edges included. The parameters come longitude first, but
	 * getAround takes latitude first.
	 */
	public static boolean isInRound(double lastLongitude, double lastLatitude, 
			double newLongitude, double newLatitue){
		LatLonUtil.LatLonRound nowRound = LatLonUtil.getAround(newLatitue, newLongitude, RADIUS);
		if (lastLatitude < nowRound.minLat || lastLatitude > nowRound.maxLat
				|| lastLongitude < nowRound.minLng || lastLongitude > nowRound.maxLng)
		{
			return false;
		}
		return true;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if(location != null){
			this.location = location;
			// Stops the updates after the first fix, so the 5000 ms scan span only applies until
			// that fix arrives.
			locaClient.unRegisterLocationListener(this);
			locaClient.stop();
			doSave();
		}
	}
	
	private void doLoad(){
		byte[] data = FileUtils.file2Bytes(locationFile);
		if(data != null){
			String json = new String(data);
			BDLocation l = ObjectUtil.toJavaObject(json, BDLocation.class);
			if(l != null){
				location = l;
			}
		}
	}
	
	private void doSave(){
		if(location != null){
			String json = ObjectUtil.createJsonString(location);
			// Writes only into a cache file that already exists; this method never creates one.
			if(locationFile != null && locationFile.exists()){
				FileUtils.bytes2File(json.getBytes(), locationFile);
			}
		}
	}

}
