/*
 * Keeps a TCP link to a gateway server and runs as a thread that reads packs from it, reports the
 * online user count on a heartbeat and flushes packs queued by other threads. initGWClient
 * connects, logs in with the stored server info and only then starts the thread; getDataIO
 * reconnects through the same path whenever the link is closed. Login replies and later gateway
 * packs start or release ServerSyncThread instances kept in the context's IServSynMgr. doLogOut
 * queues its pack for the loop and waits on a SynLock for the reply.
 */
package com.lordator.p2pcommon.p2pServer.gwclient;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IOInfoS;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.thread.JavaThread;
import com.lordator.common.thread.PubThreadPool;
import com.lordator.distributed.gw.client.IGWClient;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IServSynMgr;
import com.lordator.p2pcommon.p2pServer.common.sync.ServerSyncThread;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.net.IOUtils;
import com.lordator.vos.gw.GWServInfoS;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关服务客户端代理,用来向网关服务器发送在线用户数量等信息,并收集其他服务器信息
 */
public final class GWClient2 extends JavaThread implements IGWClient {
    /**
     * 与GW服务器的链接
     */
    private IDataIO dataIO = null;

    /**
     * 服务器信息
     */
    private GWServInfoS servInfo = null;

    /**
     * 心跳传输包
     */
    private TimeOutHandle heartBeat = null;

    /**
     * 当前在线用户数量
     */
    private int onlineCount = 0;

    /**
     * 输出队列
     */
    private List<MPack> pendingPacks = null;

    /**
     * 要连接的服务器网关地址
     */
    private String address = null;
    
    /**
     * 服务器全局上下文
     */
    private ServContext servContext = null;
    /**
     * 构造函数
     */
    public GWClient2(ServContext servContext) {
        // The heartbeat interval starts at 10000 ms, and setHeartBeatTimeOut can change it.
        heartBeat = new TimeOutHandle(10000L);// 心跳10秒
        pendingPacks = new ArrayList<MPack>();
        this.servContext = servContext;
    }

