/*
 * Groups constants in nested classes: RespCode holds integer result codes 0 to 5 for task
 * execution, Matchers holds regex source strings, and URLs is empty.
 */
package com.lordator.msd.config;

public class Constants {

	public static class URLs {

	}
	/**任务执行结果返回码**/
	public static class RespCode {
		/** 失败 **/
		public static final int FAIL = 0;
		/** 成功 **/
		public static final int SUCCESS = 1;
		/** 用户被禁言 **/
		public static final int TALK_FORBIDDEN = 2;
		/** 请求参数异常 **/
		public static final int PARAM_ERROR = 3;
		/** 网络异常 **/
		public static final int NET_ERROR = 4;
		/** 未捕获的异常 **/
		public static final int EXCEPTION = 5;
	}
	/**
	 * tools
	 * 
	 */
	public static class Matchers {
		public static final String ruleImage = "http:\"?(.*?)(\"|>|\\s+)";
		/**
		 * Non-greedy match of bracketed text; in "a[b]c[d]" it finds "[b]" and "[d]" separately,
		 * with group 1 holding b and d.
		 */
		public static final String ruleFace = "\\[(.+?)\\]";
	}
}
