/*
 * Binds an IDataSource to a SQL session holding at most one master connection, opened lazily by
 * openConnect and used by commit and rollback until close. The autoCommit flag from setAutoCommit
 * applies only when a connection is first opened. close either closes and drops the connection for
 * an MH2DataSource, or keeps it with auto-commit restored so the next openConnect reuses it.
 */
package com.lordator.ddal.embedded.session;

import com.lordator.common.db.interfaces.IDataSource;
import com.lordator.common.db.interfaces.ISqlSession;
import com.lordator.ddal.dd.datasource.h2.MH2DataSource;

import java.sql.Connection;
import java.sql.SQLException;

public class DataSourceSession implements ISqlSession {
    private boolean autoCommit = true;
    private Connection connect = null;
    private IDataSource ds = null;
    public DataSourceSession(IDataSource ds){
        this.ds = ds;
    }
    @Override
    public void close() {
        if (connect != null) {
            if (ds instanceof MH2DataSource) {
                try {
                    connect.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                connect = null;
            } else {
                try {
                    connect.setAutoCommit(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        // Resets the flag so the next opened connection defaults to auto-commit.
        autoCommit = true;
    }

    @Override
    public void commit() {
        if (connect != null)
            try {
                connect.commit();
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
    }

    @Override
    public boolean isAutoCommit() {
        return autoCommit;
    }

    @Override
    public Connection openConnect(Class<?> cls) {
        return openConnect(cls, autoCommit);
    }

    @Override
    public Connection openConnect(Class<?> cls, boolean autoCommit) {
        // The autoCommit argument only applies when opening, and an already open connection keeps
        // its mode. On failure the error is printed and either null or an opened connection whose
        // mode was not set is returned.
        if (connect == null) {
            try {
                connect = ds.getMasterConnetion();
                connect.setAutoCommit(autoCommit);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return connect;
    }

    @Override
    public void rollback() {
        if (connect != null)
            try {
                connect.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void setAutoCommit(boolean autoCommit) {
        this.autoCommit = autoCommit;
    }

    @Override
    public void setMaster(boolean master) {
    }

    @Override
    public void setTransactionIsolation(int leavel) {

    }
}
