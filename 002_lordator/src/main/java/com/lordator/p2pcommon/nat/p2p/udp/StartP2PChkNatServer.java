/*
 * Starts the NAT-check UDP server from the command line. args[0] is the bind address and args[1]
 * the target address; library setup runs first and the start result is logged.
 */
package com.lordator.p2pcommon.nat.p2p.udp;

import com.lordator.common.system.LibSystem;
import com.lordator.utils.system.L;

public final class StartP2PChkNatServer {

    public static void main(String[] args) throws Exception {

        LibSystem.initLibSystem();

        /* 创建P2P类型服务对象 */
        ChkNatUdpServer p2s = new ChkNatUdpServer(args[0],args[1]);

        L.info("_____________________ P2PChkNatServer start === " + p2s.start());
    }

}
