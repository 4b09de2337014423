/*
 * Defines an embedded database client that hands out table DAOs and closes its connection.
 */
package com.lordator.ddal.embedded.interfaces;

import com.lordator.common.db.interfaces.IAppDAO;

public interface IEmbeddedClient {
	public IAppDAO getDAO(Class<?> cls, String tableName);

	public IAppDAO createDAO(Class<?> cls, String tableName);

	public IAppDAO getDAO(Class<?> cls);

	public void doClose();
}
