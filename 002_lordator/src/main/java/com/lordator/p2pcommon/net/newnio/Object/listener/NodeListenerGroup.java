/*
 * Fans one node's events out to the registered listeners, in the order they were added.
 * addListener rejects nulls, and dispatch skips them again. An exception thrown by one listener
 * leaves the loop, so the listeners after it miss that event.
 */
package com.lordator.p2pcommon.net.newnio.Object.listener;

import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONodeListener;

import java.util.ArrayList;
import java.util.List;

public class NodeListenerGroup implements INIONodeListener
{
    private List<INIONodeListener>        listeners     = null;

    public NodeListenerGroup()
    {
        listeners = new ArrayList<INIONodeListener>();
    }

    public void addListener(INIONodeListener nodeListener)
    {
        if (nodeListener != null)
        {
            listeners.add(nodeListener);
        }
    }

    @Override
    public void onClosed(INIONode node)
    {
        for (INIONodeListener listener : listeners)
        {
            if (listener != null)
            {
                listener.onClosed(node);
            }
        }
    }

    @Override
    public void onError(Throwable e)
    {
        for (INIONodeListener listener : listeners)
        {
            if (listener != null)
            {
                listener.onError(e);
            }
        }
    }

    @Override
    public void onRead(INIONode node, String remoteIP, byte[] data, int offset, int len)
    {
        // Every listener gets the same data array, offset and length. A listener that changes the
        // array changes what later listeners see.
        for (INIONodeListener listener : listeners)
        {
            if (listener != null)
            {
                listener.onRead(node, remoteIP, data, offset, len);
            }
        }
    }

}
