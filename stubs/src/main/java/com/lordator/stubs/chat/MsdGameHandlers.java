/* Stand-in for the misu/msd chat and push server, which is not in the tree: see ChatServer. */
package com.lordator.stubs.chat;

import com.alibaba.fastjson.JSONObject;
import com.lordator.common.net.pack.MPack;
import com.lordator.msd.bean.Bank;
import com.lordator.msd.bean.BlackMarket;
import com.lordator.msd.vo.DailyRecord;
import com.lordator.msd.vo.LuckyRecord;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.msd.vo.MyTask;
import com.lordator.msd.vo.Task;
import com.lordator.utils.common.ObjectUtil;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static com.lordator.stubs.chat.MsdHandlers.day;
import static com.lordator.stubs.chat.MsdHandlers.newest;
import static com.lordator.stubs.chat.MsdHandlers.user;
import static com.lordator.stubs.chat.MsdHandlers.where;

/** msd tasks, bank and black market, cash-out and recharge, lottery and prize record, leaderboards. */
class MsdGameHandlers {

	/** The lottery wheel of LotteryDrawView, in its order: name, kind (0 mouse money, 1 energy, 2 exp, 3 again, -1 none), amount. */
	private static final Object[][] PRIZES = { { "精力2点", 1, 2 }, { "鼠币50点", 0, 50 }, { "精力3点", 1, 3 }, { "谢谢参与", -1, 0 },
			{ "经验300点", 2, 300 }, { "鼠币100点", 0, 100 }, { "小米手环", -1, 0 }, { "再来一次", 3, 0 }, { "鼠币10点", 0, 10 },
			{ "经验100点", 2, 100 }, { "精力1点", 1, 1 }, { "经验200点", 2, 200 } };
	static final double DRAW_COST = 10;
	static final int DRAWS_A_DAY = 3;
	private static final SecureRandom RANDOM = new SecureRandom();

	static class Game {
		final Map<Long, Task> tasks = new LinkedHashMap<Long, Task>();
		final Map<Long, MyTask> myTasks = new LinkedHashMap<Long, MyTask>();
		final Map<Long, LuckyRecord> lucky = new LinkedHashMap<Long, LuckyRecord>();
		/** "user/place/day" -> mouse money exchanged that day */
		final Map<String, Double> exchanged = new HashMap<String, Double>();
		/** list pack id -> the day's snapshot */
		final Map<Integer, DailyRecord> daily = new HashMap<Integer, DailyRecord>();
		final Bank bank = new Bank();
		final BlackMarket market = new BlackMarket();
	}

