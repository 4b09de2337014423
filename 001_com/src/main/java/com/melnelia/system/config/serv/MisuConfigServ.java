/*
 * A config service that loads six properties files from the config directory into a ConfigMgr,
 * each under its IMisuConfig key. It then starts itself on an address taken from the command line.
 * initProperties fills the manager. main checks the arguments and hands the trimmed first one to
 * startService.
 */
package com.melnelia.system.config.serv;

import com.melnelia.system.config.code.IMisuConfig;
import com.lordator.config.ConfigServ;
import com.lordator.config.mgr.ConfigMgr;
import com.lordator.utils.config.ConfigUtils;

public class MisuConfigServ extends ConfigServ{

	protected void initProperties(ConfigMgr mgr) {
		// Each line pairs one key with one file path, so adding a config means adding a key to
		// IMisuConfig and a line here.
		mgr.putItem(IMisuConfig.DB_CONFIG,  ConfigUtils.doLoadProperties("config/db.config"));
		mgr.putItem(IMisuConfig.MISU_CONFIG,ConfigUtils.doLoadProperties("config/misu_web.config"));
		mgr.putItem(IMisuConfig.MISU_PM_CONFIG,ConfigUtils.doLoadProperties("config/misu_proj_web.config"));
		mgr.putItem(IMisuConfig.MSD_CONFIG, ConfigUtils.doLoadProperties("config/misu_msd_web.config"));
		mgr.putItem(IMisuConfig.MX_CONFIG,  ConfigUtils.doLoadProperties("config/mx.config"));
		mgr.putItem(IMisuConfig.SYSTEM_CONFIG, ConfigUtils.doLoadProperties("config/system.config"));
	}

	public static void main(String[] args) {
		// A null or empty argument array fails at once with a RuntimeException. Only args[0] is
		// read, after trimming, in the host/port form the message shows.
		if(args==null||args.length<=0){
			throw new RuntimeException("args is NULL! Please input address: 0.0.0.0/1111");
		}
		new MisuConfigServ().startService(args[0].trim());
	}
	
}
