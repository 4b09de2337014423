/*
 * Gives static access to one embedded SQLite client over the file mx.db. It wraps that client's
 * per-type DAOs for saving, selecting by id and reading the latest time. The client is built
 * lazily in a holder class the first time getClient runs, using the database file from MXPathMgr,
 * so MXPathMgr.initPathMgr must have run before then. Each helper looks up the DAO for the given
 * class and does nothing when none exists. Any Throwable is printed and swallowed, so callers see
 * a failure only as a null or zero result.
 */
package com.lordator.msd.mgr;

import com.lordator.common.db.VData;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.db.jdbc.SQliteJDBC;
import com.lordator.ddal.embedded.client.EmbeddedClient;
import com.lordator.ddal.embedded.interfaces.IEmbeddedClient;

import java.io.File;
import java.util.List;

/**
 * 客户端的sqlsite存储管理<br/>
 * 可以调用相关的存储方法.
 */
public class MXDBMgr {
    /**
     * Holder idiom: the JVM runs this static block once, on first access to client, and class
     * initialization makes that single creation thread-safe without locks. If getInstance_2 still
     * returns null here, initialization fails and the holder class cannot be used afterwards.
     */
    private static class SingltonInnerClass {
        private static IEmbeddedClient client = null;
        static {
            SQliteJDBC jdbc;
            jdbc = new SQliteJDBC();
            // ->mx.db
            File dbFile = MXPathMgr.getInstance_2().getDBFile("mx.db");
            jdbc.file = dbFile;
            client = EmbeddedClient.doCreate(jdbc);
        }
    }

    public static IEmbeddedClient getClient() {
        return SingltonInnerClass.client;
    }

    /** 单条存储 */
    public static <T extends VData> void doSaveVdata(T t, Class<?> clz) {
        // When the client has no DAO for clz, the save is skipped without any report.
        IAppDAO ddao = getClient().getDAO(clz);
        if (ddao != null) {
            try {
                ddao.doSave(t);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /** 列表存储 */
    public static <T extends VData> void doSaveVDataList(List<T> tList, Class<?> clz) {
        // Null or empty lists and a null class are ignored, so nothing is written.
        if (tList != null && tList.size() > 0 && clz != null) {
            IAppDAO ddao = getClient().getDAO(clz);
            if (ddao != null) {
                try {
                    ddao.doSave(tList);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 列表查询 */
    public static <T extends VData> List<T> doSelectVDataList(List<Long> idList, Class<?> clz) {
        // Stays null for null or empty ids, a null class, a missing DAO or a failed select, so
        // callers must check for null rather than for an empty list.
        List<T> tList = null;
        if (idList != null && idList.size() > 0 && clz != null) {
            IAppDAO ddao = getClient().getDAO(clz);
            if (ddao != null) {
                try {
                    tList = ddao.doSelect(idList);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return tList;
    }

    /** 根据timeKey查询单个类型的数据 */
    public static <T extends VData> T doSelectVDataByTimeKey(Long vDataID, Class<?> clz) {
        T t = null;
        // Only positive ids are looked up; for example 0 or -5 returns null without touching the
        // database.
        if (vDataID != null && vDataID > 0L && clz != null) {
            IAppDAO ddao = getClient().getDAO(clz);
            if (ddao != null) {
                try {
                    // Unchecked cast to the caller's T; because of erasure a wrong type is not
                    // caught here but where the caller uses the value.
                    t = (T) ddao.doSelectVData(vDataID);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return t;
    }

    /**
     * 获取指定类型中最后一条数据的时间
     * @param clz VData的子类
     * @return 最后一条数据的时间
     */
    public static Long getLastTime(Class<?> clz) {
        // The default 0 is returned for a null class, a null client, a missing DAO or any failure;
        // whatever doSelectLastDateTime returns is passed through unchanged.
        Long time = 0L;
        if (clz != null) {
            IEmbeddedClient client = getClient();
            if (client != null) {
                try {
                    IAppDAO dao = getClient().getDAO(clz);
                    if (dao != null) {
                        time = dao.doSelectLastDateTime();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    time = 0L;
                }
            }
        }
        return time;
    }

}
