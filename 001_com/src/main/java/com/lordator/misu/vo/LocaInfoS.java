/*
 * Holds a latitude and longitude pair as VData; both stay 0 when the no-argument constructor is
 * used.
 */
package com.lordator.misu.vo;

import com.lordator.common.db.VData;

public class LocaInfoS extends VData {

	private static final long serialVersionUID = -2914837065309849539L;
	
	public LocaInfoS(){}
	
	public LocaInfoS(double mxLatitude,double mxLongitude){
		this.mxLatitude = mxLatitude;
		this.mxLongitude = mxLongitude;
	}
	
	public double mxLatitude = 0; //纬度
	
	public double mxLongitude = 0; // 经度

}
