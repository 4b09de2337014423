/*
 * Describes a user row for the table t_users: each persistent attribute is a public field with a
 * @FieldType that gives its java.sql.Types code, an optional length, an explain label and, on some
 * fields, indexType=1. Groups of static constants give named int values for user type,
 * verification state and kind, sex, user rank and validity, plus one String for the ID-paper type.
 * The getter and setter methods read or assign the fields directly with no checks, so the public
 * fields and the accessors are two routes to the same state.
 */
package com.lordator.ddal.dd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

@Table(tableName = "t_users",explain = "用户表")
public class TestUser extends VData{
	
	/**
	 * This is the only String constant in the class; paperType is a VARCHAR of length 50, which
	 * can hold it.
	 */
	public static final String PTYPE_ID = "身份证";  //证件类型：身份证
	/**
	 * Buyer is 1 and seller is 2. userType is a nullable Integer, so a user whose type was never
	 * set matches neither.
	 */
	public static final int UTYPE_SELLER = 2;  //类型：卖家
	public static final int UTYPE_BUYER = 1;  //类型：买家
	
	// 认证状态
	public static final int AUTH_STATE_NEVER = 0; // 未认证
	/**
	 * The four states take consecutive values 0 to 3. The value 0 is also used by VTYPE_UNKNOW, so
	 * a stored number alone does not show which group it came from.
	 */
	public static final int AUTH_STATE_AUDIT = 1; // 认证审核中
	public static final int AUTH_STATE_YES = 2;  // 认证通过   
	public static final int AUTH_STATE_NO = 3;  // 认证不通过
	// 认证类型  
	public static final int VTYPE_UNKNOW = 0; // 未认证
	/**
	 * The verification kinds run 0 to 2 and go with the Integer field validType, whose setter
	 * accepts any number.
	 */
	public static final int VTYPE_PERSONAL = 1; // 个人认证
	public static final int VTYPE_ENTERPRISE = 2;// 企业认证
	// 性别
	public static final int SEX_MAN = 0 ; //性别：男
	/**
	 * With SEX_MAN at 0 and SEX_WOMAN at 1, leaving the boxed sex field null is the only way to
	 * record neither.
	 */
	public static final int SEX_WOMAN = 1; //性别：女
	// 用户状态
	public static final int USER_NORMAL = 1 ; //用户一般
	/**
	 * USER_NORMAL shares the value 1 with STATUS_VALID, UTYPE_BUYER and AUTH_STATE_AUDIT, so a
	 * stored int has to be read with its field in mind.
	 */
	public static final int USER_GOOD = 2 ; //优秀卖家
	// 用户状态
    public static final int STATUS_INVALID = 0 ; //无效
    /**
     * STATUS_INVALID and STATUS_VALID are 0 and 1 and, like every constant here, are not checked
     * against any field by this class.
     */
    public static final int   STATUS_VALID = 1;  //有效
	/**
	 * getSerialversionuid below returns a literal 1 and does not read this field.
	 */
	public static final long serialVersionUID = 1L;
	
	/**
	 * userName and password are capped at 50 and 40 characters by their annotations. They carry
	 * indexType=1 like several other fields, and this class itself does nothing with that flag.
	 */
	@FieldType(explain="用户名",indexType=1,length=50,type=Types.VARCHAR)
	public String userName;
	@FieldType(explain="密码", indexType=1 ,length=40 ,type=Types.VARCHAR)
	public String password;
	/**
	 * This is a boxed Integer, so an absent value stays null rather than becoming 0. The same
	 * holds for every Integer, Long and Date field in this class.
	 */
	@FieldType(explain="密码强度", type=Types.INTEGER)
	public Integer pswSize;
	@FieldType(explain="是否是优秀卖家", indexType=1 , type=Types.INTEGER)
	public Integer isUser;
	@FieldType(explain="绑定邮箱",indexType=1,length=255,type=Types.VARCHAR)
	public String email;
	@FieldType(explain="绑定手机号",indexType=1,length=20,type=Types.VARCHAR)
	public String cellPhone;
	@FieldType(explain="昵称", length=50 ,type=Types.VARCHAR)
	public String nickName;
	@FieldType(explain="头像路径" , length=255 ,type=Types.VARCHAR)
	public String headImg;
	@FieldType(explain="成长值", type=Types.INTEGER)
	public Integer score;
	@FieldType(explain="状态",indexType=1,type=Types.INTEGER)
	public Integer userState;
	/**
	 * Keeps a login moment as a java.util.Date in a TIMESTAMP column, while lastLoginTime near the
	 * end keeps one as a Long in BIGINT. Neither field updates the other.
	 */
	@FieldType(explain="最近登录时间", indexType=1 , type=Types.TIMESTAMP)
	public Date lastTime;

