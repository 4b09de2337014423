/*
 * Wraps a Selector together with a lock-guarded queue, so threads other than the selecting one can
 * ask for channels to be registered. Callers queue a channel and its node, and the selector is
 * woken so a blocked select returns. The selecting thread must then call registerPending, which
 * drains the queue and registers each channel for OP_READ with its UdpChannel attached. Queued
 * entries stay unregistered until that call happens.
 */
package com.lordator.p2pcommon.net.newnio.udp.nioserver.selector;

import com.lordator.p2pcommon.net.newnio.interfaces.INIOWakeUp;
import com.lordator.p2pcommon.net.newnio.registration.PendingRegistration;
import com.lordator.p2pcommon.net.newnio.udp.nioserver.channel.UdpChannel;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.spi.AbstractSelectableChannel;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ChannelSelector implements INIOWakeUp
{
	private Selector selector = null;
	
	/**
	 * Guarded by its own monitor in every mutating method; notify wakes any thread waiting on this
	 * list.
	 */
	private List<PendingRegistration> pending = null;
	
	public ChannelSelector() 
		throws Throwable
	{
		this(Selector.open());
	}
	
	public ChannelSelector(Selector selector) 
		throws Throwable
	{
		this.selector = selector;
		this.pending = new LinkedList<PendingRegistration>();
	}
	
	/*
	 * 加入待注册队列，由 registerPending 批量注册
	 */
	public void enqueueRegistration(DatagramChannel channel, UdpChannel node)
	{
		 // A null channel is ignored. A null node is queued but later skipped by registerPending.
		 if (channel != null)
	     {
	    	synchronized (this.pending) 
	    	{
	    		PendingRegistration registration = new PendingRegistration();
	    		registration.channel = channel;
	    		registration.node = node;
	    		
				this.pending.add(registration);
				
				this.pending.notify();
			}
	    	
	    	//NIO Server 调度
			this.selector.wakeup();
	     }
	}
	
	@Override
	public void onWakeUp(final PendingRegistration registration)
	{
		// Reached from UdpChannel.notifyWakeUp; it only forwards to enqueue.
		if(registration != null)
		{
			enqueue(registration);
		}
	}
	
	/*
	 * 批量注册
	 */
	public void registerPending()
	{
		PendingRegistration[] registrations = null;
		synchronized (this.pending) 
		{
			// Taking a snapshot and clearing under the lock lets the register calls run without
			// holding it; entries added meanwhile wait for the next call.
			registrations = this.pending.toArray(new PendingRegistration[0]);
			this.pending.clear();
			this.pending.notify();
		}
		
		if (registrations != null && registrations.length > 0)
		{
			for (int i = 0; i < registrations.length; i++) 
			{
				PendingRegistration registration = registrations[i];
				if (registration != null)
				{
					AbstractSelectableChannel channel = registration.channel; 
					final UdpChannel node = (UdpChannel) registration.node;
					if(channel != null && node != null)
					{
						try 
						{
							/*注册到网络管理选择器*/
							channel.register(this.selector, SelectionKey.OP_READ, node);
						} 
						catch (ClosedChannelException e) 
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/*
	 * Selects a set of keys whose corresponding channels are ready for I/O operations.
	 *  
	 * Returns:
	 *   The number of keys, possibly zero, whose ready-operation sets were updated
	 */
	public int select(int timeout)
		throws Throwable
	{
		// Blocks for up to timeout ms, and 0 means wait with no limit; a wakeup from the enqueue
		// methods ends it early.
		return this.selector.select(timeout);
	}
	
	public void enqueue(final PendingRegistration registration)
	{
		if(registration != null) 
		{
			synchronized (this.pending) 
			{
				this.pending.add(registration);
				
				this.pending.notify();
				
				this.selector.wakeup();
			}
		}
	}
	
	public boolean hasPending()
	{
		// Reads the list without taking its lock.
		return this.pending.isEmpty() == false;
	}
	
	/*
	 * selectedKeys
	 * 
	 * Returns:
	 *   This selector's selected-key set   
	 */
	public Set<SelectionKey> selectedKeys()
	{
		return this.selector.selectedKeys();
	}
	
	/**
	 * Synchronized and null-checked, so repeated calls close the selector only once.
	 */
	public synchronized void close()
	{
		if(this.selector != null) 
		{
			try 
			{  
				this.selector.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		this.selector = null;
	}
}
