/* Stand-in for the misu/msd chat and push server, which is not in the tree: see ChatServer. */
package com.lordator.stubs.chat;

import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;
import com.lordator.msc.common.msc.vos.mx.RedPacket;
import com.lordator.msc.common.msc.vos.mx.RedPacketRecord;
import com.lordator.vos.msg.ChatMsgS;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MisuBao wallet and red packets. A user's MisuBao is opened on first use with the balance of the
 * setting chat.misubao.start (default 100) and the login password as its pay password. Sending a red
 * packet needs the pay password checked (2012103148) within the last PAY_WINDOW ms, and takes the
 * packet's sum from the balance; each open adds a share to the opener's balance; a packet expires
 * after a day and its rest goes back to the sender.
 */
public class WalletHandlers {

	static final long PAY_WINDOW = 5 * 60_000L, LIFETIME = 24 * 3600_000L;
	private static final SecureRandom RANDOM = new SecureRandom();

	private static class Packet {
		RedPacket rp;
		boolean group;
		/** the receiver (private) or the group */
		Long dest;
		final List<BigDecimal> shares = new ArrayList<BigDecimal>();
		final List<RedPacketRecord> records = new ArrayList<RedPacketRecord>();
		Date finished;
	}

	private static class Wallet {
		final Map<Long, Packet> packets = new LinkedHashMap<Long, Packet>();
		/** user -> time of the last right pay password */
		final Map<Long, Long> payChecked = new HashMap<Long, Long>();
		/** ms the packets' clock runs ahead of the real one */
		long ahead;
	}

	/** Lets ms pass on the clock that packets expire by. */
	public static void passTime(ChatServer s, long ms) {
		synchronized (s.store) {
			s.store.bag("wallet", Wallet::new).ahead += ms;
		}
	}

	static double balance(ChatServer s, Long user) {
		return s.store.balances.computeIfAbsent(user, k -> Double.valueOf(System.getProperty("chat.misubao.start", "100")));
	}

	static void add(ChatServer s, Long user, double delta) {
		s.store.balances.put(user, BigDecimal.valueOf(balance(s, user)).add(BigDecimal.valueOf(delta)).setScale(2, RoundingMode.HALF_UP).doubleValue());
	}

	static void register(ChatServer s) {
		ChatServer.Store st = s.store;
		Wallet w = st.bag("wallet", Wallet::new);

		s.on(2012103148, (ss, req) -> {
			MxUserS u = st.user(req.getFromId());
			String pwd = u == null ? null : st.payPwds.computeIfAbsent(u.timeKey, k -> u.pwd);
			if (u == null || !u.timeKey.equals(ss.userKey)) {
				MPack r = s.fail(req, "no MisuBao");
				r.putInt(2012103378, 1);
				return r;
			}
			if (pwd == null || !pwd.equals(req.getString(2012103327))) {
				w.payChecked.remove(u.timeKey);
				return s.fail(req, "pay password wrong");
			}
			w.payChecked.put(u.timeKey, System.currentTimeMillis());
			return s.reply(req);
		});

		s.on(2012103158, (ss, req) -> {
			MxUserS u = st.user(req.getFromId());
			if (u == null || !u.timeKey.equals(ss.userKey)) {
				MPack r = s.fail(req, "no MisuBao");
				r.putInt(2012103378, 1);
				return r;
			}
			MPack r = s.reply(req);
			r.putDouble(2012103328, balance(s, u.timeKey));
			return r;
		});

		// a chat message carrying a red packet: checked and paid before ChatHandlers routes it
		s.onRedPacket = (ss, req) -> {
			RedPacket rp = req.getObject(2012103323, RedPacket.class);
			boolean group = req.getPackID() == 2012103070;
			ChatMsgS m = req.getObject(group ? 2012103313 : 2012103312, group ? GChatMsgS.class : PChatMsgS.class);
			Long me = ss.userKey;
			Long paid = me == null ? null : w.payChecked.remove(me);
			int nums = rp == null || rp.nums == null ? 0 : rp.nums;
			BigDecimal sum = rp == null || rp.money == null ? BigDecimal.ZERO : rp.type != null && rp.type == 1
					? BigDecimal.valueOf(rp.sumMoney == null ? 0 : rp.sumMoney) : BigDecimal.valueOf(rp.money).multiply(BigDecimal.valueOf(nums));
			sum = sum.setScale(2, RoundingMode.HALF_UP);
			if (rp == null || rp.timeKey == null || w.packets.containsKey(rp.timeKey) || !me.equals(rp.userKey) || nums < 1
					|| (!group && nums != 1) || sum.compareTo(BigDecimal.valueOf(nums).movePointLeft(2)) < 0) {
				return refuse(s, req, 1, null);
			}
			if (paid == null || System.currentTimeMillis() - paid > PAY_WINDOW) {
				return refuse(s, req, 0, null);
			}
			if (sum.doubleValue() > balance(s, me)) {
				return refuse(s, req, 0, "余额不足");
			}
			add(s, me, -sum.doubleValue());
			Packet p = new Packet();
			p.rp = rp;
			p.group = group;
			p.dest = m.destKey;
			rp.sumMoney = sum.doubleValue();
			rp.userName = st.user(me).name;
			rp.state = 0;
			rp.startDate = new Date();
			rp.endDate = new Date(rp.startDate.getTime() + LIFETIME);
			split(p, sum, nums, rp.type != null && rp.type == 1);
			w.packets.put(rp.timeKey, p);
			st.touch(rp);
			MPack r = s.reply(req);
			r.putObject(2012103323, rp);
			return r;
		};

		// open a packet: -1 all taken, -3 taken by this user already; an expired one answers its notice in 2012103208
		s.on(2012103146, (ss, req) -> {
			Packet p = w.packets.get(req.getLong(2012103324));
			Long me = ss.userKey;
			if (p == null || me == null || !me.equals(req.getFromId()) || !mayOpen(st, p, me)) {
				return refuse(s, req, 0, null);
			}
			if (expire(s, p)) {
				MPack r = s.reply(req);
				r.putString(2012103208, "红包已过期");
				return r;
			}
			if (p.records.stream().anyMatch(x -> x.userKey.equals(me))) {
				return result(s, req, -3);
			}
			if (p.shares.isEmpty()) {
				return result(s, req, -1);
			}
			RedPacketRecord rec = new RedPacketRecord();
			rec.timeKey = st.newKey();
			rec.rpKey = p.rp.timeKey;
			rec.userKey = me;
			rec.userName = st.user(me).name;
			rec.money = p.shares.remove(0).doubleValue();
			rec.date = new Date();
			p.records.add(st.touch(rec));
			add(s, me, rec.money);
			if (p.shares.isEmpty()) {
				p.finished = rec.date;
				p.rp.state = 1;
				st.touch(p.rp);
			}
			MPack r = records(s, req, p);
			ChatMsgS tip = tip(s, p, me);
			r.putObject(p.group ? 2012103313 : 2012103312, tip);
			if (!me.equals(p.rp.userKey)) {
				MPack note = new MPack(p.group ? 2012103070 : 2012103068);
				note.putObject(p.group ? 2012103313 : 2012103312, tip);
				s.push(p.rp.userKey, note);
			}
			return r;
		});

		// state before the open dialog: -1 all taken (2012103208 non-empty: expired), -2 taken by this user
		s.on(2012103156, (ss, req) -> {
			Packet p = w.packets.get(req.getLong(2012103324));
			Long me = req.getFromId();
			if (p == null || !mayOpen(st, p, me)) {
				return refuse(s, req, 0, "");
			}
			if (expire(s, p)) {
				MPack r = result(s, req, -1); // the open dialog shows -1 with a text as expired
				r.putString(2012103208, "红包已过期");
				return r;
			}
			MPack r = p.records.stream().anyMatch(x -> x.userKey.equals(me)) ? result(s, req, -2)
					: p.shares.isEmpty() ? result(s, req, -1) : s.reply(req);
			r.putString(2012103208, "");
			return r;
		});

		s.on(2012103150, (ss, req) -> {
			Packet p = w.packets.get(req.getLong(2012103324));
			if (p == null) {
				return s.fail(req, "no such packet");
			}
			expire(s, p);
			return records(s, req, p);
		});
	}

