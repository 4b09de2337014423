package com.lordator.vos;

import java.util.Date;

/**
 * 流转明细
 */
public class TransferDetail
{
	/**
	 * Codes for extDataType; these are non-final statics, so any code can reassign them.
	 */
	public static int EXT_DATA_TYPE_JSON = 0x00;
	public static int EXT_DATA_TYPE_HTML = 0x01;
	public static int EXT_DATA_TYPE_XML = 0x02;
	public static int EXT_DATA_TYPE_STRING = 0x03;
	public static int EXT_DATA_TYPE_MPACK = 0x04;

	/** 流转金额 */
	public double amount;
	/** 数据时间戳信息 */
	public long timeKey;
	/** 数据时间戳关联的数据信息 */
	public long mainKey;
	/** 数据时间戳关联的数据信息 */
	public long subKey;
	/** 交易时间 */
	public Date ts = null;
	/**
	 * 数据时间戳关联的数据流水号
	 */
	public String orderKey;
	/** 单据的原始来源流水号 */
	public String originalOrderNo;
	/** 交易流水 */
	public String sftId;
	/** 交易状态 */
	public int sftState;
	/** 流转类型 */
	public int nType;
	/** 流转来源 */
	public String source;
	/** 扩展类型 */
	public int extType;
	/** 扩展字段数据 */
	public String extData;
	/** 扩展数据类型 */
	public int extDataType;
	/** 账户类型 */
	public String accountType;
	/** 账户名称 */
	public String bankUserName;
	/** 银行名称 */
	public String bankName;
	/** 银行账户 */
	public String bankAccount;
	/** 银行分支 */
	public String branchName;
	/** 银行信息 */
	public String bankInfo;
	/** 银行省份信息 */
	public String province;
	/** 银行省份的城市信息 */
	public String city;
	/** 变更说明 */
	public String remark;
	/** 删除标记 */
	public Integer delFlag = 0;
	/** 扩展字段Double值1 */
	public Double douDef1 = null;
	/** 扩展字段Double值2 */
	public Double douDef2 = null;
	/** 扩展字段String值1 */
	public String strDef1 = null;
	/** 扩展字段String值2 */
	public String strDef2 = null;
	/** 扩展字段String值3 */
	public String strDef3 = null;
	/** 扩展字段String值4 */
	public String strDef4 = null;
	/** 扩展字段String值5 */
	public String strDef5 = null;
	/** 扩展字段String值6 */
	public String strDef6 = null;
	/** 扩展字段String值7 */
	public String strDef7 = null;

	/**
	 * @return the accountType
	 */
	public String getAccountType()
	{
		return accountType;
	}

	/**
	 * @return the amount
	 */
	public double getAmount()
	{
		return amount;
	}

	/**
	 * @return the bankAccount
	 */
	public String getBankAccount()
	{
		return bankAccount;
	}

	/**
	 * @return the bankInfo
	 */
	public String getBankInfo()
	{
		return bankInfo;
	}

	/**
	 * @return the bankName
	 */
	public String getBankName()
	{
		return bankName;
	}

	/**
	 * @return the bankUserName
	 */
	public String getBankUserName()
	{
		return bankUserName;
	}

	/**
	 * @return the branchName
	 */
	public String getBranchName()
	{
		return branchName;
	}

	/**
	 * @return the city
	 */
	public String getCity()
	{
		return city;
	}

	/**
	 * @return the delFlag
	 */
	public Integer getDelFlag()
	{
		return delFlag;
	}

	/**
	 * @return the douDef1
	 */
	public Double getDouDef1()
	{
		return douDef1;
	}

	/**
	 * @return the douDef2
	 */
	public Double getDouDef2()
	{
		return douDef2;
	}

	/**
	 * @return the extData
	 */
	public String getExtData()
	{
		return extData;
	}

	/**
	 * @return the extDataType
	 */
	public int getExtDataType()
	{
		return extDataType;
	}

	/**
	 * @return the extType
	 */
	public int getExtType()
	{
		return extType;
	}

	/**
	 * @return the mainKey
	 */
	public long getMainKey()
	{
		return mainKey;
	}

	/**
	 * @return the orderKey
	 */
	public String getOrderKey()
	{
		return orderKey;
	}

	/**
	 * @return the originalOrderNo
	 */
	public String getOriginalOrderNo()
	{
		return originalOrderNo;
	}

	public String getProvince()
	{
		return province;
	}

	/**
	 * @return the remark
	 */
	public String getRemark()
	{
		return remark;
	}

	/**
	 * @return the sftId
	 */
	public String getSftId()
	{
		return sftId;
	}

	/**
	 * @return the sftState
	 */
	public int getSftState()
	{
		return sftState;
	}

	/**
	 * @return the source
	 */
	public String getSource()
	{
		return source;
	}

	/**
	 * @return the strDef1
	 */
	public String getStrDef1()
	{
		return strDef1;
	}

	/**
	 * @return the strDef2
	 */
	public String getStrDef2()
	{
		return strDef2;
	}

	/**
	 * @return the strDef3
	 */
	public String getStrDef3()
	{
		return strDef3;
	}

	/**
	 * @return the strDef4
	 */
	public String getStrDef4()
	{
		return strDef4;
	}

