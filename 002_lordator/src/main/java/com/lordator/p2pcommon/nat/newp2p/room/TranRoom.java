/*
 * A relay room: a set of client connections under one ID, where a packet from one member is copied
 * to every other open member. Membership changes and broadcast snapshots lock on the client set.
 * The writes of one broadcast run as a batch through SynTask.
 */
package com.lordator.p2pcommon.nat.newp2p.room;

import com.lordator.common.concurrent.SynTask;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TranRoom {
	private static final SecureRandom ROOM_ID_RANDOM = new SecureRandom();
	private Long roomId = null;
	private Set<IDataIO> clients = null;
	
	public TranRoom() {
		this(nextRoomId());
	}
	
	/**
	 * Masks random values to non-negative and retries on zero, so every generated ID is positive
	 * and passes the roomId > 0 checks in TranService.
	 */
	private static long nextRoomId() {
		long id;
		do {
			id = ROOM_ID_RANDOM.nextLong() & Long.MAX_VALUE;
		} while (id == 0L);
		return id;
	}
	
	public TranRoom(Long roomId) {
		this.roomId = roomId;
		this.clients = new HashSet<IDataIO>();
	}
	
	public int clientCount(){
		return clients.size();
	}
	
	public void addClient(IDataIO session){
		if(session != null){
			synchronized (clients) {
				clients.add(session);
				clients.notifyAll();
			}
		}
	}
	
	public void removeClient(IDataIO session){
		synchronized (clients) {
			clients.remove(session);
			clients.notifyAll();
		}
	}
	
	public void broadcastFrom(final IDataIO session,final MPack pack){
		if(pack == null){
			return;
		}
		// Early exit checked without the lock; the copy taken below is what the loop uses.
		if(clients.isEmpty()){
			return;
		}
		
		// Copying under the lock lets the writes run without holding it, so members can join or
		// leave during a broadcast.
		List<IDataIO> ioList = new ArrayList<IDataIO>();
		synchronized (clients) {
			ioList.addAll(clients);
			clients.notifyAll();
		}
		
		SynTask batchTasks=new SynTask();
		for(final IDataIO client:ioList){
			// The sender is skipped by reference. broadcast passes null, so every open client gets
			// the pack.
			if(client != null && !client.isClosed() && client != session){//不给自己发送
				batchTasks.addRunnable(new Runnable() {
					@Override
					public void run() {
						client.writeData(pack);
					}
				});
			}
		}

		batchTasks.doRunAll();
		
	}

	public void broadcast(MPack pack){
		broadcastFrom(null, pack);
	}
	
	public boolean isEmpty(){
		return clients.isEmpty();
	}

	public Long getRoomId() {
		return roomId;
	}
}
