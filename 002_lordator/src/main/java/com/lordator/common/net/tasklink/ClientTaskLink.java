/*
 * Passes received packs along a chain of client-side handlers that starts with an IOTaskHandle.
 * onTask offers a pack to each handler in the order getItemAll returns them and stops at the first
 * that returns true. It runs the chain either on the shared multi-thread pool or on the caller's
 * thread. onClose tells every handler that a stream has closed.
 */
package com.lordator.common.net.tasklink;

import com.lordator.common.net.client.IOTaskHandle;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.packhandle.IPackTaskHandler;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.thread.PubThreadPool;
import com.lordator.utils.system.L;
import com.lordator.vos.SBox;

import java.util.List;

public class ClientTaskLink implements ITaskLink{
	private SBox<IPackTaskHandler> handlers = new SBox<IPackTaskHandler>();
	private PubThreadPool threadPool = null;
	private boolean logEnabled = false;

	public ClientTaskLink(){
		super();
		threadPool = PubThreadPool.getInstance();
		// Registered at construction, so every instance starts with one handler before any addTask
		// call.
		addTask(new IOTaskHandle());
	}
	
	public void addTask(IPackTaskHandler task){  
		handlers.addItem(task) ;
	}

	public void clear(){ 
		handlers.clear() ;
	}

	@Override
	public void onClose(final IDataIO io) {
		final List<IPackTaskHandler> items = handlers.getItemAll();
		for(IPackTaskHandler next : items){
			if(next == null){
				continue;
			}
			next.onClose(io);
		}
	}

	@Override
	public boolean onTask(final IDataIO io, final AbstractDataPack pack,
			final ServContext context) {
		// The server context is not passed on, and the client form always runs the chain on the
		// pool.
		return onTask(io,pack,true);
	}

	/**
	 * Returns false only when no handlers are registered. Otherwise it returns true once the chain
	 * has been run or handed to the pool, whether or not any handler took the pack.
	 */
	public boolean onTask(final IDataIO io,final AbstractDataPack pack,boolean isNewThread){
		boolean work = false ;
		if(handlers==null || handlers.isEmpty()){
			return work;
		}
		
		final List<IPackTaskHandler> items = handlers.getItemAll();
		final StringBuffer buffer = new StringBuffer();
		if(logEnabled){ 
			buffer.append("\r\n============= Log Buffer ===============\r\n");
			buffer.append(":============= onTask count ");
			buffer.append(items.size());
			buffer.append("\r\n");
		}
		// The runnable captures the handler list and log buffer taken at call time, so handlers
		// added or removed after this call do not change this dispatch.
		Runnable runnable = new Runnable() {
            public void run() {
            	PubThreadPool.setThreadName("ClientTaskLink_onTask");
				for(IPackTaskHandler next : items){
					if(next == null){
						continue;
					}
					final boolean res = next.onTask(io, pack);
					if(res){
						if(logEnabled){
							buffer.append(":=============  ");
							buffer.append("res = ");
							buffer.append(res); 
							buffer.append(", onTask is = ");
							buffer.append(next.getClass().getName());
							buffer.append("\r\n");
						}
						// Later handlers never see a pack that an earlier handler accepted.
						break;
					}
				} 
				if(logEnabled){ 
					buffer.append("\r\n");
					L.info(buffer);
				}
            	PubThreadPool.resetThreadName();
            }
        };
        // With the pool, this method returns before any handler has run, so the caller cannot
        // learn the outcome from the return value.
        if(isNewThread){ 
	        threadPool.executeToMultiThreadPool(runnable) ;
        }else{
        	runnable.run();
        }
        work = true ;
		return work ;
	}

	public void removeTask(IPackTaskHandler task){
		handlers.removeItem(task);
	}
	public void setLogEnabled(boolean logEnabled) {
		this.logEnabled = logEnabled;
	}  
}
