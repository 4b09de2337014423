/*
 * Holds the shared state of one service: a key, a registry of named objects, exit and log flags,
 * the server address, user and resource classes and handlers, a distributor and an address
 * configuration. Objects are registered and fetched by string name, or by a Class whose fully
 * qualified name becomes the key. So putObject(X.class, v) and getObject with the string name of X
 * reach the same entry. Per-thread data goes to a static LocalThread shared by every ServContext
 * instance. Most setters ignore null to keep the current value; setAddrConfig and
 * setServDistribute accept it.
 */
package com.lordator.common.net.server;

import com.lordator.common.thread.LocalThread;
import com.lordator.nio.server.interfaces.IServDistribute;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IServResHandle;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IServUserHandle;
import com.lordator.p2pcommon.p2pServer.common.interfaces.ITimeRunnable;
import com.lordator.p2pcommon.p2pServer.common.domain.RunnableScheduler;
import com.lordator.vos.JBox;
import com.lordator.vos.address.AddrConfigS;
import com.lordator.vos.p2pServer.ServRes;
import com.lordator.vos.p2pServer.ServUser;

/**
 * 服务器全局环境中的所有变量及共享方法
 *
 */
public class ServContext {

    /**
     * 多线程环境中使用的线程数据区
     */
    private final static LocalThread threadData = new LocalThread();
    // 服务名
    private String servKey = null;
    // 变量池
    private JBox<String, Object> objects = null;
    // 服务退出状态
    private boolean servExit = false;
    // 服务IP 地址
    private String servAddress = null;

    /**
     * Default to ServUser and ServRes; their setters ignore null, so these fields are never null.
     */
    private Class<? extends ServUser> servUserClass = ServUser.class;
    private Class<? extends ServRes> servResClass = ServRes.class;

    private IServResHandle servResHandle = null;
    private IServUserHandle servUserHandle = null;
    private IServDistribute servDistribute = null;

    /**
     * Created in the constructor, but setAddrConfig can replace it, even with null.
     */
    private AddrConfigS addrConfig = null;

    private boolean logEnabled = false;

    public ServContext() {
        // The default key is System.nanoTime() as text, for example "123456789012", so two default
        // contexts differ only if their nanoTime values differ.
        this(System.nanoTime() + "");
    }

    public ServContext(String servKey) {
        this.servKey = servKey;
        this.objects = new JBox<String, Object>();

        addrConfig = new AddrConfigS();

    }

    /**
     * 初始化
     *
     * @param servContext
     */
    public static void initContext(ServContext servContext) {
        // Registers a RunnableScheduler for this context under the name of ITimeRunnable, so
        // getObject(ITimeRunnable.class) finds it. Lookups made before this call return null.
        servContext.putObject(ITimeRunnable.class, new RunnableScheduler(servContext));
    }

    /**
     * 清除多线程环境的数据区
     */
    public void clearThreadData() {
        // threadData is static, so this clears the store shared by all ServContext instances, not
        // one per context.
        threadData.clear();
    }

    /**
     * Address 相关配置
     *
     * @return
     */
    public AddrConfigS getAddrConfig() {
        return addrConfig;
    }

    /**
     * 获取类名对应的对象
     *
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(Class<?> clazz) {
        if (clazz != null) {
            // Looks up by clazz.getName(), the same key putObject(Class, value) uses.
            return (T) getObject(clazz.getName());
        } else {
            return null;
        }
    }

    /**
     * 获取服务器端的变量值
     *
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String varName) {
        T var = null;
        if (varName != null) {
            // Blank or whitespace-only names return null without a lookup. The cast to T is
            // unchecked, so a wrong T fails at the caller; only exceptions from getItem are
            // caught, printed and turned into null.
            if (varName.trim().length() > 0) {
                try {
                    var = ((T) objects.getItem(varName));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return var;
    }

    public String getServAddress() {
        return servAddress;
    }

    /**
     * 服务分发器
     *
     * @return
     */
    public IServDistribute getServDistribute() {
        return servDistribute;
    }

    public String getServKey() {
        return servKey;
    }

