/*
 * Builds the handler for each secured TCP connection: a new HttpTcpCodec, constructed with null
 * and switched into response mode before it is returned.
 */
package com.lordator.common.net.io.factory;

import com.lordator.common.net.io.codec.HttpTcpCodec;
import com.lordator.common.net.io.ITcpHandleFactory;
import com.lordator.common.net.io.ITcpHandler;

public class SecureTcpHandleFactory implements ITcpHandleFactory {
    @Override
    public ITcpHandler createHandle() {
        HttpTcpCodec codec = new HttpTcpCodec(null);
        codec.setResponseMode(true);
        return codec;
    }
}
