package com.lordator.common.net.io.codec;

import com.lordator.common.net.io.udp.PackCache;
import com.lordator.common.net.io.udp.SubDataPack;
import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.ISecuritySettable;
import com.lordator.common.net.io.IUdpHandler;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.p2pcommon.net.Encrypt.Encrypt;
import com.lordator.p2pcommon.net.newnio.resend.ResendCache;
import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.common.ZipUtils;

import java.nio.ByteBuffer;

/**
 * <p>Description: udp协议转换器</p>
 *
 */
public class UdpCodec implements IUdpHandler ,ISecuritySettable{

	private IOSecurity security;
	
	public UdpCodec() {
		this.security = new IOSecurity();
	}
	
	private int writePack(IByteIO io,AbstractDataPack data,int pieceLength,boolean chunk){
		if(io == null || io.isClosed()){
			return -1;
		}
		// 无实际意义的包 , 直接返回
		if(data == null){
			return 0;
		}
		
		pieceLength = Math.max(0, pieceLength);
		int ret = 0; 
		// 从data包中获取包的序列号
		byte[] datas = encode(data,data.getPackSequence(),true);
		if(datas == null){
			return ret;
		} 
		if(!chunk){
			// 先缓存待确认的包 , 写入失败则移除
			ResendCache.getInstance().put(Long.valueOf(data.getPackSequence()),io,datas);
			ret = io.writeByte(datas);
			if(ret<=0){
				ResendCache.getInstance().remove(data.getPackSequence());
			}
			return ret;
		}
		
		if(datas.length <= pieceLength){
			// 先缓存待确认的包 , 写入失败则移除
			ResendCache.getInstance().put(Long.valueOf(data.getPackSequence()),io,datas);
			ret = io.writeByte(datas);
			if(ret<=0){
				ResendCache.getInstance().remove(data.getPackSequence());
			}
			return ret;
		}
		
		// 获取包体内容
		byte[] dBuf = data.toBytes();
		int total = dBuf.length;
		ByteBuffer buf = ByteBuffer.wrap(dBuf);
		// 构造分包索引, 标记分包次序
		int index = 0;
		// 构造包的序列号
		Long seq = data.getPackSequence();
		while(buf.hasRemaining()){
			if(io.isClosed()){
				return -1;
			}
			// 获取包内容对需要写入的长度
			int rmin = buf.limit() - buf.position();
			// 设置写入的长度 , 最后一截数据为剩下的数据
            int len = rmin >= pieceLength ? pieceLength : rmin;
            // 创建写缓存区
            byte[] fBuf = new byte[len];
            // 读取当前分包内容
            buf.get(fBuf);
            // 创建包体
            AbstractDataPack fp = new AbstractDataPack(seq);
            // 设置包ID
            fp.setPackID(91330003);
            // 设置包拆分后的原始长度
            fp.putLong(91330004, total);
            // 设置当前包的内容
            fp.putByteArray(91330005, fBuf);
            // 设置当前包体的索引
            fp.setIndex(index++);
            // 获取时间戳
            Long timestamp = System.nanoTime();
            // 时间戳作为包序列号
            byte[] buff = encode(fp,timestamp,true);
            // 写入
            ret = io.writeByte(buff);
            if(ret<=0){
				return ret;
			}
			ResendCache.getInstance().put(timestamp,io,buff);
		}
		return total;
	}
	
	private byte[] buildAck(Long packSeq) {
		if(packSeq==null){
			return null;
		}
		byte[] ret = null;
		byte[] idBuf = ByteUtils.long2Byte(packSeq);
		ret = ByteUtils.unitBytes(new byte[1], idBuf);
		return ret;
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
			Encrypt encrypt = new Encrypt();
			encrypt.setKey(security.strEncryptKey);
			encrypt.RC4Encode(sBuf);
		}
		ret = ByteUtils.unitBytes(opCBuf, sBuf);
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
			Encrypt encrypt = new Encrypt();
			encrypt.setKey(security.strEncryptKey);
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
		int index = pack.getIndex();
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
		SubDataPack conn = PackCache.getInstance().getPack(seq);
		if(conn == null){
			conn = PackCache.getInstance().addPack(seq,total);
		}
		if(conn.addSubPack(index,fragData)){
			PackCache.getInstance().removePack(seq);
			byte[] originData = conn.getData();
			conn.release();
			AbstractDataPack ret = new AbstractDataPack();
			if(ret.setBytes(originData)){
				return ret;
			}
		}
		return null;
	}
	
	private AbstractDataPack parse(byte[] data) {
		// 验证包的合法性
		AbstractDataPack ret = null;
		// 验证原始包的合法性
		if(data==null||data.length<=0){
			return ret;
		}
		// 解开外层包装
		byte[] realData = unpackBytes(data);
		if(realData==null||realData.length<=0){
			return ret;
		}
		// 分离出外层包
		ret = new AbstractDataPack();
		// 分离数据
		if(!ret.setBytes(realData)){
			return null;
		}
		// 判断分包是否完整
		if(isFragment(ret)){
			// 还原被分包的数据
			AbstractDataPack pack = reassemble(ret);
			if(pack==null){
				// 数据不完整 , 返回空运行
				return null;
			}
			// 设置时间戳
			pack.setRecvTime(System.currentTimeMillis());
			// 克隆包数据
			pack.cloneData(ret);
		}
		// 返回处理好的包
		return ret;
	}
	
	@Override
	public AbstractDataPack decode(byte[] buf) {
		return parse(buf);
	}

	@Override
	public byte[] encode(AbstractDataPack pack,long serial,boolean isRequest) {
		byte[] dBuf = pack.toBytes();
		dBuf = packBytes(dBuf,security.bZip,security.bEncrypt);
		byte[] flag = ByteUtils.unitBytes(new byte[]{isRequest?(byte)0x01:(byte)0x00}, ByteUtils.long2Byte(serial));
		return ByteUtils.unitBytes(flag, dBuf); 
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

	@Override
	public int write(IByteIO client, AbstractDataPack pack,boolean chunk, int pieceLength) {
		return writePack(client,pack,pieceLength,chunk);
	}

	@Override
	public int writeACK(IByteIO client, Long packSeq) {
		if(client == null || client.isClosed()){
			return -1;
		}
		int ret = 0;
		if(packSeq==null || packSeq<=0){
			return ret;
		}
		byte[] buf = buildAck(packSeq);
		ret = client.writeByte(buf);
		return ret;
	}

}
