/*
 * Wraps one DatagramChannel as a network node. It receives datagrams, passes their bytes to the
 * composite listener, and keeps the sender as the destination for later writes, so replies go to
 * whoever sent last. Receive and send times are tracked for the idle and timeout checks. close
 * runs at most once, guarded by a flag. notifyWakeUp hands the channel back to a wake-up listener
 * as a PendingRegistration so that it can be registered again.
 */
package com.lordator.p2pcommon.net.newnio.udp.nioserver.channel;

import com.lordator.p2pcommon.net.code.AutoSleepTimer;
import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONodeListener;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOReader;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOWakeUp;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOWriter;
import com.lordator.p2pcommon.net.newnio.registration.PendingRegistration;
import com.lordator.p2pcommon.net.newnio.udp.nioserver.Object.CompositeNodeListener;
import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.NetUtils;
import com.lordator.vos.JBox;
import com.lordator.vos.io.IOAddressS;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

public final class UdpChannel implements INIONode, INIOReader, INIOWriter
	
{
	/*UUID*/
	private Long uuid = null;
	
 
	private DatagramChannel datagramChannel = null;
	
	/*网络事件选择键*/
	private SelectionKey selectionKey = null;
	
	/*连接附件*/
	private Object attachment = null;
	/**
	 * Set to true once, inside close under the instance lock; receive, read and the write methods
	 * check it so they can return early.
	 */
	private Boolean closed = false;
	
	/**
	 * Fans onRead, onClosed and onError out to every listener added through addNodeListener.
	 */
	private CompositeNodeListener listeners = null;
	private JBox<Object, Object> userObjects = null;
	
	/**
	 * Epoch milliseconds, starting at construction time; set again on each datagram received, and
	 * used by isBedChannel and isIdleFor.
	 */
	private long lastRecvTime = -1;
	
	/**
	 * Set again only when a send moves a nonzero number of bytes; isBedChannel needs both this
	 * time and the receive time to be older than closeTimeout.
	 */
	private long lastSendTime = -1;
	
	private long beginActTime = -1;
	
	/**
	 * Stays -1 until close runs, so getLiveTime before close is negative; for example,
	 * beginActTime 5000 gives -1 - 5000 = -5001.
	 */
	private long endActTime = -1;
	
	/**
	 * Receives the PendingRegistration built by notifyWakeUp; it stays null until setNodeWaskUp is
	 * given a non-null listener.
	 */
	private INIOWakeUp wakeUpListener = null;

	/*连接地址定义*/
	private IOAddressS address = null;
	
	/**
	 * Serves both as a pacing step and as the lock around every send, so concurrent writes on this
	 * channel reach the socket one at a time.
	 */
	private AutoSleepTimer sleepTimer = null;
	
	/*
	 * 超时参数
	 */
	private long closeTimeout = 120 * 1000L;
	
	/**
	 * Socket setup failures are printed and not thrown, so the node is still built, though the
	 * address fields may keep their defaults.
	 */
	public UdpChannel(final DatagramChannel channel)
	{
		this.uuid = System.nanoTime(); //定义UID
		this.datagramChannel = channel;
		this.userObjects = new JBox<Object, Object>();
		this.listeners = new CompositeNodeListener();
		
		this.address = new IOAddressS();
		
		this.beginActTime = System.currentTimeMillis();
		this.lastRecvTime = System.currentTimeMillis();
		this.lastSendTime = System.currentTimeMillis();
		
		this.sleepTimer = new AutoSleepTimer();
		
		try 
		{
			this.datagramChannel.socket().setReceiveBufferSize(65535);
			this.datagramChannel.socket().setSendBufferSize(65535);
			
			//IPV4/IPV6 地址信息
			this.address.localAddress = AddressUtils.getInetAddressString((InetSocketAddress) channel.socket().getLocalSocketAddress());
			this.address.remoteAddress = AddressUtils.getInetAddressString((InetSocketAddress) channel.socket().getRemoteSocketAddress());
		}
		catch (Throwable e) 
		{
			e.printStackTrace();
		}
	}
	
