/*
 * Record type whose constructor stamps each instance with a System.nanoTime() reading in ctimeKey.
 * It declares its own delFlag, timeKey, ts and reserved fields with the same names as VData's.
 * Java fields hide rather than override, so VData's getters, getPValue and equals keep reading
 * VData's copies, not these.
 */
package com.lordator.common.db;

import com.lordator.annotations.db.fields.FieldType;

import java.sql.Types;
import java.util.Date;

public class CVData extends VData {

	private static final long serialVersionUID2 = -5960339375666674368L;
	/**
	 * Unlike VData.delFlag, which starts null, this delFlag starts at 0.
	 */
	@FieldType(explain = "数据ID", type = Types.BIGINT)
	public Long ctimeKey = null;

	@FieldType(explain = "时间戳表示的TimeKey值", type = Types.BIGINT)
	public Long timeKey = null;

	@FieldType(explain = "删除标志", type = Types.INTEGER)
	public Integer delFlag = 0;

	@FieldType(explain = "时间戳", type = Types.TIMESTAMP)
	public Date ts = null;

	@FieldType(explain = "double预留字段", type = Types.DOUBLE)
	public Double douDef1 = null;

	@FieldType(explain = "double预留字段", type = Types.DOUBLE)
	public Double douDef2 = null;

	@FieldType(explain = "字符串预留字段", type = Types.LONGVARCHAR)
	public String strDef1 = null;

	@FieldType(explain = "字符串预留字段", type = Types.LONGVARCHAR)
	public String strDef2 = null;

	@FieldType(explain = "字符串预留字段", type = Types.LONGVARCHAR)
	public String strDef3 = null;

	@FieldType(explain = "字符串预留字段", type = Types.LONGVARCHAR)
	public String strDef4 = null;

	@FieldType(explain = "字符串预留字段", type = Types.LONGVARCHAR)
	public String strDef5 = null;

	@FieldType(explain = "字符串预留字段", type = Types.LONGVARCHAR)
	public String strDef6 = null;

	@FieldType(explain = "字符串预留字段", type = Types.LONGVARCHAR)
	public String strDef7 = null;

	public CVData() {
		super();
		// nanoTime is a monotonic reading with an arbitrary origin, not wall-clock time, so it
		// only orders objects created within one JVM run.
		ctimeKey = System.nanoTime();
	}

}
