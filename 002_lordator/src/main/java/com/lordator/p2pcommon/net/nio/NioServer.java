/*
 * Runs a single-threaded selector loop over one listening socket and the connections it accepts.
 * create opens and binds the listener, and run then calls poll repeatedly until stopping is set
 * and no channels remain. poll sends each ready key to the matching NioChannel: accepts create a
 * child channel and read from it at once, connects are finished, reads go to handleReadable and
 * writes go to handleReadReady. The channels map is filled by NioChannel's constructor through
 * addChannel and emptied by removeChannel during a channel's teardown, and the same two methods
 * keep connCount and its peak.
 */
package com.lordator.p2pcommon.net.nio;

import com.java.system.Bootstrap;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.NetUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Date;
import java.util.Iterator;

public final class NioServer implements Runnable 
{
	private boolean debug = false;

	protected Selector selector = null;

	private SelectableChannel serverChannel = null;

	/**
	 * Maps each registered SelectableChannel to its wrapper. poll uses it to find the wrapper for
	 * a selected key.
	 */
	private JBox<SelectableChannel, NioChannel> channels = null;

	private int connCount = 0;
	private int maxConnCount = 0;
	private long markTime = 0;

	private long startMillis = 0;
	private Date startDate = null;

	private boolean stopping = false;
	/**
	 * Milliseconds passed to Selector.select; 0 would block until a key is ready.
	 */
	private long selectTimeout = 0;

	/**
	 * nextId counts accept attempts. idCounter wraps every logInterval (10) attempts to emit a
	 * debug line.
	 */
	private int nextId = 0;
	private int idCounter = 0;
	private int logInterval = 10;

	private ServerListener listener = null;

	// runs the shared system bootstrap before the server class is used
	static {
		Bootstrap.init();
	}

	private  NioServer() throws Throwable 
	{
		selector = NetUtils.getSelector();

		channels = new JBox<SelectableChannel, NioChannel>();
	}

	private void dispatchRead(NioChannel channel) 
	{
		channel.handleReadable();
	}

	/**
	 * Returns null when opening or binding fails. The caller must then run the server, for example
	 * on its own thread, since it is Runnable.
	 */
	public static synchronized NioServer create(String address, long selectTimeout) {
		NioServer ins = null;

		try { 
			ins = new NioServer(); 
			ins.bind(address);
			ins.selectTimeout = selectTimeout;
		}
		catch(Throwable thr){
			thr.printStackTrace();
			ins = null;
		}
		return ins;
	}

	/**
	 * Each selected key is removed from the set before it is handled, so the next select does not
	 * report it again. A failure of select itself closes every channel and exits the JVM.
	 */
	private void poll(long timeout) throws Throwable 
	{

		if (channels.isEmpty()) {
			L.pauseTime(200);
			return;
		}

		NioChannel channel = null;
		SelectionKey selkey = null;
		int i = 0;
		try{
			i = selector.select(timeout);
		}
		catch(Throwable thr) 
		{ 
			thr.printStackTrace(); 
			closeAll(); 
			System.exit(0);
		}
		if (i == 0) {
			L.pauseTime(200);
			return;
		}

		Iterator<SelectionKey> okeys = selector.selectedKeys().iterator();

		for(; okeys.hasNext(); ) 
		{
			selkey = okeys.next();
			okeys.remove(); 
			if (selkey == null || selkey.isValid() == false) 
			{
				if (debug)
				{
					L.DEBUG = true;
					L.info("Nio: loop: 198. got a null key.");					
					L.DEBUG = false;
				}
				L.pauseTime(500);
				continue;
			}

			// The listening key's attachment is the server itself, so that channel must be found
			// in the map before the cast is reached.
			channel = channels.getItem(selkey.channel());
			if (channel == null) 
			{
				channel = (NioChannel)selkey.attachment();
				if (channel == null) 
				{ 
					continue;  
				}
				channels.putItem(selkey.channel(), channel);
			}
			if (debug)
			{
				L.DEBUG = true;
				L.info("Found a channel, key:" + channel.id);
				L.DEBUG = false;
			}
			if (selkey.isAcceptable()) 
			{
				if (debug)
				{
					L.DEBUG = true;
					L.info("   -- acceptable ");
					L.DEBUG = false;
				}
				handleAccept(channel);
			}
			if (selkey.isConnectable())
			{ 
				SocketChannel socket = (SocketChannel)channel.getChannel();

				if (debug)
				{
					L.DEBUG = true;
					L.info("   -- connectable ");
					L.DEBUG = false;
				}

				try { 
					socket.finishConnect();
				} catch(Throwable thr) 
				{ 
					abort(channel, selkey);
					thr.printStackTrace(); 
				}				
				// A key being connected skips the read and write checks for this round.
				continue; 
			}
			if (selkey.isReadable()) 
			{ 
				if (debug)
				{
					L.DEBUG = true;
					L.info("   -- readable ");
					L.DEBUG = false;
				}
				dispatchRead(channel); 
			}
			else if (selkey.isWritable())
			{ 
				if (debug)
				{
					L.DEBUG = true;
					L.info("   -- writable " + channel.id);
					L.DEBUG = false;
				}
				handleWrite(channel); 				
			}
		}
	}

