/*
 * Wraps one NIO selector and a queue of channels waiting to be registered on it for reading. Other
 * threads add entries through enqueue, enqueueChannel or onWakeUp; each one wakes the selector.
 * The thread that runs select and selectedKeys then calls hasPending and registerPending, which
 * registers each queued channel with its node attached. closeSelector closes the selector.
 */
package com.lordator.p2pcommon.net.newnio.Object.tcpserver.worker;

import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOWakeUp;
import com.lordator.p2pcommon.net.newnio.registration.PendingRegistration;
import com.lordator.p2pcommon.net.newnio.Object.node.NIONodeImpl;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.AbstractSelectableChannel;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SelectorWorker implements INIOWakeUp
{

    private Selector selector = null;

    /**
     * Every add and drain takes this list's own monitor.
     */
    private List<PendingRegistration> pending = null;

    public SelectorWorker() throws Throwable
    {
        selector = Selector.open();
        pending = new LinkedList<PendingRegistration>();
    }

    // registers queued channels for reading on this worker's selector
    public void registerPending()
    {
        PendingRegistration[] pendingRegistrations;
        // The list is copied and cleared under the lock, and channels are registered after the
        // lock is released, so callers that enqueue never wait on a register call.
        synchronized (pending)
        {
            pendingRegistrations = pending.toArray(new PendingRegistration[0]);
            pending.clear();
            pending.notify();
        }

        if (pendingRegistrations != null && pendingRegistrations.length > 0)
        {
            for (PendingRegistration registration : pendingRegistrations)
            {
                if (registration != null)
                {
                    AbstractSelectableChannel channel = registration.channel;
                    INIONode node = registration.node;

                    if (channel != null && node != null)
                    {
                        try
                        {
                            // On a channel that is already registered, register updates the
                            // existing key's interest set and attachment, which turns reading back
                            // on after interestOps(0). A closed channel is only logged, and its
                            // entry is dropped.
                            channel.register(selector, SelectionKey.OP_READ, node);
                        } catch (ClosedChannelException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public int select(int timeout) throws Throwable
    {
        return selector.select(timeout);
    }

    public void enqueue(PendingRegistration registration)
    {
        if (registration == null)
        {
            return;
        }
        synchronized (pending)
        {
            pending.add(registration);
            pending.notify();
            // Wakes a blocked select so the loop soon reaches registerPending.
            selector.wakeup();
        }
    }

    /**
     * A null channel is ignored; a null node is still queued, but registerPending skips that
     * entry.
     */
    public void enqueueChannel(SocketChannel channel, NIONodeImpl node)
    {
        if (channel == null)
        {
            return;
        }

        synchronized (pending)
        {
            PendingRegistration registration = new PendingRegistration();
            registration.channel = channel;
            registration.node = node;
            pending.add(registration);
            pending.notify();
            selector.wakeup();
        }
    }

    public boolean hasPending()
    {
        return !pending.isEmpty();
    }

    @Override
    public void onWakeUp(PendingRegistration registration)
    {
        if (registration != null)
        {
            enqueue(registration);
        }
    }

    public Set<SelectionKey> selectedKeys()
    {
        return selector.selectedKeys();
    }

    /**
     * Sets the field to null after closing, so a second call does nothing.
     */
    public synchronized void closeSelector()
    {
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
}
