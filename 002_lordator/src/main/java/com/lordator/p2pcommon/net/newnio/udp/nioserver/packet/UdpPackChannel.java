/*
 * Frames UDP packets as a one-byte flag and an eight-byte uuid ahead of an encoded payload.
 * pushCacheData stores the incoming bytes, and readData then consumes them. A zero flag goes to
 * AckManager. Any other flag is acknowledged, repeats are dropped, and the remainder is decoded by
 * the handler and copied into the caller's pack. writePack uses the same handler to encode
 * outgoing packs.
 */
package com.lordator.p2pcommon.net.newnio.udp.nioserver.packet;

import com.lordator.common.net.io.ISecuritySettable;
import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.IUdpHandler;
import com.lordator.common.net.io.codec.UdpCodec;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.p2pcommon.net.newnio.ack.AckManager;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.io.BaseNodeDataIO;
import com.lordator.p2pcommon.net.newnio.resend.ResendCache;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public class UdpPackChannel extends BaseNodeDataIO {
	
	/**
	 * One flag byte plus a 64-bit uuid gives 9 bytes, and readData ignores any cached buffer
	 * shorter than that.
	 */
	private static final int PACK_HEADER_SIZE = 1 + Long.SIZE / Byte.SIZE;
	
	private byte [] cacheData = null;
	private Map<Long,Long> receivedUuids = null;
	private int maxUdpPackSize=AbstractDataPack.MAX_UDP_PACK_SIZE;
	private IUdpHandler handler = new UdpCodec(); 

	public UdpPackChannel(INIONode node,IUdpHandler handler) {
		super(node);
		if(handler!=null){
			this.handler=handler;
		}
		//uuid -> 收到时间；发送方最多每 RESEND_INTERVAL 毫秒重发 MAX_RESEND 次，超出此窗口的 uuid 不会再收到
		receivedUuids = new LinkedHashMap<Long,Long>(){
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<Long,Long> eldest) {
				// LinkedHashMap checks only the eldest entry after each put, so at most one
				// expired uuid is evicted per insertion. An entry counts as expired once it is
				// older than RESEND_INTERVAL × (MAX_RESEND + 1) milliseconds.
				return System.currentTimeMillis() - eldest.getValue() > ResendCache.RESEND_INTERVAL * (ResendCache.MAX_RESEND + 1);
			}
		};
	}
	
	@Override
	public void initSecurityConfig(IOSecurity ioSecurity) {
		// The security config is applied only when it is non-null and the handler implements
		// ISecuritySettable; otherwise nothing changes.
		if((ioSecurity==null) || !(handler instanceof ISecuritySettable)){
			return;
		}
		((ISecuritySettable)handler).setSecurity(ioSecurity);
	}
	
	@Override
	public void pushCacheData(byte[] data) {
		this.cacheData = data;
	}
	
	@Override
	public boolean readData(AbstractDataPack pack) {
		return readData(pack,Long.MAX_VALUE);
	}

	@Override
	public boolean readData(AbstractDataPack pack, long maxPackSize) {
		boolean result = false;
		if(pack!=null && cacheData!=null && cacheData.length>=PACK_HEADER_SIZE){
			ByteBuffer buf = ByteBuffer.wrap(cacheData);
			final byte packAck = buf.get(); //Ack?
			final Long uuid = buf.getLong(); //uuid
			//标志为0时交给ACK管理处理
			if(0==packAck){
					AckManager.getInstance().buildAck(uuid);
					
			}else{
				
				// The ACK is written before the duplicate check, so a resent copy is still
				// acknowledged even though its payload is discarded.
				handler.writeACK(this,uuid);
				//是否需要判断已收包？
				synchronized(this.receivedUuids){
					if(this.receivedUuids.containsKey(uuid)){
						//重复包，已经收到
						return result;
					}else{
						this.receivedUuids.put(uuid,System.currentTimeMillis());
						this.receivedUuids.notifyAll();
					}
				}
				//取出uuid之后的包数据
				{
					// Replaces the cache with the bytes after the 9-byte header, so decode sees
					// only the payload.
					cacheData = new byte[buf.remaining()];
					buf.get(cacheData);
				}
				AbstractDataPack recivedPack = handler.decode(cacheData);
				// Clearing the cache makes later reads return false until pushCacheData supplies
				// new bytes.
				cacheData = null;
				
				if(recivedPack!=null){
					recivedPack.cloneData(pack);
					result = true;
				}
			}
		}
		return result;
	}
	
	@Override
	public int writePack(IByteIO writeHandler, AbstractDataPack pack) {
		// Returns -1 for a missing or closed writer, while a null pack returns 0.
		if(writeHandler==null || writeHandler.isClosed()){
			return -1;
		}
		if(pack==null){
			return 0;
		}
		//check 是否传送Nat节点
		if(handler.isSendNatAddress()){
			pack.setNatAddress(writeHandler.getAddress().remoteAddress);
		}
		
		return handler.write(writeHandler, pack, true, maxUdpPackSize);
	}
}