	/**
	 * SO_REUSEADDR is set before bind, which it must be to take effect.
	 */
	private synchronized void bind(String address) throws Throwable 
	{
		this.serverChannel = ServerSocketChannel.open();
		ServerSocket boundSocket = ((ServerSocketChannel)serverChannel).socket();
		serverChannel.configureBlocking(false);
		boundSocket.setReuseAddress(true);

		boundSocket.bind(AddressUtils.getInetAddress(address));

		serverChannel.register(selector, SelectionKey.OP_ACCEPT)
		.attach(this);

		NioChannel channel = new NioChannel(serverChannel, this);

		addChannel(channel);
		if (debug)
		{
			L.DEBUG = true;
			L.info("Created Server Socket on:" + address);
			L.DEBUG = false;
		}
	}

	public static void main(String[] args) throws Throwable 
	{
		create("192.168.1.2/8080", 5000).run();
	}

	private void handleWrite(NioChannel channel) 
	{
		channel.handleReadReady();
	}

	/**
	 * The child is read immediately only when a listener is set. nextId counts every attempt,
	 * including failed ones.
	 */
	private void handleAccept(NioChannel channel) throws IOException 
	{
		NioChannel child = channel.accept(this);
		if (listener != null && child != null)
		{
			listener.onAccepted(child);
			child.readData();
		}
		nextId();
	}

	/**
	 * run keeps looping after this until the channels map is empty.
	 */
	public void closeAll() {
		this.stopping = true;

		for(NioChannel channel: channels.removeAll()) 
		{
			channel.close();
		}
	}

	public synchronized void setListener(ServerListener listener) {
		this.listener = listener;
	}

	protected void addChannel(NioChannel channel) 
	{
		this.channels.putItem(channel.getChannel(), channel);

		connCount++;

		if (connCount > maxConnCount) {
			maxConnCount = connCount;
		}
	}

	public void abort(NioChannel channel, SelectionKey key) 
	{
		channel.close();
		key.cancel();
	}

	public void setDebug(boolean debugValue) 
	{
		this.debug = debugValue;
	}

	/**
	 * Exceptions from poll are printed and the loop continues. The loop exits only when stopping
	 * is set and no channels remain.
	 */
	public void run(){

		this.startMillis = System.currentTimeMillis();
		this.startDate = new Date();

		if (debug)
		{
			L.DEBUG = true;
			L.info("-- Started --");
			L.info("Millis:" + this.startMillis);
			L.info(startDate);
			L.DEBUG = false;
		}

		while(this.stopping == false || channels.isEmpty() == false)	{
			try{ 
				poll(this.selectTimeout);
			}
			catch(Throwable thr) 
			{ 
				thr.printStackTrace(); 
			}
		}
	}

	public SelectableChannel getServerChannel() {
		return this.serverChannel;
	}

	public int nextId() 
	{
		nextId++;
		idCounter++;

		if (idCounter == logInterval) 
		{ 	
			idCounter = 0; 			
			if (debug)
			{
				L.DEBUG = true;
				L.info("A:" + nextId + ":" + markTime + ":" + connCount);
				L.DEBUG = false;
			}
		}

		return nextId;
	}

	/**
	 * Only a channel still in the map fires onClosed and decrements connCount, so a repeated
	 * removal is not counted twice.
	 */
	protected void removeChannel(NioChannel channel) 
	{
		NioChannel removed = channels.removeItem(channel.getChannel());
		if (removed != null) 
		{
			if (listener != null)
			{
				listener.onClosed(removed);
			}
			System.out.println("_________________ close ns channel id = " + channel.id);

			connCount--;			
		}
	}
}
