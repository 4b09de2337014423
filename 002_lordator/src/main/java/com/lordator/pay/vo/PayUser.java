package com.lordator.pay.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;

/**
 * 米鼠宝用户(金融账户), timeKey 为米鼠宝Key
 */
@Table(explain = "米鼠宝用户")
public class PayUser extends VData {

	private static final long serialVersionUID = 1L;

	@FieldType(explain = "用户名", length = 50, type = Types.VARCHAR, indexType = 1)
	public String userName;

	@FieldType(explain = "密码", length = 64, type = Types.VARCHAR)
	public String password;

	@FieldType(explain = "手机", length = 20, type = Types.VARCHAR, indexType = 1)
	public String cellPhone;

	@FieldType(explain = "邮箱", length = 100, type = Types.VARCHAR, indexType = 1)
	public String email;

	@FieldType(explain = "总资产", length = 24, type = Types.DECIMAL)
	public BigDecimal money;

	@FieldType(explain = "认证Key", type = Types.BIGINT, indexType = 1)
	public Long authKey;

	@FieldType(explain = "绑定的米鼠宝Key", type = Types.BIGINT, indexType = 1)
	public Long payKey;

	@FieldType(explain = "注册时间", type = Types.TIMESTAMP)
	public Date regTime;
}
