/* Stand-in for the misu/msd chat and push server, which is not in the tree: see ChatServer. */
package com.lordator.stubs.chat;

import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.vos.mx.Advert;
import com.lordator.msc.common.msc.vos.mx.CareS;
import com.lordator.msc.common.msc.vos.mx.Discussion;
import com.lordator.msc.common.msc.vos.mx.ITCircle;
import com.lordator.msc.common.msc.vos.mx.ITPushMsg;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.utils.common.ObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static com.lordator.stubs.chat.MsdHandlers.newest;
import static com.lordator.stubs.chat.MsdHandlers.where;

/**
 * misu's IT circle: themes (text, pictures, video) with remind-who, comments, praise, care and fans,
 * the personal circle and its background, notices (pushed as 2012103129 and listed as sort 7), the
 * feed (sort 1) and a user's themes (sort 2), adverts.
 */
class CircleHandlers {

	/** MXClientService/ITPersonalInfoActvity: 110 not caring, 111 caring. */
	static final int NOT_CARING = 110, CARING = 111, CARES_A_PAGE = 20;

	static class Circle {
		final Map<Long, ITCircle> circles = new LinkedHashMap<Long, ITCircle>();
		final Map<Long, Theme> themes = new LinkedHashMap<Long, Theme>();
		final Map<Long, Discussion> discussions = new LinkedHashMap<Long, Discussion>();
		/** care relations, keyed by their own time key */
		final Map<Long, CareS> cares = new LinkedHashMap<Long, CareS>();
		final Map<Long, ITPushMsg> notices = new LinkedHashMap<Long, ITPushMsg>();
		final Map<Long, Advert> adverts = new LinkedHashMap<Long, Advert>();
	}

