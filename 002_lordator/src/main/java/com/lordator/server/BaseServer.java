/*
 * Base for Netty-backed servers that wires in a ServiceDistributor and a per-context
 * PropertiesStore. During context setup the parent initialisation runs first. A fresh store is
 * then registered under PropertiesStore.class before initProperties, so the store is already in
 * the context while the subclass fills it.
 */
package com.lordator.server;

import com.lordator.common.net.server.ServContext;
import com.lordator.nio.server.impl.netty.NettyNIOWaiter;
import com.lordator.nio.server.interfaces.IServDistribute;
import com.lordator.nio.server.services.AppRPCService;
import com.lordator.service.distribute.ServiceDistributor;
import com.lordator.service.store.PropertiesStore;
import com.lordator.vos.address.AddrConfigS;

public abstract class BaseServer extends NettyNIOWaiter {

	protected AddrConfigS createAddrConfigS() {
		return null;
	}

	protected final IServDistribute createServDistribute() {
		return new ServiceDistributor();
	}

	protected abstract void initProperties(PropertiesStore propertiesStore);

	protected void initRPCService(AppRPCService appRPCService) {

	}

	@Override
	protected void initServContext(ServContext servContext) {
		super.initServContext(servContext);
		PropertiesStore propertiesStore = new PropertiesStore();
		servContext.putObject(PropertiesStore.class, propertiesStore);
		initProperties(propertiesStore);
	}
}
