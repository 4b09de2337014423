/*
 * Stand-in for the desktop plug-in store's "auto" server (appStore/AppStoreTool asks it with ids
 * 2012092003, 05, 14 and 16), which is not in the tree. It is served by the chat server stand-in:
 * point AppStoreTool's auto address at ChatServer's.
 */
package com.lordator.stubs.chat;

import com.lordator.common.net.pack.MPack;
import com.lordator.vos.appStore.MscAppStoreS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The store's records in memory; each add or update gets the next store version (ver). */
class StoreToolHandlers {

	private static class Apps {
		final Map<Long, MscAppStoreS> apps = new LinkedHashMap<Long, MscAppStoreS>();
		long ver = 0;
	}

	static void register(ChatServer s) {
		Apps a = s.store.bag("appstore", Apps::new);

		// the records changed after the client's store version
		s.on(2012092003, (ss, req) -> {
			long since = req.getLong(2012092009);
			List<MscAppStoreS> out = new ArrayList<MscAppStoreS>();
			for (MscAppStoreS m : a.apps.values()) {
				if (m.ver > since) {
					out.add(m);
				}
			}
			MPack r = s.reply(req);
			r.putIDatas(2012092011, out);
			return r;
		});

		s.on(2012092005, (ss, req) -> {
			MscAppStoreS m = req.getIData(2012092010, MscAppStoreS.class);
			if (m == null || m.appName == null || m.appName.trim().isEmpty()) {
				return s.fail(req, "no app name");
			}
			m.timeKey = s.store.newKey();
			return save(s, a, req, m);
		});

		s.on(2012092014, (ss, req) -> {
			MscAppStoreS m = a.apps.get(req.getLong(2012092018));
			if (m == null) {
				return s.fail(req, "no such app");
			}
			MPack r = s.reply(req);
			r.putIData(2012092010, m);
			return r;
		});

		s.on(2012092016, (ss, req) -> {
			MscAppStoreS m = req.getIData(2012092010, MscAppStoreS.class);
			if (m == null || m.timeKey == null || !a.apps.containsKey(m.timeKey)) {
				return s.fail(req, "no such app");
			}
			return save(s, a, req, m);
		});
	}

	private static MPack save(ChatServer s, Apps a, MPack req, MscAppStoreS m) {
		m.ver = ++a.ver;
		m.lastCommitTime = System.currentTimeMillis();
		m.nInstalled = 0;
		a.apps.put(m.timeKey, s.store.touch(m));
		MPack r = s.reply(req);
		r.putIData(2012092010, m);
		return r;
	}
}