	public DatagramChannel getDatagramChannel()
	{
		return this.datagramChannel;
	}
	
	@Override
	public void addNodeListener(INIONodeListener listener)
	{
		if(listener != null)
		{
			this.listeners.addListener(listener);
		}
	}
	
	@Override
	public void attach(Object object)
	{
	    attachment = object;
	}

	@Override
	public Object attachment()
	{
		return attachment;
	}
	
	/**
	 * Only the first caller gets past the flag. Listeners are told before the key is cancelled and
	 * the channel is closed, so onClosed still sees an open channel; user objects are cleared
	 * last.
	 */
	@Override
	public void close()
	{
		synchronized (this) 
		{
			if(this.closed == true)
			{
				return;
			}
			
			this.closed = true;
		}
		
		this.endActTime = System.currentTimeMillis();
		
		this.listeners.onClosed(this);
		
		/* 网络关闭 */
		if(this.selectionKey != null && this.selectionKey.isValid())
		{
			try 
			{
				this.selectionKey.cancel();
			} 
			catch (Throwable e) 
			{
				e.printStackTrace();
			}
		}
		
		if(this.datagramChannel != null)
		{
			try 
			{
				this.datagramChannel.socket().close();
				this.datagramChannel.close();
			} 
			catch (Throwable e) 
			{
				e.printStackTrace();
			}
		}
		
		/* 用户对象清空 */
		this.userObjects.clear();
	}

	@Override
	public IOAddressS getAddress()
	{
		return this.address;
	}

	@Override
	public long getBeginActTime()
	{
		return this.beginActTime;
	}

	@Override
	public long getEndActTime()
	{
		return this.endActTime;
	}

	@Override
	public boolean getKeepAlive()
	{
		return false;
	}

	@Override
	public long getLastRecvDataTime()
	{
		return this.lastRecvTime;
	}

	@Override
	public long getLastSendDataTime()
	{
		return this.lastSendTime;
	}

	@Override
	public long getLiveTime()
	{
		return this.endActTime - this.beginActTime;
	}

	@Override
	public INIOWriter getNIOWriter()
	{
		return this;
	}

	@Override
	public int getSoTimeout()
	{
		// Stays -1 when reading the socket option throws.
		int soTimeout = -1;
		try 
		{
			soTimeout = this.datagramChannel.socket().getSoTimeout();
		} 
		catch (Throwable e) 
		{
			e.printStackTrace();
		}
		
		return soTimeout;
	}

	@Override
	public boolean getTcpNoDelay()
	{
		return false;
	}

	@Override
	public Long getUUID()
	{
		return this.uuid;
	}

	@Override
	public <T, K> T getUserObject(K key)
	{
		// The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
		// assigns the result.
		T userObject = null;
		if (key != null)
		{
			Object object = this.userObjects.getItem(key);
			if (object != null)
			{
				userObject = (T) object;
			}
		}
		
		return userObject;
	}

	@Override
	public <K> boolean hasUserObject(K key)
	{
		return key == null ? false : this.userObjects.hasItem(key);
	}

	@Override
	public boolean isBedChannel()
	{
		// A closed node always counts as bad. An open one is bad only when both directions are
		// stale: with closeTimeout 120000, a receive 130000 ms ago and a send 10000 ms ago give
		// false.
		boolean isBed = true;
		if(this.isClosed() == false)
		{
			boolean lastRecvTimeDone = System.currentTimeMillis() - this.lastRecvTime >= this.closeTimeout;
			boolean lastSendTimeDone = System.currentTimeMillis() - this.lastSendTime >= this.closeTimeout;
			
			isBed = lastRecvTimeDone && lastSendTimeDone;
		}
		return isBed;
	}

	@Override
	public boolean isBlocking()
	{
		return this.datagramChannel.isBlocking();
	}

	@Override
	public boolean isClosed()
	{
		// The flag decides first; otherwise a missing socket counts as closed, and after that the
		// socket's own state decides.
		return this.closed
				? this.closed.booleanValue() : this.datagramChannel.socket() == null
					? true : this.datagramChannel.socket().isClosed();
	}

	@Override
	public boolean isConnected()
	{
		return this.datagramChannel.isConnected();
	}

