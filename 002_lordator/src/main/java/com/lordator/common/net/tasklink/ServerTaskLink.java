/*
 * Passes received packs through server-side handlers stored under their runtime class, always on
 * the caller's thread. Before each call, an AppMPackHandle is given a ServContext. onTask uses the
 * caller's context and onClose uses the one from the attached waiter. onTask stops at the first
 * handler that returns true and catches anything a handler throws, so a failing handler lets the
 * next one try. Logging is turned on by the waiter's flag.
 */
package com.lordator.common.net.tasklink;

import com.lordator.common.net.client.GwConnectHandler;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.packhandle.AppMPackHandle;
import com.lordator.common.net.packhandle.IPackTaskHandler;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.net.server.ServWaiter;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;
import com.lordator.vos.address.AddrConfigS;

import java.util.List;

public class ServerTaskLink implements ITaskLink{
	private JBox<Class<?> ,IPackTaskHandler> handlers = new JBox<Class<?>  ,IPackTaskHandler>();
	private ServWaiter waiter = null;
	public ServerTaskLink(){
		super();
		// The gateway-connect handler gets a reference to this link when it is built.
		addTask(new GwConnectHandler(this));
	}
	
	public void addTask(IPackTaskHandler task){
		if(task!=null){
			handlers.putItem(task.getClass() , task);
		}
	} 
	public void addTaskLink(ServerTaskLink link){
		// Copies the other link's handlers into this one, under their class keys.
		handlers.putBox(link.handlers);
	} 
	public void clear(){
		handlers.clear();
	} 
	
	public void doGWConnect(IDataIO io,AbstractDataPack pack)
	{
	}
	
	public AddrConfigS getAddrConfig() {
		return null;
	}
		
	public ServContext getServContext(){
		// Null until setNIOServWaiter has been given a waiter.
		return waiter==null?null:waiter.getServContext();
	}
	
	@Override
	public void onClose(IDataIO io) {
		final List<IPackTaskHandler> items = handlers.getItemsAll();
		for(IPackTaskHandler next : items){
			if(next == null){
				continue;
			}
			// On close there is no pack context, so the handler gets the waiter's context, which
			// may be null.
			if(next instanceof AppMPackHandle){
				((AppMPackHandle)next).setServContext(getServContext()) ;
			}
			next.onClose(io);
		}
	} 

	@Override
	public boolean onTask(IDataIO io,AbstractDataPack pack,ServContext context){
		boolean work = false ;
		if(handlers==null || handlers.isEmpty()){
			return work;
		}
		final List<IPackTaskHandler> items = handlers.getItemsAll();
		// Read once per call, so logging is off whenever no waiter is attached.
		final boolean logEnabled = waiter!=null?waiter.isLogEnabled():false;
		StringBuffer buffer = null;
		if(logEnabled){
			buffer = new StringBuffer();
			buffer.append("\r\n============= Log Buffer ===============\r\n");
			buffer.append(":============= onTask count ");
			buffer.append(items.size());
			buffer.append("\r\n");
		}
		for(IPackTaskHandler next : items){
			if(next == null){
				continue;
			}
			boolean res = false;
			try{
				// The handler instance is shared between calls, so the context is set just before
				// onTask runs for this pack.
				if(next instanceof AppMPackHandle == true){
					((AppMPackHandle)next).setServContext(context) ;
				}
				res = next.onTask(io, pack);
				if(res){
					work = res;
					if(logEnabled){
						buffer.append(":=============  ");
						buffer.append("res = ");
						buffer.append(res); 
						buffer.append(", onTask is = ");
						buffer.append(next.getClass().getName());
						buffer.append("\r\n");
					}
					break;
				}
			}catch (Throwable e) {
				e.printStackTrace();
			}
		} 
		if(logEnabled){
			buffer.append("\r\n");
			L.info(buffer);
		}
		return work ;
	}
 
	public void setNIOServWaiter(ServWaiter waiter)
	{
	// A null argument is ignored, so once a waiter is set it cannot be cleared here.
	if(waiter != null){
		this.waiter = waiter;
		}
	}	
}
