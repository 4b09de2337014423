package com.lordator.config;

import com.lordator.annotations.db.Autowired;
import com.lordator.annotations.nio.Service;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.ServContext;
import com.lordator.config.mgr.ConfigMgr;
import com.lordator.nio.server.impl.netty.NettyNIOWaiter;
import com.lordator.nio.server.interfaces.IServDistribute;
import com.lordator.nio.server.services.AppRPCService;
import com.lordator.nio.server.services.BaseService;
import com.lordator.protocol.IStoreProtocol;
import com.lordator.service.distribute.ServiceDistributor;
import com.lordator.service.store.PropertiesStore;
import com.lordator.vos.address.AddrConfigS;

/**
 * 中心配置服务：子类在 initProperties 中登记配置；
 * 按配置项取值（IConfigProtocol，PropertyService）或取整个配置（IStoreProtocol.CMD_GET_CFG_DATA，路径的文件名为配置名）
 */
public abstract class ConfigServ extends NettyNIOWaiter {

	protected abstract void initProperties(ConfigMgr mgr);

	protected AddrConfigS createAddrConfigS() {
		return null;
	}

	protected IServDistribute createServDistribute() {
		ServiceDistributor distributor = new ServiceDistributor();
		distributor.addService(new ConfigDataService());
		return distributor;
	}

	protected void initRPCService(AppRPCService rpcService) {

	}

	@Override
	protected void initServContext(ServContext servContext) {
		super.initServContext(servContext);
		ConfigMgr mgr = new ConfigMgr();
		servContext.putObject(PropertiesStore.class, mgr);
		servContext.putObject(ConfigMgr.class, mgr);
		initProperties(mgr);
	}

	/** 取整个配置的内容 **/
	public static class ConfigDataService extends BaseService {
		@Autowired
		private ConfigMgr configMgr;

		@Service(protocol = IStoreProtocol.CMD_GET_CFG_DATA)
		public void CMD_GET_CFG_DATA(IDataIO dataIO, MPack pack) {
			MPack _pack = new MPack(IStoreProtocol.RESP_GET_CFG_DATA);
			if (pack.getSynLockID() > 0) {
				_pack.setSynLockID(pack.getSynLockID());
			}
			_pack.setSuccess(false);
			try {
				String path = pack.getString(IStoreProtocol.PRM_STR_PATH);
				if (path != null) {
					String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
					byte[] data = configMgr.getConfigData(name);
					if (data != null) {
						_pack.setData(data);
						_pack.setSuccess(true);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				dataIO.writeData(_pack);
			}
		}
	}
}
