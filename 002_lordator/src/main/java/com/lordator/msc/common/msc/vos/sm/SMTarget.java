/*
 * Describes one SMS recipient by mobile number, fax number and user record. Equality and hashing
 * are keyed on the phone, so entries with the same number collapse in hash-based collections, and
 * isValidPhone screens the number by its numeric range.
 */
package com.lordator.msc.common.msc.vos.sm;

import com.lordator.common.db.IData;
import com.lordator.msc.common.msc.vos.UserS;

/**
 * 短信发送目标
 */
public class SMTarget implements IData{
	/**
	 * 移动电话
	 */
	public String phone;
	/**
	 * 固定电话
	 */
	public String fax;
	/**
	 * 用户数据
	 */
	public UserS user;
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		// Without a phone, equality falls back to identity, which matches the fallback in
		// hashCode.
		if(this.phone==null)
			result = super.equals(obj);
		else{
			SMTarget st = (SMTarget)obj;
			if(st.phone==null)
				result = false;
			else
				result = this.phone.equals(st.phone);
		}
		return result;
	}
	@Override
	public Long getPValue() {
		return null;
	}
	@Override
	public String getPrimaryKey() {
		return null;
	}
	@Override
	public int hashCode() {
		return this.phone==null?super.hashCode():this.phone.hashCode();
	}
	/**
	 * 检查手机号码是否正确
	 * @return true=正确的手机号码；false=错误的手机号码
	 */
	public boolean isValidPhone(){
		if(this.phone==null)
			return false;
		else
			return isMobileNumber(this.phone);
	}
	@Override
	public void setPValue(Long pvalue) {
	}
	/**
	 * 根据号码段判断是否为手机号
	 * @param phoneNo 电话号
	 * @return true=可能为移动手机号；false=非法的移动手机号码
	 */
	private static boolean isMobileNumber(String phoneNo){    
		long nPhone = -1;
		try{
			nPhone = new Long(phoneNo);
		}catch(NumberFormatException e){
		}
		// Accepts only the 11-digit values from 13000000000 up to 19999999999: "13800000000"
		// passes, "abc" keeps -1 and fails, and "12345" parses but falls short.
		return nPhone>=13000000000l && nPhone < 20000000000l;
	}
}