	@Override
	public boolean isConnectionPending()
	{
		return false;
	}
	
	/*
	 * 接收一个数据报，并记录对端地址
	 */
	public final byte[] receive(int bufferSize)
	{
		// Returns null when the node is closed, when no datagram is waiting (a non-blocking
		// receive gives a null sender), or when an error occurs. A datagram longer than the buffer
		// is cut to the buffer size.
		byte[] datas = null;
		if(this.closed == true)
		{
			return datas;
		}
		
		ByteBuffer buffer = ByteBuffer.allocate(bufferSize <= 0 ? 1024 * 8 : bufferSize);
		try
		{
			InetSocketAddress sender = (InetSocketAddress) this.datagramChannel.receive(buffer);
			if (sender != null)
			{
				// The sender becomes both the write destination and the remoteAddress passed to
				// onRead.
				this.address.udpDestAddress = AddressUtils.getInetAddressString(sender);
				this.address.remoteAddress = AddressUtils.getInetAddressString(sender);
				
				this.lastRecvTime = System.currentTimeMillis();
				
				((Buffer) buffer).flip();
				
				// The flip limits the copy to exactly the bytes received.
				datas = new byte[buffer.remaining()];
				buffer.get(datas);
			}
		}
		catch (Throwable e)
		{
			// An I/O failure closes the whole node; any other throwable goes only to the
			// listeners.
			if(e instanceof IOException)
			{
				close();
			} 
			else 
			{
				this.listeners.onError(e);
			}
		}
		return datas;
	}
	
	@Override
	public <T, K> boolean putUserObject(K key, T object)
	{
		if (key != null && object != null)
		{
			this.userObjects.putItem(key, object);
			return true;
		}
		return false;
	}

	@Override
	public final int read(int bufferSize)
	{
		// Returns -1 when closed or when no datagram was waiting; otherwise the listeners get the
		// bytes first and then the length is returned.
		int len = -1;
		if(this.closed == true)
		{
			return len;
		}
		
		byte[] datas = receive(bufferSize);
		if(datas != null)
		{
			this.listeners.onRead(this, this.address.remoteAddress, datas, 0, datas.length);
			
			len = datas.length;
		}
		return len;
	}
	
	@Override
	public <T, K> T removeUserObject(K key)
	{
		T userObject = null;
		if (key != null)
		{
			Object object = this.userObjects.removeItem(key);
			if (object != null)
			{
				userObject = (T) object;
			}
		}
		
		return userObject;
	}
	
	@Override
	public void setNIONodeCloseTimeout(long timeout)
	{
		// Values of zero or less are ignored, so the previous timeout stays.
		if(timeout > 0)
		{
			this.closeTimeout = timeout;
		}
	}
	
	@Override
	public void setNodeWaskUp(INIOWakeUp listener)
	{
		if(listener != null)
		{
			this.wakeUpListener = listener;
		}
	}
	
	@Override
	public int write(NPack msg)
	{
		int len = 0;
		if(msg != null)
		{
			// Returns 0 for a null message or an empty serialization, without checking whether the
			// node is closed.
			byte[] datas = ByteUtils.TNPackToBytes(msg);
			
			if(datas != null && datas.length > 0)
			{
				len = write(datas, 0, datas.length);
			}
		}
		return len;
	}
	
	@Override
	public final int write(byte[] datas)
	{
		// Returns -1 when closed and 0 for null or empty data; otherwise the full array is sent.
		int len = 0;
		if (this.closed == true)
		{
			len = -1;
		} 
		else 
		{
			if (datas != null && datas.length > 0)
			{
				len = write(datas, 0, datas.length);
			}
		}
		return len;
	}
	
