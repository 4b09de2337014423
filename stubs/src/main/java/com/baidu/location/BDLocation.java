// Stand-in for the Baidu location SDK (not served): only the members this project calls.
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;
	private float radius;
	private String addrStr;

	public BDLocation() {
	}

	public BDLocation(BDLocation l) {
		latitude = l.latitude;
		longitude = l.longitude;
		radius = l.radius;
		addrStr = l.addrStr;
	}

	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public float getRadius() { return radius; }
	public void setRadius(float radius) { this.radius = radius; }
	public String getAddrStr() { return addrStr; }
	public void setAddrStr(String addrStr) { this.addrStr = addrStr; }
}
