/*
 * Supplies TCP handlers by returning a new TcpCodec on every call, so no two calls hand out the
 * same instance.
 */
package com.lordator.common.net.io.factory;

import com.lordator.common.net.io.ITcpHandleFactory;
import com.lordator.common.net.io.ITcpHandler;
import com.lordator.common.net.io.codec.TcpCodec;

public class TcpHandleFactory implements ITcpHandleFactory {
    @Override
    public ITcpHandler createHandle() {
        return new TcpCodec();
    }
}
