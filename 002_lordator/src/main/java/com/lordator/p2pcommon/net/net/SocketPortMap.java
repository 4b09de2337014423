/*
 * Keeps the port for each SocketChannel in insertion order, with every method synchronized on the
 * map object. putPort ignores null or already closed ports. closeAll closes and removes every
 * port, then drops the map. After that, puts are ignored and gets and removes return null.
 */
package com.lordator.p2pcommon.net.net;

import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SocketPortMap<E extends NetPort>{
	
	private Map<SocketChannel,E> portMap = null;
	
	protected SocketPortMap(){
		portMap = new  LinkedHashMap<SocketChannel,E>();
	}
	
	public synchronized NetPort getPort(SocketChannel sc){
		return portMap==null?null:portMap.get(sc);
	}
	
	public synchronized void closeAll(){
		if(portMap!=null){
			Iterator<E> ies = portMap.values().iterator();
			E np =null;
			while (ies.hasNext()) {
				np = ies.next();
				if(np!=null)
					np.close();
				ies.remove();
			}
			portMap.clear();
		}
		portMap=null;
	}
	
	public synchronized void putPort(SocketChannel sc,E np){
		if(portMap!=null&& np!=null &&!np.isClosed())
			portMap.put(sc, np);
	}
	
	public synchronized NetPort removePort(SocketChannel sc){
		return portMap==null?null:portMap.remove(sc);
	}
}
