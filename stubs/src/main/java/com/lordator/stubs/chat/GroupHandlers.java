/* Stand-in for the misu/msd chat and push server, which is not in the tree: see ChatServer. */
package com.lordator.stubs.chat;

import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.lordator.stubs.chat.AccountHandlers.own;

/** Groups: create, add members, quit or remove, delete, rename, member name, no-disturb. */
class GroupHandlers {

	static void register(ChatServer s) {
		ChatServer.Store st = s.store;

		// create with the creator's friends; the others hear 2012103039
		s.on(2012103037, (ss, req) -> {
			MxUserS me = own(s, ss, req.getFromId());
			Set<Long> keys = new LinkedHashSet<Long>(req.getLongList(2012103235));
			keys.remove(req.getFromId());
			if (me == null || keys.isEmpty() || !ChatServer.Store.of(st.friends, me.timeKey).keySet().containsAll(keys)) {
				return s.fail(req, "only friends can be put in a group");
			}
			GroupS g = new GroupS();
			g.timeKey = st.newKey();
			g.uid = me.timeKey;
			StringBuilder intro = new StringBuilder(me.name);
			for (Long k : keys) {
				intro.append('、').append(st.user(k).name);
			}
			g.intro = intro.toString();
			st.groups.put(g.timeKey, st.touch(g));
			add(st, g, me.timeKey, RGroupUserS.ROLE_CREATOR);
			for (Long k : keys) {
				add(st, g, k, RGroupUserS.ROLE_MEMBER);
			}
			List<RGroupUserS> all = new ArrayList<RGroupUserS>(st.members.get(g.timeKey).values());
			MPack r = s.reply(req);
			r.putObject(2012103228, g);
			r.putObjectList(2012103217, all);
			tell(s, g.timeKey, me.timeKey, 2012103039, g, all, null);
			return r;
		});

		// add members (by a member); new members get the whole member list
		s.on(2012103040, (ss, req) -> {
			GroupS g = st.groups.get(req.getLong(2012103236));
			if (g == null || !member(st, g, ss.userKey)) {
				return s.fail(req, "not a member");
			}
			Map<Long, RGroupUserS> ms = st.members.get(g.timeKey);
			List<RGroupUserS> added = new ArrayList<RGroupUserS>();
			for (Long k : req.getLongList(2012103235)) {
				if (st.user(k) != null && !ms.containsKey(k)) {
					added.add(add(st, g, k, RGroupUserS.ROLE_MEMBER));
				}
			}
			if (added.isEmpty()) {
				return s.fail(req, "nobody to add");
			}
			st.touch(g);
			List<RGroupUserS> all = new ArrayList<RGroupUserS>(ms.values());
			for (RGroupUserS m : ms.values()) {
				MPack p = new MPack(2012103042);
				p.putObject(2012103228, g);
				p.putObjectList(2012103217, added.contains(m) ? all : added);
				if (!m.subKey.equals(ss.userKey)) {
					s.push(m.subKey, p);
				}
			}
			MPack r = s.reply(req);
			r.putObjectList(2012103217, added);
			return r;
		});

		// quit (2012103237 = self) or remove a member (by the creator)
		s.on(2012103043, (ss, req) -> {
			GroupS g = st.groups.get(req.getLong(2012103236));
			Long who = req.getLong(2012103237);
			boolean may = g != null && member(st, g, who) && (who.equals(ss.userKey) || g.uid.equals(ss.userKey));
			if (!may) {
				return s.fail(req, "not allowed");
			}
			tell(s, g.timeKey, ss.userKey, 2012103045, null, null, who);
			st.members.get(g.timeKey).remove(who);
			return s.reply(req);
		});

		// delete (by the creator)
		s.on(2012103046, (ss, req) -> {
			GroupS g = st.groups.get(req.getLong(2012103236));
			if (g == null || !g.uid.equals(ss.userKey)) {
				return s.fail(req, "only the creator deletes a group");
			}
			tell(s, g.timeKey, ss.userKey, 2012103048, null, null, null);
			st.groups.remove(g.timeKey);
			st.members.remove(g.timeKey);
			return s.reply(req);
		});

		s.on(2012103064, (ss, req) -> {
			GroupS g = st.groups.get(req.getLong(2012103236));
			String name = req.getString(2012103239);
			if (g == null || !member(st, g, ss.userKey) || AccountHandlers.empty(name)) {
				return s.fail(req, "not a member");
			}
			g.name = name;
			MPack r = s.reply(req);
			r.putLong(2012103215, st.touch(g).ts.getTime());
			return r;
		});

		// one's own name in the group
		s.on(2012103066, (ss, req) -> {
			RGroupUserS m = mine(s, ss, req);
			if (m == null) {
				return s.fail(req, "not a member");
			}
			m.realName = req.getString(2012103247);
			MPack r = s.reply(req);
			r.putLong(2012103214, st.touch(m).ts.getTime());
			return r;
		});

		// no-disturb for one group
		s.on(2012103167, (ss, req) -> {
			RGroupUserS m = mine(s, ss, req);
			if (m == null) {
				return s.fail(req, "not a member");
			}
			m.shield = req.getInt(2012103336);
			st.touch(m);
			return s.reply(req);
		});
	}

	private static RGroupUserS add(ChatServer.Store st, GroupS g, Long user, int role) {
		MxUserS u = st.user(user);
		RGroupUserS m = new RGroupUserS();
		m.timeKey = st.newKey();
		m.mainKey = g.timeKey;
		m.subKey = user;
		m.groupRole = role;
		m.realName = u.name;
		m.telphone = u.telphone;
		m.email = u.email;
		m.shield = RGroupUserS.SHIELD_OPEN;
		ChatServer.Store.of(st.members, g.timeKey).put(user, st.touch(m));
		return m;
	}

	private static boolean member(ChatServer.Store st, GroupS g, Long user) {
		Map<Long, RGroupUserS> ms = st.members.get(g.timeKey);
		return user != null && ms != null && ms.containsKey(user);
	}

	/** The sender's own membership of 2012103236, when the sender is logged in as fromId. */
	private static RGroupUserS mine(ChatServer s, ChatServer.Session ss, MPack req) {
		Map<Long, RGroupUserS> ms = s.store.members.get(req.getLong(2012103236));
		return ms == null || own(s, ss, req.getFromId()) == null ? null : ms.get(ss.userKey);
	}

	/** A group notice to every member but the one who caused it. */
	private static void tell(ChatServer s, Long group, Long except, int id, GroupS g, List<RGroupUserS> ms, Long user) {
		for (Long k : new ArrayList<Long>(s.store.members.get(group).keySet())) {
			if (k.equals(except)) {
				continue;
			}
			MPack p = new MPack(id);
			p.putLong(2012103236, group);
			if (g != null) {
				p.putObject(2012103228, g);
				p.putObjectList(2012103217, ms);
			}
			if (user != null) {
				p.putLong(2012103237, user);
			}
			s.push(k, p);
		}
	}
}
