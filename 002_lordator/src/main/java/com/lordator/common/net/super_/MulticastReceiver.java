package com.lordator.common.net.super_;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Date;

//接收组播数据的代码示例
public class MulticastReceiver{
	 public static void main(String[] args) throws Exception {
		  InetAddress ipAddress = null;//组播组的IP地址
		  MulticastSocket ms =null;
		  DatagramPacket dp = null; //数据包
		  ipAddress = InetAddress.getByName("224.0.0.1");
		  try {
		   ms = new MulticastSocket(4000);//组播通信的端口
		   ms.setTimeToLive(255);//设置数据报的跳数
		   ms.joinGroup(ipAddress);//把Socket加入到多点广播地址
		   byte[] buf = new byte[8192]; //定义数据包大小，大于传送过来的数据一般没问题
		   System.out.println("接收数据包启动！（启动时间：）"+new Date()+")");
		   for(;;)
		   {
		    //接收数据包，获取数据包的信息
		    dp = new DatagramPacket(buf,buf.length);
		    // A new packet is built on each pass because receive shrinks the packet's length to
		    // the size of the datagram just read. Datagrams longer than the 8192-byte buffer are
		    // cut off at that size.
		    ms.receive(dp);
		    String str = new String(dp.getData(),0,dp.getLength());
		    System.out.println(str);
		   }
		  } catch (IOException e) {
		   e.printStackTrace();
		  }finally
		  {
		   if(ms!=null)
			{
		   	try {
					ms.leaveGroup(ipAddress);//从多点广播地址组中删除
					ms.close();
				} catch (IOException e) {}
			}
		  }
	 }
}
