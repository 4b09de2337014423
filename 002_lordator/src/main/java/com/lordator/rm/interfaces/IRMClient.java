package com.lordator.rm.interfaces;

/**
 * 子进程与本机 RM 服务（RMServer）的连接
 */
public interface IRMClient {

	Long getSessionID();

	boolean isClosed();

	boolean close();
}
