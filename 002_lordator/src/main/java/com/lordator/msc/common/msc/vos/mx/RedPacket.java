/*
 * Describes one red packet as a table row: total amount, owner key and name, type, name, count,
 * start and end times, a single amount and a state. startDate and endDate are the only fields with
 * indexType = 1. Money amounts use DOUBLE columns backed by Double fields.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

@Table(explain = "米讯_红包表")
public class RedPacket extends VData{

	/**
	 * Every field starts
	 * null, including sumMoney and nums.
	 */
	private static final long serialVersionUID = -6942254556420208733L;
	
	/** 总金额 */
	@FieldType(explain = "总金额", type = Types.DOUBLE)
	public Double sumMoney;
	
	
	/** 红包用户key */
	@FieldType(explain = "用户key", type = Types.BIGINT)
	public Long userKey;
	
	
	/** 红包用户名 */
	@FieldType(explain = "用户名", type = Types.VARCHAR)
	public String userName;
	
	/** 类型 */
	@FieldType(explain = "类型", type = Types.INTEGER)
	public Integer  type;
	
	/** 红包名称 */
	@FieldType(explain = "名称", type = Types.VARCHAR)
	public String name;

	/** 个数 */
	@FieldType(explain = "个数", type = Types.INTEGER)
	public Integer nums;

	/** 开始时间 */
	@FieldType(explain = "开始时间", type = Types.TIMESTAMP, indexType = 1)
	public Date startDate;

	/** 结束时间 */
	@FieldType(explain = "结束时间", type = Types.TIMESTAMP, indexType = 1)
	public Date endDate;

	/** 单个金额 */
	@FieldType(explain = "单个金额", type = Types.DOUBLE)
	public Double money;
	
	/** 红包状态 */
	@FieldType(explain = "红包状态", type = Types.INTEGER)
	public Integer state;	
	
	/**
	 * state takes one of these three codes, and type takes TYPE_NORMAL or TYPE_LUCKY. Both are
	 * Integer fields that start null, so a row saved before they are set has no state or type.
	 */
	public static final int STATE_DOING = 0;//红包正在被抢取的状态
	public static final int STATE_DONE = 1;//红包抢完的状态
	public static final int STATE_REFUND = 2;//退款状态	
	
	/** 普通红包 NORMAL */
	public static final int TYPE_NORMAL = 0;

	/** 拼手气红包 LUCKY */
	public static final int TYPE_LUCKY = 1;
	

}