	// 基本信息
	@FieldType(explain="性别",type=Types.INTEGER)
	public Integer sex;
	/**
	 * The birth date is free text of up to 150 characters, not a Date, so no parsing or range
	 * check happens here.
	 */
	@FieldType(explain="出生日期",length=150,type=Types.VARCHAR)
	public String birthday;
	@FieldType(explain="星座",length=50,type=Types.VARCHAR)
	public String constellations;
	@FieldType(explain="居住省",length=25,type=Types.VARCHAR)
	public String homeProvince;
	@FieldType(explain="居住市",length=25,type=Types.VARCHAR)
	public String homeCity;
	@FieldType(explain="居住县",length=25,type=Types.VARCHAR)
	public String liveCountyName;
	@FieldType(explain="详细地址",length=150,type=Types.VARCHAR)
	public String homeAddress;
	/**
	 * LONGVARCHAR with no length given, so the length element falls back to the annotation's
	 * default.
	 */
	@FieldType(explain="个人描述",type=Types.LONGVARCHAR)
	public String description; // 简介
	@FieldType(explain="用户类型", indexType=1 , type=Types.INTEGER)
	public Integer userType;

	//领域轨迹
	@FieldType(explain="领域",length=255,type=Types.VARCHAR)
	public String wareTypes;
	//技能轨迹
	@FieldType(explain="技能",length=255,type=Types.VARCHAR)
	public String skillTypes;

	//实名认证信息
	@FieldType(explain="实名认证状态",indexType=1,type=Types.INTEGER)
	public Integer state;
	/**
	 * The card number is text capped at 20 characters; keeping it as a String means leading zeros
	 * are not lost as they would be in a number.
	 */
	@FieldType(explain="证件号",length=20,type=Types.VARCHAR)
	public String cardID;
	@FieldType(explain="证件类型",length=50,type=Types.VARCHAR)
	public String paperType;
	@FieldType(explain="真实姓名",length=50,type=Types.VARCHAR)
	public String realName;
	@FieldType(explain="真实省",length=25,type=Types.VARCHAR)
	public String realProvince;
	@FieldType(explain="真实市",length=25,type=Types.VARCHAR)
	public String realCity;
	@FieldType(explain="真实县",length=25,type=Types.VARCHAR)
	public String realCounty;
	@FieldType(explain="真实详细地址",length=150,type=Types.VARCHAR)
	public String realAddress;
	/**
	 * The verification photo is typed LONGVARCHAR text rather than binary, so it has to be
	 * supplied as a String.
	 */
	@FieldType(explain="认证照",type=Types.LONGVARCHAR)
	public String cardPhoto;
	@FieldType(explain="认证类型",type=Types.INTEGER)
	public Integer validType;
	/**
	 * submitDate and verifyDate are set independently. Nothing here keeps verifyDate after
	 * submitDate or ties either one to the state value.
	 */
	@FieldType(explain="提交时间",type=Types.TIMESTAMP)
	public Date submitDate;
	@FieldType(explain="审核时间",type=Types.TIMESTAMP)
	public Date verifyDate;
	/**
	 * Holds the rejection text, up to 500 characters, and it is not cleared when state changes.
	 */
	@FieldType(explain="不通过原因",length=500,type=Types.VARCHAR)
	public String reason;
	@FieldType(explain = "注册时间",  type=Types.TIMESTAMP)
	public Date regTime;
	/**
	 * 米鼠号码
	 */
	@FieldType(explain = "米鼠号码",indexType=1, type =  Types.VARCHAR)
	public String code = null;
	/**
	 * This field and the ones after it give no length, so each string column takes the
	 * annotation's default length. Their explicit null initializers match Java's own default.
	 */
	@FieldType(explain = "个性签名", type =  Types.VARCHAR)
	public String message = null;
	/**
	 * Age is its own VARCHAR string and is not derived from birthday anywhere in this class.
	 */
	@FieldType(explain = "年龄", type =  Types.VARCHAR)
	public String age = null;
	@FieldType(explain = "职位", type =  Types.VARCHAR)
	public String job = null;
	@FieldType(explain = "好友信息接收状态", type =  Types.INTEGER)
	public Integer infoAccType = null;
	@FieldType(explain = "办公电话", type =  Types.VARCHAR)
	public String workTel = null;
	@FieldType(explain = "传真", type =  Types.VARCHAR)
	public String fax = null;
	@FieldType(explain = "邮编", type =  Types.VARCHAR)
	public String postCode = null;
	@FieldType(explain = "国家", type =  Types.VARCHAR)
	public String homeCountry = null;
	@FieldType(explain = "血型 ", type =  Types.VARCHAR)
	public String bloodType = null;
	@FieldType(explain = "个人主页", type =  Types.VARCHAR)
	public String homePage = null;
	/**
	 * Kept apart from password, with no length and no link to it in this class; each is set on its
	 * own.
	 */
	@FieldType(explain = "原始密码", type =  Types.VARCHAR)
	public String sourcePassword = null;
	@FieldType(explain = "教育水平", type =  Types.VARCHAR)
	public String eduLevel = null;
	@FieldType(explain = "工作网站", type =  Types.VARCHAR)
	public String workWebsite = null;
	@FieldType(explain = "擅长技术", type =  Types.VARCHAR)
	public String technology = null;
	@FieldType(explain = "隐私标记", type =  Types.INTEGER)
	public Integer openFlag = null;
	/**
	 * A BIGINT key held as a Long and null when unset.
	 */
	@FieldType(explain = "所用组织架构主键 ", type =  Types.BIGINT)
	public Long deptSet = null;
	/**
	 * A plain Integer. Nothing here increments it, so callers must supply each new version value
	 * themselves.
	 */
	@FieldType(explain = "同步版本", type =  Types.INTEGER)
	public Integer synVer = null;
	@FieldType(explain = "自定义状态字符串", type =  Types.VARCHAR)
	public String customState = null;
	@FieldType(explain = "中文名称拼音缩写", type =  Types.VARCHAR)
	public String pinYin = null;
	@FieldType(explain = "最后一次登录的IP地址", type =  Types.VARCHAR)
	public String lastLoginAddress = null;
	@FieldType(explain = "常用登录的IP地址", type =  Types.VARCHAR)
	public String commonLoginAddress = null;
	@FieldType(explain = "用户使用的计算机硬件编码", type =  Types.VARCHAR)
	public String computerHardKey = null;
	/**
	 * A Long in a BIGINT column, separate from the Date field lastTime; setting one leaves the
	 * other as it was.
	 */
	@FieldType(explain = "最后登录时间", type =  Types.BIGINT)
	public Long lastLoginTime = null;
	/**
	 * The field name starts with a capital letter, so its accessors getIdentityCard and
	 * setIdentityCard do not match it letter for letter.
	 */
	@FieldType(explain = "身份证号", type =  Types.VARCHAR)
	public String  IdentityCard = null;

