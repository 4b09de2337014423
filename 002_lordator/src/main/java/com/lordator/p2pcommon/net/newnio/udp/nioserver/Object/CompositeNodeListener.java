/*
 * Fans node events out to every registered listener, in the order they were added. Closed, error
 * and read events are passed on with the same arguments.
 */
package com.lordator.p2pcommon.net.newnio.udp.nioserver.Object;

import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONodeListener;

import java.util.ArrayList;
import java.util.List;

public class CompositeNodeListener  implements INIONodeListener {

	private List<INIONodeListener> listeners=null;
	
	public CompositeNodeListener(){
		listeners = new ArrayList<INIONodeListener>();
	}
	
	/**
	 * Null listeners are dropped here. Duplicates are kept, so a listener added twice is called
	 * twice for each event.
	 */
	public void addListener(INIONodeListener listener){
		if(listener!=null){
			listeners.add(listener);
		}
	}

	@Override
	public void onClosed(INIONode node) {
		for(INIONodeListener listener : listeners){
			if(listener!=null){
				listener.onClosed(node);
			}
		}
	}

	@Override
	public void onError(Throwable error) {
		for(INIONodeListener listener : listeners){
			if(listener!=null){
				listener.onError(error);
			}
		}
	}

	/**
	 * Every listener receives the same readData array and range, so a listener that changes those
	 * bytes changes what later listeners see.
	 */
	@Override
	public void onRead(final INIONode node,String remoteKey, byte[] readData,int offset,int length) {
		for(INIONodeListener listener : listeners){
			if(listener!=null){
				listener.onRead(node,remoteKey, readData, offset, length);
			}
		}
	}

}
