/*
 * Static front that forwards transaction start, end, isolation and status calls to the single
 * ITransactional given to setTransactional. Until one is set, every call does nothing.
 */
package com.lordator.common.db.mgr;

import com.lordator.common.db.interfaces.ITransactional;
import com.lordator.nio.server.transaction.TransactionStatus;

public class TransactionalMgr {

	private static ITransactional transactional = null;
	
	public static void doEndTransactional() {
		if (transactional != null) {
			transactional.doEndTransactional();
		}
	}
	
	public static void doStartTransactional() {
		if (transactional != null) {
			transactional.doStartTransactional();
		}
	}
	
	public static void setTransactionIsolation(int transactionIsolation) {
		// Isolation values of zero or less are ignored.
		if (transactional != null && transactionIsolation > 0) {
			transactional.setTransactionIsolation(transactionIsolation);
		}
	}
	
	public static void setTransactionStatus(TransactionStatus tranStatus) {
		if (transactional != null) {
			transactional.setTransactionStatus(tranStatus);
		}
	}
	
	public static void setTransactionStatus(boolean commitTransaction) {
		if (transactional != null) {
			transactional.setTransactionStatus(commitTransaction);
		}
	}
	
	/**
	 * A plain static field, shared by all threads and replaced on each call.
	 */
	public static void setTransactional(ITransactional transactional) {
		TransactionalMgr.transactional = transactional;
	}
	
}
