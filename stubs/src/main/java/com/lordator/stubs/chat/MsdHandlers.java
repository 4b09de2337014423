/* Stand-in for the misu/msd chat and push server, which is not in the tree: see ChatServer. */
package com.lordator.stubs.chat;

import com.lordator.common.db.VData;
import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msd.bean.SearchPost;
import com.lordator.msd.bean.SignGoods;
import com.lordator.msd.vo.Answer;
import com.lordator.msd.vo.CheckIn;
import com.lordator.msd.vo.FloorPost;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.msd.vo.Posts;
import com.lordator.msd.vo.Question;
import com.lordator.msd.vo.ReplyPosts;
import com.lordator.utils.common.ObjectUtil;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * msd forum and Q&A (2012104xxx): users' wealth, posts, floors, replies, questions, answers and best
 * answer, sign-in, search, and their paged lists (sorts 9-20, 23, 25). Tasks, bank, lottery and
 * leaderboards are in MsdGameHandlers.
 */
class MsdHandlers {

	/** Sign-in rewards of days 1-7: type 0 mouse money, 1 energy, 2 experience. */
	static final int[][] SIGN_GOODS = { { 0, 10 }, { 1, 5 }, { 2, 10 }, { 0, 20 }, { 1, 10 }, { 2, 20 }, { 0, 50 } };
	static final double POST_EXP = 5, REPLY_EXP = 2;

	static class Msd {
		final Map<Long, MsdUserExtend> users = new LinkedHashMap<Long, MsdUserExtend>();
		final Map<Long, Posts> posts = new LinkedHashMap<Long, Posts>();
		final Map<Long, FloorPost> floors = new LinkedHashMap<Long, FloorPost>();
		final Map<Long, ReplyPosts> replies = new LinkedHashMap<Long, ReplyPosts>();
		final Map<Long, Question> questions = new LinkedHashMap<Long, Question>();
		final Map<Long, Answer> answers = new LinkedHashMap<Long, Answer>();
		final Map<Long, CheckIn> checkIns = new LinkedHashMap<Long, CheckIn>();
	}

	static Msd msd(ChatServer s) {
		return s.store.bag("msd", Msd::new);
	}

	/** The user's msd account, made with the starting wealth on first use; null for no misu user. */
	static MsdUserExtend user(ChatServer s, Long key) {
		MxUserS u = s.store.user(key);
		if (u == null) {
			return null;
		}
		return msd(s).users.computeIfAbsent(key, k -> {
			MsdUserExtend e = new MsdUserExtend();
			e.timeKey = k;
			e.userName = u.name;
			e.userType = 0;
			e.msdLevel = 1;
			e.energy = 100d;
			e.prestige = 0d;
			e.riceMoney = 0d;
			e.mouseMoney = 100d;
			e.exp = e.replyExp = e.pushExp = 0d;
			e.isTalk = 0;
			e.lucklyNum = 0;
			e.invitationNum = 0;
			return s.store.touch(e);
		});
	}

