/* Stand-in for the misu/msd chat and push server, which is not in the tree: see ChatServer. */
package com.lordator.stubs.chat;

import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.vos.mx.BlackPeople;
import com.lordator.msc.common.msc.vos.mx.EasyInfo;
import com.lordator.msc.common.msc.vos.mx.MXPhoneUserS;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.NewFriendS;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;
import com.lordator.msc.common.msc.vos.mx.RadarUserS;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.system.L;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.lordator.stubs.chat.AccountHandlers.open;
import static com.lordator.stubs.chat.AccountHandlers.own;
import static com.lordator.stubs.chat.ChatServer.Store.of;

/** Contacts: search, friend requests, friends, remarks, blacklist, phone book, radar. */
class ContactHandlers {

	/** radar entries count for this long */
	private static final long RADAR_MS = 10 * 60 * 1000L;

	static void register(ChatServer s) {
		ChatServer.Store st = s.store;
		Map<Long, Long> radarTimes = st.bag("radarTimes", HashMap::new);

		// search by mxcode, phone, name or mail; isByset honours the found user's search settings
		s.on(2012103010, (ss, req) -> {
			String code = req.getString(2012103208);
			MxUserS u = st.byAccount(code);
			if (u != null && req.getBoolean(2012103318)) {
				MxUSetupS set = st.setups.get(u.timeKey);
				if (set != null && (code.equals(u.telphone) ? !set.seachByPhone : code.equals(u.mxcode) && !set.seachBymxCode)) {
					u = null;
				}
			}
			if (u == null) {
				return s.fail(req, "not found");
			}
			MPack r = s.reply(req);
			r.putObject(2012103201, open(u));
			return r;
		});

		// add a friend: at once, or 2012103225 when the other wants to be asked
		s.on(2012103020, (ss, req) -> {
			MxUserS me = own(s, ss, req.getFromId());
			MxUserS other = st.user(req.getTarget());
			if (me == null || other == null || other == me || blocked(st, other.timeKey, me.timeKey)) {
				return s.fail(req, "refused");
			}
			MPack r = s.reply(req);
			MxUSetupS set = st.setups.get(other.timeKey);
			if (set == null || set.addFriendVail) {
				r.putBoolean(2012103225, true);
				return r;
			}
			r.putObject(2012103226, befriend(s, me, other));
			return r;
		});

		// a friend request (2012103232 false) or a reply to one (true), passed on to the other
		s.on(2012103022, (ss, req) -> {
			MxUserS me = own(s, ss, req.getFromId());
			MxUserS other = st.user(req.getTarget());
			String text = req.getString(2012103222);
			if (me == null || other == null || other == me || blocked(st, other.timeKey, me.timeKey)) {
				return s.fail(req, "refused");
			}
			NewFriendS ask = of(st.asks, other.timeKey).get(me.timeKey);
			boolean reply = req.getBoolean(2012103232);
			if (ask == null) {
				ask = new NewFriendS();
				ask.timeKey = st.newKey();
				ask.userKey = other.timeKey;
				ask.friendKey = me.timeKey;
				of(st.asks, other.timeKey).put(me.timeKey, ask);
			}
			ask.name = me.name;
			ask.sex = me.sex;
			ask.area = me.area;
			if (reply) {
				ask.reply = text;
			} else {
				ask.remark = text;
			}
			st.touch(ask);
			MPack push = new MPack(2012103022);
			push.putObject(2012103220, ask);
			s.push(other.timeKey, push);
			MPack r = s.reply(req);
			r.putString(2012103222, text);
			return r;
		});

		// accept the request that target sent to fromId
		s.on(2012103033, (ss, req) -> {
			MxUserS me = own(s, ss, req.getFromId());
			MxUserS other = st.user(req.getTarget());
			if (me == null || other == null || of(st.asks, me.timeKey).remove(other.timeKey) == null) {
				return s.fail(req, "no such request");
			}
			MPack r = s.reply(req);
			r.putObject(2012103201, open(other));
			r.putObject(2012103226, befriend(s, me, other));
			return r;
		});

		// delete a friend from one's own list
		s.on(2012103075, (ss, req) -> {
			MxUserS me = own(s, ss, req.getFromId());
			if (me == null || of(st.friends, me.timeKey).remove(req.getTarget()) == null) {
				return s.fail(req, "not a friend");
			}
			return s.reply(req);
		});

		// remark on a friend (fromId = the friend)
		s.on(2012103160, (ss, req) -> {
			RTeamSUserS rel = ss.userKey == null ? null : of(st.friends, ss.userKey).get(req.getFromId());
			if (rel == null) {
				return s.fail(req, "not a friend");
			}
			rel.remark = req.getString(2012103330);
			st.touch(rel);
			return s.reply(req);
		});

		// no-disturb for one friend
		s.on(2012103169, (ss, req) -> {
			MxUserS me = own(s, ss, req.getFromId());
			RTeamSUserS rel = me == null ? null : of(st.friends, me.timeKey).get(req.getLong(2012103204));
			if (rel == null) {
				return s.fail(req, "not a friend");
			}
			rel.prevent = req.getInt(2012103336);
			st.touch(rel);
			return s.reply(req);
		});

		s.on(2012103101, (ss, req) -> {
			BlackPeople b = req.getObject(2012103284, BlackPeople.class);
			if (b == null || own(s, ss, b.userKey) == null || st.user(b.personKey) == null) {
				return s.fail(req, "refused");
			}
			b.timeKey = st.newKey();
			b.commitDate = b.updDate = new Date(b.timeKey);
			b.ts = b.commitDate;
			of(st.blacks, b.userKey).put(b.personKey, b);
			MPack r = s.reply(req);
			r.putLong(2012103289, b.timeKey);
			r.putLong(2012103291, b.timeKey);
			return r;
		});

		s.on(2012103113, (ss, req) -> {
			MxUserS me = own(s, ss, req.getFromId());
			if (me == null || of(st.blacks, me.timeKey).remove(req.getLong(2012103289)) == null) {
				return s.fail(req, "not in the blacklist");
			}
			return s.reply(req);
		});

		s.on(2012103130, (ss, req) -> {
			MxUserS me = own(s, ss, req.getFromId());
			if (me == null) {
				return s.fail(req, "not logged in");
			}
			MPack r = s.reply(req);
			r.putObjectList(2012103309, since(of(st.blacks, me.timeKey).values(), req.getLong(2012103234)));
			return r;
		});

		// phone numbers -> the users behind them
		s.on(2012103072, (ss, req) -> {
			List<EasyInfo> out = new ArrayList<EasyInfo>();
			for (EasyInfo e : req.<EasyInfo>getObjectList(2012103249, EasyInfo.class)) {
				MxUserS u = st.byAccount(e.phone);
				if (u != null) {
					e.userKey = e.timeKey = u.timeKey;
					e.name = u.name;
					e.sex = u.sex;
					e.mxVersion = u.version;
					out.add(e);
				}
			}
			MPack r = s.reply(req);
			r.putObjectList(2012103249, out);
			return r;
		});

		// phone-book matching: which numbers have accounts; those not yet friends come as suggestions
		s.on(2012103079, (ss, req) -> {
			MxUserS me = own(s, ss, req.getFromId());
			if (me == null) {
				return s.fail(req, "not logged in");
			}
			List<String> accounts = new ArrayList<String>();
			List<NewFriendS> suggest = new ArrayList<NewFriendS>();
			for (String phone : req.getStringList(2012103268)) {
				MxUserS u = st.byAccount(phone);
				if (u == null || !phone.equals(u.telphone) || u == me) {
					continue;
				}
				accounts.add(phone);
				if (!of(st.friends, me.timeKey).containsKey(u.timeKey)) {
					NewFriendS n = new NewFriendS();
					n.timeKey = u.timeKey;
					n.userKey = me.timeKey;
					n.friendKey = u.timeKey;
					n.name = u.name;
					n.sex = u.sex;
					n.area = u.area;
					n.source = 1;
					suggest.add(st.touch(n));
				}
			}
			MPack r = s.reply(req);
			r.putStringList(2012103262, accounts);
			r.putObjectList(2012103231, suggest);
			return r;
		});

		// invite a phone number (the SMS is logged, not sent)
		s.on(2012103081, (ss, req) -> {
			String phone = req.getString(2012103205);
			if (AccountHandlers.empty(phone) || ss.userKey == null || st.byAccount(phone) != null) {
				return s.fail(req, "refused");
			}
			L.info("chat: invitation SMS to " + phone + " from user " + ss.userKey);
			return s.reply(req);
		});

		s.on(2012103162, (ss, req) -> {
			MxUserS me = own(s, ss, req.getFromId());
			if (me == null) {
				return s.fail(req, "not logged in");
			}
			List<MXPhoneUserS> book = st.phoneBooks.computeIfAbsent(me.timeKey, k -> new ArrayList<MXPhoneUserS>());
			for (MXPhoneUserS p : req.<MXPhoneUserS>getObjectList(2012103334, MXPhoneUserS.class)) {
				book.removeIf(o -> o.telphone != null && o.telphone.equals(p.telphone));
				MxUserS u = st.byAccount(p.telphone);
				p.account = u == null ? null : u.timeKey;
				book.add(p);
			}
			return s.reply(req);
		});

		// radar: note my place, list the others who used the radar lately within 10 km
		s.on(2012103083, (ss, req) -> {
			MxUserS me = own(s, ss, req.getFromId());
			if (me == null) {
				return s.fail(req, "not logged in");
			}
			me.longitude = req.getDouble(2012103263);
			me.latitude = req.getDouble(2012103264);
			me.location = req.getString(2012103265);
			long now = System.currentTimeMillis();
			radarTimes.put(me.timeKey, now);
			List<RadarUserS> list = new ArrayList<RadarUserS>();
			for (Map.Entry<Long, Long> e : radarTimes.entrySet()) {
				MxUserS u = st.user(e.getKey());
				if (u != me && e.getValue() > now - RADAR_MS && km(me, u) < 10) {
					RadarUserS ru = (RadarUserS) ObjectUtil.copyObjectEx(open(u), new RadarUserS());
					ru.timeKey = u.timeKey;
					list.add(ru);
				}
			}
			MPack r = s.reply(req);
			r.putObjectList(2012103266, list);
			return r;
		});
	}

