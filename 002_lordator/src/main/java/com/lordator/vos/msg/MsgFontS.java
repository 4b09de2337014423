/*
 * Stores a message's font style (family, size, bold, italic, underline and color) as VData. The
 * constructor nulls the inherited VData fields after super().
 */
package com.lordator.vos.msg;

import com.lordator.common.db.VData;

/**
 * 用于记录当前消息的字体样式
 */
public class MsgFontS   extends VData{
	
	private static final long serialVersionUID = -4613056262944613130L;
	
	/***字体:默认值 宋体*/
	public String		fontFamily	= "宋体";
	
	/***字号：默认值 12*/
	public Integer		fontSize	= 12;
	
	/***粗体：*/
	public boolean		isBord	= false;
	
	/***斜体：*/
	public boolean		isItalic	= false;
	
	/***下划线：*/
	public boolean		isUnderline	= false;
	
	/***颜色*/
	public Integer		color	= 0;

	public MsgFontS( ) {
		super();
		// These assignments replace whatever values VData's constructor gave these fields.
		this.delFlag = null ;
		this.douDef1 = null ;
		this.douDef2 = null ;
		this.strDef1 = null ;
		this.strDef2 = null ;
		this.strDef3 = null ;
		this.strDef4 = null ;
		this.strDef5 = null ;
		this.strDef6 = null ;
		this.strDef7 = null ;
		this.ts = null ;
	}
	
}
