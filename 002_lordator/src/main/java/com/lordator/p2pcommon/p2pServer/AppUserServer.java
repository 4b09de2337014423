/*
 * Builds a user-facing server on NIOServWaiter. A constructor obtains a ServContext and attaches a
 * UserCloseLink as close handler. initGWClient registers with a gateway through the IGWClient held
 * by that context. startService launches any ITimeRunnable from the context on the shared pool
 * before the parent's startup.
 */
package com.lordator.p2pcommon.p2pServer;

import com.lordator.common.net.server.NIOServWaiter;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.common.thread.PubThreadPool;
import com.lordator.distributed.gw.client.IGWClient;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;
import com.lordator.p2pcommon.p2pServer.link.UserCloseLink;
import com.lordator.p2pcommon.p2pServer.common.interfaces.ITimeRunnable;
import com.lordator.vos.gw.GWServInfoS;
import com.lordator.vos.p2pServer.ServUser;

/**
 * P2P用户服务
 */
public class AppUserServer extends NIOServWaiter{
	/**
	 * 构造函数
	 */
	public  AppUserServer(){
		// Delegates to the class-based constructor, so the context is created through Ioc and
		// passed to ServContext.initContext.
		this(ServContext.class);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param servContext 服务器上下文对象
	 */
	public  AppUserServer(ServContext servContext){
        // This path uses the given context as is and does not call ServContext.initContext, unlike
        // the class-based constructor.
        super.setServContext(servContext);
		// super.setServTaskLink calls the parent's setter directly, bypassing the override below.
		super.setServTaskLink(new UserCloseLink());
	}
	
	public AppUserServer(Class<? extends ServContext> servContextType){
		if(servContextType == null){
			servContextType = ServContext.class;
		}
        // A missing class handle or a failed instantiation throws a RuntimeException, so this
        // constructor never returns without a context.
        CHandle handle = Ioc.getIntanceFromClass(servContextType);
        if(handle == null){
        	throw new RuntimeException("Class is Not Found ! ");
        }
        if(!handle.newInstance()){
        	throw new RuntimeException("Not <init> class Instancel");
        }
        initServer((ServContext)handle.getObject());
    }

	/**
	 * 初始化服务器
	 */
	private void initServer(ServContext servContext){
        super.setServContext(servContext);
        ServContext.initContext(servContext);
        
		//设置链接关闭处理者
		super.setServTaskLink(new UserCloseLink());
	}
	/**
	 * 初始化GateWay服务器代理客户端
	 */
	public final boolean initGWClient(String gwAddr, GWServInfoS gwInfo){
		boolean b = false;
		if(gwAddr != null && gwAddr.trim().length() > 0 && gwInfo != null){
			IGWClient gwClient;
			gwClient = (IGWClient)getServContext().getObject(IGWClient.class);
			
			// The server's own key is written into both servKey and routeKey of the caller's
			// gwInfo before the client takes it.
			gwInfo.servKey = getServContext().getServKey();
			gwInfo.routeKey = getServContext().getServKey();
			gwClient.setGWServInfo(gwInfo);
			b = gwClient.initGWClient(gwAddr);
		}
		return b;
	}
	/**
	 * 是否支持UDP协议
	 */
	@Override
    protected boolean isSuperUDP(){
		return true;
	}
	/**
	 * 设置链接关闭处理者
	 */
    @Override
    public void setServTaskLink(ServerTaskLink servTaskLink){
    	// Outside calls add the link to the parent's existing chain instead of replacing it.
    	super.getServTaskLink().addTaskLink(servTaskLink);
    }
    
    /**
     * 设置用户类
     * 
     * @param servUserClass 服务器端用户类
     */
    public final void setServUserClass(Class <? extends ServUser> servUserClass){
       getServContext().setServUserClass(servUserClass);
    }
    
    /**
     * 在本地启动服务器
     * 
     * @param serverPort 服务器参数
     */
    @Override
    public boolean startService(String serverPort){		
    	return super.startService(serverPort);
    }
    
    /**
     * 启动服务器
     *
     * @param servAddress 服务器地址，可以是以下几种格式：
     *                        1: 127.0.0.1:8080
     *                        2: 服务器域名:8080
     *        servPort    服务器的端口号
     * @return true启动成功,false启动失败
     */
    @Override
	public boolean startService(String servAddress, int servPort){
    	ServContext servContext = getServContext();
   	   	// An address already set on the context wins over servAddress.
   	   	if(servContext.getServAddress() == null){
   	   	   servContext.setServAddress(servAddress);
   	    }
   	   	//启动服务器维护线程
   	   	Runnable runnable = (Runnable)getServContext().getObject(ITimeRunnable.class);
   	   	// The maintenance task is submitted only if the context holds an ITimeRunnable, and before
   	   	// the listener starts.
   	   	if(runnable != null){
   	   		PubThreadPool.getInstance().executeToMultiThreadPool(runnable);
		}
    	return (super.startService(servAddress, servPort));
    }
}