	/**
	 * Each getter returns the field as stored, and each setter assigns its argument unchanged,
	 * null included.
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
	 * Returns the boxed value; unboxing a null result into an int throws NullPointerException.
	 */
	public Integer getPswSize() {
		return pswSize;
	}
	public void setPswSize(Integer pswSize) {
		this.pswSize = pswSize;
	}
	
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public Integer getSex() {
		return sex;
	}
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	public Integer getIsUser() {
		return isUser;
	}
	public void setIsUser(Integer isUser) {
		// Accepts any Integer, with no check against USER_NORMAL or USER_GOOD.
		this.isUser = isUser;
	}
	public String getCellPhone() {
		return cellPhone;
	}
	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}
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
	public Integer getUserState() {
		return userState;
	}
	public void setUserState(Integer userState) {
		// Accepts any Integer; nothing compares it with the STATUS or USER constants.
		this.userState = userState;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	
	/**
	 * @return the regTime
	 */
	public Date getRegTime() {
		// Returns the stored Date reference itself, so a caller that changes it also changes this
		// object's regTime.
		return regTime;
	}
	/**
	 * @param regTime the regTime to set
	 */
	public void setRegTime(Date regTime) {
		// Keeps the caller's Date object rather than a copy, so later changes to that object show
		// up here.
		this.regTime = regTime;
	}

	public String getLiveCountyName() {
		return liveCountyName;
	}

	public void setLiveCountyName(String liveCountyName) {
		this.liveCountyName = liveCountyName;
	}

	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public Integer getValidType() {
		// Comparing this result with a VTYPE constant unboxes it, which throws
		// NullPointerException while the field is null.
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
	public String getCardID() {
		return cardID;
	}
	public void setCardID(String cardID) {
		this.cardID = cardID;
	}
	public String getPaperType() {
		return paperType;
	}
	public void setPaperType(String paperType) {
		this.paperType = paperType;
	}
	public String getCardPhoto() {
		return cardPhoto;
	}
	public void setCardPhoto(String cardPhoto) {
		this.cardPhoto = cardPhoto;
	}
	public Date getSubmitDate() {
		// Returns the live Date reference, in the same way as getRegTime.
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
	
	
	public Integer getState() {
		// Null until a verification state is set; check for null before comparing with the
		// AUTH_STATE values.
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}

	public static Long getSerialversionuid() {  //返回序列化号码是1
		// Always returns the literal 1. It equals serialVersionUID only because both are written
		// as 1; changing the field leaves this value unchanged.
		return 1l;
	}
	public void setUserType(Integer userType) {
		// Accepts any Integer, including values other than UTYPE_BUYER or UTYPE_SELLER.
		this.userType = userType;
	}
	public Integer getUserType() {
		return userType;
	}
	public Date getLastTime() {
		// Returns the live Date; mutating it changes lastTime on this object.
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		// Stores the code string as given; no format or uniqueness check happens here.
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

	public Long getDeptSet() {
		return deptSet;
	}

	public void setDeptSet(Long deptSet) {
		this.deptSet = deptSet;
	}

	public Integer getSynVer() {
		return synVer;
	}

	public void setSynVer(Integer synVer) {
		// Overwrites the version with no comparison to the current one, so a smaller number
		// replaces a larger one.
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
	public Long getLastLoginTime() {
		// Returns the Long as stored, with no conversion to or from lastTime.
		return lastLoginTime;
	}
	public void setLastLoginTime(Long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	

	public String getIdentityCard() {
		return IdentityCard;
	}
	public void setIdentityCard(String identityCard) {
		// The parameter differs from the field only in case, so this plain assignment reaches the
		// field without needing this.
		IdentityCard = identityCard;
	}
}
