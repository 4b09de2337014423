package com.lordator.common.net.io.codec;

import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.ISecuritySettable;
import com.lordator.common.net.io.ITcpHandler;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.io.tcp.ChunkAssembler;
import com.lordator.common.net.io.tcp.ConnectionMap;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.net.AddressUtils;

import java.nio.ByteBuffer;
import java.util.Date;

/**
 * <p>Description: tcp协议转换器 (HTTP包装)</p>
 *
 */
public class HttpTcpCodec implements ITcpHandler,ISecuritySettable {

	protected IOSecurity security;
	private ConnectionMap sessions =null;
	
	private boolean responseMode=false;
	private String serverAddress = "203.0.113.10:8081";
	
	public HttpTcpCodec(String serverAddress) {
		this.security = new IOSecurity();
		if(serverAddress == null || serverAddress.trim().length() <=0){
			return;
		}
		sessions = new ConnectionMap();
		String ip=AddressUtils.getInetAddressForIP(serverAddress);
		int port=AddressUtils.getInetAddressForPort(serverAddress);
		this.serverAddress = ip + ":" + port;
	}

	private AbstractDataPack parse(byte[] data) {
		AbstractDataPack ret = null;
		if(data==null||data.length<=0){
			return ret;
		}
		byte[] realData = unwrap(data);
		if(realData==null||realData.length<=0){
			return ret;
		}
		ret = new AbstractDataPack();
		if(!ret.setBytes(realData)){
			return null;
		}
		if(isFragment(ret)){
			AbstractDataPack pack = reassemble(ret);
			if(pack==null){
				return null;
			}
			pack.setRecvTime(System.currentTimeMillis());
			pack.cloneData(ret);
		}
		return ret;
	}
	
	private int writeFragments(IByteIO client,AbstractDataPack src,int pieceLength,boolean chunk){
		if(client == null || client.isClosed() || src == null){
			return -1;
		}
		if(pieceLength<0){
			pieceLength = 0;
		}
		int ret = 0; 
		byte[] datas = encode(src);
		if(datas==null){
			return ret;
		}
		
		if(!chunk){
			ret = client.writeByte(datas);
			return ret;
		}
		
		if(datas.length<=pieceLength){
			ret = client.writeByte(datas);
			return ret;
		}
		
		byte[] dBuf = src.toBytes();
		ret = dBuf.length;
		ByteBuffer buf = ByteBuffer.wrap(dBuf);
		int index = 0;
		Long seq = System.nanoTime();
		while(buf.hasRemaining()){
			if(client.isClosed()){
				return -1;
			}
			int rmin = buf.limit() - buf.position();
            int len = rmin >= pieceLength ? pieceLength : rmin;
            byte[] fBuf = new byte[len];
            buf.get(fBuf);
            AbstractDataPack fp = new AbstractDataPack(seq);
            fp.setPackID(91330003);
            fp.putLong(91330004, ret);
            fp.putByteArray(91330005, fBuf);
            fp.setIndex(index++);
            client.writeByte(encode(fp));
		}
		return ret;
	}

	// 91330003 为分包的包ID
	private boolean isFragment(AbstractDataPack src){
		if(src == null){
			return false;
		}
		return src.getPackID() == 91330003;
	}
	
	private byte[] unwrap(byte[] datas){

		byte[] realData = datas;
		
		return realData;
	}
	
	private AbstractDataPack reassemble(AbstractDataPack pack){
		if(pack == null || !isFragment(pack)){
			return null;
		}
		Long seq = pack.getPackSequence();
		Long total = pack.getLong(91330004);
		byte[] fragData = pack.getByteArray(91330005);
		if(seq == null || -1 == seq){
			return null;
		}
		if(total == null || -1 == total){
			return null;
		}
		if(fragData == null || fragData.length <= 0){
			return null;
		}
		ChunkAssembler conn = sessions.getConnection(seq);
		if(conn == null){
			conn = sessions.createConnection(seq,total);
		}
		if(conn.append(fragData)){
			sessions.removeConnection(seq);
			byte[] originData = conn.getData();
			conn.release();
			AbstractDataPack ret = new AbstractDataPack();
			if(ret.setBytes(originData)){
				return ret;
			}
		}
		return null;
	}

	@Override
	public AbstractDataPack decode(byte[] data) {
		AbstractDataPack ret = parse(data);
		return ret;
	}

	@Override
	public byte[] encode(AbstractDataPack data) {
		byte[] datas = data.toBytes();
		StringBuffer sb= new StringBuffer();
		if(!responseMode){
			sb.append("POST HTTP://");
			sb.append(serverAddress);
			sb.append("/");
			sb.append(" HTTP/1.1");
			sb.append("\r\n");
			sb.append("Accept: */*");
			sb.append("\r\n");
			sb.append("Content-Type: application/x-www-form-urlencoded");
			sb.append("\r\n");
			sb.append("Accept-Language: zh-cn");
			sb.append("\r\n");
			sb.append("User-Agent: ExampleNetWork");
			sb.append("\r\n");
			sb.append("Accept-Encoding: gzip, deflate");
			sb.append("\r\n");
			sb.append("HOST: ");
			sb.append(serverAddress);
			sb.append("\r\n");
			sb.append("Content-Length: ");
			sb.append(datas.length);
			sb.append("\r\n");
			sb.append("Connection: Keep-Alive");
			sb.append("\r\n");
			sb.append("Proxy-Connection: Keep-Alive");
			sb.append("\r\n");
			sb.append("Cache-Control: no-cache");
			sb.append("\r\n");
			sb.append("\r\n");
		}else{
			sb.append("HTTP/1.1 200 OK");
			sb.append("\r\n");
			sb.append("Server: ExampleHttpServer");
			sb.append("\r\n");
			sb.append("Date: ");
			sb.append(new Date().toString());
			sb.append("\r\n");
			sb.append("Connection: Keep-alive");
			sb.append("\r\n");
			sb.append("Content-Length: ");
			sb.append(datas.length);
			sb.append("\r\n");
			sb.append("Content-Type: text/html");
			sb.append("\r\n");
			sb.append("\r\n");
		}
		byte[] buff = sb.toString().getBytes();
		return ByteUtils.unitBytes(buff,datas);
	}

	@Override
	public boolean isSendNatAddress() {
		return true;
	}

	@Override
	public void setSecurity(IOSecurity security) {
		if(security==null){
			return;
		}
		this.security = security;
	}
	
	public void setResponseMode(boolean responseMode) {
		this.responseMode = responseMode;
	}

	@Override
	public int write(IByteIO client, AbstractDataPack pack, boolean chunk,
			int pieceLength) {
		return writeFragments(client,pack,pieceLength,chunk);
	}

}
