/*
 * Records one grab from a red packet: the packet key rpKey, the grabbing user's key and name, the
 * amount taken, the time and a message. money starts at 0.0 and leaveMsg as an empty string. date
 * is the only field with indexType = 1.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

@Table(explain = "米讯_红包记录表")
public class RedPacketRecord extends VData{

	
	private static final long serialVersionUID = 7370693315965779112L;
	
	/** 红包key */
	@FieldType(explain = "红包key", type = Types.BIGINT)
	public Long rpKey;

	/** 抢红包的用户key */
	@FieldType(explain = "抢红包的人key", type = Types.BIGINT)
	public Long userKey;
	
	/** 红包用户名 */
	@FieldType(explain = "抢红包的用户名", type = Types.VARCHAR)
	public String userName;
	
	
	/** 单个金额 */
	@FieldType(explain = "抢的单个金额", type = Types.DOUBLE)
	public Double money = 0.0;

	/** 时间 */
	@FieldType(explain = "抢的时间", type = Types.TIMESTAMP, indexType = 1)
	public Date date;
	
	/** 留言 */
	@FieldType(explain = "留言", type = Types.VARCHAR)
	public String leaveMsg = "";

}