	static void register(ChatServer s) {
		ChatServer.Store st = s.store;
		Circle c = st.bag("circle", Circle::new);

		s.on(2012103095, (ss, req) -> {
			Theme t = req.getObject(2012103281, Theme.class);
			if (t == null || ss.userKey == null || st.user(ss.userKey) == null
					|| (empty(t.content) && empty(t.mediaContent))) {
				return s.fail(req, "bad theme");
			}
			if (t.timeKey == null || c.themes.containsKey(t.timeKey)) {
				t.timeKey = st.newKey();
			}
			t.userKey = ss.userKey;
			t.userName = st.user(ss.userKey).name;
			t.commitDate = t.updDate = new Date();
			t.praiseNum = t.reportNum = 0;
			t.delFlag = 0; // the client marks it 2 while sending; kept, it is sent (FuncWindow greys 2 and 3)
			t.praisePerson = t.reportPerson = "";
			t.discussContent = "[]";
			List<Long> remind = req.hasItem(2012103271) ? req.getLongList(2012103271) : new ArrayList<Long>();
			// the client reads remindPerson as user keys (AbstractThemeItem.handleRemind)
			t.remindPerson = remind.stream().filter(k -> st.user(k) != null).map(String::valueOf).collect(Collectors.joining(","));
			c.themes.put(t.timeKey, st.touch(t));
			circle(s, c, ss.userKey).updDate = t.commitDate;
			for (Long k : remind) {
				if (st.user(k) != null && !k.equals(ss.userKey)) {
					notice(s, c, ITPushMsg.TYPE_REMIND, ss.userKey, k, t, t.content);
				}
			}
			MPack r = s.reply(req);
			r.putLong(2012103286, t.timeKey);
			r.putLong(2012103291, t.commitDate.getTime());
			r.putLong(2012103317, t.ts.getTime());
			return r;
		});

		s.on(2012103107, (ss, req) -> {
			Theme t = c.themes.get(req.getLong(2012103286));
			if (t == null || !t.userKey.equals(ss.userKey)) {
				return s.fail(req, "not your theme");
			}
			c.themes.remove(t.timeKey);
			c.discussions.values().removeIf(d -> t.timeKey.equals(d.themeKey));
			return s.reply(req);
		});

		s.on(2012103165, (ss, req) -> {
			Theme t = c.themes.get(req.getLong(2012103286));
			if (t == null) {
				return s.fail(req, "no such theme");
			}
			MPack r = s.reply(req);
			r.putObject(2012103281, t);
			return r;
		});

		// praise (2012103238 = 1) or take it back (-1); answers the praising names
		s.on(2012103115, (ss, req) -> {
			Theme t = c.themes.get(req.getLong(2012103286));
			MxUserS u = st.user(ss.userKey);
			if (t == null || u == null || ss.userKey != req.getFromId()) {
				return s.fail(req, "no such theme");
			}
			Set<String> names = new LinkedHashSet<String>(Arrays.asList(t.praisePerson.split(",")));
			names.remove("");
			boolean praise = req.getInt(2012103238) > 0;
			if (praise ? !names.add(u.name) : !names.remove(u.name)) {
				return s.fail(req, praise ? "praised already" : "not praised");
			}
			t.praisePerson = String.join(",", names);
			t.praiseNum = names.size();
			t.updDate = new Date();
			st.touch(t);
			if (praise && !t.userKey.equals(u.timeKey)) {
				notice(s, c, ITPushMsg.TYPE_PRAISE, u.timeKey, t.userKey, t, null);
			}
			MPack r = s.reply(req);
			r.putLong(2012103293, t.ts.getTime());
			r.putString(2012103208, t.praisePerson);
			return r;
		});

		// comment on a theme, or reply to a comment's writer (destUserKey)
		s.on(2012103099, (ss, req) -> {
			Discussion d = req.getObject(2012103283, Discussion.class);
			Theme t = d == null ? null : c.themes.get(d.themeKey);
			if (t == null || ss.userKey == null || empty(d.content)) {
				return s.fail(req, "bad comment");
			}
			d.timeKey = st.newKey();
			d.srcUserKey = ss.userKey;
			d.srcUserName = st.user(ss.userKey).name;
			d.commitDate = d.updDate = new Date();
			d.readFlag = 0;
			c.discussions.put(d.timeKey, st.touch(d));
			t.discussContent = discussions(c, t);
			st.touch(t);
			boolean reply = d.destUserKey != null && st.user(d.destUserKey) != null;
			Long to = reply ? d.destUserKey : t.userKey;
			if (!to.equals(ss.userKey)) {
				// ITPushMsg.getPushMessage words 7 (评论) and 6 (回复)
				notice(s, c, reply ? ITPushMsg.TYPE_REPLY : ITPushMsg.TYPE_COMMENT, ss.userKey, to, t, d.content);
			}
			MPack r = s.reply(req);
			r.putLong(2012103288, d.timeKey);
			r.putLong(2012103291, d.commitDate.getTime());
			r.putString(2012103300, t.discussContent);
			return r;
		});

		// delete a comment: its writer or the theme's owner
		s.on(2012103109, (ss, req) -> {
			Discussion d = c.discussions.get(req.getLong(2012103288));
			Theme t = c.themes.get(req.getLong(2012103286));
			if (d == null || t == null || !t.timeKey.equals(d.themeKey)
					|| !(d.srcUserKey.equals(ss.userKey) || t.userKey.equals(ss.userKey))) {
				return s.fail(req, "not yours");
			}
			c.discussions.remove(d.timeKey);
			t.discussContent = discussions(c, t);
			st.touch(t);
			MPack r = s.reply(req);
			r.putString(2012103300, t.discussContent);
			return r;
		});

		s.on(2012103127, (ss, req) -> {
			long since = req.getLong(2012103234);
			MPack r = s.reply(req);
			r.putObjectList(2012103303, where(c.discussions, d -> d.themeKey == req.getFromId() && d.ts.getTime() > since, null));
			return r;
		});

		// a user's circle; for the asker's own circle also the keys of its cares and fans
		s.on(2012103105, (ss, req) -> {
			if (st.user(req.getFromId()) == null) {
				return s.fail(req, "no such user");
			}
			ITCircle ci = circle(s, c, req.getFromId());
			MPack r = s.reply(req);
			r.putObject(2012103292, ci);
			r.putLongList(2012103295, caresOf(c, ci.timeKey).stream().map(x -> x.personKey).collect(Collectors.toList()));
			r.putLongList(2012103296, fansOf(c, ci.timeKey).stream().map(x -> x.userKey).collect(Collectors.toList()));
			return r;
		});

		s.on(2012103117, (ss, req) -> {
			if (ss.userKey == null || ss.userKey != req.getFromId() || empty(req.getString(2012103294))) {
				return s.fail(req, "not your circle");
			}
			ITCircle ci = circle(s, c, ss.userKey);
			ci.background = req.getString(2012103294);
			ci.updDate = new Date();
			MPack r = s.reply(req);
			r.putLong(2012103293, st.touch(ci).ts.getTime());
			return r;
		});

		s.on(2012103125, (ss, req) -> {
			if (ss.userKey == null || ss.userKey != req.getFromId()) {
				return s.fail(req, "not your circle");
			}
			ITCircle ci = circle(s, c, ss.userKey);
			ci.latitude = req.getDouble(2012103264);
			ci.longitude = req.getDouble(2012103263);
			ci.updDate = new Date();
			MPack r = s.reply(req);
			r.putLong(2012103293, st.touch(ci).ts.getTime());
			return r;
		});

		s.on(2012103097, (ss, req) -> care(s, c, ss, req, true));
		s.on(2012103111, (ss, req) -> care(s, c, ss, req, false));

		s.on(2012103132, (ss, req) -> {
			MPack r = s.reply(req);
			long me = req.getFromId(), who = req.getTarget();
			r.putInt(2012103310, caresOf(c, me).stream().anyMatch(x -> x.personKey == who) ? CARING : NOT_CARING);
			return r;
		});

		s.on(2012103119, (ss, req) -> {
			MPack r = s.reply(req);
			r.putObjectList(2012103295, page(caresOf(c, req.getFromId()), req.getInt(2012103304)));
			return r;
		});
		s.on(2012103121, (ss, req) -> {
			MPack r = s.reply(req);
			r.putObjectList(2012103296, page(fansOf(c, req.getFromId()), req.getInt(2012103304)));
			return r;
		});

		// themes in the user's feed newer than its last look at the feed
		s.on(2012103172, (ss, req) -> {
			if (st.user(req.getFromId()) == null) {
				return s.fail(req, "no such user");
			}
			ITCircle ci = circle(s, c, req.getFromId());
			MPack r = s.reply(req);
			r.putInt(2012103337, (int) feed(c, ci.timeKey).stream()
					.filter(t -> !t.userKey.equals(ci.timeKey) && (ci.lastDate == null || t.commitDate.after(ci.lastDate))).count());
			return r;
		});

		s.on(2012103141, (ss, req) -> {
			long since = req.getLong(2012103234);
			MPack r = s.reply(req);
			r.putObjectList(2012103320, where(c.adverts, a -> a.ts.getTime() > since, null));
			return r;
		});

		// the feed: own themes and those of the people cared about; looking at its top marks it read
		PageHandlers.sort(s, 1, (ss, req) -> {
			List<Theme> l = feed(c, req.getFromId());
			if (req.getInt(2015032502) == 0 && st.user(req.getFromId()) != null) {
				circle(s, c, req.getFromId()).lastDate = new Date();
			}
			return l;
		}, c.themes::get);
		PageHandlers.sort(s, 2, (ss, req) -> where(c.themes, t -> t.userKey == req.getFromId(), newest()), c.themes::get);
		PageHandlers.sort(s, 7, (ss, req) -> where(c.notices, n -> n.destKey == req.getFromId(), newest()), c.notices::get);
	}

