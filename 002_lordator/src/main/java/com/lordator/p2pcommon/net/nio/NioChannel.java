/*
 * Wraps one selectable socket, either a listening socket or a connected one, and registers itself
 * with its owning NioServer when it is built. On readable events it drains the socket into a
 * fixed-size buffer and hands a fresh copy of the bytes to the ChannelHandler. Sends block the
 * caller: when the socket cannot take more bytes, the code waits on a separate selector. A small
 * insertion-ordered attribute map carries per-connection state, and the key -1 serves as the
 * "default" slot. close() cancels the selection key and then runs a single teardown that removes
 * the channel from the server, notifies the handler and closes the socket.
 */
package com.lordator.p2pcommon.net.nio;

import com.lordator.utils.net.NetUtils;
import com.lordator.utils.system.L;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.LinkedHashMap;
import java.util.Map;

public class NioChannel 
{
	/**
	 * Capacity of each read buffer. readAll allocates a new buffer after every delivery, so
	 * setBufferSize only takes effect from the next buffer onward.
	 */
	private int bufferSize = 0;

	private ByteBuffer readBuffer = null;
	private ByteBuffer writeBuffer = null;

	protected SelectableChannel channel = null;
	private boolean ready = true;
	private boolean writePending = false;

	/**
	 * Taken from System.nanoTime() at construction and used only in log lines.
	 */
	protected long id = 0;

	/**
	 * Running total of bytes delivered by readAll across all calls.
	 */
	private int totalRead = 0;

	protected int closeCount = 0;
	protected int readCount = 0;
	protected int readOnceCount = 0;

	private NioServer owner = null;

	/**
	 * Once set, release() returns at once, so teardown and the handler's onClosed run at most
	 * once.
	 */
	private boolean closed = false;

	private ChannelHandler handler = null;

	private boolean debug = false;

	@SuppressWarnings("unused")
	private InetSocketAddress localAddress = new InetSocketAddress("127.0.0.1", 0);
	@SuppressWarnings("unused")
	private InetSocketAddress remoteAddress = new InetSocketAddress("127.0.0.1", 0);	

	/**
	 * The "default" helpers use the autoboxed Integer -1 as their key, so a Long -1 passed in by a
	 * caller would be a different key.
	 */
	private Map<Object, Object> attributes = null;

	/**
	 * When channel is non-null, owner must also be non-null. The channel is added to the owner's
	 * map before it is switched to non-blocking mode.
	 */
	public NioChannel(SelectableChannel channel, NioServer owner) throws IOException 
	{
		this.owner = owner;

		bufferSize = 256;
		readBuffer = ByteBuffer.allocate(bufferSize);

		if (channel != null) {
			this.channel = channel;
			owner.addChannel(this);
			this.channel.configureBlocking(false);
		}
		else
		{
			this.channel = null;
		}
		this.id = System.nanoTime();

		if (debug)
		{
			L.DEBUG = true;
			L.info("Created id: " + id);
			L.DEBUG = false;
		}

		this.attributes = new LinkedHashMap<Object, Object>();
	}

	private synchronized int readOnce() throws IOException 
	{
		return 0;
	}

	/**
	 * Registers the new socket for OP_READ on the owner's selector, with this listening wrapper as
	 * the attachment. NioServer.poll finds the child first in its map, because the child
	 * NioChannel's constructor adds it there. Any failure is printed and the socket may come back
	 * null.
	 */
	private SocketChannel accept() 
	{
		ServerSocketChannel ssc = (ServerSocketChannel)this.channel;
		SocketChannel sc = null;
		try { 
			sc = ssc.accept();
			NetUtils.registerChannel(owner.selector, sc, SelectionKey.OP_READ).attach(this);	
		} catch(Throwable thr) { thr.printStackTrace(); }

		this.ready = true;
		return sc;
	}

	/**
	 * The steps run in a fixed order: mark closed, drop the buffer, remove the channel from the
	 * server (which fires ServerListener.onClosed), notify and detach the handler, then close the
	 * socket. Because owner is cleared here, a later close() skips cancelling the key.
	 */
	private synchronized void release() 
	{
		if (this.closed) return;

		this.closed = true;
		this.ready = false;
		this.writePending = false;

		if (readBuffer != null) { readBuffer.clear(); readBuffer = null; }

		if (owner != null) 
		{ 
			owner.removeChannel(this); 
			owner = null;
		}

		if (handler != null)
		{
			handler.onClosed(this);
			handler = null;
		}

		if (channel == null) { return; }
		try { channel.close(); } catch(Throwable thr) { thr.printStackTrace(); }
		channel = null;
	}