	/**
	 * @return the strDef5
	 */
	public String getStrDef5()
	{
		return strDef5;
	}

	/**
	 * @return the strDef6
	 */
	public String getStrDef6()
	{
		return strDef6;
	}

	/**
	 * @return the strDef7
	 */
	public String getStrDef7()
	{
		return strDef7;
	}

	/**
	 * @return the subKey
	 */
	public long getSubKey()
	{
		return subKey;
	}

	/**
	 * @return the timeKey
	 */
	public long getTimeKey()
	{
		return timeKey;
	}

	/**
	 * @return the ts
	 */
	public Date getTs()
	{
		return ts;
	}

	/**
	 * @param accountType
	 *            the accountType to set
	 */
	public void setAccountType(String accountType)
	{
		this.accountType = accountType;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(double amount)
	{
		this.amount = amount;
	}

	/**
	 * @param bankAccount
	 *            the bankAccount to set
	 */
	public void setBankAccount(String bankAccount)
	{
		this.bankAccount = bankAccount;
	}

	/**
	 * @param bankInfo
	 *            the bankInfo to set
	 */
	public void setBankInfo(String bankInfo)
	{
		this.bankInfo = bankInfo;
	}

	/**
	 * @param bankName
	 *            the bankName to set
	 */
	public void setBankName(String bankName)
	{
		this.bankName = bankName;
	}

	/**
	 * @param bankUserName
	 *            the bankUserName to set
	 */
	public void setBankUserName(String bankUserName)
	{
		this.bankUserName = bankUserName;
	}

	/**
	 * @param branchName
	 *            the branchName to set
	 */
	public void setBranchName(String branchName)
	{
		this.branchName = branchName;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(String city)
	{
		this.city = city;
	}

	/**
	 * @param delFlag
	 *            the delFlag to set
	 */
	public void setDelFlag(Integer delFlag)
	{
		this.delFlag = delFlag;
	}

	/**
	 * @param douDef1
	 *            the douDef1 to set
	 */
	public void setDouDef1(Double douDef1)
	{
		this.douDef1 = douDef1;
	}

	/**
	 * @param douDef2
	 *            the douDef2 to set
	 */
	public void setDouDef2(Double douDef2)
	{
		this.douDef2 = douDef2;
	}

	/**
	 * @param extData
	 *            the extData to set
	 */
	public void setExtData(String extData)
	{
		this.extData = extData;
	}

	/**
	 * @param extDataType
	 *            the extDataType to set
	 */
	public void setExtDataType(int extDataType)
	{
		this.extDataType = extDataType;
	}

	/**
	 * @param extType
	 *            the extType to set
	 */
	public void setExtType(int extType)
	{
		this.extType = extType;
	}

	/**
	 * @param mainKey
	 *            the mainKey to set
	 */
	public void setMainKey(long mainKey)
	{
		this.mainKey = mainKey;
	}

	/**
	 * @param orderKey
	 *            the orderKey to set
	 */
	public void setOrderKey(String orderKey)
	{
		this.orderKey = orderKey;
	}

	/**
	 * @param originalOrderNo
	 *            the originalOrderNo to set
	 */
	public void setOriginalOrderNo(String originalOrderNo)
	{
		this.originalOrderNo = originalOrderNo;
	}

	public void setProvince(String province)
	{
		this.province = province;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	/**
	 * @param sftId
	 *            the sftId to set
	 */
	public void setSftId(String sftId)
	{
		this.sftId = sftId;
	}

	/**
	 * @param sftState
	 *            the sftState to set
	 */
	public void setSftState(int sftState)
	{
		this.sftState = sftState;
	}

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(String source)
	{
		this.source = source;
	}

	/**
	 * @param strDef1
	 *            the strDef1 to set
	 */
	public void setStrDef1(String strDef1)
	{
		this.strDef1 = strDef1;
	}

	/**
	 * @param strDef2
	 *            the strDef2 to set
	 */
	public void setStrDef2(String strDef2)
	{
		this.strDef2 = strDef2;
	}

	/**
	 * @param strDef3
	 *            the strDef3 to set
	 */
	public void setStrDef3(String strDef3)
	{
		this.strDef3 = strDef3;
	}

	/**
	 * @param strDef4
	 *            the strDef4 to set
	 */
	public void setStrDef4(String strDef4)
	{
		this.strDef4 = strDef4;
	}

	/**
	 * @param strDef5
	 *            the strDef5 to set
	 */
	public void setStrDef5(String strDef5)
	{
		this.strDef5 = strDef5;
	}

	/**
	 * @param strDef6
	 *            the strDef6 to set
	 */
	public void setStrDef6(String strDef6)
	{
		this.strDef6 = strDef6;
	}

	/**
	 * @param strDef7
	 *            the strDef7 to set
	 */
	public void setStrDef7(String strDef7)
	{
		this.strDef7 = strDef7;
	}

	/**
	 * @param subKey
	 *            the subKey to set
	 */
	public void setSubKey(long subKey)
	{
		this.subKey = subKey;
	}

	/**
	 * @param timeKey
	 *            the timeKey to set
	 */
	public void setTimeKey(long timeKey)
	{
		this.timeKey = timeKey;
	}

	/**
	 * @param ts
	 *            the ts to set
	 */
	public void setTs(Date ts)
	{
		this.ts = ts;
	}
}
