package com.lordator.misu.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 星河网用户
 */
@Table(explain = "用户")
public class User extends VData {

	private static final long serialVersionUID = 1L;

	@FieldType(explain = "用户名", length = 50, type = Types.VARCHAR, indexType = 1)
	public String userName;
}