	/**
	 * Maps the outcome to a code: the byte count on success, -1 after an IOException (the channel
	 * is then closed), and 0 for any other throwable.
	 */
	private int readNow() 
	{
		int l = -2;

		try {
			l = readOnce();
			if (l > 0) {
				this.readOnceCount++; 
			}
		}
		catch(IOException ioe) {
			ioe.printStackTrace();
			close();
			l = -1;
		}
		catch(Throwable thr) {
			l = 0;
		}
		return l;
	}

	/**
	 * Reads until read returns 0 or -1. A full buffer also makes read return 0, so one call
	 * delivers at most bufferSize bytes. For example, with 256 and 600 bytes pending, it delivers
	 * 256 and leaves the rest for the next readable event.
	 */
	private int readAll() throws IOException 
	{
		int total = 0, l = 0;
		while ( (l = ((SocketChannel)channel).read(readBuffer)) > 0) {
			total += l;
		}
		if (debug) 
		{ 
			L.DEBUG = true;
			L.info("=>>>>> RECV: got total:" + totalRead + " this total:" + total + " cnt:" + l); 
			L.DEBUG = false;
		}

		// A -1 from read means the peer closed; any bytes already read in this call are
		// delivered to the handler before the close is reported.
		if (l < 0 && total == 0) { throw new IOException("Socket Closed"); }
		if (total == 0) { return total; }

		totalRead += total; 
		readBuffer.flip(); 

		// Copying from index 0 of the backing array works because the buffer is heap-allocated and
		// starts empty at each call. The handler receives its own array.
		byte[] got = new byte[total];
		System.arraycopy(readBuffer.array(), 0, got, 0, total); 

		if (handler != null) {
			handler.onData(this, got, 0, got.length);
		}
		if (l < 0) { throw new IOException("Socket Closed"); }

		readBuffer.clear();
		// A new buffer of the current bufferSize replaces the used one.
		readBuffer = ByteBuffer.allocate(bufferSize);
		ready = true; 

		return total;
	}

	/**
	 * The cast is unchecked, so a wrong target type fails only at the caller's assignment. It
	 * returns null when the key is absent.
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public <T> T getAttribute(Object key) 
	{
		Object attr = null;

		if (attributes != null)
		{
			Object c = attributes.get(key);

			if (c != null) 
			{
				attr = c;
			}
		}

		return (T) attr;
	}


	/**
	 * Assumes a SocketChannel. On a listening wrapper the cast throws ClassCastException.
	 */
	protected boolean isReady() 
	{
		if( ((SocketChannel)this.channel).isConnected() == false) { return false; }

		return this.ready;
	}

	public synchronized int getBufferSize() {
		return bufferSize;
	}

	public int send(byte[] buffer) 
	{
		if (buffer == null) { return 0; }
		if (buffer.length <= 0) { return 0; }

		return send(buffer, 0, buffer.length);		
	}

	/**
	 * Loops until the buffer is drained and returns the total bytes written. When write returns 0,
	 * the channel is registered for OP_WRITE on a selector from NetUtils and the loop waits up to
	 * 30 s; a timeout becomes an IOException, which closes the channel and returns -1. With no
	 * selector available, the loop just retries the write. Any other throwable returns 0.
	 */
	public synchronized int send(byte[] buffer, int start, int length) 
	{
		Selector ws = null;
		this.writeBuffer = ByteBuffer.wrap(buffer);

		int cycles = 0, w = 0; 


		while(this.writeBuffer.hasRemaining()) 
		{
			try {
				w = ((SocketChannel)this.channel).write(writeBuffer);
				if (w == 0) 
				{						
					ws = NetUtils.getSelector();
					if (ws != null) 
					{						
						channel.register(ws, SelectionKey.OP_WRITE);;
						if (ws.select(30000) > 0) {
							continue;
						}
						else 
						{
							throw new IOException("NIO Close ... ");
						}
					}
				}
				cycles += w;
			}
			catch(IOException ioe) {
				ioe.printStackTrace();
				cycles = -1;
				close();
				break;
			}
			catch(Throwable thr) {
				thr.printStackTrace();
				cycles = 0;
				break;
			}
		}

		return cycles;
	}

