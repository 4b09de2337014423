package com.lordator.misu.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 用户扩展信息, timeKey 与 User 相同
 */
@Table(explain = "用户扩展")
public class UserExtend extends VData {

	private static final long serialVersionUID = 1L;

	@FieldType(explain = "米鼠宝Key", type = Types.BIGINT, indexType = 1)
	public Long payKey;
}