	private static MPack care(ChatServer s, Circle c, ChatServer.Session ss, MPack req, boolean care) {
		long me = req.getFromId();
		Long who = req.getTarget();
		if (ss.userKey == null || ss.userKey != me || who == null || who == me || s.store.user(who) == null) {
			return s.fail(req, "bad care");
		}
		CareS old = caresOf(c, me).stream().filter(x -> x.personKey == who).findFirst().orElse(null);
		if (care == (old != null)) {
			return s.fail(req, care ? "cared already" : "not cared");
		}
		if (care) {
			CareS n = new CareS();
			n.timeKey = s.store.newKey();
			n.userKey = me;
			n.userName = s.store.user(me).name;
			n.personKey = who;
			n.personName = s.store.user(who).name;
			c.cares.put(n.timeKey, s.store.touch(n));
			notice(s, c, ITPushMsg.TYPE_CARE, me, who, null, null);
		} else {
			c.cares.remove(old.timeKey);
		}
		ITCircle mine = circle(s, c, me), his = circle(s, c, who);
		mine.careNum = caresOf(c, me).size();
		his.funsNum = fansOf(c, who).size();
		s.store.touch(his);
		MPack r = s.reply(req);
		r.putInt(2012103305, mine.radius);
		r.putLong(2012103234, s.store.touch(mine).ts.getTime());
		r.putInt(2012103306, mine.careNum);
		return r;
	}

