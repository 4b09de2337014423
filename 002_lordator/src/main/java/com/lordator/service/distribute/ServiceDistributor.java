/*
 * Distributor set up at construction with a PropertyService, which is registered through the base
 * class's addService.
 */
package com.lordator.service.distribute;

import com.lordator.nio.server.distribute.BaseServDistribute;
import com.lordator.server.property.PropertyService;

public class ServiceDistributor extends BaseServDistribute {
	public ServiceDistributor() {
		addService(new PropertyService());
	}
}
