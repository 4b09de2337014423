package com.lordator.nio.server.transaction;

/**
 * 事务结果：结束事务时提交或回滚
 */
public enum TransactionStatus {
	COMMIT, ROLLBACK
}
