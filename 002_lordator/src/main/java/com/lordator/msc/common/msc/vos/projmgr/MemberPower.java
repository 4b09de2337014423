/*
 * Maps a system member (sMemKey) to a permission (powerKey), optionally within a project
 * (projKey). According to its explain text, an empty projKey makes the grant a system permission
 * rather than a project one. All four Long columns are marked indexType = 1, including rTime,
 * whose explain text reads latest operation time.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 
 * @ClassName: MemberPower
 * @Description: (成员和权限映射表)
 */
@Table(enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL", explain = "成员和权限映射表")
public class MemberPower extends VData {

	 private static final long serialVersionUID = 4684250031273190327L;
	 
	 /** 即时标识 */
	 @FieldType(explain = "最新操作时间", type = Types.BIGINT,indexType = 1)
	 public Long rTime;

	 /** 系统成员key */
	 @FieldType(explain = "成员key", type = Types.BIGINT,indexType = 1)
	 public Long sMemKey;

	 /** 项目key */
	 @FieldType(explain = "项目key（空时就是系统权限）", type = Types.BIGINT,indexType = 1)
	 public Long projKey;

	 /** 权限key */
	 @FieldType(explain = "权限key", type = Types.BIGINT,indexType = 1)
	 public Long powerKey;

}
