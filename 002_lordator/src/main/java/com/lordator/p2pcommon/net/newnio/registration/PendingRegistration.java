/*
 * Pairs a channel with the node attached when it is registered for reading.
 */
package com.lordator.p2pcommon.net.newnio.registration;

import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;

import java.nio.channels.spi.AbstractSelectableChannel;

public class PendingRegistration
{
    public AbstractSelectableChannel channel;

    public INIONode node;

}
