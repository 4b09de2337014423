package com.lordator.ddal.dd.transactional;

import com.lordator.common.db.interfaces.ITransactional;
import com.lordator.common.work.IDBWork;

/**
 * 在一个事务中执行 IDBWork: 本会话(D 的 DAO)与 MyBatis 的 batis DBWork 一起提交, 返回0提交, 其它值回滚。
 */
public class DBWork extends com.lordator.ddal.batis.work.DBWork {

	private static final ITransactional transactional = new DefaultTransactional();

	public static int doWork(final IDBWork trans) {
		int nResult = 1;
		transactional.doStartTransactional();
		try {
			nResult = com.lordator.ddal.batis.work.DBWork.doWork(trans);
		} finally {
			transactional.setTransactionStatus(nResult == 0);
			transactional.doEndTransactional();
		}
		return nResult;
	}
}
