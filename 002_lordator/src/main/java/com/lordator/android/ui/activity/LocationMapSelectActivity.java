/*
 * Lets the user pick a place on a Baidu map and hands it back to the calling screen with a map
 * screenshot. Loading reads the last fix from LocationMgr, centres and marks the map on it and
 * starts a nearby POI search. Every search, whether the initial one or the keyword search, reports
 * to the same poiListener, which rebuilds the shared list behind MapNearAdapter. A tapped row sets
 * destLoca and redraws the markers. The send button takes a snapshot, saves it under mapCache and
 * returns geo, address and image path as result 1006. currLoca must be set by setMapLocation
 * before results, keyword searches or sending produce anything.
 */
package com.lordator.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.mgr.LocationMgr;
import com.lordator.android.ui.utils.AppUtils;
import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.android.ui.utils.MR;
import com.lordator.common.net.iokeeper.IOKeeper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocationMapSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, BaiduMap.SnapshotReadyCallback {

	private MapView mapView = null;
	private BaiduMap map = null;
	/**
	 * Set only in setMapLocation; while null, keyword searches, result lists and sending all do
	 * nothing.
	 */
	private MyLocationData currLoca = null;
	/**
	 * Set when a row is tapped; when present it replaces currLoca in the returned coordinates.
	 */
	private MyLocationData destLoca = null;
	private PoiSearch search = null;
	/**
	 * Returned address: starts as the fix's address and is overwritten by each tapped row.
	 */
	private String strAddress = null;
	private ListView nearListView;
	private MapNearAdapter adapter;
	/**
	 * The same list instance is passed to each new MapNearAdapter, so clearing it here also
	 * empties the adapter's data.
	 */
	private List<PoiInfo> beans = null;

	private EditText searchEt;
	private Button searchBtn;
	/**
	 * Reassigned for every marker icon, so doFinish recycles only the last one created.
	 */
	private BitmapDescriptor bdescrtor;
	/**
	 * 本地截图缓存
	 */
	private String fileStr;
	/**
	 * 发送按钮
	 */
	private Button btnSend;

	/**
	 * Root view kept so its window token can hide the keyboard before finishing.
	 */
	private View view = null;
	/**
	 * 位置信息
	 */
	private String address = "";

	@SuppressLint("InflateParams")
	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		// the map SDK and the location fix start here unless another screen (the radar) started them
		LocationMgr.initSDKInitializer(getApplicationContext());
		view = LayoutInflater.from(this).inflate(
				MR.getLayoutID("activity_location"), null);
		setContentView(view);
		// Created before initBaiduMap because setMapLocation searches with it straight away.
		search = PoiSearch.newInstance();
		beans = new ArrayList<PoiInfo>();
		initViewInfo();
		initBaiduMap();
	}

	private void initViewInfo() {
		mapView = (MapView) findViewById(MR.getID("bmapView"));
		findViewById(MR.getID("location_back")).setOnClickListener(this);
		btnSend = (Button) findViewById(MR.getID("location_right_btn"));
		btnSend.setOnClickListener(this);
		nearListView = (ListView) findViewById(MR.getID("map_near_list"));
		nearListView.setOnItemClickListener(this);

		searchEt = (EditText) findViewById(MR.getID("activity_location_search_et"));
		searchBtn = (Button) findViewById(MR.getID("activity_location_search_btn"));
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String searchStr = searchEt.getText().toString();
				if (searchStr != null) {
					searchStr = searchStr.trim();
					if (searchStr != null) {
						InputMethodManager imm = (InputMethodManager) getApplicationContext()
								.getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchEt.getWindowToken(),
								0); // 强制隐藏键盘
						// Keyword searches use a 500 m radius around the fix, half the 1000 m of
						// the initial search.
						if (currLoca != null) {
							PoiNearbySearchOption sOption = new PoiNearbySearchOption();
							sOption.location(new LatLng(currLoca.latitude,
									currLoca.longitude));
							sOption.radius(500);
							Log.i("234",
									"========PoiNearbySearchOption====searchStr================="
											+ searchStr);
							sOption.keyword(searchStr);
							if (search != null) {
								search.searchNearby(sOption);
								// Both searches share poiListener, so whichever result arrives
								// last replaces the list.
								search.setOnGetPoiSearchResultListener(poiListener);
							}
						}
					}
				}
			}
		});

	}

	private void initBaiduMap() {
		map = mapView.getMap();
		map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		map.setTrafficEnabled(true);
		map.setMyLocationEnabled(true);
		MapStatus status = new MapStatus.Builder().zoom(18).build();
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
		// If LocationMgr has no fix yet, the map stays at zoom 18 with no marker, list or search.
		BDLocation location = LocationMgr.getInstance().getBDLocation();
		setMapLocation(location);

	}

	public void setMapLocation(BDLocation location) {
		if (location != null) {
			strAddress = location.getAddrStr();
			address = strAddress;
			Log.i("123",
					new StringBuffer()
							.append("=============strAddress=================")
							.append(strAddress).toString());
			// The fix's radius becomes the accuracy circle drawn around the location dot.
			currLoca = new MyLocationData.Builder().accuracy(location.getRadius()).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			map.setMyLocationData(currLoca);
			bdescrtor = BitmapDescriptorFactory
					.fromResource(MR.getDrawableID("poi_mylocation_icon"));
			OverlayOptions option = new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).icon(bdescrtor);
			map.addOverlay(option);

			// Compass mode with direction turned off and no custom icon (null).
			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.COMPASS, false, null);
			map.setMyLocationConfigeration(config);

			//检索附近地址
			PoiNearbySearchOption sOption = new PoiNearbySearchOption();
			sOption.location(new LatLng(location.getLatitude(), location.getLongitude()));
			// First page of 20 results, keyword taken from the string resource, within 1000 m.
			sOption.pageNum(0);//页数
			sOption.pageCapacity(20);//页的条数
			sOption.keyword(getString(MR.getStringID("mx_dasha")));
			sOption.radius(1000);
			search.searchNearby(sOption);
			search.setOnGetPoiSearchResultListener(poiListener);
		}
	}

	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult result) {
			if (result != null && currLoca != null) {
				List<PoiInfo> tempList = null;
				// Cleared before refilling; the old adapter sees the same list until it is
				// replaced below.
				beans.clear();
				// Synthetic row for the user's own spot; onItemClick recognises it by this
				// bracketed name.
				PoiInfo info = new PoiInfo();
				info.location = new LatLng(currLoca.latitude, currLoca.longitude);
				info.name = new StringBuffer().append("[")
						.append(getString(MR.getStringID("mx_position")))
						.append("]").toString();
				info.address = address;
				tempList = result.getAllPoi();
				if (tempList != null) {
					for (PoiInfo poi : tempList) {
						// POIs without a location are dropped because the comparator measures
						// distance to each one.
						if (poi != null && poi.location != null) {
							beans.add(poi);
						} 
					}
				}
				// Its distance from currLoca is 0, so sorting puts it first unless a POI lies at
				// exactly the same point.
				beans.add(0, info);
				Collections.sort(beans, new Comparator<PoiInfo>() {
					@Override
					public int compare(PoiInfo entity1, PoiInfo entity2) {
						double firstDistance = DistanceUtil
								.getDistance(
										new LatLng(currLoca.latitude,
												currLoca.longitude),
										entity1.location);
						double lastDistance = DistanceUtil
								.getDistance(
										new LatLng(currLoca.latitude,
												currLoca.longitude),
										entity2.location);
						// Ascending by distance: for 120 m against 45 m this returns 1, so the 45
						// m row comes first; ties return -1.
						return (firstDistance > lastDistance) ? 1 : -1;
					}
				});
				// A fresh adapter starts with selection 0, so the current-location row shows the
				// flag.
				adapter = new MapNearAdapter(LocationMapSelectActivity.this,
						beans);
				nearListView.setAdapter(adapter);
			} else {
				Log.i("234", "===========PoiResult====result===null===");
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {

		}

	};

	@Override
	public void onDidDisappear() {
		super.onDidDisappear();
	}

	@Override
	public void onDidAppear() {
		super.onDidAppear();
	}

	@Override
	public void onWillDisappear() {
		super.onWillDisappear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// Rows come from beans, so each one has a non-null location.
		PoiInfo bean = (PoiInfo) nearListView.getItemAtPosition(position);
		strAddress = bean.address;
		Log.i("123", new StringBuffer()
				.append("=======strAddress======position======")
				.append(strAddress).toString());
		// No accuracy is given, so the location dot moves to the chosen place without a circle.
		destLoca = new MyLocationData.Builder().latitude(bean.location.latitude)
				.longitude(bean.location.longitude).build();
		map.setMyLocationData(destLoca);

		String bName = bean.name;
		if (bName != null) {
			// The current-location row leaves the markers as they are; any other row clears all
			// overlays and draws two markers, one for the fix and one for the chosen POI.
			if (!bName.equals(new StringBuffer().append("[")
					.append(getString(MR.getStringID("mx_position"))).append("]").toString())) {
				map.clear();

				bdescrtor = BitmapDescriptorFactory
						.fromResource(MR.getDrawableID("poi_mylocation_icon"));
				OverlayOptions option1 = new MarkerOptions().position(new LatLng(
						currLoca.latitude, currLoca.longitude)).icon(bdescrtor);
				map.addOverlay(option1);

				bdescrtor = BitmapDescriptorFactory
						.fromResource(MR.getDrawableID("poi_location_icon"));
				OverlayOptions option = new MarkerOptions().position(
						new LatLng(bean.location.latitude, bean.location.longitude))
						.icon(bdescrtor);
				map.addOverlay(option);
			}
			// The highlight moves even for the current-location row.
			adapter.setSelectPostion(position);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == MR.getID("location_back")) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			doFinish();

		} else if (id == MR.getID("location_right_btn")) {
			try {
				if (map != null) {
					// The snapshot arrives later in onSnapshotReady; any error thrown here is
					// ignored and the screen stays open.
					map.snapshot(this);
				}
			} catch (Throwable e) {
			}
		}
	}

	@Override
	public void onSnapshotReady(Bitmap map) {
		if (map != null) {
			Log.i("123", "======onSnapshotReady===============");
			File mapPath = new File(new StringBuffer()
					.append(AppUtils.APP_FILE.getAbsolutePath())
					.append(File.separator).append("mapCache").toString());
			if (!mapPath.exists()) {
				mapPath.mkdirs();
			}
			// Saved at quality 100; an empty or null path means no mapThumb extra is sent.
			fileStr = BitmapUtils.bitmap2file(map, mapPath, 100);
			MIntent intent = new MIntent();
			double[] geo = new double[2];
			// Without a fix the screen stays open, even though the image file has already been
			// written.
			if (currLoca == null) {
				return;
			}
			if (destLoca == null) {
				geo[0] = currLoca.latitude;
				geo[1] = currLoca.longitude;
			} else {
				geo[0] = destLoca.latitude;
				geo[1] = destLoca.longitude;
			}
			intent.putExtra("geo", geo);
			intent.putExtra("strAddress", strAddress);
			if (fileStr != null && fileStr.length() > 0) {
				intent.putExtra("mapThumb", fileStr);
			}
			// The caller gets geo as [latitude, longitude], the address and the optional image
			// path under result code 1006.
			setResult(1006, intent);

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			doFinish();
		}
	}

	@Override
	public IOKeeper getIOKeeper() {
		return null;
	}

	/**
	 * Releases the map view, the last icon and the search, then finishes; if mapView is null,
	 * nothing happens and the activity stays open.
	 */
	private void doFinish() {
		if (mapView != null) {
			mapView.onDestroy();
			if (bdescrtor != null) {
				bdescrtor.recycle();
			}
			if (search != null) {
				search.destroy();
			}
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through doFinish so the map resources are released; the key is consumed even
		// when doFinish does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