	private static ITCircle circle(ChatServer s, Circle c, Long user) {
		return c.circles.computeIfAbsent(user, k -> {
			MxUserS u = s.store.user(k);
			ITCircle ci = new ITCircle();
			ci.timeKey = k;
			ci.userName = u.name;
			ci.userSign = u.qm;
			ci.radius = 0;
			ci.funsNum = ci.careNum = 0;
			ci.commitDate = ci.updDate = new Date();
			return s.store.touch(ci);
		});
	}

	private static List<CareS> caresOf(Circle c, long user) {
		return where(c.cares, x -> x.userKey == user, null);
	}

	private static List<CareS> fansOf(Circle c, long user) {
		return where(c.cares, x -> x.personKey == user, null);
	}

	/** index counts from 1 (CareListActivity asks for page 1, CareListView then 2, 3...) */
	private static List<CareS> page(List<CareS> l, int index) {
		int from = (Math.max(1, index) - 1) * CARES_A_PAGE;
		return new ArrayList<CareS>(l.subList(Math.min(from, l.size()), Math.min(from + CARES_A_PAGE, l.size())));
	}

	private static List<Theme> feed(Circle c, long user) {
		Set<Long> who = caresOf(c, user).stream().map(x -> x.personKey).collect(Collectors.toSet());
		who.add(user);
		return where(c.themes, t -> who.contains(t.userKey), newest());
	}

	private static String discussions(Circle c, Theme t) {
		return ObjectUtil.createJsonString(where(c.discussions, d -> t.timeKey.equals(d.themeKey), null));
	}

	/** Keeps a notice for sort 7 and pushes it (2012103129) to the user when online. */
	private static void notice(ChatServer s, Circle c, int type, Long from, Long to, Theme t, String content) {
		ITPushMsg n = new ITPushMsg();
		n.timeKey = s.store.newKey();
		n.msgType = type;
		n.commitDate = new Date();
		n.srcKey = from;
		n.srcName = s.store.user(from).name;
		n.destKey = to;
		n.destName = s.store.user(to).name;
		n.content = content;
		n.themeMediaType = 0; // ITPushMsgView reads it for every notice
		if (t != null) {
			n.themeKey = t.timeKey;
			n.themeMediaType = t.mediaType == null ? 0 : t.mediaType;
			// ITPushMsgView: the text, else the pictures' JSON or the video's ",name.mp4,w,h"
			n.themeContent = n.themeMediaType == 0 ? t.content : t.mediaContent;
		}
		c.notices.put(n.timeKey, s.store.touch(n));
		MPack p = new MPack(2012103129);
		p.putObject(2012103308, n);
		if (t != null) {
			p.putObject(2012103281, t);
		}
		s.push(to, p);
	}

	private static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}
}
