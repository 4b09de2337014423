/*
 * Carries one city's weather and living-index data as plain string fields on a VData record, each
 * starting null. Weather attributes come in pairs numbered 1 and 2. Each index item has a base
 * value plus _l and _s text variants, or _shuoming and _l for zho, diy, fas and chy. Three
 * savedate strings record when the weather, life and index groups were stored.
 */
package com.lordator.msc.common.msc.vos.weather;

import com.lordator.common.db.VData;

/**
 * 天气信息结构
 */
public class WeatherInfoS extends VData
{

	private static final long serialVersionUID66 = 7323015956869553965L;
	/** 城市 */
	public String city = null;
	/** 状态1 */
	public String status1 = null;
	/** 状态2 */
	public String status2 = null;
	/**
	 * figure1 and figure2 follow the same 1/2 pairing as the status and wind fields.
	 */
	public String figure1 = null;
	public String figure2 = null;
	/** 风向1 */
	public String direction1 = null;
	/** 风向2 */
	public String direction2 = null;
	/** 风力1 */
	public String power1 = null;
	/** 风力2 */
	public String power2 = null;
	/** 温度1 */
	public String temperature1 = null;
	/** 温度2 */
	public String temperature2 = null;
	/** 舒适度 */
	public String ssd = null;
	/**
	 * tgd1 and tgd2 pair up like the other numbered fields; every value, including numeric-looking
	 * ones such as temperatures, is held as a string.
	 */
	public String tgd1 = null;
	public String tgd2 = null;
	/** 紫外线 */
	public String zwx = null;
	/** 空调开 */
	public String ktk = null;
	public String pollution = null;
	/** 洗车 */
	public String xcz = null;
	public String zho = null;
	public String diy = null;
	public String fas = null;
	public String chy = null;
	public String zho_shuoming = null;
	public String diy_shuoming = null;
	public String fas_shuoming = null;
	public String chy_shuoming = null;
	public String pollution_l = null;
	/** 紫外描述 */
	public String zwx_l = null;
	/** 舒适描述 */
	public String ssd_l = null;
	public String fas_l = null;
	public String zho_l = null;
	public String chy_l = null;
	/** 空调描述 */
	public String ktk_l = null;
	/** 洗车描述 */
	public String xcz_l = null;
	public String diy_l = null;
	public String pollution_s = null;
	/** 紫外描述 */
	public String zwx_s = null;
	/**舒适描述  */
	public String ssd_s = null;
	/**  空调描述*/
	public String ktk_s = null;
	/**   洗车描述*/
	public String xcz_s = null;
	/**  感冒*/
	public String gm = null;
	/** 感冒描述 */
	public String gm_l = null;
	/**  感冒描述*/
	public String gm_s = null;
	public String yd = null;
	public String yd_s = null;
	public String yd_l = null;
	//下面是各项数据保存的时间
	public String savedate_weather = null;
	public String savedate_life = null;
	public String savedate_zhishu = null;
}