    public Class<? extends ServRes> getServResClass() {
        return servResClass;
    }

    public IServResHandle getServResHandle() {
        return servResHandle;
    }

    public Class<? extends ServUser> getServUserClass() {
        return servUserClass;
    }

    /**
     * 获取用户处理器
     *
     */
    public IServUserHandle getServUserHandle() {
        return this.servUserHandle;
    }

    /**
     * 获取多线程环境的数据区中的数据
     *
     */
    @SuppressWarnings("unchecked")
    public <T, K> T getThreadData(K key) {
        if (key != null) {
            // Unchecked cast as in getObject: a mismatched T surfaces where the caller uses the
            // value.
            return (T) threadData.getData(key);
        } else {
            return null;
        }
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isServExit() {
        return servExit;
    }

    /**
     * 注册一个变量
     *
     */
    public <T> void putObject(Class<?> key, T objVar) {
        if (key != null) {
            if (objVar != null) {
                putObject(key.getName(), objVar);
            }
        }
    }

    /**
     * 在服务器容器中注册一个变量
     *
     * @param varName 变量名
     * @param objVar  变量值
     * @see #getObject(String)
     */
    public <T> void putObject(String varName, T objVar) {
        if (varName != null) {
            if (varName.trim().length() > 0) {
                // Null values and blank names are silently ignored, so an existing entry cannot be
                // removed through this method.
                if (objVar != null) {
                    objects.putItem(varName, objVar);
                }
            }
        }
    }

    /**
     * IpConfig
     *
     * @param addrConfig
     * @see #getAddrConfig()
     */
    public void setAddrConfig(AddrConfigS addrConfig) {
        this.addrConfig = addrConfig;
    }

    public void setLogEnabled(boolean isLog) {
        this.logEnabled = isLog;
    }

    public void setServAddress(String serverAddress) {
        this.servAddress = serverAddress;
    }


    /**
     * 设置服务分发器，并完成其自动装配
     *
     * @param servDistribute
     * @see #getServDistribute()
     */
    public void setServDistribute(IServDistribute servDistribute) {
        // Assigned even when null. A non-null distributor receives this context before
        // doAutowiredAll is called on it.
        this.servDistribute = servDistribute;
        if (this.servDistribute != null) {
            this.servDistribute.setServContext(this);
            this.servDistribute.doAutowiredAll();
        }
    }

    /**
     * 退出标识
     *
     * @param servExit
     * @see #isServExit()
     */
    public void setServExit(boolean servExit) {
        this.servExit = servExit;
    }

    /**
     * Key 值
     *
     * @param servKey
     * @see #getServKey()
     */
    public void setServKey(String servKey) {
        if (servKey != null) {
            if (servKey.trim().length() > 0) {
                // Blank or whitespace-only keys are ignored and the current key stays.
                this.servKey = servKey;
            }
        }
    }

    public void setServResClass(Class<? extends ServRes> servResClass) {
        if (servResClass != null) {
            this.servResClass = servResClass;
        }
    }

    public void setServResHandle(IServResHandle servResHandle) {
        if (servResHandle != null) {
            this.servResHandle = servResHandle;
        }
    }

    /**
     * 设置用户类，项目用户类内需要具体处理的方法
     *
     * @param servUserClass
     * @see #getServUserClass()
     */
    public void setServUserClass(Class<? extends ServUser> servUserClass) {
        if (servUserClass != null) {
            this.servUserClass = servUserClass;
        }
    }

    /**
     * 用户处理器
     *
     * @param servUserHandle
     */
    public void setServUserHandle(IServUserHandle servUserHandle) {
        if (servUserHandle != null) {
            this.servUserHandle = servUserHandle;
        }
    }

    /**
     * 在多线程环境的数据区中放置数据
     *
     * @param name  数据键值
     * @param value 数据值
     */
    public <T, K> void setThreadData(K name, T value) {
        if (name != null) {
            if (value != null) {
                // Null names or values are skipped, so an entry cannot be reset to null here;
                // clearThreadData empties the whole store instead.
                threadData.setData(name, value);
            }
        }
    }
}