	/** Shares: equal, or random ones of at least 0.01 each that add up to sum. */
	private static void split(Packet p, BigDecimal sum, int nums, boolean random) {
		long cents = sum.movePointRight(2).longValue();
		for (int i = nums; i > 0; i--) {
			long c = i == 1 ? cents : !random ? cents / i : 1 + (long) (RANDOM.nextDouble() * (cents / i * 2 - 1));
			cents -= c;
			p.shares.add(BigDecimal.valueOf(c, 2));
		}
	}

	private static boolean mayOpen(ChatServer.Store st, Packet p, Long user) {
		if (!p.group) {
			return user != null && user.equals(p.dest);
		}
		Map<Long, RGroupUserS> members = st.members.get(p.dest);
		return members != null && members.containsKey(user);
	}

	/** True when past its end; the rest goes back to the sender once. */
	private static boolean expire(ChatServer s, Packet p) {
		if (p.rp.endDate.getTime() > System.currentTimeMillis() + s.store.bag("wallet", Wallet::new).ahead) {
			return false;
		}
		if (p.rp.state == 0) {
			double rest = p.shares.stream().mapToDouble(BigDecimal::doubleValue).sum();
			add(s, p.rp.userKey, rest);
			p.shares.clear();
			p.rp.state = 2;
			s.store.touch(p.rp);
		}
		return true;
	}

	private static MPack records(ChatServer s, MPack req, Packet p) {
		MPack r = s.reply(req);
		r.removeValue(2012103208); // the open request's flag: a text here reads as "expired"
		if (p.finished != null) {
			r.putInt(2012103333, (int) Math.max(1, (p.finished.getTime() - p.rp.startDate.getTime()) / 1000));
		}
		r.putObjectList(2012103326, p.records);
		return r;
	}

	/** The "X took Y's red packet" line (nType 8, body RedPacket,owner name,owner key,packet key). */
	private static ChatMsgS tip(ChatServer s, Packet p, Long opener) {
		ChatMsgS t = p.group ? new GChatMsgS() : new PChatMsgS();
		t.timeKey = s.store.newKey();
		t.srcKey = opener;
		t.srcUserName = s.store.user(opener).name;
		t.destKey = p.group ? p.dest : p.rp.userKey;
		t.nType = ChatMsgS.MSG_TYPE_PROMPT;
		t.body = "RedPacket," + p.rp.userName + "," + p.rp.userKey + "," + p.rp.timeKey;
		t.nMsgState = ChatMsgS.MSG_STATE_SENDED;
		s.store.touch(t);
		t.dateTime = t.ts.getTime();
		return t;
	}

	private static MPack refuse(ChatServer s, MPack req, int code, String word) {
		MPack r = s.fail(req, "red packet refused");
		r.putInt(2012103378, code);
		if (word != null) {
			r.putString(2012103208, word);
		}
		return r;
	}

	private static MPack result(ChatServer s, MPack req, int result) {
		MPack r = s.fail(req, "red packet");
		r.removeValue(2012103208);
		r.setResult(result);
		r.putInt(2012103378, 0);
		return r;
	}
}
