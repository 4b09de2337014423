/*
 * Answers a property lookup: reads an item name and a property name from the request pack, finds
 * the item's Properties in the injected PropertiesStore and replies with the value.
 */
package com.lordator.server.property;

import com.lordator.annotations.db.Autowired;
import com.lordator.annotations.nio.Service;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.nio.server.services.BaseService;
import com.lordator.service.store.PropertiesStore;
import com.lordator.utils.common.StringUtils;

import java.util.Properties;

public class PropertyService extends BaseService {
	@Autowired
	private PropertiesStore propertyStore;

	@Service(protocol = 2015070701)
	public void CMD_GET_ITEM_VALUE(IDataIO dataIO, MPack pack) {
		MPack _pack = new MPack();
		_pack.setPackID(2015070702);
		_pack.setSuccess(false);

		try {
			String itemName = pack.getString(2015070701);
			if (StringUtils.isEmpty(itemName))
				return;
			String propertyName = pack.getString(2015070702);
			if (StringUtils.isEmpty(propertyName))
				return;
			Properties ps = propertyStore.getItem(itemName);
			if (ps == null)
				return;
			String value = ps.getProperty(propertyName);
			if (StringUtils.isEmpty(value)) {
				return;
			}
			_pack.putString(2015070703, value);
			_pack.setSuccess(true);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// A reply with packID 2015070702 is always sent here. A missing name, item or value,
			// or a thrown error, leaves success false with no value field.
			dataIO.writeData(_pack);
		}
	}
}
