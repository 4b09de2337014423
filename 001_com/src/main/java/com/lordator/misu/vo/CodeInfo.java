package com.lordator.misu.vo;

import com.lordator.msc.common.msc.vos.mx.MxUserS;

public class CodeInfo {
	
	public boolean isAccount;//是否是用户账户  ture 是扫描的是用户个人信息  false 扫的是群的二维码
	
	public MxUserS user;
	
	public String code;

}
