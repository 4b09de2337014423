/*
 * Declares transaction control: an isolation level, explicit start and end calls, and a status
 * given either as a TransactionStatus or as a boolean.
 */
package com.lordator.common.db.interfaces;

import com.lordator.nio.server.transaction.TransactionStatus;

/**
 * 支持数据库事务
 * 
 *
 */
public interface ITransactional {
	
	/**
	 * These four values match the isolation constants of java.sql.Connection (1, 2, 4, 8), so a
	 * level can be passed to a JDBC connection unchanged.
	 */
	public static final int TRANSACTION_READ_UNCOMMITTED = 1;
	public static final int TRANSACTION_READ_COMMITTED = 2;
	public static final int TRANSACTION_REPEATABLE_READ = 4;
	public static final int TRANSACTION_SERIALIZABLE = 8;
	
	public void setTransactionIsolation(int level);
		
	/**
	 * 非事务模式开始事务
	 */
	public void doStartTransactional();

	/**
	 * 非事务模式结束事务
	 */
	public void doEndTransactional();
	
	public void setTransactionStatus(TransactionStatus transactionStatus);
	
	public void setTransactionStatus(boolean status);
}
