/*
 * Base for link records that pair one main-table key with one sub-table key. Subclasses name the
 * two IData classes these keys point at.
 */
package com.lordator.common.db;

import com.lordator.annotations.db.fields.FieldType;

import java.sql.Types;

public abstract class RelateData extends VData {

	private static final long serialVersionUID3 = 5652431272590393368L;

	@FieldType(explain = "主表主键", indexType = 1, type = Types.BIGINT)
	public Long mainKey;

	@FieldType(explain = "子表主键列表。", indexType = 1, type = Types.BIGINT)
	public Long subKey;

	public abstract Class<? extends IData> getMainClass();

	public abstract Class<? extends IData> getSubClass();

}
