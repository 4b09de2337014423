/*
 * Answers requests arriving at a server-side connection. onTask copies each incoming pack into a
 * new MPack, and dispatch routes it by pack ID. 10071001 builds a connect reply, -1 is echoed
 * back, and any other ID returns false so that another handler can take it. The connect reply
 * carries the server's address config, an optional IOSecurity with a freshly generated key, and
 * the client's remote address and uuid. It is sent before encryption is switched on for the
 * connection.
 */
package com.lordator.common.net.client;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.IPackTaskHandler;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.p2pcommon.net.newnio.interfaces.INIODataIO;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.address.AddrConfigS;
import com.lordator.vos.io.IOAddressS;

import java.security.SecureRandom;

public class GwConnectHandler implements IPackTaskHandler{

	/** 加密密钥随机源 */
	private static final SecureRandom KEY_RANDOM = new SecureRandom();

	/** 服务器端线程控制器 */
	private ServerTaskLink serverLink = null;
	
	public GwConnectHandler(ServerTaskLink link){
		this.serverLink = link;
	}
	
	
	private void onGWConnect(IDataIO dataIO, MPack dataPack){
		// 通知状态
		// 回馈
		// 将该连接注册到服务器中
		//加密设置
		IOSecurity ioSecurity = null;
		L.info(":============== GWConnectHandle.on_CMD_GW_CONNECT");
		MPack backPack = new MPack();

		// 应答反馈
		backPack.setPackID(10071002);
		backPack.setSuccess(true);
		
		try {
			
			// When the request carries an IOSecurity object, it gets a fresh key: a SecureRandom
			// long with its sign bit masked off. For example -5 becomes 9223372036854775803,
			// stored as a decimal string and returned in the reply.
			ioSecurity = dataPack.getObject(10071024, IOSecurity.class);
			// Test mode drops encryption and, further on, the address and uuid fields.
			if(IOUtils.isTest){
				ioSecurity = null;
			}
			
			//配置信息
			AddrConfigS config = serverLink.getAddrConfig();
			L.info(":========== GWConnectHandle.config1=" + config + ", link=" + serverLink);
			if(config != null){
				// The config's class name is stored next to its data under a separate key.
				backPack.putString(10071020, config.getClass().getName());
				backPack.putIData(10071019, config);
			}
			
			
			//现象加密
			if(ioSecurity != null){
				//设置加密密钥
				ioSecurity.strEncryptKey = String.valueOf(KEY_RANDOM.nextLong() & Long.MAX_VALUE);
				
				//设置加密模式
				backPack.putObject(10071024, ioSecurity);
			}
			
			IOAddressS address = dataIO.getAddress();
			
			if(!IOUtils.isTest){
				//返回相关数据
				backPack.putString(10071021, address.remoteAddress);
				backPack.putLong(10071023, dataIO.getUUID());
			}
			
			//注册客户端地址
			if(dataPack.getBoolean(10071026)){
				//注册成功
				serverLink.doGWConnect(dataIO, backPack);
			}
				
		} catch (Throwable e) {
			// Any failure is only printed, and the reply is still sent with success already set to
			// true.
			e.printStackTrace();
		}
		
		// The reply goes out unencrypted before initSecurityConfig runs. This cast requires the
		// connection to be an INIODataIO whenever security was requested.
		dataIO.writeData(backPack);
		
		//进行加密处理
		if(ioSecurity != null){
			((INIODataIO) dataIO).initSecurityConfig(ioSecurity);
		}
	}
	
	public boolean dispatch(IDataIO dataIO, MPack dataPack) {
		
		boolean handle = true;
		switch (dataPack.getPackID()) {
		//回馈IP地址
		case 10071001:onGWConnect(dataIO, dataPack);break;
			
		//原样回传
		case -1:{
			MPack backPack = new MPack(dataPack);
			backPack.setSuccess(true);
			dataIO.writeData(backPack);
			break;
		}
		
			default:
				handle = false;
				break;
		}
		
		return handle;
	}

	@Override
	public boolean onTask(IDataIO dataIO, AbstractDataPack dataPack) {
		//返回数据
		MPack mPack = new MPack();
		// Copying into a fresh MPack lets dispatch read and echo typed fields whatever concrete
		// pack type arrived.
		dataPack.cloneData(mPack);
		
		return this.dispatch(dataIO, mPack);
	}

	@Override
	public void onClose(IDataIO dataIO) {
		
	}
	
}
