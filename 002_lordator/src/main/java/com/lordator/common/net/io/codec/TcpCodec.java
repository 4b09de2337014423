package com.lordator.common.net.io.codec;

import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.ISecuritySettable;
import com.lordator.common.net.io.ITcpHandler;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.io.tcp.ChunkAssembler;
import com.lordator.common.net.io.tcp.ConnectionMap;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.p2pcommon.net.Encrypt.Encrypt;
import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.common.ZipUtils;
import com.lordator.utils.net.IOUtils;

import java.nio.ByteBuffer;

/**
 * <p>Description: tcp协议转换器</p>
 *
 */
public class TcpCodec implements ITcpHandler,ISecuritySettable {

	private IOSecurity security;
	private ConnectionMap sessions =null;
	private Encrypt encrypt = null;
	
	public TcpCodec() {
		this.security = new IOSecurity();
		sessions = new ConnectionMap();
		encrypt = new Encrypt();
		encrypt.setKey(security.strEncryptKey);
	}
	
	private byte[] packBytes(byte[] sBuf,boolean zipped,boolean encode){
		byte[] ret = null;
		byte[] opCBuf = new byte[]{zipped?(byte)0x01:(byte)0x00,encode?(byte)0x01:(byte)0x00};
		if(zipped){
			sBuf = ZipUtils.ZCompress(sBuf,9);
		}
		if(sBuf==null){
			return ret;
		}
		if(encode){
			encrypt.RC4Encode(sBuf);
		}
		ret = ByteUtils.unitBytes(opCBuf, sBuf);
		return ret;
	}
	
	
	private AbstractDataPack parse(byte[] data) {
		AbstractDataPack ret = null;
		if(data==null||data.length<=0){
			return ret;
		}
		byte[] realData = unpackBytes(data);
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
		
		if(!chunk || pieceLength<=0){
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
            if(client.writeByte(encode(fp))<0){
				return -1;
            }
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
	
	private byte[] unpackBytes(byte[] buf){
		byte[] ret = null;
		byte[] opCBuf = ByteUtils.getBytes(buf, 0, 2);
		byte[] dBuf = ByteUtils.removeBytes(buf, 0, 2);
		boolean zipped = opCBuf[0] == (byte)0x01;
		boolean encode = opCBuf[1] == (byte)0x01;
		if(encode){
			encrypt.RC4Decode(dBuf);
		}
		if(zipped){
			dBuf = ZipUtils.ZUnCompress(dBuf);
		}
		ret = dBuf;
		return ret==null?null:ret;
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
	public AbstractDataPack decode(byte[] buf) {
		return parse(buf);
	}

	@Override
	public byte[] encode(AbstractDataPack data) {
		byte[] buf = data.toBytes();
		buf = packBytes(buf,security.bZip,security.bEncrypt);
		byte[] lenBuf = ByteUtils.int2bytes(buf.length);
		return ByteUtils.unitBytes(lenBuf, buf);
	}
	
	@Override
	public boolean isSendNatAddress() {
		return !IOUtils.isTest;
	}

	@Override
	public void setSecurity(IOSecurity security) {
		if(security==null){
			return;
		}
		this.security = security;
		encrypt.setKey(this.security.strEncryptKey);
	}

	@Override
	public int write(IByteIO client, AbstractDataPack pack, boolean chunk,
			int pieceLength) {
		return writeFragments(client,pack,pieceLength,chunk);
	}

}
