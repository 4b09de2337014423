/*
 * Builds a response packet from an incoming UDP pack and sends it through the given port. Most
 * helpers clone the request header without its fields, set a reply command, add fields, and move
 * the observed source into the destination so the answer returns to the sender's address as this
 * host sees it. The forwarding helpers instead copy the whole pack and send it elsewhere.
 * targetAddress is the only state and is set by the subclass.
 */
package com.lordator.p2pcommon.nat.p2p.udp;

import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetHolder;
import com.lordator.p2pcommon.net.net.NetPort;
import com.lordator.utils.net.AddressUtils;

public class UdpRelayHandler {
    protected String targetAddress = null;

    protected void replySrcAddress(NetPort client, NPack pack) {
        try {
            String pack_SrcAddress = pack.getSrcAddress();
            int pack_SrcPort = pack.getSrcPort();

            // With source host H and port 4000 this yields "H/4000", which is stored under field
            // 1879049196.
            String address = pack_SrcAddress + "/" + pack_SrcPort;

            NPack pk = NPack.cloneNotData(pack);
            pk.setPkCmd(-2147482632);
            pk.setPkSuccess(true);
            pk.putString(1879049196, address);
            pk.SrcAddressToDestAddress();
            client.sendNPack(pk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void echoPack(NetPort client, NPack pack) {
        try {
            // A full clone keeps every field, so only the command and the destination differ from
            // the request.
            NPack pk = NPack.clone(pack);
            pk.setPkCmd(-2147482619);
            pk.SrcAddressToDestAddress();
            client.sendNPack(pk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike replySrcAddress, the address is taken from getSrcAddressString as it is, and the
     * success flag is not set.
     */
    protected void replySrcAddressString(NetPort client, NPack pack) {
        try {
            String pack_SrcAddress = pack.getSrcAddressString();
            NPack pk = NPack.cloneNotData(pack);
            pk.setPkCmd(-2147482628);
            pk.putString(1879049196, pack_SrcAddress);
            pk.SrcAddressToDestAddress();
            client.sendNPack(pk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void replyWithTargetAddress(NetPort client, NPack pack) {
        try {
            String pack_SrcAddress = pack.getSrcAddress();
            int pack_SrcPort = pack.getSrcPort();

            String address = pack_SrcAddress + "/" + pack_SrcPort;
            // targetAddress is null unless a subclass set it, and it is put into field 1879049198
            // unchanged.
            String targetAddress2 = targetAddress;

            NPack pk = NPack.cloneNotData(pack);
            pk.setPkSuccess(true);
            pk.setPkCmd(-2147482636);
            pk.putString(1879049196, address);
            pk.putString(1879049198, targetAddress2);
            pk.SrcAddressToDestAddress();
            client.sendNPack(pk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void sendViaTempClient(NetPort server, NPack pack) {
        try {

            // A fresh UDP client bound to any local address and port, so the reply leaves from a
            // port other than the server's. The server argument is not used, and the temporary
            // port lives only for this one send.
            NetPort client = NetHolder.createUdpClient("0.0.0.0/0", null);

            NPack pk = NPack.cloneNotData(pack);
            pk.setPkCmd(-2147482630);
            pk.setPkSuccess(true);
            pk.SrcAddressToDestAddress();
            client.sendNPack(pk);

            client.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void forwardToTarget(NetPort client, NPack pack) {
        try {
            String pack_SrcAddress = pack.getSrcAddress();
            int pack_SrcPort = pack.getSrcPort();

            String address = pack_SrcAddress + "/" + pack_SrcPort;

            // The command is left as received; only the requester's observed address is added, so
            // the target learns who asked.
            NPack pk = NPack.clone(pack);
            pk.putString(1879049196, address);

            // Element 0 is used as the host and element 1 as the port; a non-numeric port throws
            // and the pack is not sent.
            String[] addrPort = AddressUtils.getInetAddressString(targetAddress);
            pk.setDestAddress(addrPort[0], Integer.valueOf(Integer.parseInt(addrPort[1])).intValue());
            client.sendNPack(pk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void replyWithZeroBytes(NetPort client, NPack pack) {
        try {
            int LEN_BYTES = pack.getInt(1879049201);
            if (LEN_BYTES >= 0 && LEN_BYTES <= 65507) { // 65507: UDP 单包最大负载
                // A length of 100 gives 100 zero bytes in field 1879049202, while -1 or 70000
                // falls to the else branch.
                byte[] zeroBytes = new byte[LEN_BYTES];

                NPack pk = NPack.cloneNotData(pack);
                pk.setPkCmd(-2147482623);
                pk.putInt(1879049201, LEN_BYTES);
                pk.putByteArray(1879049202, zeroBytes);
                pk.SrcAddressToDestAddress();
                client.sendNPack(pk);
            } else {
                // 长度无效时原包返回
                pack.SrcAddressToDestAddress();
                client.sendNPack(pack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void forwardToAddress(NetPort client, NPack pack) {
        try {
            // Field 1879049196 names where to send, and field 1879049199 gives the command the
            // forwarded copy carries.
            String forwardAddr = pack.getString(1879049196);

            int pkCmd = pack.getInt(1879049199);

            NPack pk = NPack.clone(pack);
            pk.setPkCmd(pkCmd);

            pk.setDestAddress(forwardAddr);
            client.sendNPack(pk);

            // 完成转发，会一向之前的地址返回不做任何处理的包
            pk = NPack.cloneNotData(pack); // 此处复制包结构
            pk.setPkCmd(-2147482621);
            pk.setPkSuccess(true);
            pk.SrcAddressToDestAddress();
            client.sendNPack(pk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