	static void register(ChatServer s) {
		Game g = s.store.bag("msd.game", () -> seed(s));

		// daily (type 0) and level (type 1) tasks, and the user's done tasks
		for (int type = 0; type <= 1; type++) {
			int t = type;
			s.on(type == 0 ? 2012103196 : 2012103198, (ss, req) -> {
				MsdUserExtend e = user(s, req.getFromId());
				if (e == null) {
					return s.fail(req, "no such user");
				}
				MPack r = s.reply(req);
				r.putObjectList(t == 0 ? 2012103341 : 2012103342,
						where(g.tasks, k -> k.type == t && (t == 0 || k.needLevel <= e.msdLevel), null));
				r.putObjectList(2012103343, where(g.myTasks, k -> k.userKey.equals(e.timeKey) && k.type == t && current(k), null));
				return r;
			});
		}

		s.on(2012104054, (ss, req) -> {
			Task k = g.tasks.get(req.getLong(2012103355));
			if (k == null || user(s, req.getFromId()) == null) {
				return s.fail(req, "no such task");
			}
			MPack r = s.reply(req);
			// whether the user has already done (been rewarded for) this task: IMSLFunc.getTask's isRewardMsd
			r.putBoolean(2012103371, done(g, req.getFromId(), k) != null);
			r.putObject(2012103354, k);
			return r;
		});

		// a task answered (right or wrong); code 9 when already done (daily tasks: today)
		s.on(2012104017, (ss, req) -> {
			MsdUserExtend e = user(s, req.getFromId());
			Task k = g.tasks.get(req.getLong(2012103355));
			if (e == null || k == null || (k.type == 1 && k.needLevel > e.msdLevel)) {
				return s.fail(req, "no such task");
			}
			MPack r = s.reply(req);
			MyTask done = done(g, e.timeKey, k);
			if (done != null) {
				r.putInt(2012103378, 9);
				r.putObject(2012103354, done);
				return r;
			}
			MyTask mt = new MyTask();
			ObjectUtil.copyObject(k, (Task) mt);
			mt.timeKey = s.store.newKey();
			mt.taskKey = k.timeKey;
			mt.userKey = e.timeKey;
			mt.userName = e.userName;
			mt.rewardNum = req.getBoolean(2012103232) ? k.rewardNum : 0d;
			g.myTasks.put(mt.timeKey, s.store.touch(mt));
			e.mouseMoney += mt.rewardNum;
			r.putInt(2012103378, 0);
			r.putObject(2012103354, mt);
			r.putObject(2012103344, s.store.touch(e));
			return r;
		});

		s.on(2012104030, (ss, req) -> {
			MsdUserExtend e = user(s, req.getFromId());
			if (e == null) {
				return s.fail(req, "no such user");
			}
			MPack r = s.reply(req);
			r.putObject(2012103344, e);
			r.putObject(2012103363, g.bank);
			r.putObject(2012103364, g.market);
			return r;
		});

		// exchange at the bank (flag 0) or black market (1): 2012104036 mouse money -> rice, 2012104038 rice -> mouse money
		s.on(2012104036, (ss, req) -> exchange(s, g, req, true));
		s.on(2012104038, (ss, req) -> exchange(s, g, req, false));

		// rice money out to MisuBao: type 0 the bank's cash-out (costs energy), type 1 the black market's recharge
		// (RechargeActivity), paid at market.rechargeRate rice money to 1; code 11 when the user holds too little
		s.on(2012104040, (ss, req) -> {
			MsdUserExtend e = user(s, req.getFromId());
			double n = req.getDouble(2012103367);
			int code = e == null ? 3 : n <= 0 ? 12 : 0;
			double energy = n / g.bank.rechargeRate * g.bank.energyRate;
			boolean out = req.getInt(2012103368) == 0;
			if (code == 0 && (e.riceMoney < n || (out && e.energy < energy))) {
				code = 11;
			}
			if (code != 0) {
				MPack r = s.fail(req, "refused");
				r.putInt(2012103378, code);
				return r;
			}
			e.riceMoney -= n;
			if (out) {
				e.energy -= energy;
				WalletHandlers.add(s, e.timeKey, n / g.bank.rechargeRate);
			} else {
				WalletHandlers.add(s, e.timeKey, n / g.market.rechargeRate);
			}
			MPack r = s.reply(req);
			r.putInt(2012103378, 0);
			r.putObject(2012103344, s.store.touch(e));
			return r;
		});

		// lottery: a draw a day is DRAWS_A_DAY at most and costs DRAW_COST mouse money (code 3 when short)
		s.on(2012104052, (ss, req) -> {
			MsdUserExtend e = user(s, req.getFromId());
			if (e == null) {
				return s.fail(req, "no such user");
			}
			if (e.lucklyDate == null || !day(e.lucklyDate).equals(LocalDate.now())) {
				e.lucklyNum = DRAWS_A_DAY;
				e.lucklyDate = new Date();
			}
			MPack r = s.reply(req);
			JSONObject res = new JSONObject();
			if (e.mouseMoney < DRAW_COST) {
				r.putInt(2012103378, 3);
				res.put("result", "鼠币不足");
			} else if (e.lucklyNum <= 0) {
				r.putInt(2012103378, 0);
				res.put("result", "今天的抽奖次数已用完");
			} else {
				int i = RANDOM.nextInt(PRIZES.length);
				String name = (String) PRIZES[i][0];
				int kind = (Integer) PRIZES[i][1], amount = (Integer) PRIZES[i][2];
				e.mouseMoney -= DRAW_COST;
				e.lucklyNum -= kind == 3 ? 0 : 1;
				if (kind == 0) {
					e.mouseMoney += amount;
				} else if (kind == 1) {
					e.energy += amount;
				} else if (kind == 2) {
					e.exp += amount;
				}
				if (!"谢谢参与".equals(name)) {
					LuckyRecord l = new LuckyRecord();
					l.timeKey = s.store.newKey();
					l.name = name;
					l.userKey = e.timeKey;
					l.subDate = new Date();
					g.lucky.put(l.timeKey, s.store.touch(l));
				}
				r.putInt(2012103378, 0);
				res.put("result", "OK");
				res.put("angle", String.valueOf(i * 360 / PRIZES.length + 180 / PRIZES.length));
				res.put("prize", name);
			}
			res.putIfAbsent("angle", "0");
			res.putIfAbsent("prize", "");
			r.putString(2012103208, res.toJSONString());
			r.putObject(2012103344, s.store.touch(e));
			return r;
		});

		// leaderboards: list 0 by prestige, 1 by experience, 2 by energy; the 20121031xx ids give the day's snapshot
		int[][] boards = { { 2012104019, 2012103190 }, { 2012104021, 2012103192 }, { 2012104023, 2012103194 } };
		List<Function<MsdUserExtend, Double>> by = new ArrayList<Function<MsdUserExtend, Double>>();
		// in the order of HeroListFragment's tabs (威望值, 经验值, 精力值), whose values it shows
		by.add(e -> e.prestige);
		by.add(e -> e.exp);
		by.add(e -> e.energy);
		for (int i = 0; i < boards.length; i++) {
			Function<MsdUserExtend, Double> f = by.get(i);
			int snap = boards[i][1];
			s.on(boards[i][0], (ss, req) -> {
				MPack r = s.reply(req);
				r.putObjectList(2012103358, top(s, f));
				return r;
			});
			s.on(snap, (ss, req) -> {
				DailyRecord d = g.daily.get(snap);
				if (d == null || !day(d.ts).equals(LocalDate.now())) {
					d = new DailyRecord();
					d.timeKey = s.store.newKey();
					d.type = snap;
					d.content = ObjectUtil.createJsonString(top(s, f));
					g.daily.put(snap, s.store.touch(d));
				}
				MPack r = s.reply(req);
				r.putObject(2012103340, d);
				return r;
			});
		}

		PageHandlers.sort(s, 21, (ss, req) -> where(g.myTasks, k -> k.userKey == req.getFromId(), newest()), g.myTasks::get);
		PageHandlers.sort(s, 22, (ss, req) -> where(g.lucky, l -> l.userKey == req.getFromId(), newest()), g.lucky::get);
	}

