/*
 * Runs one IDBWork in its own session from DBPoolMgr. It fills the work's @Autowired ISQLMapper
 * fields from that session and calls doWork, then commits on a result of 0, rolls back otherwise
 * and closes the session. It returns 1 when the work, the pool manager or the session is null.
 */
package com.lordator.ddal.batis.work;

import com.lordator.annotations.db.Autowired;
import com.lordator.common.db.interfaces.IAutowiredField;
import com.lordator.common.work.IDBWork;
import com.lordator.common.work.IWorkCode;
import com.lordator.ddal.batis.manager.DBPoolMgr;
import com.lordator.ddal.batis.session.BSqlSession;
import com.lordator.ddal.batis.sqlmapper.ISQLMapper;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.system.L;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public class DBWork implements IWorkCode {
	
	public static int doWork(final IDBWork trans) {
		int nResult = 1;
		if (trans == null) {
			return nResult;
		}
		DBPoolMgr mgr = DBPoolMgr.getInstance();
		if (mgr == null) {
			return nResult;
		}
		final BSqlSession session = mgr.getSqlSession();
		if (session == null) {
			return nResult;
		}
		try {
			// 赋值ISQLMapper到声明出来的属性对象
			ObjectUtil.doAutowiredFieldAll(trans, Autowired.class, new IAutowiredField() {
				@Override
				public void doAutowiredFieldAll(Object obj, Annotation annotation, Field field) {
					if (annotation == null || field == null ) {
						return;
					}
					// Only fields whose declared type is ISQLMapper or a subtype of it are filled;
					// other annotated fields are logged and left unchanged.
					if (!ISQLMapper.class.isAssignableFrom(field.getType())) {
						L.infoTag("DISTRIBUTED_DB", ":============== WARING Autowired fieldType is NOT ISQLMapper");
						return;
					}
					// The mapper comes from the same session that is committed or rolled back
					// below.
					ISQLMapper sqlMapper = session.getSqlMapper(field.getType());
					if (sqlMapper == null) {
						L.infoTag("DISTRIBUTED_DB", ":============== WARING ISQLMapper is NOT NULL fieldType=" + field.getType());
						return;
					}
					ObjectUtil.setFieldValue(field, obj, sqlMapper);
				}});
			// Only 0 commits; a return of 2, for example, rolls back and 2 reaches the caller.
			nResult = trans.doWork();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (session != null) {
				if (nResult == 0) {
					session.commit();
				} else {
					session.rollback();
				}
				session.close();
			}
		}
		return nResult;
	}
}
