/*
 * Runs a non-blocking TCP server that accepts connections on one selector and reads them on
 * several others. A factory method binds the listening channel. start() then submits one accept
 * loop, a configurable number of read loops and the node monitor to the shared thread pool. Each
 * accepted channel is wrapped in a node, announced to listeners, and queued on a SelectorWorker
 * chosen by consistent hashing of its remote address. Every loop keeps going while the shared
 * running flag is true. The expected call order is create, then setListener and setSelectorCount,
 * then start, then stop.
 */
package com.lordator.p2pcommon.net.newnio.Object.tcpserver;

import com.lordator.common.thread.PubThreadPool;
import com.lordator.memcache.hash.ConsistentHash;
import com.lordator.p2pcommon.net.newnio.Object.tcpserver.worker.SelectorWorker;
import com.lordator.p2pcommon.net.newnio.Object.listener.TcpServerListenerGroup;
import com.lordator.p2pcommon.net.newnio.Object.node.NIONodeImpl;
import com.lordator.p2pcommon.net.newnio.monitor.NodeMonitor;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOTcpServerListener;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.L;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public final class TcpServer
{

    /**
     * Filled by start() with one worker per read loop; the same key string always maps to the same
     * worker while the set of workers is unchanged.
     */
    private ConsistentHash<SelectorWorker> workerHash = null;

    private Selector selector = null;
    private ServerSocketChannel serverChannel = null;
    private InetSocketAddress address = null;
    protected TcpServerListenerGroup dispatcher = null;
    private NodeMonitor acceptor = null;
    /**
     * Read only inside start(), so it sets the number of workers and read loops only if changed
     * before start() runs; the default is 5.
     */
    private int selectorCount = 5;

    private AcceptTask acceptTask = null;
    private SelectTask[] selectTasks = null;

    /**
     * Set under the monitor in start() and cleared in stop(); every accept and read loop checks it
     * once per pass.
     */
    private boolean running = false;
    /**
     * Only createOnAddress sets this; bindSocket applies it to the socket before binding.
     */
    private boolean reuseAddress = false;

    private TcpServer(int port)
    {
        address = new InetSocketAddress(port);
    }

    private TcpServer(String addr)
    {
        address = AddressUtils.getInetAddress(addr);
    }

    /**
     * Returns null for a negative port or a failed bind; port 0 asks the system for any free port,
     * though address, and so getAddress(), still report 0.
     */
    public static TcpServer createOnPort(int port)
    {
        TcpServer tcpserver = null;
        if (port >= 0)
        {
            tcpserver = new TcpServer(port);
            if (!tcpserver.bindSocket())
            {
                tcpserver = null;
            }
        }
        return tcpserver;
    }

    /**
     * Returns null when addr is null or empty or when binding fails, so callers must check the
     * result.
     */
    public static TcpServer createOnAddress(String addr, boolean useReuseAddress)
    {
        TcpServer tcpserver = null;
        if (!StringUtils.isEmpty(addr))
        {
            tcpserver = new TcpServer(addr);
            tcpserver.reuseAddress = useReuseAddress;
            if (!tcpserver.bindSocket())
            {
                tcpserver = null;
            }
        }
        return tcpserver;
    }

    // picks the selector worker by hashing the remote address
    private SelectorWorker findWorkerFor(SocketChannel sc)
    {
        SelectorWorker worker = null;
        if (sc != null)
        {
            // The key is the remote address's string form, which for an InetSocketAddress includes
            // the port, so two connections from one host may go to different workers.
            String fromHost = sc.socket().getRemoteSocketAddress().toString();
            worker = workerHash.getPrimary(fromHost);
        }
        return worker;
    }

    /**
     * Returns false instead of throwing. acceptor, dispatcher and workerHash are created only
     * after a successful bind, which is why the factories throw away a server that failed here.
     */
    private boolean bindSocket()
    {
        boolean bindOk = true;
        try
        {
            serverChannel = ServerSocketChannel.open();
            serverChannel.configureBlocking(false);
            ServerSocket sSocket = serverChannel.socket();
            sSocket.setReuseAddress(reuseAddress);

            // Integer.MAX_VALUE requests the largest backlog of pending connections; the operating
            // system may cap it lower.
            sSocket.bind(address, Integer.MAX_VALUE);
            L.info(":=========== init tcp addr = " + address + ",  succ  =  true");

            acceptor = new NodeMonitor(address);
            dispatcher = new TcpServerListenerGroup();
            workerHash = new ConsistentHash<SelectorWorker>();

        } catch (Throwable e)
        {
            e.printStackTrace();
            L.info(":=========== init tcp addr = " + address + ",  succ  =  false");
            bindOk = false;
        }
        return bindOk;
    }

    public InetSocketAddress getAddress()
    {
        return address;
    }

    /**
     * Clearing running first lets every loop end on its next check. Closing the accept selector
     * makes a blocked accept select return at once. Each read loop closes its own worker selector
     * on exit, within its 5 second select timeout.
     */
    public final synchronized void stop()
    {

        running = false;
        acceptTask = null;

        selectTasks = null;

        if (acceptor != null)
        {
            acceptor.stop();
        }
        if (serverChannel != null)
        {
            try
            {
                serverChannel.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        serverChannel = null;

        if (selector != null)
        {
            try
            {
                selector.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        selector = null;
    }

    public void setListener(INIOTcpServerListener listener)
    {
        if (listener != null)
        {
            dispatcher.addListener(listener);
        }
    }

    /**
     * Runs on a pool thread for each accepted channel. Listeners get onAccept before the channel
     * is queued for reading. With no worker the node is closed. Otherwise the worker becomes the
     * node's wake-up target before the channel is queued, and the monitor then tracks the node.
     */
    public void handleAccepted(SocketChannel sc)
    {
        NIONodeImpl node = new NIONodeImpl(sc);

        dispatcher.onAccept(node);

        final SelectorWorker worker = findWorkerFor(sc);
        if (worker == null)
        {
            node.close();
        } else
        {
            node.setNodeWaskUp(worker);
            worker.enqueueChannel(sc, node);
            acceptor.addNode(node);
        }
    }

    /**
     * Only takes effect if called before start().
     */
    public void setSelectorCount(int count)
    {
        selectorCount = count;
    }

    public boolean isRunning()
    {
        return running;
    }

    public String toString2()
    {
        if (address == null)
        {
            return "0.0.0.0/-1";
        } else
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append(address.getAddress().getHostAddress()).append("/").append(address.getPort());
            return buffer.toString();
        }
    }

    /**
     * The synchronized check makes a second call return true without submitting more tasks. The
     * method returns false if opening a worker or submitting a task throws.
     */
    public boolean start()
    {
        boolean result = true;

        synchronized (this)
        {
            if (running)
            {
                return result;
            }
            running = true;
        }

        try
        {
            acceptTask = new AcceptTask();
            PubThreadPool.getInstance().executeToMultiThreadPool(acceptTask);
            L.info(":========= create selecot count = " + selectorCount);

            // The array is sized from selectorCount as it is at this moment.
            selectTasks = new SelectTask[selectorCount];
            for (int i = 0; i < selectorCount; i++)
            {
                SelectorWorker worker = new SelectorWorker();
                selectTasks[i] = new SelectTask();
                selectTasks[i].worker = worker;

                // Once added, the worker can be picked by findWorkerFor for new connections.
                workerHash.addNode(worker);
                PubThreadPool.getInstance().executeToMultiThreadPool(selectTasks[i]);
            }

            PubThreadPool.getInstance().executeToMultiThreadPool(acceptor);
        } catch (Throwable e)
        {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * One read loop per worker; start() sets the worker field right after construction.
     */
    private class SelectTask implements Runnable
    {
        private SelectorWorker worker = null;

        private final static int BUFFER_SIZE = 1024;

        private SelectTask()
        {
            worker = null;
        }

        /**
         * Asks the node to read up to BUFFER_SIZE * 10 = 10240 bytes, and calls notifyWakeUp only
         * when the returned count is zero or more.
         */
        private void readChannel(final SelectionKey key)
        {
            final NIONodeImpl node = (NIONodeImpl) key.attachment();
            if (node.read(BUFFER_SIZE * 10) >= 0)
            {
                node.notifyWakeUp();
            }
        }

        @Override
        public void run()
        {
            while (running)
            {
                try
                {
                    // The 5000 ms timeout bounds how long the loop takes to notice running is
                    // false; a wakeup from an enqueue call makes it return early, often with 0.
                    int select = worker.select(5000);
                    if (select > 0)
                    {
                        Iterator<SelectionKey> keys = worker.selectedKeys().iterator();
                        while (keys.hasNext())
                        {
                            final SelectionKey key = keys.next();
                            // The selector never clears its selected set by itself, so a key left
                            // in it would be handled again after the next select.
                            keys.remove();
                            if (key.isValid() && (key.readyOps() & SelectionKey.OP_READ) == SelectionKey.OP_READ)
                            {

                                NIONodeImpl obj = (NIONodeImpl) key.attachment();
                                // Stores the key on the node so the later read can reach the key
                                // it came from.
                                obj.setSelectionKey(key);

                                // no further events until the read task has run
                                key.interestOps(0);

                                Runnable task = new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        PubThreadPool.setThreadName("TNIOServer_InnerSelectReadThread");
                                        readChannel(key);
                                        PubThreadPool.resetThreadName();
                                    }
                                };
                                // The read runs on a pool thread, so this loop can return to
                                // select at once.
                                PubThreadPool.getInstance().executeToMultiThreadPool(task);
                            }
                        }
                    }
                    // Registration happens on this thread between selects, because registering a
                    // channel with a selector that is blocked in select would wait until the
                    // select returns.
                    if (worker.hasPending())
                        worker.registerPending();
                } catch (Throwable e)
                {
                    e.printStackTrace();
                    // Only an InterruptedException ends the loop; any other error is printed and
                    // the loop goes on.
                    if (e instanceof InterruptedException)
                        break;
                }

            }
            // Closing the worker's selector on exit also cancels the keys registered with it.
            if (worker != null)
                worker.closeSelector();

            worker = null;
            L.info(":============= TNIOServer InnerSelectReadThread is Exit " + address);
        }
    }

    /**
     * Owns the accept selector, which is opened on the pool thread and later closed by stop().
     */
    private class AcceptTask implements Runnable
    {
        private void handleAccept(SocketChannel sc)
        {
            handleAccepted(sc);
        }

        @Override
        public void run()
        {
            try
            {
                PubThreadPool.setThreadName("TNIOServ_InnerAcceptThread");

                selector = Selector.open();
                // The server channel was made non-blocking in bindSocket, which register requires.
                serverChannel.register(selector, SelectionKey.OP_ACCEPT);

                while (running)
                {
                    try
                    {
                        // 等待事件，每次等待五秒钟
                        int eventCount = selector.select(5000);

                        if (eventCount > 0)
                        {
                            Set<SelectionKey> keys = selector.selectedKeys();
                            java.util.Iterator<SelectionKey> iter = keys.iterator();
                            while (iter.hasNext())
                            {
                                SelectionKey key = iter.next();
                                iter.remove();
                                if (key.isValid() && (key.readyOps() & SelectionKey.OP_ACCEPT) == SelectionKey.OP_ACCEPT)
                                {
                                    final SocketChannel channel = ((ServerSocketChannel) key.channel()).accept();
                                    // A channel must be non-blocking before a worker can register
                                    // it with a selector.
                                    channel.configureBlocking(false);
                                    Runnable task = new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            handleAccept(channel);
                                        }
                                    };

                                    // Accepted channels are handed to handleAccepted on other
                                    // threads so this loop returns to select at once.
                                    PubThreadPool.getInstance().executeToMultiThreadPool(task);
                                }
                            }
                        }
                    } catch (Throwable e)
                    {
                        e.printStackTrace();

                        if (e instanceof InterruptedException)
                        {
                            break;
                        }
                    }
                }
                PubThreadPool.resetThreadName();
            } catch (Throwable e)
            {
                e.printStackTrace();
            }
            L.info(":============= TNIOServer InnerAcceptThread is Exit " + address);
        }
    }

}
