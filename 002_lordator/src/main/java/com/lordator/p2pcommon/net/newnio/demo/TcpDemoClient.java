/*
 * Command-line client that opens a TCP connection with a 10-second read timeout. Ten thousand
 * times it writes "GB" twice, then reads up to 40 bytes of reply and prints them as UTF-8. It then
 * waits through L.pauseTime, closes the streams and socket, and exits; an exception ends the run
 * and only its message is printed.
 */
package com.lordator.p2pcommon.net.newnio.demo;

import com.lordator.common.system.LibSystem;
import com.lordator.utils.system.L;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

public class TcpDemoClient {

	public static void main(String[] args) {
		LibSystem.initLibSystem();
		Socket socket = null;
		DataInputStream din = null;
		DataOutputStream dout = null;
		try {
			// 创建一个流套接字并将其连接到指定主机上的指定端口号
			socket = new Socket("192.168.1.12", 5100);

			// 设置超时
			socket.setSoTimeout(10000);

			dout = new DataOutputStream(socket.getOutputStream());

			for (int i = 0; i < 10000; ++i) {
				byte[] data = "GB".getBytes();
				L.info(":================= write step 1");
				dout.write(data);
				dout.flush();

				dout.write(data);
				dout.flush();
				L.info(":================= write step 2");

				// read
				L.info(":================= read step 1");
				// A new stream wrapper is made on the same socket input each round; only the last
				// one is closed after the loop.
				din = new DataInputStream(socket.getInputStream());
				data = new byte[40];
				// One read takes up to 40 bytes; bytes it does not fill stay zero and are decoded
				// along with the reply.
				din.read(data);
				System.out.println("Time: " + new String(data, "UTF-8"));
				L.info(":================= read step 2\t\n\t\n\t\n");
				// end read
				Thread.sleep(1);
			}

			L.pauseTime(1000 * 60);

			// close
			din.close();
			dout.close();
			socket.close();

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		// Runs on both the normal and the exception path.
		System.exit(0);
	}

}
