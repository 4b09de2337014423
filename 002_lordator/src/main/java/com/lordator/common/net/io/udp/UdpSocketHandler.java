/*
 * Wraps a DatagramSocket as a byte I/O endpoint bound to one remote address. connect must be
 * called first: it attaches the socket, sets its buffers and read timeout, and fills in the local
 * and remote addresses. After that, readByte receives one datagram per call and writeByte sends to
 * the stored UDP destination; each returns -1 once the handler is closed. isClosed also reports
 * closed whenever the global network flag is off, which stops reads and writes without touching
 * the socket.
 */
package com.lordator.common.net.io.udp;

import com.lordator.common.net.checknet.NetWorkStatic;
import com.lordator.common.net.io.AbstractIO;
import com.lordator.p2pcommon.net.code.AutoSleepTimer;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.L;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

/**
 * udp 协议 socket
 */
public class UdpSocketHandler extends AbstractIO {
    private DatagramSocket datagramSocket = null;
    private boolean closed = false;

    private AutoSleepTimer sleepTimer = null;

    public UdpSocketHandler() {
        super();
        sleepTimer = new AutoSleepTimer();
    }


    @Override
    public synchronized boolean close() {
        if (false == closed) {
            closed = true;
            if (datagramSocket != null) {
                try {
                    datagramSocket.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public boolean isClosed() {
        if (!NetWorkStatic.bCanNetWork) {
            return true;
        }
        return this.closed;
    }

    public boolean connect(DatagramSocket datagramSocket, String remoteAddress) {
        boolean result = false;
        // A null socket or an empty remote address returns false with no state changed. If a
        // setter throws, false is returned but the new socket is already stored.
        if (null == datagramSocket || StringUtils.isEmpty(remoteAddress)) {
            return result;
        }
        try {
            this.datagramSocket = datagramSocket;
            this.datagramSocket.setReceiveBufferSize(65535);
            this.datagramSocket.setSendBufferSize(65535);
            this.datagramSocket.setSoTimeout(IO_TIMEOUT);

            address.remoteAddress = remoteAddress;
            address.udpDestAddress = remoteAddress;
            address.localAddress = AddressUtils.getInetAddressString((InetSocketAddress) datagramSocket.getLocalSocketAddress());

            // Clears the closed flag, so a handler closed earlier becomes usable again with the
            // new socket.
            closed = false;
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从该连接中读取数据， 返回的是读到的字节数（该返回值不代表是否成功！ 成功的情况需要判断收到的消息内容是否正确）
     *
     * @param buff
     * @return 读到的长度，
     */
    @Override
    public int readByte(byte[] buff) {
        return readByte(buff, 0, buff.length);
    }

    /**
     * 从io中读取数据 ，如果读超时，则返回0， 如果连接断掉， 则返回-1
     *
     * @return
     */
    @Override
    public int readByte(byte[] buff, int offset, int len) {
        int rev = -1;
        if (!isClosed()) {
            try {
                DatagramPacket datagramPacket = new DatagramPacket(buff, offset, len);
                datagramSocket.receive(datagramPacket);
                // Each call reads one datagram; DatagramPacket truncates a datagram longer than
                // len to len bytes.
                rev = datagramPacket.getLength();
            } catch (Throwable e) {
                // Timeouts and throwables other than IOException give 0; an IOException leaves -1.
                if (e instanceof SocketTimeoutException) {
                    // 超时情况
                    rev = 0;
                } else if (e instanceof IOException) {
                    // 连接断开
                    L.info("UdpByteIO is Closed");
                } else {
                    e.printStackTrace();
                    rev = 0;
                }
            }
        }
        return rev;
    }

    /**
     * 向该连接中写数据, 返回的是实际写入的字节数（该返回值不代表是否成功！ 成功的情况需要判断收到的消息内容是否正确）
     * 如果出错，会调用close()方法， 以供上层判断是否要重新连接。
     *
     * @param buff
     * @return 返回的是实际写入的字节数
     */
    @Override
    public int writeByte(byte[] buff) {
        return writeByte(buff, 0, buff.length);
    }

    @Override
    public int writeByte(byte[] buff, int offset, int len) {
        int rev = -1;
        if (false == isClosed()) {
            try {
                DatagramPacket datagramPacket = new DatagramPacket(buff, offset, len, AddressUtils.getInetAddress(address.udpDestAddress));
                // Sends are serialized on sleepTimer, and tryAutoSleep runs before each send.
                synchronized (sleepTimer) {
                    sleepTimer.tryAutoSleep();
                    datagramSocket.send(datagramPacket);
                    sleepTimer.notifyAll();
                }
                // Reports len as written, since send transmits the whole datagram or throws.
                rev = len;
            } catch (Throwable e) {
                this.close();
            }
        }
        return rev;
    }


    public DatagramSocket getSocket() {
        return this.datagramSocket;
    }

}
