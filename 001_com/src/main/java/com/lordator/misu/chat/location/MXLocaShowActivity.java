/*
 * Shows the device's position and an optional destination marker on a Baidu map. onLoadView reads
 * the destination extras, then sets up the views, the map and the location client in that order;
 * the client's callback draws on the map, which must exist first. The first non-null fix adds the
 * markers, switches the location layer to compass mode and stops the client. onUnLoadView releases
 * the client, the map view and the last marker bitmap.
 */
package com.lordator.misu.chat.location;

import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.widget.MToast;

public class MXLocaShowActivity extends MxBaseActivity implements
		View.OnClickListener, BDLocationListener {

	private MapView mapView = null;
	private BaiduMap map = null;
	private LocationClient locaClient = null;
	private LocationClientOption option = null;
	private MyLocationData destLoca = null;

	private BitmapDescriptor currMarker = null;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);

		setContentView(R.layout.activity_location_show);
		// Both extras default to -1 and are kept only when strictly positive. For example, a
		// missing extra, zero or a negative (southern or western) coordinate leaves destLoca null,
		// and then only the current position is shown.
		double ll = getIntent().getDoubleExtra("destll", -1);
		double lo = getIntent().getDoubleExtra("destlo", -1);
		if (ll > 0 && lo > 0)
			destLoca = new MyLocationData.Builder().latitude(ll).longitude(lo)
					.build();

		initViewInfo();
		initBaiduMap();
		initClient();
	}

	private void initViewInfo() {

		mapView = (MapView) findViewById(R.id.bmapView_show);

		this.findViewById(R.id.loca_show_btncancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MXLocaShowActivity.this.finish();
					}
				});

	}

	private void initBaiduMap() {

		map = mapView.getMap();
		map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		map.setTrafficEnabled(true);
		map.setMyLocationEnabled(true);

		// Zoom 18 is the only camera setting made here.
		MapStatus status = new MapStatus.Builder().zoom(18).build();
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));

	}

	private void initClient() {

		option = new LocationClientOption();
		// bd09ll coordinates match the Baidu map's own system; with GPS on and a 1000 ms scan
		// span, a fix is requested every second until the client is stopped.
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		option.setScanSpan(1000);

		locaClient = new LocationClient(getApplicationContext(), option);
		locaClient.registerLocationListener(this);
		locaClient.start();
		locaClient.requestLocation();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onReceiveLocation(BDLocation loca) {
		if (loca != null) {

			// currMarker ends up holding the last descriptor created, and that is the one recycled
			// on unload.
			currMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.poi_mylocation_icon);
			OverlayOptions option = new MarkerOptions().position(
					new LatLng(loca.getLatitude(), loca.getLongitude())).icon(
					currMarker);
			map.addOverlay(option);

			if (destLoca != null) {
				currMarker = BitmapDescriptorFactory
						.fromResource(R.drawable.poi_location_icon);
				option = new MarkerOptions().position(
						new LatLng(destLoca.latitude, destLoca.longitude))
						.icon(currMarker);
				map.addOverlay(option);
				// The location layer receives the destination, not the received fix, so the
				// compass indicator is drawn at the destination.
				map.setMyLocationData(destLoca);
			}

			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.COMPASS, false, null);
			map.setMyLocationConfigeration(config);
			// The client stops after the first usable fix, so markers are added once. A null fix
			// only shows a toast and scanning continues.
			locaClient.stop();

		} else {
			MToast.makeText(this, getString(R.string.mx_unposition));
		}
	}

	@Override
	public void onUnLoadView() {
		super.onUnLoadView();

		if (locaClient != null) {
			// The listener is unregistered before stopping, so no further callback reaches the map
			// while it is being destroyed.
			locaClient.unRegisterLocationListener(this);
			locaClient.stop();
		}

		mapView.destroyDrawingCache();
		mapView.onDestroy();

		if (currMarker != null)
			currMarker.recycle();
	}
}
