/*
 * Opens an embedded H2 or SQLite database and hands out one cached DAO per table name. doCreate
 * turns a URI into a JDBC description and picks a backend by JDBC subtype and platform. On
 * Android, SQLite is opened directly as an SQLiteDatabase, while every other case initializes an
 * IDataSource. getDAO resolves the table name, checks the cache and falls through to createDAO,
 * which builds the DAO, rebuilds the table when its column count differs from the class's field
 * count, and caches it. The DAO methods are synchronized so the cache check and insert happen as
 * one step per client.
 */
package com.lordator.ddal.embedded.client;

import android.database.sqlite.SQLiteDatabase;

import com.java.system.OS;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.db.interfaces.IDataSource;
import com.lordator.common.db.jdbc.H2JDBC;
import com.lordator.common.db.jdbc.JDBC;
import com.lordator.common.db.jdbc.SQliteJDBC;
import com.lordator.ddal.dd.dao.h2DAO.H2DAO;
import com.lordator.ddal.dd.dao.sqlite.ASQliteDAO;
import com.lordator.ddal.dd.dao.sqlite.SQliteDAO;
import com.lordator.ddal.dd.datasource.h2.MH2DataSource;
import com.lordator.ddal.dd.datasource.h2.MH2DataSource2;
import com.lordator.ddal.dd.datasource.sqlite.MSQliteDataSource;
import com.lordator.ddal.embedded.interfaces.IEmbeddedClient;
import com.lordator.utils.common.SQLUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;

/**
 * Embedded局部使用
 */
public class EmbeddedClient implements IEmbeddedClient {
    /**
     * Null on the Android SQLite path; otherwise the only connection source the DAOs use.
     */
    private IDataSource ds = null;
    /**
     * Cache keyed by table name. It is read and written only inside synchronized methods.
     */
    private JBox<String, IAppDAO> daoMap = null;
    private JDBC jdbc = null;
    /**
     * Set only on the Android SQLite path. When present it selects ASQliteDAO in createDAO.
     */
    private SQLiteDatabase sqlitedb = null;

    private EmbeddedClient(SQLiteDatabase sqlitedb, JDBC jdbc) {
        super();
        this.daoMap = new JBox<>();
        this.jdbc = jdbc;
        this.sqlitedb = sqlitedb;
    }

    private EmbeddedClient(IDataSource ds, JDBC jdbc) {
        super();
        this.ds = ds;
        this.daoMap = new JBox<>();
        this.jdbc = jdbc;
    }

    /**
     * Returns null for a null or empty URI, or when the URI yields no JDBC description.
     */
    public static EmbeddedClient doCreate(String uri) {
        EmbeddedClient client = null;
        if (null != uri && !uri.isEmpty()) {
            JDBC jdbc = JDBC.createJDBC(uri);
            if (null != jdbc) {
                client = doCreate(jdbc);
            }
        }
        return client;
    }

    /**
     * Returns null for a null JDBC description or when data source initialization reports failure.
     */
    public static EmbeddedClient doCreate(JDBC jdbc) {
        EmbeddedClient client = null;
        if (null == jdbc) {
            return client;
        }
        IDataSource ds = null;
        if (jdbc instanceof H2JDBC) {
            if (OS.isRunAndroind()) {
                ds = new MH2DataSource2();
            } else {
                ds = new MH2DataSource();
            }
        } else if (jdbc instanceof SQliteJDBC) {
            if (OS.isRunAndroind()) {
                // Opens or creates the database file and returns at once, skipping the data source
                // setup below.
                SQLiteDatabase sqlitedb = SQLiteDatabase.openOrCreateDatabase(((SQliteJDBC) jdbc).file, null);
                return new EmbeddedClient(sqlitedb, jdbc);
            } else {
                ds = new MSQliteDataSource();
            }
        }
        boolean succ = ds.initDataSource(jdbc, null);
        if (!succ) {
            return client;
        }
        L.infoTag("DISTRIBUTED_DB", ":===================EmbeddedClient.doCreate.ds=" + ds);
        client = new EmbeddedClient(ds, jdbc);
        return client;
    }

    @Override
    public synchronized IAppDAO getDAO(Class<?> cls) {
        return this.getDAO(cls, null);
    }

    @Override
    public synchronized IAppDAO getDAO(Class<?> cls, String tableName) {
        IAppDAO dao = null;
        if (null == cls) {
            return dao;
        }
        try {
            
            if(StringUtils.isEmpty(tableName)){
                tableName = SQLUtils.getTableName(cls);
            }
            
            if(StringUtils.isEmpty(tableName)){
                L.infoTag("DISTRIBUTED_DB", ":=============== D.getDAO tableName is NULL !!!");
                return null;
            }
            
            // The cache is keyed by name only, so a second class asking for an already cached
            // table gets the DAO built for the first class.
            dao = this.daoMap.getItem(tableName);
            if (null == dao) {
                dao = this.createDAO(cls, tableName);
            }
        } catch (Throwable llt) {
            llt.printStackTrace();
            dao = null;
        }
        
        return dao;
    }

    @Override
    public synchronized IAppDAO createDAO(Class<?> cls, String tableName) {
        IAppDAO dao = null;
        if (null == cls) {
            return dao;
        }

        try {
            if(StringUtils.isEmpty(tableName)){
                tableName = SQLUtils.getTableName(cls);
            }
            
            if(StringUtils.isEmpty(tableName)){
                L.infoTag("DISTRIBUTED_DB", ":=============== D.getDAO tableName is NULL !!!");
                return null;
            }
            
            dao = this.daoMap.getItem(tableName);
            if (null == dao) {
                if (this.jdbc instanceof H2JDBC) {
                    dao = new H2DAO(ds, cls, tableName);
                } else if (this.jdbc instanceof SQliteJDBC) {
                    if(this.sqlitedb != null){
                        dao = new ASQliteDAO(sqlitedb, cls, tableName);
                    }else{
                        dao = new SQliteDAO(ds, cls, tableName);
                    }
                }

                // These counts decide whether to rebuild, for example 20 columns against 21
                // fields.
                int coc = dao.getTableColumnCount();
                int foc = dao.getClassFieldCount();
                L.infoTag("DISTRIBUTED_DB", ":===================== createDAO cls=" + cls + ", table=" + dao.getTableName()
                        + ", columnCount=" + coc + ", fieldCount=" + foc);
                // table layout no longer matches the class: rebuild it
                if (foc != coc) {
                    // Dropping the table discards its existing rows before it is recreated.
                    dao.doDropTable();
                }
                // Runs on every first request for a table, whether or not it was just dropped.
                boolean succ = dao.doCreateTable();
                L.infoTag("DISTRIBUTED_DB", ":======== getDAO.doCreateTable is " + dao.getTableName() + ", succ=" + succ);
                // Cached even when table creation reports failure, so later calls do not retry it.
                daoMap.putItem(tableName, dao);
            }
        } catch (Throwable llt) {
            // A failure before the put leaves nothing cached, so the next request tries again.
            llt.printStackTrace();
            dao = null;
        }
        return dao;
    }

    @Override
    public void doClose() {
        if (ds != null) {
            ds.close();
        }
        if(sqlitedb != null){
            sqlitedb.close();
        }
    }
}
