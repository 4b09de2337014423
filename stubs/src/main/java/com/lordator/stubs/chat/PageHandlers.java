/* Stand-in for the misu/msd chat and push server, which is not in the tree: see ChatServer. */
package com.lordator.stubs.chat;

import com.lordator.common.db.VData;
import com.lordator.common.net.pack.MPack;
import com.lordator.vos.PageSort;

import java.util.ArrayList;
import java.util.HashMap;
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