    /**
     * 链接GW服务器
     * 
     * @param gwAddr
     *            GW地址
     */
    private synchronized boolean connect(String gwAddr) {
        boolean b = false;
        if (gwAddr != null && gwAddr.trim().length() > 0) {
            // An open link is kept as is, even when gwAddr differs from the stored address.
            if (!isClosed()) {// 链接存在
                b = true;
            } else {
                this.address = gwAddr;
                IOInfoS ioInfo = new IOInfoS();
                ioInfo.bNeedGWServInfo = false;
                // Success is judged by isClosed afterwards, since a null or closed link means the
                // open failed.
                this.dataIO = IOUtils.getTcpInstance(this.address, ioInfo);
                if (!isClosed()) {
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * 发送在线数量的信息
     * 
     * @return true操作成功, false操作失败
     */
    private boolean sendOnlineCount(IDataIO dataIO) {
        boolean b = false;
        // createLock goes through getDataIO, which may reconnect. When no link can be had, nothing
        // is sent and false is returned.
        SynLock lock = createLock();
        if (lock != null) {
            MPack pack = new MPack();
            pack.setPackID(2012100905);
            pack.putInt(2012100920, this.onlineCount);
            pack.putString(2012100919, this.servInfo.servKey);
            pack.setSynLockID(lock.lockID);
            if (dataIO.writeData(pack)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * 当前服务器登陆到关联GW服务器
     * 
     * @return true登陆成功,false登陆失败
     */
    private synchronized boolean login() {
        boolean b = false;
        
        // Login needs an open link and server info that passes check; otherwise false is returned
        // without sending.
        if (!isClosed() && servInfo != null && servInfo.check()) {
            MPack request = new MPack();
            request.setPackID(2012100901);
            request.putIData(2012100917, servInfo);
            if (this.dataIO.writeData(request)) { // 发送登陆信息
                MPack response = new MPack();
                // A reply not read within two minutes counts as a failed login.
                if (!this.dataIO.readData(response, 2 * 60 * 1000L)) {// 等待2分钟,无响应视为登陆失败
                    b = false;
                } else {
                    b = (response.getSuccess());
                    if (b) {
                        String[] keys = response.getStringArray(2012100921);
                        IServSynMgr ssm = (IServSynMgr)servContext.getObject(IServSynMgr.class);
                        // Each non-blank key in the reply gets its own started ServerSyncThread,
                        // registered in IServSynMgr under that key; null or blank keys are
                        // skipped.
                        if (keys != null && keys.length > 0) {
                            for(String key : keys){
                            	if (key != null && key.trim().length()>0 ) {
                                    ServerSyncThread sst = new ServerSyncThread(key, servContext);
                                    sst.tryStart();
                                    ssm.putItem(key, sst);
                                }
                            }
                        }
                    }
                }
            }
        }
        return b;
    }

    /**
     * 创建同步锁
     * 
     * @return SynLock对象,如果确定创建失败,则为null
     */
    private synchronized SynLock createLock() {
        IDataIO dataIO = getDataIO();
        return dataIO == null ? null : IOUtils.createSynLock(dataIO);
    }

    /**
     * 获取网关服务连接
     * 
     * @return 如果连接存在,则返回连接; 如果连接不存在将自动进行重连
     */
    private synchronized IDataIO getDataIO() {
        // A closed link triggers a full reconnect through initGWClient, which also logs in again.
        // With no stored address the result stays null.
        IDataIO dataIO = null;
        if (!isClosed()) {
            dataIO = this.dataIO;
        } else if(initGWClient(address)){
        	dataIO = this.dataIO;
        }
        return dataIO;
    }
    /**
     * 处理数据包
     * @param pack 数据包
     */
    private void dispatchPack(IDataIO io, MPack pack){
    	IServSynMgr serSynMgr = (IServSynMgr)servContext.getObject(IServSynMgr.class);
    	// One pack ID starts a ServerSyncThread for routeInfo.routeAddr and registers it. The
    	// other removes the thread kept under that address and releases it. All other packs are
    	// ignored.
    	switch(pack.getPackID()){
    	case 2012100914:{
	    	GWServInfoS routeInfo = (GWServInfoS)pack.getObject(2012100917, GWServInfoS.class);
	        if (routeInfo != null) {
	            // 启动路由客户端
	            ServerSyncThread sst = new ServerSyncThread(routeInfo.routeAddr, servContext);
	            sst.tryStart();
	            serSynMgr.putItem(routeInfo.routeAddr, sst);
	        }
	        }break;
    	case 2012100916:{// 路由服务器关闭
	    	GWServInfoS gwInfo = (GWServInfoS)pack.getObject(2012100917, GWServInfoS.class);
	        if (gwInfo != null) {
	            ServerSyncThread sst = serSynMgr.removeItem(gwInfo.routeAddr);
	            if (sst != null) {
	                sst.release();
	            }
	        }
    	}break;
    	default:
    		break;
    	}
    }

    public synchronized void doClose() {// 进行线程停止操作
        tryWaitStop();
        if (!isClosed()) {
            this.dataIO.close();
        }
    }

    /**
     * 向GW服务器进行注销处理
     */
    public boolean doLogOut() {
        boolean ok = false;
        // Logout is attempted only with valid server info and a link on which a SynLock can be
        // created.
        if (this.servInfo != null && this.servInfo.check()) {
            SynLock lock = createLock();
            if (lock != null) {
                MPack pack = new MPack();
                pack.setPackID(2012100903);
                pack.putString(2012100919, servInfo.servKey);
                // The pack is handed to the thread loop through pendingPacks instead of being
                // written here, and notify wakes any thread waiting on the list.
                synchronized (pendingPacks) {
                    pendingPacks.add(pack);
                    pendingPacks.notify();
                }
                heartBeat.commit();
                // Waits up to 60 seconds and returns false on timeout. Otherwise it returns the
                // success flag of the MPack the lock holds.
                if (lock.waitLock(60 * 1000L)) {
                    MPack reply = (MPack) lock.getValue();
                    ok = reply.getSuccess();
                }
            }
        }
        return ok;
    }

    /**
     * 获得GW服务信息
     * 
     * @return GW服务信息
     */
    @Override
    public GWServInfoS getGWServInfo() {
        return this.servInfo;
    }

    /**
     * 事件中断,返回true继续执行, 返回false线程退出
     */
    @Override
    protected final boolean handle() throws Throwable {
        IDataIO dataIO = getDataIO();
        // Without a link the loop sleeps 10 seconds before trying again. The method returns true
        // on every normal path, so the thread keeps running.
        if (dataIO == null) {
            sleep(10 * 1000L);// 10秒重连
        } else {
            final MPack pack = new MPack();
            if(dataIO.readData(pack, 0L)){
                // Each pack read is dispatched on the shared pool, so slow handling does not hold
                // up heartbeats or queued writes.
                Runnable rb = new Runnable(){
                    @Override
                    public void run() {
                    	PubThreadPool.setThreadName("GWClient_Handle");
                    	dispatchPack(dataIO, pack);
                    	PubThreadPool.resetThreadName();
                    }
                };
				PubThreadPool.getInstance().executeToMultiThreadPool(rb);
            }
            
            //发送心跳包
            if (heartBeat.isTimeOver()) {
                // The count sent is whatever setOnlineCount last stored.
                sendOnlineCount(dataIO);
                heartBeat.commit();
            }
            // 发送等待包
            if (!pendingPacks.isEmpty()) {
            	MPack[] packs = null;
                synchronized (pendingPacks) {
                	packs = pendingPacks.toArray(new MPack[0]);
                	pendingPacks.clear();
                    pendingPacks.notify();
                }
                if(packs != null && packs.length > 0){
                	for(MPack outPack : packs){
                		if(outPack != null){
		                   dataIO.writeData(outPack);
                		}
                	}
                }
            }
        }
        return true;
    }

    /**
     * 初始化网关服务客户端,并启动网关服务线程
     * 
     * @param gwAddr
     *            网关服务地址
     * @return true 初始化成功, false初始化失败
     */
    @Override
    public synchronized boolean initGWClient(String gwAddr) {
        boolean b = false;
        if (gwAddr != null && gwAddr.trim().length() > 0) {// 需要重连处理
            // An open link returns true without logging in again or starting the thread.
            if (!isClosed()) {// 链接存在
                b = true;
            } else {
                if (connect(gwAddr)) {
                    // A failed login closes the fresh link; the thread starts only after a
                    // successful login.
                    if (!login()) {
                        doClose();
                    } else {
                        b = tryStart();
                    }
                }
            }
        }
        return b;
    }

    /**
     * 网关服务连接是否关闭
     * 
     * @return true 连接关闭, fasle连接未关闭
     */
    public boolean isClosed() {
        // A link that was never opened counts as closed.
        return dataIO != null ? dataIO.isClosed() : true;
    }

    /**
     * 错误处理
     */
    @Override
    protected final boolean onErrorProcess(Throwable t) throws Throwable {
        t.printStackTrace();
        return super.onErrorProcess(t);
    }

    /**
     * 初始化GW客户端
     */
    @Override
    protected final boolean onInitThread() throws Throwable {
        return super.onInitThread();
    }

    /**
     * 资源释放处理
     */
    @Override
    protected final void onReleaseThread() throws Throwable {
        super.onReleaseThread();
        // The link is closed after the parent's release steps.
        doClose();
    }

    /**
     * 路由服务关闭时需要GW服务器进行关闭响应时间,便于GW服务器关闭相关线程
     */
    public void onRouteClose() {
        // The logout result is discarded.
        doLogOut();// 向GW请求关闭
    }

    /**
     * 设置当前服务器信息
     * 
     * @param gwInfo
     *            当前服务器信息包
     */
    @Override
    public void setGWServInfo(GWServInfoS gwInfo) {
        if (gwInfo != null) {
            // A new GWServInfoS is filled from gwInfo through ObjectUtil.copyObject rather than
            // keeping the caller's object. A null argument leaves the previous info in place.
            this.servInfo = new GWServInfoS();
            ObjectUtil.copyObject(gwInfo, this.servInfo);
        }
    }

    /**
     * 设置心跳时间
     * 
     * @param timeOut
     *            超时时间，单位毫秒
     */
    public final void setHeartBeatTimeOut(Long timeOut) {
        // A null timeout leaves the current interval unchanged.
        if (timeOut != null) {
            this.heartBeat.setTimeOut(timeOut);
        }
    }

    /**
     * 设置在线用户数量
     * 
     * @param onlineCount
     *            在线用户数量
     */
    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    /**
     * 获得当前网关服务客户端的调试信息
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GWClient [servInfo=");
        builder.append(servInfo);
        builder.append("]");
        return builder.toString();
    }

}