	/*----------------------------------------------------
	 * 网络发送，写异常,通道关闭.
	 *----------------------------------------------------*/
	@Override
	public int write(byte[] datas,int index, int datasLen)
	{
		if(this.isClosed() == true)
		{
			return -1;
		}
		
		// A datagram send moves either all remaining bytes or none. When none move, a temporary
		// selector waits up to 30 s for OP_WRITE. errCount rises on each attempt, resets on
		// progress, and drops back when select reports readiness. With three empty attempts and
		// select timeouts, errCount goes 1, 2, 3, and 3 > 2 throws. That IOException closes the
		// node and returns -1; other throwables return 0.
		int send = 0;
		Selector selector = null;
        SelectionKey key = null;
        
        // Only the slice of datas starting at index with length datasLen is copied and sent.
        ByteBuffer buffer = ByteBuffer.allocate(datasLen);
        buffer.put(datas,index,datasLen);
        ((Buffer) buffer).flip();
	       
	    int errCount = 0 ;
	    try
	    {
	    	while (buffer.hasRemaining())
	    	{
	    		int len;
	    		synchronized (this.sleepTimer) 
	    		{
	    			this.sleepTimer.tryAutoSleep();
	    			
	    			// The destination is read again on every attempt, so a datagram received
	    			// meanwhile can redirect the retry.
	    			len = this.datagramChannel.send(buffer, AddressUtils.getInetAddress(this.address.udpDestAddress));
	    			
	    			this.sleepTimer.notifyAll();
	    		}
	    		
	    		errCount++;
	    		
	    		if (len < 0)
	    		{
	    			throw new IOException("NIO write Error ... ");
	    		} 
	    		else 
	    		{
	    			send += len;
	    			
	    			if(len == 0)
	    			{
	    				if (selector == null)
	    				{
	    					selector = NetUtils.getSelector();
	    					if (selector == null) 
	    					{
	    						// With no selector available, the send is retried at once instead
	    						// of waiting.
	    						continue;
	    					}
	    				}
	    				
	    				key = this.datagramChannel.register(selector, SelectionKey.OP_WRITE);
	    				
	    				//超时等待...
	    				
	    				int readyKeys = selector.select(1000 * 30);
	    				
	    				if (readyKeys == 0)
	    				{
	    					if(errCount > 2)
	    					{
	    						throw new IOException("Client disconnected");
	    					} 
	    				} 
	    				else
	    				{
	    					errCount--;
	    				}
	    			} 
	    			else 
	    			{
	    				this.lastSendTime = System.currentTimeMillis();
	    				errCount = 0;
	    			}
	    		}
	    	}
	    }
	    catch (IOException e) 
	    {
	    	close();
	    	return -1;
	    }
	    catch (Throwable e) 
	    {
	    	this.listeners.onError(e);
	    	return 0;
	    } 
	    finally 
	    {
	    	// The temporary key and selector are released on every exit path, so the channel is
	    	// left registered only with its main selector.
	    	if (key != null)
	    	{
	    		key.cancel();
	    	}
	    	
	    	if (selector != null)
	    	{
	    		try 
	    		{
	    			selector.close();
	    		} 
	    		catch (IOException e) 
	    		{
	    			e.printStackTrace();
	    		}
	    	}
	    }
	    
	    return send;
	}
	
	public void setSelectionKey(SelectionKey selectionKey)
	{
		this.selectionKey = selectionKey;
	}
	
	/*
	 * idle 空闲时长，按最后接收时间 lastRecvTime 计算
	 */
	public boolean isIdleFor(Long idle)
	{
		// Negative clock differences are clamped to 0, and exactly 0 is treated as not idle; with
		// idle 120000, a receive 150000 ms ago gives true.
		long lived = Math.max(System.currentTimeMillis() - this.lastRecvTime, 0);
		return lived == 0 ? false : lived >= idle;
	}
	
	/*
	 * 单独唤醒
	 */
	public final void notifyWakeUp()
	{
		if(this.wakeUpListener != null)
		{
			// ChannelSelector.onWakeUp queues this registration, and its registerPending registers
			// the channel for OP_READ with this node attached.
			PendingRegistration registration = new PendingRegistration();
			registration.channel = this.datagramChannel;
			registration.node = this;
			this.wakeUpListener.onWakeUp(registration);
		}
	}

	public boolean isTimedOut() {
		// Looks only at receive time, unlike isBedChannel, which also needs the send time to be
		// stale.
		return isIdleFor(this.closeTimeout);
	}
}
