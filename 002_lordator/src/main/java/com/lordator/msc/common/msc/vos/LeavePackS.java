/*
 * Offline packet record mapped to a table through annotations. Each field's SQL type comes from
 * its @FieldType, and the @Table entry names getIndexSQL as the method that supplies index
 * clauses. A packet is stored as serialized bytes with its source, target and send time.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * 离线数据包
 */
@Table( enginName = "INNODB" , explain = "离线数据包",
indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL"
)
public class LeavePackS extends VData
{

	private static final long	serialVersionUID	= 3595064339116374167L;

	/**
	 * 数据包的来源
	 */
	@FieldType(explain = "数据包的来源", type = Types.BIGINT)
	public Long			fromID				= null;
	
	
	/**
	 * 数据包的目标
	 */
	@FieldType(explain = "数据包的目标", type = Types.BIGINT)
	public Long 		tagerID		= null;

	/**
	 * 发送时间
	 */
	@FieldType(explain = "发送时间", type = Types.TIMESTAMP)
	public Date			sendDate			= null;

	/**
	 * 序列化后的数据包
	 */
	@FieldType(explain = "序列化后的数据包", type = Types.LONGVARBINARY)
	public byte[]		bPack				= null;

	/**
	 * 构造函数
	 */
	public LeavePackS()
	{
	}
	
	/**
	 * 获得索引字符串
	 */
	public static String getIndexSQL( )
	{
		// Builds three KEY clauses on fromID, tagerID and sendDate. The clauses are
		// comma-separated with no comma after the last one.
		StringBuffer ret = new StringBuffer();
		ret.append(" KEY `KEY_fromID` (`fromID`), ");
		ret.append(" KEY `KEY_tagerID` (`tagerID`), ");
		ret.append(" KEY `KEY_sendDate` (`sendDate`) ");
		return ret.toString();
	}
}