	/** Makes a and b friends both ways; b hears 2012103026. Returns a's relation. */
	static RTeamSUserS befriend(ChatServer s, MxUserS a, MxUserS b) {
		RTeamSUserS mine = relation(s.store, a.timeKey, b.timeKey);
		RTeamSUserS theirs = relation(s.store, b.timeKey, a.timeKey);
		MPack push = new MPack(2012103026);
		push.putObject(2012103226, theirs);
		push.putObject(2012103201, open(a));
		s.push(b.timeKey, push);
		return mine;
	}

	private static RTeamSUserS relation(ChatServer.Store st, long owner, long friend) {
		RTeamSUserS r = of(st.friends, owner).get(friend);
		if (r == null) {
			r = new RTeamSUserS();
			r.timeKey = st.newKey();
			r.ownid = r.mainKey = owner;
			r.subKey = friend;
			of(st.friends, owner).put(friend, r);
		}
		return st.touch(r);
	}

	/** Whether owner put person in its blacklist. */
	static boolean blocked(ChatServer.Store st, Long owner, Long person) {
		return of(st.blacks, owner).containsKey(person);
	}

	static <T extends com.lordator.common.db.VData> List<T> since(Iterable<T> all, long since) {
		List<T> out = new ArrayList<T>();
		for (T v : all) {
			if (v.ts == null || v.ts.getTime() > since) {
				out.add(v);
			}
		}
		return out;
	}

	private static double km(MxUserS a, MxUserS b) {
		double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
		double d = Math.sin((la2 - la1) / 2), e = Math.sin(Math.toRadians(b.longitude - a.longitude) / 2);
		return 12742 * Math.asin(Math.sqrt(d * d + Math.cos(la1) * Math.cos(la2) * e * e));
	}
}