	private static MPack exchange(ChatServer s, Game g, MPack req, boolean mouseToRice) {
		MsdUserExtend e = user(s, req.getFromId());
		boolean bank = req.getInt(2012103368) == 0;
		double max = bank ? g.bank.maxExchange : g.market.maxExchange, min = bank ? g.bank.minExchange : g.market.minExchange;
		double rate = bank ? g.bank.exchangeRate : g.market.exchangeRate;
		double n = req.getDouble(mouseToRice ? 2012103366 : 2012103367);
		double mouse = mouseToRice ? n : n * rate;
		String dayKey = req.getFromId() + "/" + bank + "/" + LocalDate.now();
		double used = g.exchanged.getOrDefault(dayKey, 0d);
		int code = e == null ? 3 : n <= 0 || mouse < min ? 12 : used + mouse > max ? 14
				: (mouseToRice ? e.mouseMoney < n : e.riceMoney < n) ? 11 : 0;
		MPack r = s.reply(req);
		r.putInt(2012103378, code);
		if (code == 0) {
			e.mouseMoney += mouseToRice ? -mouse : mouse;
			e.riceMoney += mouseToRice ? mouse / rate : -n;
			g.exchanged.put(dayKey, used + mouse);
			r.putObject(2012103344, s.store.touch(e));
		}
		return r;
	}

	private static List<MsdUserExtend> top(ChatServer s, Function<MsdUserExtend, Double> f) {
		List<MsdUserExtend> l = new ArrayList<MsdUserExtend>(MsdHandlers.msd(s).users.values());
		l.sort(Comparator.comparing(f).reversed());
		return l.subList(0, Math.min(20, l.size()));
	}

	/** The user's done task for k: any time for level tasks, today for daily ones. */
	private static MyTask done(Game g, long userKey, Task k) {
		for (MyTask m : g.myTasks.values()) {
			if (m.userKey == userKey && m.taskKey.equals(k.timeKey) && current(m)) {
				return m;
			}
		}
		return null;
	}

	private static boolean current(MyTask m) {
		return m.type == 1 || day(m.ts).equals(LocalDate.now());
	}

	/** The stand-in's bank terms and its quiz tasks. */
	private static Game seed(ChatServer s) {
		Game g = new Game();
		g.bank.timeKey = 1L;
		g.bank.content = "钱庄：鼠币与米币兑换，米币提现到米鼠宝";
		g.bank.aMStartDate = "09:00";
		g.bank.aMEndDate = "12:00";
		g.bank.pMStartDate = "13:00";
		g.bank.pMEndDate = "18:00";
		g.bank.maxExchange = 1000d;
		g.bank.minExchange = 10d;
		g.bank.maxRecharge = 1000d;
		g.bank.minRecharge = 1d;
		g.bank.exchangeRate = 10d;
		g.bank.rechargeRate = 1d;
		g.bank.energyRate = 1d;
		g.market.timeKey = 2L;
		g.market.content = "黑市：随时兑换，比例较差";
		g.market.maxExchange = 5000d;
		g.market.minExchange = 10d;
		g.market.exchangeRate = 12d;
		g.market.rechargeRate = 1.2d;
		s.store.touch(g.bank);
		s.store.touch(g.market);
		String[][] quiz = { { "0", "Java 中哪个关键字声明常量？", "final", "const", "static", "var", "1" },
				{ "0", "HTTP 默认端口是？", "21", "80", "443", "8080", "2" },
				{ "1", "TCP 握手需要几次？", "一次", "两次", "三次", "四次", "3" },
				{ "1", "哪种结构按先进先出取出？", "栈", "树", "图", "队列", "4" } };
		for (String[] q : quiz) {
			Task t = new Task();
			t.timeKey = s.store.newKey();
			t.type = Integer.valueOf(q[0]);
			t.taskName = t.taskDesc = q[1];
			t.optionOne = q[2];
			t.optionTwo = q[3];
			t.optionThree = q[4];
			t.optionfour = q[5];
			t.answer = Integer.valueOf(q[6]);
			t.needLevel = t.type == 1 ? 1 : 0;
			t.rewardNum = t.type == 1 ? 20d : 10d;
			g.tasks.put(t.timeKey, s.store.touch(t));
		}
		return g;
	}
}
