/* Stand-in for the misu/msd chat and push server, which is not in the tree: see ChatServer. */
package com.lordator.stubs.chat;

import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;
import com.lordator.msc.common.msc.vos.mx.RedPacket;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;
import com.lordator.vos.msg.ChatMsgS;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.lordator.stubs.chat.AccountHandlers.open;
import static com.lordator.stubs.chat.AccountHandlers.own;
import static com.lordator.stubs.chat.ChatServer.Store.of;
import static com.lordator.stubs.chat.ContactHandlers.since;

/** Private and group messages (online, or kept for the next sync), the login sync, and deletion sync. */
class ChatHandlers {

	static void register(ChatServer s) {
		ChatServer.Store st = s.store;

		s.on(2012103068, (ss, req) -> {
			PChatMsgS m = req.getObject(2012103312, PChatMsgS.class);
			MxUserS to = m == null ? null : st.user(m.destKey);
			MPack no = check(s, ss, req, m, to != null && !ContactHandlers.blocked(st, m.destKey, m.srcKey));
			if (no != null) {
				return no;
			}
			RTeamSUserS rel = of(st.friends, m.destKey).get(m.srcKey);
			deliver(s, m.destKey, req, 2012103312, m, rel == null || rel.prevent == null ? 0 : rel.prevent, st.offlineP, m);
			MPack r = s.reply(req);
			r.putLong(2012103316, m.ts.getTime());
			return r;
		});

		s.on(2012103070, (ss, req) -> {
			GChatMsgS m = req.getObject(2012103313, GChatMsgS.class);
			Map<Long, RGroupUserS> members = m == null ? null : st.members.get(m.destKey);
			MPack no = check(s, ss, req, m, members != null && members.containsKey(m.srcKey));
			if (no != null) {
				return no;
			}
			GroupS g = st.groups.get(m.destKey);
			m.destUserName = g.name == null ? g.intro : g.name;
			for (RGroupUserS mu : members.values()) {
				if (!mu.subKey.equals(m.srcKey)) {
					deliver(s, mu.subKey, req, 2012103313, m, mu.shield == null ? 0 : mu.shield, st.offlineG, m);
				}
			}
			MPack r = s.reply(req);
			r.putLong(2012103316, m.ts.getTime());
			return r;
		});

		// login sync: changes since the client's time stamps, pending requests and offline messages
		s.on(2012103014, (ss, req) -> {
			MxUserS me = own(s, ss, req.getFromId());
			if (me == null) {
				return s.fail(req, "not logged in");
			}
			Long k = me.timeKey;
			List<RTeamSUserS> t2u = since(of(st.friends, k).values(), req.getLong(2012103211));
			List<GroupS> groups = new ArrayList<GroupS>();
			List<RGroupUserS> g2u = new ArrayList<RGroupUserS>();
			for (Long g : groupsOf(st, k)) {
				groups.add(st.groups.get(g));
				g2u.addAll(since(st.members.get(g).values(), req.getLong(2012103214)));
			}
			// the profiles behind the changed rows (one's own came with the login reply)
			Set<Long> known = new LinkedHashSet<Long>();
			for (RTeamSUserS t : t2u) {
				known.add(t.subKey);
			}
			for (RGroupUserS m : g2u) {
				known.add(m.subKey);
			}
			known.remove(k);
			List<MxUserS> users = new ArrayList<MxUserS>();
			for (Long u : known) {
				users.add(open(st.user(u)));
			}
			MPack r = s.reply(req);
			r.putObjectList(2012103212, users);
			r.putObjectList(2012103213, t2u);
			r.putObjectList(2012103216, since(groups, req.getLong(2012103215)));
			r.putObjectList(2012103217, g2u);
			MxUSetupS set = st.setups.get(k);
			if (set != null && set.ts.getTime() > req.getLong(2012103224)) {
				r.putObject(2012103223, set);
			}
			r.putObjectList(2012103231, new ArrayList<Object>(of(st.asks, k).values()));
			List<PChatMsgS> p = st.offlineP.remove(k);
			List<GChatMsgS> g = st.offlineG.remove(k);
			r.putObjectList(2012103250, p);
			r.putObjectList(2012103251, g);
			return r;
		});

		// which of the client's friend relations, groups and memberships are gone
		s.on(2012103093, (ss, req) -> {
			MxUserS me = own(s, ss, req.getFromId());
			if (me == null) {
				return s.fail(req, "not logged in");
			}
			Set<Long> t2u = new LinkedHashSet<Long>(), g2u = new LinkedHashSet<Long>();
			for (RTeamSUserS t : of(st.friends, me.timeKey).values()) {
				t2u.add(t.timeKey);
			}
			for (Map<Long, RGroupUserS> ms : st.members.values()) {
				for (RGroupUserS m : ms.values()) {
					g2u.add(m.timeKey);
				}
			}
			Set<Long> groups = groupsOf(st, me.timeKey);
			MPack r = s.reply(req);
			r.putLongList(2012103277, gone(req.getLongList(2012103277), t2u));
			r.putLongList(2012103278, gone(req.getLongList(2012103278), groups));
			r.putLongList(2012103279, gone(req.getLongList(2012103279), g2u));
			return r;
		});
	}

	/**
	 * Common checks of a sent message; stamps it. Returns the refusal, or null to go on. The red
	 * packet hook may refuse too.
	 */
	private static MPack check(ChatServer s, ChatServer.Session ss, MPack req, ChatMsgS m, boolean may) throws Exception {
		if (m == null || m.srcKey == null || !m.srcKey.equals(ss.userKey) || !may) {
			MPack r = s.fail(req, "refused");
			r.putInt(2012103378, 1);
			return r;
		}
		if (req.hasItem(2012103323) && s.onRedPacket != null) {
			MPack r = s.onRedPacket.handle(ss, req);
			if (r != null && !r.getSuccess()) {
				return r;
			}
			if (r != null && r.hasItem(2012103323)) {
				req.putObject(2012103323, r.getObject(2012103323, RedPacket.class));
			}
		}
		MxUserS from = s.store.user(m.srcKey);
		m.srcUserName = from.name;
		if (m.timeKey == null) {
			m.timeKey = s.store.newKey();
		}
		s.store.touch(m);
		m.dateTime = m.ts.getTime();
		m.isOwner = false;
		return null;
	}

	/** Sends the message pack to an online receiver, else keeps m for its next sync. */
	private static <T> void deliver(ChatServer s, Long to, MPack req, int key, Object msg, int quiet,
			Map<Long, List<T>> offline, T m) {
		MPack p = new MPack(req.getPackID());
		p.putObject(key, msg);
		if (req.hasItem(2012103323)) {
			p.putObject(2012103323, req.getObject(2012103323, RedPacket.class));
		}
		p.putInt(2012103336, quiet);
		if (!s.push(to, p)) {
			offline.computeIfAbsent(to, k -> new ArrayList<T>()).add(m);
			PushHandlers.notify(s, to, p);
		}
	}

	/** The groups that user belongs to. */
	static Set<Long> groupsOf(ChatServer.Store st, Long user) {
		Set<Long> out = new LinkedHashSet<Long>();
		for (Map.Entry<Long, Map<Long, RGroupUserS>> e : st.members.entrySet()) {
			if (e.getValue().containsKey(user)) {
				out.add(e.getKey());
			}
		}
		return out;
	}

	private static List<Long> gone(List<Long> asked, Set<Long> have) {
		List<Long> out = new ArrayList<Long>();
		for (Long k : asked) {
			if (!have.contains(k)) {
				out.add(k);
			}
		}
		return out;
	}
}
