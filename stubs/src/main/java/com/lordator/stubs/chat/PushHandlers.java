/* Stand-in for the misu/msd chat and push server, which is not in the tree: see ChatServer. */
package com.lordator.stubs.chat;

import com.lordator.common.net.pack.MPack;
import com.lordator.vos.push.OfflineAnalysis;
import com.lordator.vos.push.PUserState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The push service of push/PushClient (20150527xx): a user registers its push connection; senders
 * push packs (e.g. 2014060903 with misu/vo/Message lists) to users or broadcast them; packs for a
 * user without a push connection are kept until it registers. Also the publish/subscribe relay of
 * PubSubClient (20130901xx).
 */
class PushHandlers {

	private static final String CONNS = "pushConns", KEPT = "pushKept";

	static void register(ChatServer s) {
		ChatServer.Store st = s.store;
		Map<Long, ChatServer.Session> conns = st.bag(CONNS, HashMap::new);
		Map<Long, List<MPack>> kept = st.bag(KEPT, HashMap::new);
		Map<Long, PUserState> states = st.bag("pushStates", HashMap::new);
		Map<Long, ChatServer.Session> subscribers = st.bag("pubsub", HashMap::new);

		// register the push connection of fromId; packs kept for it follow the reply
		s.on(2015052701, (ss, req) -> {
			long user = req.getFromId();
			if (st.user(user) == null) {
				return s.fail(req, "no such user");
			}
			conns.put(user, ss);
			ss.io.writeData(s.reply(req));
			List<MPack> list = kept.remove(user);
			if (list != null) {
				for (MPack p : list) {
					ss.io.writeData(p);
				}
			}
			return null;
		});

		// what waits for fromId: pack id -> count, as JSON
		s.on(2015052703, (ss, req) -> {
			long user = req.getFromId();
			OfflineAnalysis a = new OfflineAnalysis();
			for (MPack p : kept.getOrDefault(user, new ArrayList<MPack>())) {
				a.putInt(p.getPackID(), Math.max(a.getInt(p.getPackID()), 0) + 1); // getInt gives -1 when missing
			}
			int chats = st.offlineP.getOrDefault(user, new ArrayList<>()).size();
			int groups = st.offlineG.getOrDefault(user, new ArrayList<>()).size();
			if (chats > 0) {
				a.putInt(2012103068, chats);
			}
			if (groups > 0) {
				a.putInt(2012103070, groups);
			}
			MPack r = s.reply(req);
			r.putString(2015052705, a.toJSONString());
			return r;
		});

		// push to users (2015052705) or to all (2015052711): the pack goes out under its own id
		for (int id : new int[] { 2015052705, 2015052713 }) {
			s.on(id, (ss, req) -> {
				List<Long> users = req.getLongList(2015052702);
				MPack p = unwrap(req);
				for (Long u : users) {
					notify(s, u, p);
				}
				MPack r = s.reply(req);
				r.setPackID(req.getPackID() + 1);
				r.putInt(2015052703, users.size());
				return r;
			});
		}
		s.on(2015052711, (ss, req) -> {
			MPack p = unwrap(req);
			for (ChatServer.Session c : new ArrayList<ChatServer.Session>(conns.values())) {
				c.io.writeData(p);
			}
			MPack r = s.reply(req);
			r.setPackID(2015052712);
			return r;
		});

		s.on(2015052707, (ss, req) -> {
			PUserState state = req.getObject(2015052701, PUserState.class);
			if (state == null || ss.userKey == null && !conns.containsValue(ss)) {
				return s.fail(req, "not registered");
			}
			states.put(state.userKey, st.touch(state));
			return s.reply(req);
		});

		// state of each asked user: the stored one, else online (1) or offline (0)
		s.on(2015052709, (ss, req) -> {
			List<PUserState> out = new ArrayList<PUserState>();
			for (Long u : req.getLongList(2015052702)) {
				PUserState p = states.get(u);
				if (p == null) {
					p = new PUserState();
					p.userKey = u;
					p.state = s.online(u) != null || conns.containsKey(u) ? 1 : 0;
				}
				out.add(p);
			}
			MPack r = s.reply(req);
			r.putObjectList(2015052701, out);
			return r;
		});

		// publish/subscribe: login, then publish to every other subscriber
		s.on(2013090101, (ss, req) -> {
			subscribers.put(req.getLong(2013090111), ss);
			return null;
		});
		s.on(2013090103, (ss, req) -> {
			long from = req.getLong(2013090111);
			MPack m = new MPack(2013090105);
			m.putStringArray(2013090112, req.getStringArray(2013090112));
			m.putByteArray(2013090113, req.getByteArray(2013090113));
			subscribers.forEach((uid, c) -> {
				if (uid != from && !c.io.isClosed()) {
					c.io.writeData(m);
				}
			});
			return null;
		});
	}

	/** The pushed pack under its original id, without the push fields. */
	private static MPack unwrap(MPack req) {
		MPack p = new MPack();
		req.cloneData(p);
		p.setPackID(req.getInt(2015052703));
		p.removeValue(2015052702);
		p.removeValue(2015052703);
		p.removeSynLockID();
		return p;
	}

	/** To the user's push connection, else (not for chat messages) its chat connection, else kept until it registers. */
	static void notify(ChatServer s, Long user, MPack p) {
		Map<Long, ChatServer.Session> conns = s.store.bag(CONNS, HashMap::new);
		ChatServer.Session c = conns.get(user);
		if (c != null && !c.io.isClosed() && c.io.writeData(p)) {
			return;
		}
		if (p.getPackID() == 2012103068 || p.getPackID() == 2012103070) {
			return; // the message itself waits in Store.offlineP/offlineG for the sync
		}
		if (!s.push(user, p)) {
			s.store.<Map<Long, List<MPack>>>bag(KEPT, HashMap::new).computeIfAbsent(user, k -> new ArrayList<MPack>()).add(p);
		}
	}
}
