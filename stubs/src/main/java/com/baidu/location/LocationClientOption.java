// Stand-in for the Baidu location SDK (not served): only the members this project calls.
package com.baidu.location;

/** The stand-in client has no positioning service, so the options change nothing. */
public class LocationClientOption {

	public enum LocationMode { Hight_Accuracy }

	public void setCoorType(String coorType) { }
	public void setOpenGps(boolean openGps) { }
	public void setScanSpan(int scanSpan) { }
	public void setLocationMode(LocationMode mode) { }
	public void setIsNeedAddress(boolean need) { }
}
