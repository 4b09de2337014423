/*
 * Serves TCP on a non-blocking ServerSocketChannel and keeps one NetPort per accepted client in a
 * channel-keyed map. onAccepted registers each new client. handleReadable looks up the client's
 * port, reads bytes into that port's IOByteCache and passes each packet the cache yields either to
 * the server handler or to dataQueue. close() notifies the handler and closes every client. The
 * write, unitNetPort and destination methods do nothing here.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.p2pcommon.net.callback.ClientNetPortHandler;
import com.lordator.p2pcommon.net.callback.NetPortHandler;
import com.lordator.p2pcommon.net.config.NetworkConfig;
import com.lordator.p2pcommon.net.queue.NetQueue;
import com.lordator.utils.common.ByteUtils;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.AbstractSelectableChannel;

public final class TcpServerNetPort extends BaseNetPort {

	/**
	 * When null, received packets are pushed to dataQueue instead of being delivered.
	 */
	protected NetPortHandler serverHandler = null;

	/**
	 * Set to null by close(), after which removeConnection does nothing.
	 */
	protected SocketPortMap<NetPort> connections = null;

	protected TcpServerNetPort( NetworkConfig config ) throws Exception {		
		this.config = config;
		channel = ServerSocketChannel.open();
		channel.configureBlocking(false);

		connections = new SocketPortMap<NetPort>();
		this.enableWrite();
	}

	/**
	 * Synchronized so that removal and close of a client's port happen as one step.
	 */
	private synchronized void removeConnection( SocketChannel client ) {
		if( this.connections != null ){
			NetPort netPort = this.connections.removePort( client );
			if( netPort != null ){
				netPort.close();
			}
		}
	}

	@Override
	public boolean close() {
		// The handler gets onConnectTimeOut before it is cleared; the map is then nulled, so later
		// removals become no-ops.
		super.close();
		if( this.serverHandler != null ){
			this.serverHandler.onConnectTimeOut();
			this.serverHandler = null;
		}
		if( this.connections != null ){
			this.connections.closeAll();
			this.connections = null;
		}
		return true;
	}

	@Override
	public IOByteCache getCaChe() {
		return null;
	}

	@Override
	public NetBuffer getNetBuffer() {
		return null;
	}

	@Override
	public long getNetID() {
		return 0;
	}

	@Override
	public int getProtocol() {
		return NetPort.NET_PROTOCOL_TCP;
	}

	@Override
	protected void handleReadable( SelectionKey key ) throws Exception {
		super.handleReadable(key);
		
		SocketChannel client = (SocketChannel) key.channel();
		// If the channel is not registered, the client is closed and onClose receives a null port.
		NetPort netPort = this.connections.getPort( client );
		if( netPort == null ){
			removeConnection(client);
			client.close();
			key.cancel();
			if( serverHandler != null ) serverHandler.onClose( netPort );
			return ;
		}

		// Assumes every registered port is a SocketNetPort.
		IOByteCache cache = ((SocketNetPort) netPort).getCaChe();
		if( cache == null ){
			removeConnection( client );
			client.close();
			key.cancel();
			if( serverHandler != null ) serverHandler.onClose( netPort );
			return ;
		}
		// A new buffer is used for each event, so one read takes at most bufferSize bytes.
		ByteBuffer buffer = ByteBuffer.allocate( bufferSize );		
		int recvSize = client.read( buffer );
		// A negative count means end of stream.
		if( recvSize < 0 ){
			// 远端已断开连接
			removeConnection( client );
			client.close();
			key.cancel();
			if( serverHandler != null ) {
				serverHandler.onClose( netPort );
				netPort.close();
			}
			return ;
		} else {
			if( recvSize > 0 ){
				buffer.flip();
				byte[] bytes = new byte[ recvSize ];
				System.arraycopy( buffer.array(), 0, bytes, 0, recvSize );
				cache.putCache( bytes );
				while( cache.hasNext() ){
					byte[] packet = cache.next();
					// A packet that parses goes to onReadable(netPort, nPack). If it doesn't
					// parse, this server port and the raw bytes are passed to the handler, and the
					// bytes are queued when there is no handler or the handler returns false.
					NPack nPack = ByteUtils.BytesToTNPack( packet );
					if( nPack != null ){
						if( serverHandler != null ) serverHandler.onReadable( netPort, nPack );
						else {
							dataQueue.push( packet );
						}
					} else if( serverHandler == null || !serverHandler.onReadable( this, packet ) ){
						dataQueue.push( packet );
					}
					bytes = null;
				}
			}
			buffer.clear();
		}
	}

	@Override
	protected void onAccepted( AbstractSelectableChannel channel, SelectionKey key ) throws Exception {
		super.onAccepted(channel, key);		
		NetPort client = NetHolder.createTcpClient( (SocketChannel) channel );
		// Keyed by the client channel so that handleReadable and handleError can find the port
		// again.
		connections.putPort( (SocketChannel) channel, client );
	}

	@Override
	public void setClientNetPortHandler( ClientNetPortHandler handler ) {}

	@Override
	public NetQueue<byte[]> setDataQueue( NetQueue<byte[]> dataQueue ) {
		// Returns the previous queue so the caller can drain or dispose of it.
		NetQueue<byte[]> temp = this.dataQueue;
		this.dataQueue = dataQueue;
		return temp;
	}

	@Override
	public void setDestAddress( InetSocketAddress destAddress ) {}

	@Override
	public void setDestAddress( String destAddress ) {}

	@Override
	public void setDestAddress( String destAddress, int destPort ) {}

	@Override
	public void setServerNetPortHandler( NetPortHandler handler ) {		
		super.setServerNetPortHandler(handler);
		this.serverHandler = handler;
	}

	@Override
	public NetPort unitNetPort( long sessionKey ) {
		return null;
	}

	@Override
	public NetPort unitNetPort( NetPort destNetPort ) {
		return null;
	}

	@Override
	public int write( byte[] bty ) {
		return 0;
	}

	@Override
	public int write( byte[] bty, int offset, int length ) {
		return 0;
	}

	@Override
	protected void handleError(SelectionKey key) throws Exception
	{		
		super.handleError(key);	
		// After an error on a client key, that client's port is closed and removed.
		removeConnection( (SocketChannel) key.channel() );
	}

	@Override
	public SocketPortMap<NetPort> getNetPort()
	{
		// Returns the live map, or null after close().
		return connections;
	}
}
