/*
 * Fans a TCP server's accept and error events out to each registered listener in insertion order,
 * and addListener drops nulls. If one listener throws, the exception leaves the loop and the
 * listeners after it miss that event.
 */
package com.lordator.p2pcommon.net.newnio.Object.listener;

import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOTcpServerListener;

import java.util.ArrayList;
import java.util.List;

public class TcpServerListenerGroup implements INIOTcpServerListener
{

    private List<INIOTcpServerListener> listeners = null;

    public TcpServerListenerGroup()
    {
        listeners = new ArrayList<INIOTcpServerListener>();
    }

    public void addListener(INIOTcpServerListener serverListener)
    {
        if (serverListener != null)
        {
            listeners.add(serverListener);
        }
    }

    @Override
    public void onAccept(INIONode node)
    {
        // All listeners receive the same node instance for an accepted connection.
        for (INIOTcpServerListener listener : listeners)
        {
            if (listener != null)
            {
                listener.onAccept(node);
            }
        }
    }

    @Override
    public void onError(Throwable e)
    {
        for (INIOTcpServerListener listener : listeners)
        {
            if (listener != null)
            {
                listener.onError(e);
            }
        }
    }
}
