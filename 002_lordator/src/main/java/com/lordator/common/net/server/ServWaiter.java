/*
 * Contract for a service listener: it takes a ServContext, a log flag, a task link with added
 * tasks and socket options. startService then brings it up under a service name, optionally with a
 * selector count. Extending INIONodeListener makes every implementation a NIO node listener too.
 */
package com.lordator.common.net.server;

import com.lordator.common.net.packhandle.IPackTaskHandler;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONodeListener;

public interface ServWaiter extends INIONodeListener {
    public void setServContext(ServContext servContext);

    public ServContext getServContext();

    public void setLogEnabled(boolean isLog);

    public boolean isLogEnabled();

    public void setServTaskLink(ServerTaskLink taskLink);

    public void addTask(IPackTaskHandler task);

    public void addTaskLink(ServerTaskLink taskLink);

    public ServerTaskLink getServTaskLink();

    public void setReuseAddress(boolean isReuse);

    public void setNIONodeCloseTimeout(long nioNodeTimeout);

    public boolean startService(String serviceName);

    public boolean startService(String serviceName, int selectorCount);
}
