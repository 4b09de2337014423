package com.melnelia.system.config;

import com.lordator.annotations.config.Config;
import com.lordator.annotations.config.RemoteItem;
import com.melnelia.system.config.code.IMisuConfig;

/**
 * 系统配置：MQ 队列名称，ConfigUtils.doLoad(SystemConfig.class) 从配置服务（config/system.config）加载
 */
@Config(name = IMisuConfig.SYSTEM_CONFIG, explain = "系统配置")
public class SystemConfig {

	@RemoteItem(explain = "misu主队列")
	public static String MISU_QUENE_NAME = "MISU_QUENE";

	@RemoteItem(explain = "misu msd队列")
	public static String MISU_MSD_QUENE_NAME = "MISU_MSD_QUENE";

	@RemoteItem(explain = "推送队列")
	public static String PUSH_QUENE_NAME = "PUSH_QUENE";

	@RemoteItem(explain = "短信邮件队列")
	public static String SMS_EMAIL_QUENE_NAME = "SMS_EMAIL_QUENE";

	@RemoteItem(explain = "mx队列")
	public static String MX_QUEUE_NAME = "MX_QUEUE";
}
