package com.lordator.vos.webSoft;

import com.lordator.common.db.VData;

import java.util.Date;

/**
 * 模拟数据 项目信息
 */
public final class SoftProjectS extends VData {
	/**
	 * The fixed id lets stored instances load across field changes; changing it breaks reading
	 * them back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 招标截至 时间
	 */
	public Date bidendtime;
	/**
	 * 评审专家数量 招标专家数量
	 */
	public Long examPeople;
	/**
	 * 招标时间
	 */
	public Date examTime;
	/**
	 * 发布人 代理公司（单位）ID
	 */
	public Long fabuPeople;
	/**
	 * 发布时间 [可不录] 明标开标时间
	 */
	public Date fabuTime;
	/**
	 * 投标截至 时间
	 */
	public Date handintime;
	/**
	 * 关键字
	 */
	public String keywords;
	/**
	 * 语种标识【字典】 语种 [可不录]
	 */
	public Long language;
	/**
	 * 项目周期
	 */
	public Integer manday;
	/**
	 * 备注 [可不录]
	 */
	public String memo;
	/**
	 * 项目名称
	 */
	public String proName;
	/**
	 * 项目状态
	 */
	public Integer projState;
	/**
	 * 项目代码 [必填]
	 */
	public String projectcode;
	/**
	 * DISTANCE:-1; DESIGN:-2; CREDIT:-3;PUBLIC:-4; 业务类型 [可不激] 系统服务类型 ID
	 */
	public Long ptype;
	/**
	 * 更新时间
	 */
	public Date udpTime;
	/**
	 * 更新人
	 */
	public Long updPeople;

	/**
	 * 项目基金
	 */
	public Double Reservefund;
	/**
	 * 项目单价
	 */
	public Double price;

	/**
	 * 是否组队
	 */
	public Integer ishasteam;

	@Override
	public String toString() {
		// Labelled "ProjectInfo", not the class name. Reservefund, price and ishasteam are left
		// out, and boxed fields that were never set print as "null".
		return "ProjectInfo [bidendtime=" + bidendtime + ", examPeople="
				+ examPeople + ", examTime=" + examTime + ", fabuPeople="
				+ fabuPeople + ", fabuTime=" + fabuTime + ", handintime="
				+ handintime + ", keywords=" + keywords + ", language="
				+ language + ", manday=" + manday + ", memo=" + memo
				+ ", proName=" + proName + ", projState=" + projState
				+ ", projectcode=" + projectcode + ", ptype=" + ptype
				+ ", udpTime=" + udpTime + ", updPeople=" + updPeople + "]";
	}

}
