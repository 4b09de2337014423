/*
 * QR payload made of an integer type code and a string value. toScanQrString turns it into an
 * encoded JSON string and createScanQr reads it back, and both use the keys nType and strValue.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.common.db.VData;
import com.alibaba.fastjson.JSONObject;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.common.StringUtils;

public class ScanQr extends VData{

	private static final long serialVersionUID = 4045678262371522635L;

	/**
	 * 二维码的类型
	 */
	//等于0：其它。
	public static final int SCANQR_TYPE_UNKNOW	  = 0;
	//等于1：URL链接。
	public static final int SCANQR_TYPE_URL       = 1;
	
	//等于2：个人名片
	//等于3：群
	public static final int SCANQR_TYPE_FRIEND	  = 2;
	public static final int SCANQR_TYPE_GROUP	  = 3;
	
	public int nType  = 0;
	public String strValue  = "";
	
	public static <T extends VData> T createScanQr(String strText, Class<?> tClass){
		
		if(strText == null || tClass == null){
			return null;
		}
		// A null text or class, a null or blank decoded text, JSON that fails to parse, or a
		// failed instantiation each return null instead of throwing.
		strText = StringUtils.decodeString(strText);
		if(strText == null || strText.trim().length() <= 0){
			return null;
		}
		
		JSONObject jsonObj;
		try{
			jsonObj = JSONObject.parseObject(strText);
		}catch(RuntimeException e){
			return null;
		}
		if(jsonObj == null){
			return null;
		}
		
		Object obj = ObjectUtil.newInstance(tClass);
		if(obj == null){
			return null;
		}
		
		// tClass must be ScanQr or a subclass, or this cast throws ClassCastException; a missing
		// key leaves nType at 0 and strValue null.
		ScanQr ack = (ScanQr)obj;
		ack.nType = jsonObj.getIntValue("nType");
		ack.strValue = jsonObj.getString("strValue");
		
		
		
		return (T)ack;
	}
	
	public String toScanQrString(){
		JSONObject json = new JSONObject();
		json.put("nType", nType);
		json.put("strValue", strValue);
		
		return StringUtils.encoderString(json.toJSONString());
	}
	
}
