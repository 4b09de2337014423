/*
 * Stores one shipping address, linked to a user by userKey, with the region split into country,
 * province, city and county columns of at most 25 characters each, plus a free-text detail of up
 * to 500. The accessors pass values straight through to the public fields, so those length limits
 * are only declared in the annotations and are not enforced here.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * The table annotation names the storage engine and gives the index and partition SQL providers as
 * method-name strings; the compiler does not check these strings, so renaming such a method means
 * updating the string as well.
 */
@Table(enginName = "INNODB", explain = "收货地址管理", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class Address extends VData{

	private static final long serialVersionUID = 7101965274947995402L;
	
	@FieldType(indexType = 1, type = Types.BIGINT, explain = "用户key")
	public Long userKey;
	
	@FieldType(type = Types.VARCHAR, length = 50, explain = "用户名")
	public String userName;
	
	@FieldType(type = Types.VARCHAR, length = 25,  explain = "国家")
	public String country;
	
	@FieldType(type = Types.VARCHAR, length = 25, explain = "居住省")
	public String province;
	
	@FieldType(type = Types.VARCHAR, length = 25, explain = "居住市")
	public String city;
	
	@FieldType(type = Types.VARCHAR, length = 25, explain = "居住县")
	public String liveCountyName;
	
	@FieldType(type = Types.VARCHAR, length = 500, explain = "详细地址")
	public String address;
	
	/**
	 * Kept as text of up to 15 characters, so leading zeros and a leading plus sign survive, which
	 * a numeric column would drop.
	 */
	@FieldType(type = Types.VARCHAR, length = 15,  explain = "手机号")
	public String cellPhone;
	
	/**
	 * Integer flag marking the user's default address; the class declares no constants for its
	 * values.
	 */
	@FieldType(explain = "默认地址", type = Types.INTEGER)
	public Integer isDef;
	
	@FieldType(explain = "邮编", length = 10, type = Types.VARCHAR)
	public String zipC;

	public Long getUserKey() {
		return userKey;
	}

	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLiveCountyName() {
		return liveCountyName;
	}

	public void setLiveCountyName(String liveCountyName) {
		this.liveCountyName = liveCountyName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public Integer getIsDef() {
		return isDef;
	}

	public void setIsDef(Integer isDef) {
		this.isDef = isDef;
	}

	public String getZipC() {
		return zipC;
	}

	public void setZipC(String zipC) {
		this.zipC = zipC;
	}
}
