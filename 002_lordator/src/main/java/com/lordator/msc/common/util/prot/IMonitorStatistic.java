/*
 * Numbers a log-statistics request, response, type, begin time, end time and statistic. Each takes
 * its own 100-step slot from 10211001, so the response is not the request plus one.
 */
package com.lordator.msc.common.util.prot;

public interface IMonitorStatistic extends IMonitorCommon
{
	public static final int LOG_HEAD = 10210000;
	
	public static final int CMD_LOG_REQUEST = 10211001;
	public static final int CMD_LOG_RESPONSE = 10211101;
	public static final int CMD_LOG_BEGINTIME = 10211301;
	public static final int CMD_LOG_TYPE = 10211201;
	public static final int CMD_LOG_ENDTIME = 10211401;
	public static final int CMD_LOG_STATISTIC = 10211501;
}
