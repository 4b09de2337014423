/*
 * Wraps one SocketChannel as a network node that reads, writes and reports its own life cycle.
 * read drains every byte the channel has ready into one array and hands it to the listener group.
 * The same group also receives close events and errors other than IOExceptions. write keeps
 * writing until the whole buffer is sent or an error ends it, and waits on a temporary selector
 * while the socket buffer is full. The receive and send times kept by read and write drive
 * isBedChannel and isTimedOut, both measured against closeTimeout. close runs once, guarded by the
 * closed flag, and clears the per-node user objects.
 */
package com.lordator.p2pcommon.net.newnio.Object.node;

import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.newnio.Object.listener.NodeListenerGroup;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONodeListener;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOReader;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOWakeUp;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOWriter;
import com.lordator.p2pcommon.net.newnio.registration.PendingRegistration;
import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.NetUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;
import com.lordator.vos.io.IOAddressS;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public final class NIONodeImpl implements INIONode, INIOReader,INIOWriter
{
    

    /**
     * Taken from System.nanoTime when the node is constructed.
     */
    private Long                    uuid             = null;
    private SocketChannel                channel          = null;
    private SelectionKey                 selectionKey     = null;
    private Object                       attachment       = null;
    /**
     * Only close sets this to true, while holding the node's monitor. read and write(byte[]) check
     * just this flag, while isClosed also looks at the socket.
     */
    private Boolean                      closed           = Boolean.FALSE;

    private NodeListenerGroup             listeners        = null;

    private JBox<Object, Object>         userObjects      = null;

    /**
     * All three start at construction time, in milliseconds. lastRecvTime moves forward when a
     * read delivers bytes, and lastSendTime moves forward when a channel write sends bytes.
     */
    private long                         lastRecvTime     = -1;
    private long                         lastSendTime     = -1;

    private long                         beginActTime     = -1;
    /**
     * Stays -1 until close runs.
     */
    private long                         endActTime       = -1;

    private INIOWakeUp                   wakeUp           = null;
    private IOAddressS                     address          = null;
    
    /**
     * The default is one hour: 60 * 60 * 1000 = 3,600,000 ms. It is changed only through
     * setNIONodeCloseTimeout with a positive value.
     */
    private long closeTimeout = 60 * 60 * 1000;

    public NIONodeImpl(SocketChannel channel)
    {
        uuid = System.nanoTime();

        this.channel = channel;
        userObjects = new JBox<Object, Object>();
        listeners = new NodeListenerGroup();
        address = new IOAddressS();

        beginActTime=System.currentTimeMillis();
        lastRecvTime=System.currentTimeMillis();
        lastSendTime=System.currentTimeMillis();
        
        // If the socket addresses cannot be read, the error is printed and the address strings
        // stay as the new IOAddressS holds them.
        try
        {
            address.localAddress =  AddressUtils
                    .getInetAddressString((InetSocketAddress) channel.socket().getLocalSocketAddress());
            address.remoteAddress = AddressUtils
                    .getInetAddressString((InetSocketAddress) channel.socket().getRemoteSocketAddress());
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
       
    }
    /**
     * Returns a copy of data with expandBytesNum zero bytes added at the end. For example, a
     * 1024-byte array expanded by 10240 becomes 11264 bytes.
     */
    public static byte[] expandBytes(byte data[], int expandBytesNum) {
		return java.util.Arrays.copyOf(data, expandBytesNum + data.length);
	}
    @Override
    public void addNodeListener(INIONodeListener listener)
    {
        if (listener != null)
        {
            listeners.addListener(listener);
        }
    }

    @Override
    public void attach(Object object)
    {
        this.attachment=object;
    }

    @Override
    public Object attachment()
    {
        return this.attachment;
    }

    @Override
    public INIOWriter getNIOWriter()
    {
        return this;
    }
    
    @Override
    public void close()
    {
        L.info(":============= close ", this);
        
        // Only the first caller gets past this check, so listeners are told and the channel is
        // closed at most once, even when several threads call close.
        synchronized (this)
        {
            if(closed)
            {
                return;
            }
            closed=true;
        }
        
        endActTime = System.currentTimeMillis();

        
        // Listeners hear about the close before the key is cancelled and the channel is closed.
        listeners.onClosed(this);
        
        if (selectionKey != null && selectionKey.isValid())
        {
            try
            {
                selectionKey.cancel();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
        if (channel != null)
        {
            // An exception from any of these calls ends this block. The error is printed, and
            // close carries on to clear the user objects.
            try
            {
                channel.finishConnect();
                channel.socket().close();
                channel.close();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }

        userObjects.clear();
    }

    @Override
    public IOAddressS getAddress()
    {
        return address;
    }
    @Override
    public long getBeginActTime()
    {
        return beginActTime;
    }
    @Override
    public long getEndActTime()
    {
        return endActTime;
    }
    @Override
    public boolean getKeepAlive()
    {
        boolean res=false;
        try
        {
            res=channel.socket().getKeepAlive();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return res;
    }
    @Override
    public long getLastRecvDataTime()
    {
        return lastRecvTime;
    }
    @Override
    public long getLastSendDataTime()
    {
        return lastSendTime;
    }

    @Override
    public long getLiveTime()
    {
        // Before close, endActTime is still -1, so the result is negative. After close, it is the
        // node's lifetime in milliseconds.
        return endActTime-beginActTime;
    }

    @Override
    public int getSoTimeout()
    {
        int res = -1;
        try
        {
            res = channel.socket().getSoTimeout();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean getTcpNoDelay()
    {
        boolean res = false;
        try
        {
            res = channel.socket().getTcpNoDelay();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public Long getUUID()
    {
        return uuid;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T, K> T getUserObject(K key)
    {
        Object res = null;
        if (key == null)
            return null;
        // Because of the unchecked cast, a wrong T only shows up as a ClassCastException where the
        // caller assigns the result.
        Object value = userObjects.getItem(key);
        if (value != null)
        {
            res = value;
        }
        return (T) res;
    }

    @Override
    public <K> boolean hasUserObject(K key)
    {
        if (key == null)
            return false;
        return userObjects.hasItem(key);
    }

    @Override
    public boolean isBedChannel()
    {
        // A closed node is always reported as bad.
        boolean res = true;
        if (!isClosed())
        {
            // bad only when both receiving and sending have been idle for the close timeout
            boolean isRecv = System.currentTimeMillis() - lastRecvTime >= closeTimeout;
            boolean isSend = System.currentTimeMillis() - lastSendTime >= closeTimeout;
            res = isRecv && isSend;
        }
        return res;
    }
    @Override
    public boolean isBlocking()
    {
        return channel.isBlocking();
    }
    @Override
    public boolean isClosed()
    {
        boolean closedres =false;
        // The closed flag alone is enough to answer true. Without it, a socket that is null or was
        // closed elsewhere also counts as closed, even though close never ran.
        if(closed)
        {
            return closed;
        }
        else if (channel.socket() == null)
        {
            closedres=true;
        }
        else
        {
            closedres=channel.socket().isClosed();
        }
        return closedres;
    }

    @Override
    public boolean isConnected()
    {
        return channel.isConnected();
    }
    @Override
    public boolean isConnectionPending()
    {
        return channel.isConnectionPending();
    }

    /**
     * close cancels the key stored here. If no key was stored, close only closes the channel.
     */
    public void setSelectionKey(SelectionKey selectionKey)
    {
        this.selectionKey = selectionKey;
    }

    public boolean isTimedOut()
    {
        return isReadTimedOut(closeTimeout);
    }

    /**
     * Idle time is measured from the last received data only; sends do not reset it.
     */
    public boolean isReadTimedOut(Long timeOut)
    {
        boolean res = false;
        long diff = System.currentTimeMillis() - lastRecvTime;
        // Clamping to zero covers a wall clock that moved backwards. A diff of exactly 0 never
        // counts, so with timeOut 0 a node that received data this very millisecond is not timed
        // out.
        diff = Math.max(diff, 0);;
        if (diff != 0 && diff >= timeOut)
        {
            res = true;
        }
        return res;
    }

    @Override
    public <T, K> boolean putUserObject(K key, T value)
    {
        boolean res = false;
        // Null keys and null values are refused with false. Any other pair is passed to the box
        // and true is returned.
        if (key == null || value == null)
            return res;
        userObjects.putItem(key, value);
        res = true;
        return res;
    }

    @Override
    public final int read(int readSize)
    {
        // Returns -1 when the node is closed or the stream has ended. Returns 0 when readSize is
        // not positive or no bytes were ready. Otherwise returns the number of bytes handed to the
        // listeners.
        int res = 0;
        if (closed)
        {
            res = -1;
            return res;
        }
        if (readSize <= 0)
        {
            return res;
        }
        byte[] data = new byte[readSize];

        // readSize caps each single channel read. The loop keeps reading until the channel returns
        // 0 or -1, so one call can gather more than readSize bytes.
        ByteBuffer buffer = ByteBuffer.allocate(readSize);
        int readCount = 0;
        int totalRead = 0;
        boolean endOfStream = false;
        try
        {
            do
            {
                res = -1;
                ((Buffer) buffer).clear();
                readCount = channel.read(buffer);
                res = readCount;
                
                if (readCount > 0) {

					// Each growth step adds readSize * 10, which always makes room for the next
					// read of at most readSize bytes. For example, with readSize 1024, a 512-byte
					// read after 1024 bytes needs 1536, so data grows to 11264.
					if (totalRead + readCount > data.length) {
						data = expandBytes(data, readSize * 10);
					}
					System.arraycopy(buffer.array(), 0, data, totalRead,
							readCount);
					
					totalRead+=readCount;
				} else if (readCount < 0) {
					// End of stream delivers any bytes already gathered in this call below, then
					// closes the node and returns -1.
					endOfStream = true;
					break;
				} else
					break;
            } while (true);
        }
        catch (Throwable e)
        {
            // An IOException closes the node and returns -1 at once, so bytes gathered earlier in
            // this call are not delivered. Any other error goes to the listeners, and the gathered
            // bytes are still delivered below.
            if (e instanceof IOException)
            {
                close();
                return -1;
            }
            else
            {
                listeners.onError(e);
            }
        }

        //update time
        if (totalRead > 0)
        {
            // Copies only the bytes actually read, so listeners get an array whose length matches
            // the data.
            byte[] result = new byte[totalRead];
            System.arraycopy(data, 0, result, 0, totalRead);
            lastRecvTime=System.currentTimeMillis();
            listeners.onRead(this,address.remoteAddress, result, 0, result.length);
            res=totalRead;
        }
        if (endOfStream)
        {
            close();
            res = -1;
        }
        return res;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public <T, K> T removeUserObject(K key)
    {
        return key == null ? null : (T) userObjects.removeItem(key);
    }
    
    @Override
    public void setNIONodeCloseTimeout(long timeOut)
    {
        // Zero or negative values are ignored, and the current timeout is kept.
        if (timeOut > 0)
        {
            closeTimeout = timeOut;
        }
    }
    
    @Override
    public void setNodeWaskUp(INIOWakeUp wakeUpNotifier)
    {
        // A null notifier keeps the one already set.
        if (wakeUpNotifier != null)
        {
            wakeUp =wakeUpNotifier;
        }
    }

    @Override
    public int write(NPack data)
    {
        int res=0;
        if(data==null)
        {
            return res;
        }
        // If the conversion gives null or an empty array, nothing is sent and 0 is returned.
        byte[] send = ByteUtils.TNPackToBytes(data);
        if (send != null && send.length > 0)
        {
            res = write(send, 0, send.length);
        }
        return res;
    }

    @Override
    public final int write(byte[] data)
    {
        int res = 0;
        // Only the closed flag is checked here. A socket closed elsewhere is caught by isClosed in
        // the offset write.
        if (closed)
        {
            res = -1;
            return res;
        }
        if(data == null ||data.length<=0 )
        {
            return res;
        }
        res=write(data, 0, data.length);
        return res;
    }

    @Override
    public synchronized int write(byte[] data, int offset, int len)
    {
        // The method holds the node's monitor, so writes from different threads do not interleave
        // their bytes. close locks the same monitor, so it waits for a running write unless the
        // write itself calls it.
        int res = -1;
        if (isClosed()) {

			return res;
		}
		// Only the len bytes starting at offset are sent.
		ByteBuffer buffer = ByteBuffer.allocate(len);
		buffer.put(data, offset, len);
		((Buffer) buffer).flip();
		// stalledWrites counts channel writes since the last one that sent bytes, and a select
		// that reports readiness takes back its increment. Three zero-byte writes in a row, each
		// followed by a 30-second select that times out, bring it to 3. The third one throws,
		// which closes the node after about 90 seconds.
		int stalledWrites = 0;
		SelectionKey key = null;
		Selector writeSelector = null;
		res = 0;
		// The outer loop runs once, because every path through the try and its catches ends in
		// break.
		while (true) {
			try {
				int count = -1;
				while (buffer.hasRemaining()) {
					count = channel.write(buffer);
					stalledWrites++;
					if (count < 0)// client been closed.
					{
						throw new IOException("NIO write Error ... ");
					} else {
						res += count;
						if (count == 0) {
							if (writeSelector == null) {
								// The selector comes from NetUtils and is closed in the finally
								// block.
								writeSelector = NetUtils.getSelector();
							}
							if (writeSelector == null) {
								// no selector available: retry the write without waiting
								continue;
							}
							key = channel.register(writeSelector,
									SelectionKey.OP_WRITE);

							int updated = -1;
							// Waits up to 30 seconds for the socket to accept more data.
							updated = writeSelector.select(30000L);
							if (updated != 0) {
								stalledWrites--;
								continue;
							} else {
								if (stalledWrites > 2) {
									throw new IOException("Client disconnected");
								}
							}
						}
						else
						{
							lastSendTime=System.currentTimeMillis();
							stalledWrites=0;
						}
					}
				}
				break;
			} catch (IOException e) {
				// An IOException closes the node and returns -1, even if part of the buffer was
				// already sent. Other errors go to the listeners and return 0.
				close();
				res = -1;
				break;
			} catch (Throwable e) {
				listeners.onError(e);
				res = 0;
				break;
			} finally {
				// Runs on every exit, so the temporary key is cancelled and the selector closed
				// before the method returns.
				if (key != null) {
					key.cancel();
				}
				if (writeSelector != null) {
					try {
						writeSelector.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return res;
    }
    
    /**
     * Does nothing until setNodeWaskUp has supplied a notifier. Otherwise it packs the channel and
     * this node into a PendingRegistration for the notifier.
     */
    public final void notifyWakeUp()
    {
        if(wakeUp!=null)
        {
            PendingRegistration pReg = new PendingRegistration();
            pReg.channel = channel;
            pReg.node = this;
            wakeUp.onWakeUp(pReg);
        }
    }
}