	static Date today() {
		return Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	static LocalDate day(Date d) {
		return d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	static <T extends VData> List<T> where(Map<Long, T> m, Predicate<T> p, Comparator<T> order) {
		List<T> l = m.values().stream().filter(p).collect(Collectors.toList());
		if (order != null) {
			l.sort(order);
		}
		return l;
	}

	static <T extends VData> Comparator<T> newest() {
		return Comparator.comparing((T v) -> v.timeKey).reversed();
	}

	static void register(ChatServer s) {
		Msd m = msd(s);

		s.on(2012104001, (ss, req) -> {
			MsdUserExtend e = user(s, req.getFromId());
			if (e == null) {
				return s.fail(req, "no such user");
			}
			MPack r = s.reply(req);
			r.putObject(2012103344, e);
			return r;
		});

		// sign-in state: today's goods, the run of days signed, and whether today is signed
		s.on(2012104003, (ss, req) -> {
			if (user(s, req.getFromId()) == null) {
				return s.fail(req, "no such user");
			}
			CheckIn c = checkIn(s, req.getFromId());
			MPack r = s.reply(req);
			r.putObjectList(2012103347, goods());
			r.putObject(2012103346, c);
			if (c.lastSignDate != null && day(c.lastSignDate).equals(LocalDate.now())) {
				r.putString(2012103208, "今天已签到");
			}
			return r;
		});

		s.on(2012104015, (ss, req) -> {
			MsdUserExtend e = user(s, req.getFromId());
			SignGoods g = req.getObject(2012103357, SignGoods.class);
			if (e == null || g == null) {
				return s.fail(req, "bad request");
			}
			CheckIn c = checkIn(s, e.timeKey);
			if (c.lastSignDate != null && day(c.lastSignDate).equals(LocalDate.now())) {
				return s.fail(req, "今天已签到");
			}
			SignGoods due = goods().get(c.dayNum);
			if (g.dayNum == null || !g.dayNum.equals(due.dayNum)) {
				return s.fail(req, "不是今天的签到奖励");
			}
			c.dayNum++;
			c.lastSignDate = new Date();
			s.store.touch(c);
			if (due.type == 0) {
				e.mouseMoney += due.numerical;
			} else if (due.type == 1) {
				e.energy += due.numerical;
			} else {
				e.exp += due.numerical;
			}
			MPack r = s.reply(req);
			r.putObject(2012103344, s.store.touch(e));
			return r;
		});

		// a post and its first floor
		s.on(2012104005, (ss, req) -> {
			MsdUserExtend e = user(s, req.getFromId());
			Posts p = req.getObject(2012103348, Posts.class);
			FloorPost f = req.getObject(2012103351, FloorPost.class);
			if (e == null || p == null || f == null || p.timeKey == null || f.timeKey == null || empty(p.title)
					|| empty(f.content) || m.posts.containsKey(p.timeKey)) {
				return s.fail(req, "bad post");
			}
			MPack r = s.reply(req);
			if (muted(e)) {
				r.putString(2012103208, "该用户被禁言");
				return r;
			}
			p.userKey = e.timeKey;
			p.userName = e.userName;
			p.subDate = p.repliesDate = new Date();
			p.src = Posts.SRC_PHONE;
			p.type = p.type == null ? 0 : p.type;
			p.browseNum = 0;
			p.replyNum = 0;
			p.isTop = Posts.ISTOP_NO;
			p.level = e.msdLevel;
			m.posts.put(p.timeKey, s.store.touch(p));
			addFloor(s, p, f, e);
			e.exp += POST_EXP;
			e.pushExp += POST_EXP;
			r.putObject(2012103344, s.store.touch(e));
			return r;
		});

		// a further floor of a post (floor's postKey = post; target = the post's author, as PostDetailFragment sends it)
		s.on(2012104013, (ss, req) -> {
			MsdUserExtend e = user(s, req.getFromId());
			FloorPost f = req.getObject(2012103351, FloorPost.class);
			Posts p = f == null ? null : m.posts.get(f.postKey);
			if (e == null || p == null || f == null || f.timeKey == null || empty(f.content) || m.floors.containsKey(f.timeKey)) {
				return s.fail(req, "bad floor");
			}
			if (muted(e)) {
				return s.fail(req, "该用户被禁言");
			}
			addFloor(s, p, f, e);
			p.replyNum++;
			p.repliesDate = f.subDate;
			s.store.touch(p);
			e.exp += REPLY_EXP;
			e.replyExp += REPLY_EXP;
			s.store.touch(e);
			return s.reply(req);
		});

		// a reply to a floor; answers the floor's new top (its last five replies as JSON)
		s.on(2012104011, (ss, req) -> {
			ReplyPosts rp = req.getObject(2012103352, ReplyPosts.class);
			FloorPost f = rp == null ? null : m.floors.get(rp.replyPostKey);
			MsdUserExtend e = rp == null ? null : user(s, rp.userKey);
			if (f == null || e == null || rp.timeKey == null || empty(rp.content) || m.replies.containsKey(rp.timeKey)
					|| (ss.userKey != null && !ss.userKey.equals(rp.userKey))) {
				return s.fail(req, "bad reply");
			}
			if (muted(e)) {
				return s.fail(req, "该用户被禁言");
			}
			rp.userName = e.userName;
			rp.subDate = new Date();
			m.replies.put(rp.timeKey, s.store.touch(rp));
			List<ReplyPosts> all = where(m.replies, x -> f.timeKey.equals(x.replyPostKey), null);
			f.replyNum = all.size();
			f.top = ObjectUtil.createJsonString(new ArrayList<ReplyPosts>(all.subList(Math.max(0, all.size() - 5), all.size())));
			s.store.touch(f);
			MPack r = s.reply(req);
			r.putString(2012103208, f.top);
			return r;
		});

		s.on(2012104028, (ss, req) -> {
			long fk = req.getLong(2012103361);
			if (!m.floors.containsKey(fk)) {
				return s.fail(req, "no such floor");
			}
			MPack r = s.reply(req);
			r.putObjectList(2012103362, where(m.replies, x -> x.replyPostKey == fk, null));
			return r;
		});

		s.on(2012104058, (ss, req) -> {
			Posts p = m.posts.get(req.getLong(2012103355));
			if (p == null) {
				return s.fail(req, "no such post");
			}
			p.browseNum++;
			MPack r = s.reply(req);
			r.putObject(2012103348, s.store.touch(p));
			return r;
		});

		// a question; its reward (mouse money) is held from the asker until a best answer
		s.on(2012104007, (ss, req) -> {
			MsdUserExtend e = user(s, req.getFromId());
			Question q = req.getObject(2012103349, Question.class);
			double reward = q == null || q.reward == null ? 0 : q.reward;
			if (e == null || q == null || q.timeKey == null || empty(q.title) || empty(q.content) || reward < 0
					|| m.questions.containsKey(q.timeKey)) {
				return s.fail(req, "bad question");
			}
			if (muted(e) || reward > e.mouseMoney) {
				return s.fail(req, muted(e) ? "该用户被禁言" : "鼠币不足");
			}
			e.mouseMoney -= reward;
			q.userKey = e.timeKey;
			q.userName = e.userName;
			q.reward = reward;
			q.subDate = q.repliesDate = new Date();
			q.src = 1;
			q.browseNum = q.replyNum = q.isOver = 0;
			m.questions.put(q.timeKey, s.store.touch(q));
			MPack r = s.reply(req);
			r.putObject(2012103344, s.store.touch(e));
			return r;
		});

		s.on(2012104009, (ss, req) -> {
			Answer a = req.getObject(2012103350, Answer.class);
			Question q = a == null ? null : m.questions.get(a.postKey);
			MsdUserExtend e = a == null ? null : user(s, a.userKey);
			if (q == null || e == null || a.timeKey == null || empty(a.content) || q.isOver == 1 || m.answers.containsKey(a.timeKey)
					|| (ss.userKey != null && !ss.userKey.equals(a.userKey))) {
				return s.fail(req, "bad answer");
			}
			a.userName = e.userName;
			a.title = q.title;
			a.subDate = new Date();
			a.isAnswer = 0;
			a.floor = (int) m.answers.values().stream().filter(x -> q.timeKey.equals(x.postKey)).count() + 1;
			m.answers.put(a.timeKey, s.store.touch(a));
			q.replyNum++;
			q.repliesDate = a.subDate;
			s.store.touch(q);
			return s.reply(req);
		});

		// best answer: only the asker, once; the answerer gets the reward
		s.on(2012104046, (ss, req) -> {
			Answer a = m.answers.get(req.getLong(2012103355));
			Question q = a == null ? null : m.questions.get(a.postKey);
			MPack r = s.reply(req);
			boolean ok = q != null && q.userKey == req.getFromId() && q.isOver == 0 && !q.userKey.equals(a.userKey);
			if (ok) {
				a.isAnswer = 1;
				q.isOver = 1;
				s.store.touch(a);
				s.store.touch(q);
				MsdUserExtend e = user(s, a.userKey);
				e.mouseMoney += q.reward;
				e.prestige += 1;
				s.store.touch(e);
			}
			r.putBoolean(2012103371, ok);
			return r;
		});

		s.on(2012104056, (ss, req) -> {
			Question q = m.questions.get(req.getLong(2012103355));
			if (q == null) {
				return s.fail(req, "no such question");
			}
			q.browseNum++;
			MPack r = s.reply(req);
			r.putObject(2012103349, s.store.touch(q));
			return r;
		});

		// search posts (type 0) and questions (type 1) by label or words, 20 a page
		s.on(2012104050, (ss, req) -> {
			String label = req.getString(2012103374), words = req.getString(2012103375);
			List<SearchPost> hits = new ArrayList<SearchPost>();
			for (Posts p : where(m.posts, p -> matches(p.label, p.title, label, words), newest())) {
				FloorPost first = where(m.floors, f -> p.timeKey.equals(f.postKey) && f.floor == 1, null).get(0);
				hits.add(hit(p.timeKey, p.title, first.content, 0));
			}
			for (Question q : where(m.questions, q -> matches(q.label, q.title + " " + q.content, label, words), newest())) {
				hits.add(hit(q.timeKey, q.title, q.content, 1));
			}
			int from = Math.max(0, req.getInt(2012103376)) * 20;
			MPack r = s.reply(req);
			r.putObjectList(2012103373, hits.subList(Math.min(from, hits.size()), Math.min(from + 20, hits.size())));
			return r;
		});

		// paged lists
		Comparator<Posts> hot = Comparator.comparing((Posts p) -> p.replyNum + p.browseNum).reversed();
		PageHandlers.sort(s, 9, (ss, req) -> where(m.posts, p -> true, hot), m.posts::get);
		for (int t = 1; t <= 3; t++) {
			int type = t;
			PageHandlers.sort(s, 9 + t, (ss, req) -> where(m.posts, p -> p.type == type, newest()), m.posts::get);
		}
		PageHandlers.sort(s, 17, (ss, req) -> where(m.posts, p -> p.userKey == req.getFromId(), newest()), m.posts::get);
		PageHandlers.sort(s, 18, (ss, req) -> where(m.floors, f -> f.userKey == req.getFromId() && f.floor > 1, newest()), m.floors::get);
		PageHandlers.sort(s, 23, (ss, req) -> where(m.floors, f -> f.postKey == req.getLong(2012103360), null), m.floors::get);
		Comparator<Question> hotQ = Comparator.comparing((Question q) -> q.replyNum + q.browseNum).reversed();
		PageHandlers.sort(s, 13, (ss, req) -> where(m.questions, q -> true, newest()), m.questions::get);
		PageHandlers.sort(s, 14, (ss, req) -> where(m.questions, q -> true, hotQ), m.questions::get);
		PageHandlers.sort(s, 15, (ss, req) -> where(m.questions, q -> q.isOver == 0, newest()), m.questions::get);
		PageHandlers.sort(s, 16, (ss, req) -> where(m.questions, q -> q.isOver == 1, newest()), m.questions::get);
		PageHandlers.sort(s, 19, (ss, req) -> where(m.questions, q -> q.userKey == req.getFromId(), newest()), m.questions::get);
		PageHandlers.sort(s, 20, (ss, req) -> where(m.answers, a -> a.userKey == req.getFromId(), newest()), m.answers::get);
		PageHandlers.sort(s, 25, (ss, req) -> where(m.answers, a -> a.postKey == req.getLong(2012103355), null), m.answers::get);
	}

	private static void addFloor(ChatServer s, Posts p, FloorPost f, MsdUserExtend e) {
		Msd m = msd(s);
		f.postKey = p.timeKey;
		f.title = p.title;
		f.type = p.type;
		f.userKey = e.timeKey;
		f.userName = e.userName;
		f.level = e.msdLevel;
		f.subDate = new Date();
		f.replyNum = 0;
		f.floor = (int) m.floors.values().stream().filter(x -> p.timeKey.equals(x.postKey)).count() + 1;
		m.floors.put(f.timeKey, s.store.touch(f));
	}

	/** The user's sign-in run: kept while the last sign-in is today or yesterday, restarted after seven days. */
	private static CheckIn checkIn(ChatServer s, Long userKey) {
		CheckIn c = msd(s).checkIns.computeIfAbsent(userKey, k -> {
			CheckIn n = new CheckIn();
			n.timeKey = k;
			n.dayNum = 0;
			return s.store.touch(n);
		});
		LocalDate today = LocalDate.now();
		if (c.lastSignDate != null && !day(c.lastSignDate).equals(today)
				&& (day(c.lastSignDate).isBefore(today.minusDays(1)) || c.dayNum >= 7)) {
			c.dayNum = 0;
			s.store.touch(c);
		}
		return c;
	}

	private static List<SignGoods> goods() {
		List<SignGoods> l = new ArrayList<SignGoods>();
		for (int i = 0; i < SIGN_GOODS.length; i++) {
			SignGoods g = new SignGoods();
			g.timeKey = (long) (i + 1);
			g.dayNum = i + 1;
			g.type = SIGN_GOODS[i][0];
			g.numerical = SIGN_GOODS[i][1];
			g.ts = new Date(0);
			l.add(g);
		}
		return l;
	}

	static boolean muted(MsdUserExtend e) {
		return e.isTalk != null && e.isTalk == 1 && (e.talkDate == null || e.talkDate.after(new Date()));
	}

	private static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	private static boolean matches(String labels, String text, String label, String words) {
		if (!empty(label) && (labels == null || !labels.contains(label))) {
			return false;
		}
		if (empty(words)) {
			return !empty(label);
		}
		for (String w : words.trim().split("\\s+")) {
			if (text == null || !text.toLowerCase().contains(w.toLowerCase())) {
				return false;
			}
		}
		return true;
	}

	private static SearchPost hit(Long key, String title, String content, int type) {
		SearchPost h = new SearchPost();
		h.timeKey = key;
		h.title = title;
		h.content = content;
		h.type = type;
		return h;
	}
}
