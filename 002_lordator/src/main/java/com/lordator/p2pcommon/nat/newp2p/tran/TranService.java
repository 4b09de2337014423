/*
 * Handles room commands for the relay: create, join and exit change room membership, and the
 * tran-pack command forwards a packet to the room's other members. Rooms live in one JBox keyed by
 * room ID, and every command reads that ID from field 2012112707. Create, join and exit always
 * answer with a response pack whose success stays false unless the step completed. onClosed drops
 * a closed connection from every room and discards rooms left empty.
 */
package com.lordator.p2pcommon.nat.newp2p.tran;

import com.lordator.annotations.nio.Service;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.ServContext;
import com.lordator.nio.server.services.BaseService;
import com.lordator.p2pcommon.nat.newp2p.room.TranRoom;
import com.lordator.vos.JBox;

public class TranService extends BaseService{
	private JBox<Long,TranRoom> rooms = new JBox<Long,TranRoom>();
	
	@Service(protocol = 2012112701)
	public void CMD_CREATE_TRAN_ROOM(IDataIO session,MPack _pack){

		MPack resp = new MPack(_pack);
		resp.setPackID(2012112702);
		resp.setSuccess(false);
		
		try {
			Long roomID = _pack.getLong(2012112707);
			TranRoom room = null;
			// A requested ID already in use is not joined; a new random room is made instead. For
			// example, asking for 42 while 42 exists returns some other ID in the reply.
			if(null != roomID && roomID > 0L){
				if(rooms.hasItem(roomID)){
					room = new TranRoom();
					roomID = room.getRoomId();
				}else{
					room = new TranRoom(roomID);
					roomID = room.getRoomId();
				}
			}else{
				room = new TranRoom();
				roomID = room.getRoomId();
			}
			room.addClient(session);
			rooms.putItem(roomID, room);
			resp.putLong(2012112707, roomID);
			resp.setSuccess(true);
		} catch (Throwable e) {
			e.printStackTrace();
		}finally{
			// Writing in finally sends the failure reply even when the body throws.
			session.writeData(resp);
		}
	}
	
	@Service(protocol = 2012112705)
	public void CMD_EXIT_TRAN_ROOM(IDataIO session,MPack _pack){

		MPack resp = new MPack(_pack);
		resp.setPackID(2012112706);
		resp.setSuccess(false);
		
		try {
			Long roomID = _pack.getLong(2012112707);
			TranRoom room = null;
			if(null != roomID && roomID > 0L){
				room = rooms.getItem(roomID);
				if(room != null){
					room.removeClient(session);
					// Empty rooms are dropped so their ID can be claimed again by a later create.
					if(room.isEmpty()){
						rooms.removeItem(roomID);
					}
					resp.setSuccess(true);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}finally{
			session.writeData(resp);
		}
	}
	
	@Service(protocol = 2012112703)
	public void CMD_JOIN_TRAN_ROOM(IDataIO session,MPack _pack){

		MPack resp = new MPack(_pack);
		resp.setPackID(2012112704);
		resp.setSuccess(false);
		
		try {
			Long roomID = _pack.getLong(2012112707);
			TranRoom room = null;
			if(null != roomID && roomID > 0L){
				room = rooms.getItem(roomID);
				if(room != null){
					room.addClient(session);
					resp.setSuccess(true);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}finally{
			session.writeData(resp);
		}
	}
	
	@Service(protocol = 2012112708)
	public void CMD_P2P_TRAN_PACK(IDataIO session,MPack pack){
		Long roomID = pack.getLong(2012112707);
		// The forwarded pack takes its packet ID from field 2012112709, so receivers see that ID
		// rather than 2012112708. No reply goes back to the sender.
		pack.setPackID(pack.getInt(2012112709));
		if(null != roomID && roomID > 0L){
			TranRoom room = rooms.getItem(roomID);
			if(room != null){//广播给别的端
				room.broadcastFrom(session, pack);
			}
		}
	}
	
	public void onClosed(IDataIO session,ServContext context) {
		super.onClosed(session, context);
		for(TranRoom room:rooms.getItemsAll()){
			if(room != null){
				// A room that is already empty is removed without touching it. Otherwise the
				// session is taken out, and the room is removed if that left it empty.
				if(room.isEmpty()){
					rooms.removeItem(room.getRoomId());
					continue;
				}
				room.removeClient(session);
				if(room.isEmpty()){
					rooms.removeItem(room.getRoomId());
				}
			}
		}
	}
}
