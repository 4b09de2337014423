/*
 * Holds one user's profile and login data as a VData row. Its public fields are mapped to table
 * columns by their FieldType annotations, and the Table annotation names getIndexSQL as the source
 * of the table's index clauses. Beyond the stored fields, it builds a display label and a
 * UserState from the numeric state and customState fields. It also hashes on the inherited timeKey
 * and gives a text dump of the profile fields. The INFO_ACC_TYPE constants define the values
 * stored in infoAccType.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;
import com.lordator.p2pcommon.p2pServer.userstate.UserState;

import java.sql.Types;

/**
 * 系统中用户数据
 */
@Table(enginName = "INNODB", explain = "用户表", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class UserS extends VData {

	private static final long serialVersionUID16 = 1L;

	@FieldType(explain = "米鼠号码", type = Types.VARCHAR)
	public String code = null;

	@FieldType(explain = "昵称", length = 50, type = Types.VARCHAR)
	public String nickName = null;

	@FieldType(explain = "个性签名", type = Types.VARCHAR)
	public String message = null;

	@FieldType(explain = "真实姓名", length = 50, type = Types.VARCHAR)
	public String realName = null;

	@FieldType(explain = "性别", type = Types.INTEGER)
	public Integer sex = null;

	@FieldType(explain = "年龄", type = Types.VARCHAR)
	public String age = null;

	@FieldType(explain = "职位", type = Types.VARCHAR)
	public String job = null;

	@FieldType(explain = "好友信息接收状态", type = Types.INTEGER)
	public Integer infoAccType = null;// 0: 接收任何人员信息 1: 接收之前通话过的人员信息 2: 拒绝所有信息

	@FieldType(explain = "办公电话", type = Types.VARCHAR)
	public String workTel = null;

	@FieldType(explain = "绑定手机号", length = 20, type = Types.VARCHAR)
	public String cellPhone = null;

	@FieldType(explain = "传真", type = Types.VARCHAR)
	public String fax = null;

	@FieldType(explain = "绑定邮箱", length = 255, type = Types.VARCHAR)
	public String email = null;

	@FieldType(explain = "详细地址", length = 150, type = Types.VARCHAR)
	public String homeAddress = null;

	@FieldType(explain = "邮编", type = Types.VARCHAR)
	public String postCode = null;

	@FieldType(explain = "国家", type = Types.VARCHAR)
	public String homeCountry = null;

	@FieldType(explain = "居住省", length = 25, type = Types.VARCHAR)
	public String homeProvince = null;

	@FieldType(explain = "居住市", length = 25, type = Types.VARCHAR)
	public String homeCity = null;

	@FieldType(explain = "血型 ", type = Types.VARCHAR)
	public String bloodType = null;

	@FieldType(explain = "出生日期", length = 150, type = Types.VARCHAR)
	public String birthday = null;

	@FieldType(explain = "个人主页", type = Types.VARCHAR)
	public String homePage = null;

	@FieldType(explain = "原始密码", type = Types.VARCHAR)
	public String password = null;

	@FieldType(explain = "原始密码", type = Types.VARCHAR)
	public String sourcePassword = null;

	@FieldType(explain = "教育水平", type = Types.VARCHAR)
	public String eduLevel = null;

	@FieldType(explain = "工作网站", type = Types.VARCHAR)
	public String workWebsite = null;

	@FieldType(explain = "擅长技术", type = Types.VARCHAR)
	public String technology = null;

	@FieldType(explain = "隐私标记", type = Types.INTEGER)
	public Integer openFlag = null;

	@FieldType(explain = "所用组织架构主键 ", type = Types.BIGINT)
	public Long deptSet = null;

	@FieldType(explain = "同步版本", type = Types.INTEGER)
	public Integer synVer = null;

	/**
	 * Numeric part of the user state; getState passes it to UserState.getState together with
	 * customState.
	 */
	@FieldType(explain = "自定义状态字符串", type = Types.INTEGER)
	public Integer state = null;

	@FieldType(explain = "自定义状态字符串", type = Types.VARCHAR)
	public String customState = null;

	@FieldType(explain = "中文名称拼音缩写", type = Types.VARCHAR)
	public String pinYin = null;

	@FieldType(explain = "最后一次登录的IP地址", type = Types.VARCHAR)
	public String lastLoginAddress = null;

	@FieldType(explain = "常用登录的IP地址", type = Types.VARCHAR)
	public String commonLoginAddress = null;

	@FieldType(explain = "用户使用的计算机硬件编码", type = Types.VARCHAR)
	public String computerHardKey = null;

	@FieldType(explain = "最后登录时间", type = Types.BIGINT)
	public Long lastLoginTime = null;

	@FieldType(explain = "身份证号", type = Types.VARCHAR)
	public String IdentityCard = null;

	/**
	 * 隐私设置的定义 <br/>
	 * 0: 接收任何人员信息; <br/>
	 * 1: 接收之前通话过的人员信息 <br/>
	 * 2: 拒绝所有人员信息
	 */
	public final static int INFO_ACC_TYPE_ALL = 0;
	public final static int INFO_ACC_TYPE_PREV = 1;
	public final static int INFO_REFUSE_ALL = 2;

	/**
	 * Returns MySQL-style KEY clauses for state, cellPhone, email, password and code, separated by
	 * commas. Every entry except the last ends with a comma, so an index appended after KEY_code
	 * needs a comma placed before it.
	 */
	public static String getIndexSQL() {
		StringBuffer sql = new StringBuffer();
		/** 状态索引 */
		sql.append(" KEY `KEY_state` (`state`), ");

		/** 为手机和邮箱登陆查询设置的索引 */
		sql.append(" KEY `KEY_cellPhone` (`cellPhone`), ");
		sql.append(" KEY `KEY_email` (`email`), ");

		/** 密码与号码索引 */
		sql.append(" KEY `KEY_password` (`password`), ");
		// The last entry carries no trailing comma; keep it that way when entries are reordered or
		// added.
		sql.append(" KEY `KEY_code` (`code`) ");

		return sql.toString();
	}

	/************************************
	 * 具体方法定义区域
	 ******************************************/

	/** 获取显示的名称 包含了 姓名(号码) */
	public String getDisplayNameWithNumber() {
		// String.valueOf turns a null realName into the text null, and append does the same for a
		// null code, so an empty user shows as null(null). For example, realName Wang and code
		// 1001 give Wang(1001).
		return new StringBuilder(String.valueOf(realName)).append("(").append(code).append(")")
				.toString();
	}

	/**
	 * 获取当前用户的状态
	 * 
	 * @return 获得状态
	 */
	public UserState getState() {
		// Combines the numeric state and customState through UserState.getState, so callers get
		// one UserState object instead of the two raw columns.
		return UserState.getState(state, customState);
	}

	/**
	 * 以 timeKey 计算 HASHCODE
	 */
	@Override
	public int hashCode() {
		// Hashes only the string form of the inherited timeKey. Every other field, including code,
		// is ignored, so objects with equal timeKey always share a hash.
		return String.valueOf(timeKey).hashCode();
	}

	@Override
	public String toString() {
		// Joins the profile fields in a fixed order between angle brackets and prints null for
		// unset ones. Password fields, login addresses, the hardware key, state and identity card
		// are left out.
		return "<" + code + ", " + nickName + ", " + realName + ", " + sex
				+ ", " + age + ", " + job + ", " + workTel + ", " + cellPhone
				+ ", " + fax + ", " + email + ", " + homeAddress + ", "
				+ postCode + ", " + homeCountry + ", " + homeProvince + ", "
				+ homeCity + ", " + bloodType + ", " + birthday + ", "
				+ homePage + ", " + message + ", " + eduLevel
				+ ", " + workWebsite + ", " + technology + ", " + openFlag
				+ ", " + pinYin + ">";
	}
}
