/*
 * Supplies UDP handlers by returning a new UdpCodec on every call, so each caller gets its own
 * codec instance.
 */
package com.lordator.common.net.io.factory;

import com.lordator.common.net.io.codec.UdpCodec;
import com.lordator.common.net.io.IUdpHandleFactory;
import com.lordator.common.net.io.IUdpHandler;

public class UdpHandleFactory implements IUdpHandleFactory {
    @Override
    public IUdpHandler createHandle() {
        return new UdpCodec();
    }
}
