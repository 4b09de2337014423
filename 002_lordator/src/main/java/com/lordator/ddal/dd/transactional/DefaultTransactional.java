package com.lordator.ddal.dd.transactional;

import com.lordator.common.db.interfaces.ITransactional;
import com.lordator.ddal.dd.manager.DBPoolMgr;
import com.lordator.ddal.dd.session.SqlSession;
import com.lordator.nio.server.transaction.TransactionStatus;

/**
 * 当前线程 SqlSession 上的事务: 开始时关闭自动提交, 结束时按状态提交或回滚并释放会话。
 * 状态一旦置为失败, 本事务内不再恢复。
 */
public class DefaultTransactional implements ITransactional {

	@Override
	public void setTransactionIsolation(int level) {
		DBPoolMgr.getSqlSession().setTransactionIsolation(level);
	}

	@Override
	public void doStartTransactional() {
		SqlSession session = DBPoolMgr.getSqlSession();
		session.setAutoCommit(false);
		session.setSuccess(true);
	}

	@Override
	public void doEndTransactional() {
		SqlSession session = DBPoolMgr.getSqlSession();
		if (session.isSuccess()) {
			session.commit();
		} else {
			session.rollback();
		}
		session.close();
		DBPoolMgr.clearSqlSession();
	}

	@Override
	public void setTransactionStatus(TransactionStatus transactionStatus) {
		setTransactionStatus(transactionStatus == TransactionStatus.COMMIT);
	}

	@Override
	public void setTransactionStatus(boolean status) {
		if (!status) {
			DBPoolMgr.getSqlSession().setSuccess(false);
		}
	}
}
