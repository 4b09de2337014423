/*
 * Fans UDP server events out to every registered listener, in the order they were added. Error and
 * listen events are simply forwarded. Accept results are combined, so the composite returns true
 * only when every non-null listener returns true.
 */
package com.lordator.p2pcommon.net.newnio.udp.nioserver.Object;

import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOUdpServerListener;
import com.lordator.p2pcommon.net.newnio.udp.nioserver.thread.UNIOAccept;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 说明：复合服务监听UDP
 */
public class CompositeUdpServerListener implements INIOUdpServerListener {
    
	private List<INIOUdpServerListener> listeners=null;
	
	public CompositeUdpServerListener(){
		listeners = new ArrayList<INIOUdpServerListener>();
	}
	
	/**
	 * Null listeners are ignored and duplicates are kept.
	 */
	public void addListener(INIOUdpServerListener listener){
		if(listener!=null){
			listeners.add(listener);
		}
	}
	
	@Override
	public boolean onAccept(INIONode serverNode, UNIOAccept accept) {
		// Starts true, so an empty list yields true. Because onAccept is evaluated before "&&
		// cancel", every listener still runs after one has returned false. For example, results
		// true, false, true combine to false.
		boolean cancel = true;
		for(INIOUdpServerListener listener : listeners){
			if(listener!=null){
				cancel = listener.onAccept(serverNode, accept) && cancel;
			}
		}
		return cancel;
	}

	@Override
	public void onError(Throwable e) {
		for(INIOUdpServerListener listener : listeners){
			if(listener!=null){
				listener.onError(e);
			}
		}
	}

	@Override
	public void onNIOListener(INIONode serverNode) {
		for(INIOUdpServerListener listener : listeners){
			if(listener!=null){
				listener.onNIOListener(serverNode);
			}
		}
	}

}