	/**
	 * Any exception yields null, including a null socket from accept(). The new wrapper joins
	 * svr's map through its constructor before its addresses are recorded.
	 */
	public NioChannel accept(NioServer svr) {
		NioChannel accepted = null;

		try {
			SocketChannel ch = accept();
			accepted = new NioChannel(ch, svr);

			InetSocketAddress localAddress = (InetSocketAddress)ch.socket().getLocalSocketAddress();
			if (localAddress != null)
			{
				accepted.localAddress = localAddress;
			}
			InetSocketAddress remoteAddress = (InetSocketAddress)ch.socket().getRemoteSocketAddress();
			if (remoteAddress != null)
			{
				accepted.remoteAddress = remoteAddress;
			}

		} catch(Throwable thr) { 
			accepted = null; 
			thr.printStackTrace(); 
		}
		return accepted;
	}	

	@SuppressWarnings("unchecked")
	public synchronized <T> T removeDefault() 
	{
		return removeAttribute(-1);
	}

	@SuppressWarnings({ "unchecked", "unused" })
	public <T> T removeAttribute(Object key) 
	{
		Object attr = null;
		if (attributes != null)
		{
			Object c = attributes.remove(key);

			if (c != null) 
			{
				attr = c;
			}
		}
		return (T) attr;
	}

	public synchronized void setBufferSize(int value) {
		this.bufferSize = value;
	}

	public void setDebug(boolean debugValue) 
	{
		debug = debugValue;
	}

	/**
	 * Never overwrites: it refuses a null value or a key already present, and returns whether the
	 * pair was stored.
	 */
	public <T> boolean addAttribute(T key, T value) 
	{
		boolean go = true;

		if (value == null){
			go = false;
		}
		if (attributes == null) 
		{
			go = false;
		}
		else if (attributes.containsKey(key))
		{
			go = false;
		}		

		if (go) {
			attributes.put(key, value);
		}

		return go;
	}

	public synchronized <T> boolean hasDefault() 
	{
		return hasAttribute(-1);
	}

	public SelectableChannel getChannel() {
		return this.channel;
	}

	/**
	 * Swallows and prints any throwable.
	 */
	public void tryReadOnce() 
	{
		try {
			readOnce();	
		}
		catch(Throwable thr) {
			thr.printStackTrace();
		}
	}

	public InetSocketAddress getLocalAddress() {
		return localAddress;
	}

	public <T> boolean setDefault(T value) 
	{
		return addAttribute(-1, value);
	}

	protected void handleReadable() 
	{
		readData();
	}

	@SuppressWarnings("unused")
	public <T> boolean hasAttribute(Object key) 
	{
		boolean b = false;

		if (attributes == null || attributes.isEmpty()) {
			b = false;
		}
		else 
		{
			b = attributes.containsKey(key);
		}

		return b;
	}

	/**
	 * Synchronized, so a read cannot interleave with send or close on the same object. It returns
	 * the bytes delivered, or 0 when nothing was read, in which case the buffer is cleared. If
	 * readAll throws, the channel is closed and -2 is returned, because l still holds its initial
	 * value.
	 */
	protected synchronized int readData() 
	{ 
		int l = -2;
		try 
		{ 
			l = readAll(); 
			if (l > 0)
			{
				this.readCount++; 
			}
		}
		catch(Throwable t) 
		{ 
			t.printStackTrace(); 
			close(); 
			return l; 
		}

		if (l > 0)  
		{
			if (debug)
			{
				L.DEBUG = true;
				L.info("    ==>>>-- NIO h_r  --:" + l + " id:" + id);
				L.DEBUG = false;
			}
		}
		else if (l == 0) 
		{
			if (readBuffer != null) {
				readBuffer.clear();
			}
		}
		return l;
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T getDefault() {
		return getAttribute(-1);
	}

	/**
	 * NioServer calls this for writable keys.
	 */
	protected void handleReadReady() 
	{
		readNow();
	}

	public InetSocketAddress getRemoteAddress() {
		return remoteAddress;
	}

	public boolean hasPendingWrite() 
	{
		if( ((SocketChannel)this.channel).isConnected() == false) {
			return false; 
		}
		else if (this.writePending == false) {
			return false;
		}
		else if (this.writeBuffer == null) {
			return false; 
		}

		else if (writeBuffer.remaining() > 0) {
			return true; 
		}

		return false;
	}

	public void setHandler(ChannelHandler handler) {
		this.handler = handler;
	}

	/**
	 * Cancelling the key and waking the selector makes a blocked select return and drop the key.
	 * On a second call owner is already null, so closeCount does not grow and release returns
	 * early.
	 */
	public synchronized void close() 
	{
		if (channel != null && owner != null && owner.selector != null) 
		{
			this.closeCount ++;
			SelectionKey sk = channel.keyFor(owner.selector);
			if(sk != null) 
			{ 
				sk.cancel();
				owner.selector.wakeup();
			}
		}

		this.release();
	}
}
