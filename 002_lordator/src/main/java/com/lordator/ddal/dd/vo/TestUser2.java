/*
 * Extends TestUser with one more mapped field, a LONGVARBINARY byte array named data that stays
 * null until set.
 */
package com.lordator.ddal.dd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;

import java.sql.Types;

@Table(explain="")
public class TestUser2 extends  TestUser{

	
	/**
	 * 生成序列化版本号
	 */
	private static final long serialVersionUID = -824303564774854638L;
	
	

	@FieldType(explain = "", type =  Types.LONGVARBINARY)
	public byte[] data = null;
}
