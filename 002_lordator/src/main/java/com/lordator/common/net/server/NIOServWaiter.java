/*
 * Runs a TCP NIO listener and, by default, a UDP one under one service key, giving both the same
 * ServContext and ServerTaskLink. The constructor builds both waiters from the handler factories
 * and turns on address reuse. setServContext and setServTaskLink push the same object into both
 * waiters, and setServTaskLink also registers this waiter with the task link. setServTaskLink must
 * come before addTask or addTaskLink, since taskLink starts as null and those methods dereference
 * it. startService either attaches to an existing NIO server with the same key, or starts TCP and
 * then, if TCP started, UDP.
 */
package com.lordator.common.net.server;

import com.lordator.common.net.io.ITcpHandleFactory;
import com.lordator.common.net.io.IUdpHandleFactory;
import com.lordator.common.net.packhandle.IPackTaskHandler;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.common.net.tcp.server.nio.TcpNIOServWaiter;
import com.lordator.common.net.udp.server.nio.UdpNIOServWaiter;
import com.lordator.p2pcommon.net.net.NetHolder;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOTcpServerListener;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOUdpServerListener;
import com.lordator.p2pcommon.net.newnio.udp.nioserver.thread.UNIOAccept;
import com.lordator.utils.system.L;

/**
 *
 * <p>
 * 同时提供 TCP 与 UDP 的 NIO 服务监听，进行用户接入
 * </p>
 *
 */
public class NIOServWaiter implements ServWaiter, INIOTcpServerListener, INIOUdpServerListener {



    // Tcp 网络监听者
    private TcpNIOServWaiter tcpWaiter = null;

    /**
     * Started only after the TCP waiter started and only while isSuperUDP returns true.
     */
    private UdpNIOServWaiter udpWaiter = null;

    // 是否启动日志跟踪
    private boolean logEnabled = false;
    // 任务类型列表，及任务绑定
    private ServerTaskLink taskLink = null;
    private ServContext servContext = null;

    public NIOServWaiter() {
        this(null, null);
    }

    public NIOServWaiter( ITcpHandleFactory tcpHandlerFactory , IUdpHandleFactory udpHandlerFactory ) {
        this.tcpWaiter = new TcpNIOServWaiter(tcpHandlerFactory);
        this.udpWaiter = new UdpNIOServWaiter(udpHandlerFactory);

        // Reuse is on by default for both listeners; a later setReuseAddress(false) switches it
        // off for both.
        setReuseAddress(true);
    }

    @Override
    public final void addTask(IPackTaskHandler task) {
        if (task != null) {
            this.taskLink.addTask(task);
        }
    }

    @Override
    public final void addTaskLink(ServerTaskLink taskLink) {
        if (taskLink != null) {
            this.taskLink.addTaskLink(taskLink);
        }
    }

    /**
     * Synchronized so that concurrent close calls take turns.
     */
    public final synchronized void close() {
        if (this.tcpWaiter != null) {
            this.tcpWaiter.close();
        }
        if (this.udpWaiter != null) {
            this.udpWaiter.close();
        }
    }

    @Override
    public ServContext getServContext() {
        return servContext;
    }

    @Override
    public ServerTaskLink getServTaskLink() {
        return taskLink;
    }

    @Override
    public boolean isLogEnabled() {
        return logEnabled;
    }


    /**
     * 默认开启UDP 服务
     *
     * Desc :子类如果不想开启，可以重写此值即可
     *
     * @return boolean
     */
    protected boolean isSuperUDP() {

        return true;
    }

    /**
     * The INIONode listener callbacks in this class are empty, and the UDP accept variant always
     * returns false.
     */
    @Override
    public void onAccept(INIONode client) {

    }

    @Override
    public boolean onAccept(INIONode client, UNIOAccept accept) {

        return false;
    }

    @Override
    public void onClosed(INIONode client) {

    }

    @Override
    public void onError(Throwable err) {

    }

    @Override
    public void onNIOListener(INIONode client) {

    }

    @Override
    public void onRead(INIONode client, String address, byte[] bodyContent, int initPostion, int len) {

    }

    @Override
    public void setLogEnabled(boolean isLog) {
        logEnabled = isLog;
    }

    @Override
    public void setNIONodeCloseTimeout(long timeout) {
        // Zero or negative timeouts are ignored, so both waiters keep whatever they had.
        if (timeout > 0) {
            this.tcpWaiter.setNIONodeCloseTimeout(timeout);
            this.udpWaiter.setNIONodeCloseTimeout(timeout);
        }
    }

    @Override
    public void setReuseAddress(boolean isReuse) {
        this.tcpWaiter.setReuseAddress(isReuse);
        this.udpWaiter.setReuseAddress(isReuse);
    }

    @Override
    public void setServContext(ServContext servContext) {
        // A null context is ignored, leaving the previous one in this object and in both waiters.
        if (servContext != null) {
            this.servContext = servContext;
            this.tcpWaiter.setServContext(this.servContext);
            this.udpWaiter.setServContext(this.servContext);
        }
    }

    @Override
    public void setServTaskLink(ServerTaskLink taskLink) {
        if (taskLink != null) {
            this.taskLink = taskLink;
            this.tcpWaiter.setServTaskLink(this.taskLink);
            this.udpWaiter.setServTaskLink(this.taskLink);
            // Registered only after both waiters hold the new link.
            this.taskLink.setNIOServWaiter(this);
        }
    }

    @Override
    public boolean startService(String servKey) {

        // 默认的 NIO 服务初始化

        return startService(servKey, NetHolder.NIO_SELECTOR_COUNT);
    }

    @Override
    public boolean startService(String servKey, int selectorCount) {
        // 已存在同名 NIO 服务时不新建服务，只将任务链挂到已有服务上
        if (NetHolder.hasNIOServer(servKey)) {
            // Adds the TCP waiter's task link, the one given to setServTaskLink, to the existing
            // server. No listener is started here, and the method returns true.
            NetHolder.getNIOServer(servKey).getServTaskLink().addTaskLink(tcpWaiter.getServTaskLink());
            L.info(":========= Installed Server TaskLinke AT [" + servKey + "] BY Class [" + tcpWaiter.getServTaskLink().getClass() + "] OK ");
        } else {
            boolean isBizTcpSucc = this.tcpWaiter.startService(servKey, selectorCount);
            L.info(":========== start Tcp server " + servKey + ", succ = " + isBizTcpSucc );

            // 当前 Tcp 服务已经启动完成，并且当前 nioserver 支持 super UDP
            if ( isBizTcpSucc && isSuperUDP() ) {
                boolean isBizUdpSucc = this.udpWaiter.startService(servKey, selectorCount);
                L.info(":=========  start Udp Server " + servKey + ", succ = " + isBizUdpSucc );
            }

            return isBizTcpSucc;
        }

        return true;
    }

}
