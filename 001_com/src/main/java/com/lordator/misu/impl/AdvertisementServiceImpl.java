/*
 * Service for Advert records that inherits the generic storage operations from VDataServiceImpl.
 * Its one added query returns whatever ITDBMgr.getAllAdvertisement yields.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.AdvertisementService;
import com.lordator.misu.mgr.ITDBMgr;
import com.lordator.msc.common.msc.vos.mx.Advert;

import java.util.List;

public class AdvertisementServiceImpl  extends VDataServiceImpl<Advert> implements AdvertisementService {

	@Override
	public List<Advert> getAllAdvertisement() {
		return ITDBMgr.getAllAdvertisement();
	}

}
