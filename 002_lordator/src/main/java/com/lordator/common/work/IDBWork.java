package com.lordator.common.work;

/**
 * 一次数据库事务中要做的工作, 返回0表示成功(提交), 其它值回滚.
 */
public interface IDBWork {

	int doWork() throws Throwable;

}
