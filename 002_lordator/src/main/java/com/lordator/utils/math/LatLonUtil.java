package com.lordator.utils.math;

public final class LatLonUtil {

	/** 平均地球半径 (米) */
	private static final double EARTH_RADIUS = 6371000;

	public static class LatLonRound {
		public double minLat;
		public double maxLat;
		public double minLng;
		public double maxLng;
	}

	/** 以 (lat, lng) 为中心、边距 radius 米的经纬度方框 */
	public static LatLonRound getAround(double lat, double lng, double radius) {
		double dLat = Math.toDegrees(radius / EARTH_RADIUS);
		double dLng = Math.toDegrees(radius / (EARTH_RADIUS * Math.cos(Math.toRadians(lat))));
		LatLonRound r = new LatLonRound();
		r.minLat = lat - dLat;
		r.maxLat = lat + dLat;
		r.minLng = lng - Math.abs(dLng);
		r.maxLng = lng + Math.abs(dLng);
		return r;
	}
}
