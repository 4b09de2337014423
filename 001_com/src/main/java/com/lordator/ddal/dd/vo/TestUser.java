/*
 * Holds one user record as a mutable bean whose public fields each carry a @FieldType giving a
 * java.sql.Types column type, a label and sometimes a length and indexType 1. The class-level
 * @Table names the table t_users and the INNODB engine. Every instance getter returns its field
 * and every setter assigns it with no check or conversion, so null and any out-of-range number are
 * accepted. The static int constants name codes for sex, validity status, authentication state,
 * user type, seller grade and validation type, but no method here reads or enforces them.
 */
package com.lordator.ddal.dd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

	/**
	 * The annotation names getIndexSQL and getPartitionSQL only as plain strings, so the compiler
	 * cannot check that such methods exist; TestUserExtend declares a static getIndexSQL with that
	 * same name.
	 */
	@Table(tableName = "t_users", enginName = "INNODB", explain = "用户表", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class TestUser extends VData {
	
	/**密码强度 */
	@FieldType(explain = "密码强度", type = Types.INTEGER)
	public Integer pswSize;

	/**
	 * userName is tagged length 50 and indexType 1; the getter returns whatever was last assigned,
	 * including null.
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * pswSize is declared at the top of the class, apart from the other fields, and as an Integer
	 * it may be null.
	 */
	public Integer getPswSize() {
		return pswSize;
	}

	public void setPswSize(Integer pswSize) {
		this.pswSize = pswSize;
	}

	/**
	 * nickName is tagged length 50 and has no indexType.
	 */
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * sex is an Integer, while SEX_MAN (0) and SEX_WOMAN (1) are int, so a test like getSex() ==
	 * SEX_MAN unboxes the value and throws NullPointerException when sex is null; setSex also
	 * accepts values such as 7.
	 */
	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	/**
	 * The label on isUser describes a seller grade, and USER_NORMAL (1) and USER_GOOD (2) are
	 * declared for it, but any Integer is stored.
	 */
	public Integer getIsUser() {
		return isUser;
	}

	public void setIsUser(Integer isUser) {
		this.isUser = isUser;
	}

	/**
	 * cellPhone is tagged length 20 and indexType 1.
	 */
	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	/**
	 * email is tagged length 255 and indexType 1.
	 */
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getConstellations() {
		return constellations;
	}

	public void setConstellations(String constellations) {
		this.constellations = constellations;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * userState is tagged indexType 1; STATUS_INVALID (0) and STATUS_VALID (1) are declared beside
	 * it, and nothing checks that the stored value is one of them.
	 */
	public Integer getUserState() {
		return userState;
	}

	public void setUserState(Integer userState) {
		this.userState = userState;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	/**
	 * java.util.Date is mutable and this returns the stored reference itself, so a caller that
	 * changes the returned Date also changes this bean.
	 */
	public Date getRegTime() {
		return regTime;
	}

	public void setRegTime(Date regTime) {
		this.regTime = regTime;
	}

	public String getLiveCountyName() {
		return liveCountyName;
	}

	public void setLiveCountyName(String liveCountyName) {
		this.liveCountyName = liveCountyName;
	}

	/**
	 * birthday is a VARCHAR string of length 150 and age is a separate string, and neither is
	 * derived from the other here.
	 */
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * VTYPE_UNKNOW (0), VTYPE_PERSONAL (1) and VTYPE_ENTERPRISE (2) are declared for this field,
	 * but any Integer is stored.
	 */
	public Integer getValidType() {
		return validType;
	}

	public void setValidType(Integer validType) {
		this.validType = validType;
	}

	public String getWareTypes() {
		return wareTypes;
	}

	public void setWareTypes(String wareTypes) {
		this.wareTypes = wareTypes;
	}

	public String getSkillTypes() {
		return skillTypes;
	}

	public void setSkillTypes(String skillTypes) {
		this.skillTypes = skillTypes;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	/**
	 * This begins the real-name group: realName has length 50, realProvince, realCity and
	 * realCounty have 25 each, and realAddress has 150.
	 */
	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRealProvince() {
		return realProvince;
	}

	public void setRealProvince(String realProvince) {
		this.realProvince = realProvince;
	}

	public String getRealCity() {
		return realCity;
	}

	public void setRealCity(String realCity) {
		this.realCity = realCity;
	}

	public String getRealCounty() {
		return realCounty;
	}

	public void setRealCounty(String realCounty) {
		this.realCounty = realCounty;
	}

	public String getRealAddress() {
		return realAddress;
	}

	public void setRealAddress(String realAddress) {
		this.realAddress = realAddress;
	}

	/**
	 * cardID is limited to length 20, and IdentityCard is a separate field with no length given;
	 * setting one does not change the other.
	 */
	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	/**
	 * PTYPE_ID is a declared String constant, but paperType is never defaulted to it; callers must
	 * assign it themselves.
	 */
	public String getPaperType() {
		return paperType;
	}

	public void setPaperType(String paperType) {
		this.paperType = paperType;
	}

	/**
	 * cardPhoto is mapped to LONGVARCHAR, not VARCHAR, so it carries no length limit in its
	 * annotation.
	 */
	public String getCardPhoto() {
		return cardPhoto;
	}

	public void setCardPhoto(String cardPhoto) {
		this.cardPhoto = cardPhoto;
	}

	/**
	 * submitDate and verifyDate share their Date objects with callers in the same way regTime
	 * does.
	 */
	public Date getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(Date submitDate) {
		this.submitDate = submitDate;
	}

	public Date getVerifyDate() {
		return verifyDate;
	}

	public void setVerifyDate(Date verifyDate) {
		this.verifyDate = verifyDate;
	}

	/**
	 * state is tagged indexType 1, and the AUTH_STATE_ constants span 0 to 3; nothing here moves
	 * state between them or validates it.
	 */
	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	/**
	 * reason has the longest VARCHAR length in the class, 500.
	 */
	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	

	/**
	 * Static accessor that autoboxes the primitive long 1L into a Long; its name differs in case
	 * from the field it reads.
	 */
	public static Long getSerialversionuid() {
		return serialVersionUID;
	}

	
	/**
	 * userType is tagged indexType 1; UTYPE_BUYER (1) and UTYPE_SELLER (2) are declared for it but
	 * not enforced.
	 */
	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Integer getUserType() {
		return this.userType;
	}

	/**
	 * lastTime is a TIMESTAMP Date tagged indexType 1, while lastLoginTime is a separate BIGINT
	 * Long; no setter keeps the two in step.
	 */
	public Date getLastTime() {
		return lastTime;
	}

	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}

	public String getHomeProvince() {
		return homeProvince;
	}

	public void setHomeProvince(String homeProvince) {
		this.homeProvince = homeProvince;
	}

	public String getHomeCity() {
		return homeCity;
	}

	public void setHomeCity(String homeCity) {
		this.homeCity = homeCity;
	}

	public String getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	/**
	 * code is explicitly initialised to null, which is the same as the default, and is tagged
	 * indexType 1.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	/**
	 * infoAccType is an Integer with no declared constants, so its meaning rests on callers.
	 */
	public Integer getInfoAccType() {
		return infoAccType;
	}

	public void setInfoAccType(Integer infoAccType) {
		this.infoAccType = infoAccType;
	}

	

	public String getWorkTel() {
		return workTel;
	}

	public void setWorkTel(String workTel) {
		this.workTel = workTel;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getHomeCountry() {
		return homeCountry;
	}

	public void setHomeCountry(String homeCountry) {
		this.homeCountry = homeCountry;
	}

	public String getBloodType() {
		return bloodType;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	/**
	 * sourcePassword is independent of password; setting one leaves the other unchanged.
	 */
	public String getSourcePassword() {
		return sourcePassword;
	}

	public void setSourcePassword(String sourcePassword) {
		this.sourcePassword = sourcePassword;
	}

	public String getEduLevel() {
		return eduLevel;
	}

	public void setEduLevel(String eduLevel) {
		this.eduLevel = eduLevel;
	}

	public String getWorkWebsite() {
		return workWebsite;
	}

	public void setWorkWebsite(String workWebsite) {
		this.workWebsite = workWebsite;
	}

	public String getTechnology() {
		return technology;
	}

	public void setTechnology(String technology) {
		this.technology = technology;
	}

	public Integer getOpenFlag() {
		return openFlag;
	}

	public void setOpenFlag(Integer openFlag) {
		this.openFlag = openFlag;
	}

	/**
	 * deptSet is a Long mapped to BIGINT, and it may be null.
	 */
	public Long getDeptSet() {
		return deptSet;
	}

	public void setDeptSet(Long deptSet) {
		this.deptSet = deptSet;
	}

	/**
	 * synVer is only stored here; no method in this class increments it.
	 */
	public Integer getSynVer() {
		return synVer;
	}

	public void setSynVer(Integer synVer) {
		this.synVer = synVer;
	}

	public String getCustomState() {
		return customState;
	}

	public void setCustomState(String customState) {
		this.customState = customState;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public String getLastLoginAddress() {
		return lastLoginAddress;
	}

	public void setLastLoginAddress(String lastLoginAddress) {
		this.lastLoginAddress = lastLoginAddress;
	}

	public String getCommonLoginAddress() {
		return commonLoginAddress;
	}

	public void setCommonLoginAddress(String commonLoginAddress) {
		this.commonLoginAddress = commonLoginAddress;
	}

	public String getComputerHardKey() {
		return computerHardKey;
	}

	public void setComputerHardKey(String computerHardKey) {
		this.computerHardKey = computerHardKey;
	}

	/**
	 * lastLoginTime is a Long mapped to BIGINT, and the code does not fix its unit.
	 */
	public Long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	/**
	 * The backing field is named IdentityCard with a capital I, so the setter can assign it
	 * without this: the lowercase parameter identityCard does not shadow it.
	 */
	public String getIdentityCard() {
		return IdentityCard;
	}

	public void setIdentityCard(String identityCard) {
		IdentityCard = identityCard;
	}


	/**
	 * The field is public, so it can be read directly as well as through getSerialversionuid.
	 */
	public static final long serialVersionUID = 1L;
	
	/** 男 */
	public final static int SEX_MAN = 0;
	/** 女 */
	public final static int SEX_WOMAN = 1;
	/**身份证*/
	public final static String PTYPE_ID = "身份证";
	/**无效用户 */
	public final static int STATUS_INVALID = 0;
	/**有效用户 */
	public final static int STATUS_VALID = 1;
	
	/** 从未认证 */
	public final static int AUTH_STATE_NEVER = 0;
	/** 待审核状态*/
	public final static int AUTH_STATE_AUDIT = 1;
	/** 认证通过 */
	public final static int AUTH_STATE_YES = 2;
	/** 认证未通过 */
	public final static int AUTH_STATE_NO = 3;
	
	/**买家*/
	public final static int UTYPE_BUYER = 1;
	/**卖家*/
	public final static int UTYPE_SELLER = 2;
	
	/**普通用户，非优秀卖家*/
	public final static int USER_NORMAL = 1;
	/**优秀卖家*/
	public final static int USER_GOOD = 2;

	/**待验证类型*/
	public final static int VTYPE_UNKNOW=0;
	/**通过认证 的个人用户*/
	public final static int VTYPE_PERSONAL=1;
	/**通过认证的企业用户*/
	public final static int VTYPE_ENTERPRISE=2;
	
	/**
	 * 用户名
	 */
	@FieldType(explain = "用户名", length = 50, type = Types.VARCHAR, indexType = 1)
	public String userName;
	
	/**
	 * 星桥号码
	 */
	@FieldType(explain = "星桥号码", indexType = 1, type = Types.VARCHAR)
	public String code=null;

	/**
	 * 密码
	 */
	@FieldType(explain = "密码", length = 40, type = Types.VARCHAR, indexType = 1)
	public String password;
	/**
	 * 昵称
	 */
	@FieldType(explain = "昵称", length = 50, type = Types.VARCHAR)
	public String nickName;
	/**
	 * 性别
	 */
	@FieldType(explain = "性别", type = Types.INTEGER)
	public Integer sex;
	/**
	 * 手机
	 */
	@FieldType(explain = "绑定手机号", length = 20, type = Types.VARCHAR, indexType = 1)
	public String cellPhone;
	/**
	 * 是否是优秀卖家
	 */
	@FieldType(explain = "是否是优秀卖家", type = Types.INTEGER, indexType = 1)
	public Integer isUser;
	/**状态*/
	@FieldType(explain = "状态", type = Types.INTEGER, indexType = 1)
	public Integer userState;
	
	/**
	 * This annotation maps email to VARCHAR length 255 with indexType 1.
	 */
	@FieldType(explain = "绑定邮箱", length = 255, type = Types.VARCHAR, indexType = 1)
	/**邮箱*/
	public String email;
	/**居住省份*/
	@FieldType(explain = "居住省", length = 25, type = Types.VARCHAR)
	public String homeProvince;
	
	/**居住城市*/
	@FieldType(explain = "居住市", length = 25, type = Types.VARCHAR)
	public String homeCity;
	
	/**居住县*/
	@FieldType(explain = "居住县", length = 25, type = Types.VARCHAR)
	public String liveCountyName;
	
	/**
	 * 年龄
	 */
	@FieldType(explain = "年龄", type = Types.VARCHAR)
	public String age=null;
	/**
	 * 职位
	 */
	@FieldType(explain = "职位", type = Types.VARCHAR)
	public String job=null;
	/**好友信息接收状态*/
	@FieldType(explain = "好友信息接收状态", type = Types.INTEGER)
	public Integer infoAccType=null;
	/**
	 * 办公电话
	 */
	@FieldType(explain = "办公电话", type = Types.VARCHAR)
	public String workTel=null;
	/**
	 * 传真
	 */
	@FieldType(explain = "传真", type = Types.VARCHAR)
	public String fax=null;
	/**
	 * 邮编
	 */
	@FieldType(explain = "邮编", type = Types.VARCHAR)
	public String postCode=null;
	/**
	 * 国家
	 */
	@FieldType(explain = "国家", type = Types.VARCHAR)
	public String homeCountry=null;
	/**
	 * 血型
	 */
	@FieldType(explain = "血型 ", type = Types.VARCHAR)
	public String bloodType=null;
	/**
	 * 个人主页
	 */
	@FieldType(explain = "个人主页", type = Types.VARCHAR)
	public String homePage=null;
	/**
	 * 原始密码
	 */
	@FieldType(explain = "原始密码", type = Types.VARCHAR)
	public String sourcePassword=null;
	/**
	 * 教育水平
	 */
	@FieldType(explain = "教育水平", type = Types.VARCHAR)
	public String eduLevel=null;
	

	/**
	 * 工作网站
	 */
	@FieldType(explain = "工作网站", type = Types.VARCHAR)
	public String workWebsite=null;
	/**
	 * 擅长技术
	 */
	@FieldType(explain = "擅长技术", type = Types.VARCHAR)
	public String technology=null;
	/**
	 * 隐私标记
	 */
	@FieldType(explain = "隐私标记", type = Types.INTEGER)
	public Integer openFlag=null;
	/**
	 * 所用组织架构主键 
	 */
	@FieldType(explain = "所用组织架构主键 ", type = Types.BIGINT)
	public Long deptSet=null;
	/**
	 * 同步版本
	 */
	@FieldType(explain = "同步版本", type = Types.INTEGER)
	public Integer synVer=null;

	/**
	 * 自定义状态字符串
	 */
	@FieldType(explain = "自定义状态字符串", type = Types.VARCHAR)
	public String customState=null;
	/**
	 * 中文名称拼音缩写 
	 */
	@FieldType(explain = "中文名称拼音缩写", type = Types.VARCHAR)
	public String pinYin=null;

	/**
	 * 最后一次登录的IP地址 
	 */
	@FieldType(explain = "最后一次登录的IP地址", type = Types.VARCHAR)
	public String lastLoginAddress=null;

	/**
	 * 常用登录的IP地址 
	 */
	@FieldType(explain = "常用登录的IP地址", type = Types.VARCHAR)
	public String commonLoginAddress=null;

	/**
	 * 用户使用的计算机硬件编码
	 */
	@FieldType(explain = "用户使用的计算机硬件编码", type = Types.VARCHAR)
	public String computerHardKey=null;
	/**
	 * 最后登录时间
	 */
	@FieldType(explain = "最后登录时间", type = Types.BIGINT)
	public Long lastLoginTime=null;
	/**
	 * 身份证号
	 */
	@FieldType(explain = "身份证号", type = Types.VARCHAR)
	public String IdentityCard=null;
	
	/**
	 * 最近登录时间
	 */
	@FieldType(indexType = 1, type = Types.TIMESTAMP, explain = "最近登录时间")
	public Date lastTime;

	


	// ---------------------实名认证字段

	/** 真实姓名 */
	@FieldType(type = Types.VARCHAR, length = 50, explain = "真实姓名")
	public String realName;

	/** 真实省 */
	@FieldType(type = Types.VARCHAR, length = 25, explain = "真实省")
	public String realProvince;

	/** 真实市 */
	@FieldType(type = Types.VARCHAR, length = 25, explain = "真实市")
	public String realCity;

	/** 真实县 */
	@FieldType(type = Types.VARCHAR, length = 25, explain = "真实县")
	public String realCounty;

	/** 真实详细地址 */
	@FieldType(type = Types.VARCHAR, length = 150, explain = "真实详细地址")
	public String realAddress;

	/** 证件号  */
	@FieldType(type = Types.VARCHAR, length = 20, explain = "证件号")
	public String cardID;

	/** 证件类型 */
	@FieldType(type = Types.VARCHAR, length = 50, explain = "证件类型")
	public String paperType;
	
	/** 认证手持照*/
	@FieldType(type = Types.LONGVARCHAR, explain = "认证照")
	public String cardPhoto;
	
	/** 提交时间*/
	@FieldType(type = Types.TIMESTAMP, explain = "提交时间")
	public Date submitDate;
	
	/** 审核时间 */
	@FieldType(type = Types.TIMESTAMP, explain = "审核时间")
	public Date verifyDate;
	
	/** 实名认证状态*/
	@FieldType(type = Types.INTEGER, explain = "实名认证状态", indexType = 1)
	public Integer state;
	
	/** 不通过原因*/
	@FieldType(type = Types.VARCHAR, length = 500, explain = "不通过原因")
	public String  reason;
	/**注册时间*/
	@FieldType(explain = "注册时间", type = Types.TIMESTAMP)
	public Date regTime;
	/**头像路径*/
	@FieldType(length = 255, type = Types.VARCHAR, explain = "头像路径")
	public String headImg;
	/**成长值*/
	@FieldType(explain = "成长值", type = Types.INTEGER)
	public Integer score;
	/**
	 * 认证类型
	 */
	@FieldType(explain = "认证类型", type = Types.INTEGER)
	public Integer validType;
	/**
	 * 用户类型
	 */
	@FieldType(explain = "用户类型", type = Types.INTEGER, indexType = 1)
	public Integer userType;
	/**
	 * 技能
 	*/
	@FieldType(explain = "技能", type = Types.VARCHAR, length = 255)
	public String skillTypes;
	/**
	 * 领域
 	*/
 	@FieldType(explain = "领域", type = Types.VARCHAR, length = 255)
	public String wareTypes;
	
	/**
	 * 生日
 	*/
 	@FieldType(explain = "出生日期", type = Types.VARCHAR, length = 150)
	public String birthday;
 	/**
	 * 星座
 	*/
 	@FieldType(explain = "星座", type = Types.VARCHAR, length = 50)
	public String constellations;
	/**
	 * 个人描述
	 */
	@FieldType(explain = "个人描述", type = Types.LONGVARCHAR)
	public String description;
	/**
	 * 详细地址
	 */
	@FieldType(explain = "详细地址", type = Types.VARCHAR, length = 150)
	public String homeAddress;
	/**
	 * 个性签名
	 */
	@FieldType(explain = "个性签名", type = Types.VARCHAR)
	public String message = null;
}
