/* Stand-in for the misu/msd chat and push server, which is not in the tree: see ChatServer. */
package com.lordator.stubs.chat;

import com.lordator.common.db.VData;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.vo.Message;
import com.lordator.misu.vo.TenderNotice;
import com.lordator.msd.vo.Activity;
import com.lordator.msd.vo.Notice;
import com.lordator.vos.PageSort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongFunction;

/**
 * The numbered lists that the clients page through (PageSortUtils): 2015032501 gives a slice of a
 * list's keys, 2015032503 the rows of some keys; and the time keys that IOKeeper asks for (10071028).
 * Handler files add their lists with {@link #sort}.
 */
class PageHandlers {

	/** The rows of a list, in order, for the request's arguments (fromId, keys). */
	interface Rows {
		List<? extends VData> rows(ChatServer.Session ss, MPack req) throws Exception;
	}

	private static class Sort {
		Rows rows;
		LongFunction<? extends VData> find;
	}

	/** Adds list sortId: its rows, and how to find one of its rows by key. */
	static void sort(ChatServer s, int sortId, Rows rows, LongFunction<? extends VData> find) {
		Sort so = new Sort();
		so.rows = rows;
		so.find = find;
		sorts(s).put(sortId, so);
	}

	private static Map<Integer, Sort> sorts(ChatServer s) {
		return s.store.bag("page.sorts", HashMap::new);
	}

	private static boolean mine(Message m, MPack req) {
		return (m.receiveUserKey == null || m.receiveUserKey.equals(req.getFromId())) && m.msgType != null
				&& m.msgType == req.getInt(2012103315);
	}

	static void register(ChatServer s) {
		s.on(2015032501, (ss, req) -> {
			Sort so = sorts(s).get(req.getInt(2015032501));
			if (so == null) {
				return s.fail(req, "no such list");
			}
			List<? extends VData> rows = so.rows.rows(ss, req);
			int start = Math.max(0, req.getInt(2015032502)), count = req.getInt(2015032503);
			List<PageSort> out = new ArrayList<PageSort>();
			for (int i = start; i < rows.size() && i < start + count; i++) {
				PageSort p = new PageSort();
				p.dataKey = rows.get(i).timeKey;
				p.ts = rows.get(i).ts;
				out.add(p);
			}
			MPack r = s.reply(req);
			r.putObjectList(2015032504, out);
			return r;
		});

		s.on(2015032503, (ss, req) -> {
			Sort so = sorts(s).get(req.getInt(2015032501));
			if (so == null) {
				return s.fail(req, "no such list");
			}
			List<VData> out = new ArrayList<VData>();
			for (Long k : req.getLongList(2015032506)) {
				VData v = k == null ? null : so.find.apply(k);
				if (v != null) {
					out.add(v);
				}
			}
			MPack r = s.reply(req);
			r.putObjectList(2015032505, out);
			return r;
		});

		// a publisher's pushed list (2014060903, rows under 2014060902): misu messages go to their receivers
		// (receiveUserKey; none = every user) and page as list 5 by receiver and msgType (2012103315); with a
		// list id (2015032501: 26 msd activities, 27 msd notices, 28 tender notices) the rows page as that list
		Map<Integer, Map<Long, VData>> pub = s.store.bag("page.pub", HashMap::new);
		Map<Integer, Class<? extends VData>> kinds = new HashMap<Integer, Class<? extends VData>>();
		kinds.put(5, Message.class);
		kinds.put(26, Activity.class);
		kinds.put(27, Notice.class);
		kinds.put(28, TenderNotice.class);
		for (int id : kinds.keySet()) {
			Map<Long, VData> rows = pub.computeIfAbsent(id, k -> new LinkedHashMap<Long, VData>());
			sort(s, id, (ss, req) -> MsdHandlers.where(rows, v -> id != 5 || mine((Message) v, req), MsdHandlers.newest()), rows::get);
		}
		s.on(2014060903, (ss, req) -> {
			int id = req.hasItem(2015032501) ? req.getInt(2015032501) : 5;
			Class<? extends VData> kind = kinds.get(id);
			if (kind == null) {
				return s.fail(req, "no such list");
			}
			List<VData> rows = req.getObjectList(2014060902, kind);
			for (VData v : rows) {
				v.timeKey = s.store.newKey();
				pub.get(id).put(v.timeKey, s.store.touch(v));
				if (id == 5) {
					Message m = (Message) v;
					MPack p = new MPack(2014060903);
					p.putObjectList(2014060902, java.util.Collections.singletonList(m));
					for (Long u : m.receiveUserKey != null ? java.util.Collections.singleton(m.receiveUserKey) : s.store.users.keySet()) {
						PushHandlers.notify(s, u, p);
					}
				}
			}
			MPack r = s.reply(req);
			r.putInt(2015032503, rows.size());
			return r;
		});

		s.on(10071028, (ss, req) -> {
			int n = Math.min(Math.max(req.getInt(10071031), 0), 1000);
			List<Long> keys = new ArrayList<Long>();
			for (int i = 0; i < n; i++) {
				keys.add(s.store.newKey());
			}
			MPack r = s.reply(req);
			r.putLongList(10071030, keys);
			return r;
		});
	}
}
