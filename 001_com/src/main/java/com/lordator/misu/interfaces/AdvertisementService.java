/*
 * Storage contract for Advert records that adds a query returning every stored advert.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.Advert;

import java.util.List;

public interface AdvertisementService extends VDataService<Advert> {
	List<Advert> getAllAdvertisement();
}
