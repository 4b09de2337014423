/*
 * Stand-in for the msc update, sync and news servers, which are not in the tree: only their clients are
 * (msc/common/msc/updata/UpdateSTool 20100601xx, syn/SynTool 20120328xx, news/NewsTools 2010020101).
 * Served by the chat server stand-in: point the tools at ChatServer's address. The news list is the
 * store's bag "mscNews" (List<NewS>), filled by whoever runs the stand-in.
 */
package com.lordator.stubs.chat;

import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.vos.CorpInfoS;
import com.lordator.msc.common.msc.vos.MscVersionS;
import com.lordator.msc.common.msc.vos.NewS;
import com.lordator.msc.common.msc.vos.emscmain.server.SynData;
import com.lordator.utils.system.L;
import com.lordator.vos.VersionS;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MscToolHandlers {

	static void register(ChatServer s) {
		ChatServer.Store st = s.store;
		// corp name -> committed versions
		Map<String, List<MscVersionS>> versions = st.bag("mscVersions", HashMap::new);
		// corp time key -> the corp's last sync data
		Map<Long, SynData> syns = st.bag("mscSyn", HashMap::new);
		List<NewS> news = st.bag("mscNews", ArrayList::new);

		// commit a version: it replaces a committed one of the same number
		s.on(2010060101, (ss, req) -> {
			MscVersionS v = req.getIData(2010060103, MscVersionS.class);
			if (v == null || v.updateAddr == null || v.updateAddr.isEmpty()) {
				return s.fail(req, "no version or update address");
			}
			List<MscVersionS> list = versions.computeIfAbsent(v.corpName, k -> new ArrayList<MscVersionS>());
			list.removeIf(o -> o.equals(v) && o.osName.equals(v.osName));
			list.add(v);
			return s.reply(req);
		});

		// the newest committed version above the client's, same corp and OS; status 0 when none
		s.on(2010060104, (ss, req) -> {
			MscVersionS v = req.getIData(2010060103, MscVersionS.class);
			MscVersionS newest = null;
			for (MscVersionS o : versions.getOrDefault(v == null ? null : v.corpName, new ArrayList<MscVersionS>())) {
				if (o.osName.equals(v.osName) && o.getVerLong() > v.getVerLong() && (newest == null || o.getVerLong() > newest.getVerLong())) {
					newest = o;
				}
			}
			MPack r = s.reply(req);
			r.putInt(2010060106, newest == null ? VersionS.STATUS_NEED_NO_UPDATE_VER : VersionS.STATUS_NEED_UPDATE_VER);
			if (newest != null) {
				r.putIData(2010060103, newest);
			}
			return r;
		});

		// a helper's repacking result: on success the committed version now comes from the helper's upload address
		s.on(2010060107, (ss, req) -> {
			if (!req.getSuccess()) {
				L.info("msc update: repacking failed, error " + req.getInt(2010060109));
				return s.fail(req, "repacking failed");
			}
			MscVersionS v = req.getIData(2010060103, MscVersionS.class);
			for (MscVersionS o : versions.getOrDefault(v == null ? null : v.corpName, new ArrayList<MscVersionS>())) {
				if (o.equals(v) && o.osName.equals(v.osName)) {
					o.updateAddr = v.updateAddr;
					return s.reply(req);
				}
			}
			return s.fail(req, "no such version");
		});

		// a corp's sync data: kept per corp, which gets its key and code on its first sync
		s.on(2012032803, (ss, req) -> {
			SynData d = new SynData();
			if (!d.setData(req.getByteArray(2012032817))) {
				return s.fail(req, "bad sync data");
			}
			CorpInfoS c = d.corpInfos;
			if (c.timeKey == null || c.timeKey <= 0) {
				c.timeKey = st.newKey();
			}
			if (c.corpCode == null || c.corpCode.isEmpty()) {
				c.corpCode = "C" + c.timeKey;
			}
			syns.put(c.timeKey, d);
			MPack r = s.reply(req);
			r.putObject(2012032809, c);
			return r;
		});

		// the sync data last sent
		s.on(2012032818, (ss, req) -> {
			SynData last = syns.values().stream().max(Comparator.comparing(d -> d.synDateTime)).orElse(null);
			if (last == null) {
				return s.fail(req, "no sync data");
			}
			MPack r = s.reply(req);
			r.putByteArray(2012032817, last.getData());
			return r;
		});

		// the web page tells that a corp's contacts changed: known corps only
		s.on(2012032823, (ss, req) -> {
			SynData d = syns.get(req.getLong(2012032825));
			if (d == null) {
				return s.fail(req, "no such corp");
			}
			L.info("msc sync: web changed the contacts of " + d.corpInfos.corpName);
			return s.reply(req);
		});

		// news committed after the client's last time, matching its keyword when it gives one
		s.on(2010020101, (ss, req) -> {
			long since = req.getLong(2010020104);
			String kw = req.getString(2010020105);
			List<NewS> out = new ArrayList<NewS>();
			for (NewS n : news) {
				if (n.commitData.getTime() > since && (kw == null || kw.isEmpty() || n.keywords != null && n.keywords.contains(kw)
						|| n.content != null && n.content.contains(kw))) {
					out.add(n);
				}
			}
			MPack r = s.reply(req);
			r.putIDatas(2010020103, out);
			return r;
		});
	}
}
