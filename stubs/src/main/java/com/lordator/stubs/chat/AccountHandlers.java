/* Stand-in for the misu/msd chat and push server, which is not in the tree: see ChatServer. */
package com.lordator.stubs.chat;

import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.PicS;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.system.L;

import java.security.SecureRandom;
import java.util.function.BiConsumer;

/** Accounts: check account, SMS codes, register, login, passwords, own profile and settings. */
class AccountHandlers {

	private static final SecureRandom RANDOM = new SecureRandom();
	/** RegisterFunc.REG_RULE_UN_SPECIAL_CHARACTERS */
	private static final String NAME_RULE = "^[a-zA-Z0-9_\\s\u4e00-\u9fa5]+$";

	static void register(ChatServer s) {
		ChatServer.Store st = s.store;

		// check account and password -> user key
		s.on(2012103018, (ss, req) -> {
			MxUserS u = st.byAccount(req.getString(2012103202));
			String pwd = req.getString(2012103203);
			if (u == null || pwd == null || !pwd.equals(u.pwd)) {
				return s.fail(req, "account or password wrong");
			}
			MPack r = s.reply(req);
			r.putLong(2012103204, u.timeKey);
			return r;
		});

		// login by user key (after a check or from the saved key)
		s.on(2012103001, (ss, req) -> {
			MxUserS u = st.user(req.getLong(2012103204));
			if (u == null) {
				return s.fail(req, "no such user");
			}
			s.login(ss, u.timeKey);
			MPack r = s.reply(req);
			r.putObject(2012103201, u);
			return r;
		});

		// the client's device id after login: tells the user's older connection
		s.on(2012103009, (ss, req) -> {
			ss.device = req.getString(2012103319);
			s.kick(ss);
			return null;
		});

		// make an SMS code: written to the log instead of sent; the client compares it itself
		s.on(2012103003, (ss, req) -> {
			String phone = req.getString(2012103205);
			if (phone == null || phone.trim().isEmpty()) {
				return s.fail(req, "no phone");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			st.smsCodes.put(phone.trim(), code);
			L.info("chat: SMS code for " + phone + " is " + code);
			MPack r = s.reply(req);
			r.putString(2012103206, code);
			putAccount(st, r, phone);
			return r;
		});

		// check an SMS code
		s.on(2012103007, (ss, req) -> {
			String phone = req.getString(2012103205);
			String code = req.getString(2012103206);
			if (phone == null || code == null || !code.equals(st.smsCodes.get(phone.trim()))) {
				return s.fail(req, "wrong code");
			}
			MPack r = s.reply(req);
			putAccount(st, r, phone);
			return r;
		});

		// register: the phone must have had a code; result codes as RegisterFunc.REG_RESULT_*
		s.on(2012103005, (ss, req) -> {
			MxUserS u = req.getObject(2012103201, MxUserS.class);
			int why = 0;
			if (u == null || empty(u.pwd) || empty(u.name)) {
				why = 1;
			} else if (!u.name.matches(NAME_RULE)) {
				why = 5;
			} else if (st.accounts.containsKey(u.name.trim())) {
				why = 2;
			} else if (!empty(u.telphone) && st.accounts.containsKey(u.telphone.trim())) {
				why = 3;
			} else if (!empty(u.email) && st.accounts.containsKey(u.email.trim())) {
				why = 4;
			} else if (!empty(u.telphone) && st.smsCodes.remove(u.telphone.trim()) == null) {
				why = 1;
			}
			if (why != 0) {
				MPack r = s.fail(req, "register refused");
				r.putInt(2012103280, why);
				return r;
			}
			u.timeKey = st.newKey();
			st.touch(u);
			u.version = u.ts.getTime();
			st.users.put(u.timeKey, u);
			for (String a : new String[] { u.name, u.telphone, u.email, u.mxcode }) {
				if (!empty(a)) {
					st.accounts.put(a.trim(), u.timeKey);
				}
			}
			L.info("chat: registered user " + u.timeKey + " " + u.name);
			MPack r = s.reply(req);
			r.putObject(2012103201, u);
			return r;
		});

		// forgot password: who is this account
		s.on(2012103091, (ss, req) -> {
			MxUserS u = st.byAccount(req.getString(2012103202));
			if (u == null) {
				return s.fail(req, "no such account");
			}
			MPack r = s.reply(req);
			r.putLong(2012103237, u.timeKey);
			if (u.telphone != null) {
				r.putString(2012103205, u.telphone);
			}
			if (u.email != null) {
				r.putString(2012103275, u.email);
			}
			return r;
		});

		// set a new password: by the logged-in user, or for a phone that was sent a code
		s.on(2012103016, (ss, req) -> {
			String phone = req.getString(2012103205);
			String pwd = req.getString(2012103219);
			MxUserS u = req.hasItem(MPack.PRM_FROM_ID) ? st.user(req.getFromId()) : st.byAccount(phone);
			if (u == null || empty(pwd) || (phone != null && !phone.equals(u.telphone))) {
				return s.fail(req, "no such user");
			}
			boolean own = u.timeKey.equals(ss.userKey);
			if (!own && (u.telphone == null || st.smsCodes.remove(u.telphone) == null)) {
				return s.fail(req, "not allowed");
			}
			u.pwd = pwd;
			st.touch(u);
			return s.reply(req);
		});

		// mail the account's details (logged instead of sent)
		s.on(2012103089, (ss, req) -> {
			MxUserS u = st.user(req.getFromId());
			if (u == null || empty(u.email)) {
				return s.fail(req, "no mail address");
			}
			L.info("chat: mail to " + u.email + " for user " + u.timeKey);
			return s.reply(req);
		});

		s.on(2012103062, (ss, req) -> {
			MxUserS u = st.user(req.getFromId());
			if (u == null) {
				return s.fail(req, "no such user");
			}
			MPack r = s.reply(req);
			r.putObject(2012103201, open(u));
			return r;
		});

		profile(s, 2012103052, (u, req) -> u.name = req.getString(2012103242));
		profile(s, 2012103058, (u, req) -> u.area = req.getString(2012103244));
		profile(s, 2012103056, (u, req) -> u.sex = req.getInt(2012103245));
		profile(s, 2012103060, (u, req) -> u.qm = req.getString(2012103246));
		// mxcode: unique, and only once
		s.on(2012103054, (ss, req) -> {
			MxUserS u = own(s, ss, req.getFromId());
			String code = req.getString(2012103243);
			if (u == null || empty(code) || u.mxcode != null || st.accounts.containsKey(code.trim())) {
				return s.fail(req, "code taken");
			}
			u.mxcode = code.trim();
			st.accounts.put(u.mxcode, u.timeKey);
			MPack r = s.reply(req);
			r.putLong(2012103207, st.touch(u).ts.getTime());
			return r;
		});

		s.on(2012103050, (ss, req) -> {
			MxUserS u = own(s, ss, req.getFromId());
			PicS pic = req.getObject(2012103210, PicS.class);
			if (u == null || pic == null) {
				return s.fail(req, "no picture");
			}
			pic.userKey = u.timeKey;
			pic.timeKey = u.timeKey;
			st.pics.put(u.timeKey, st.touch(pic));
			pic.version = pic.ts.getTime();
			u.version = pic.version;
			st.touch(u);
			MPack r = s.reply(req);
			r.putLong(2012103209, pic.ts.getTime());
			return r;
		});

		s.on(2012103035, (ss, req) -> {
			MxUSetupS set = req.getObject(2012103223, MxUSetupS.class);
			if (ss.userKey == null || set == null) {
				return s.fail(req, "not logged in");
			}
			set.timeKey = ss.userKey;
			st.setups.put(ss.userKey, st.touch(set));
			MPack r = s.reply(req);
			r.putLong(2012103224, set.ts.getTime());
			return r;
		});
	}

	/** A profile field change by the logged-in user; the reply carries the new time stamp. */
	private static void profile(ChatServer s, int id, BiConsumer<MxUserS, MPack> change) {
		s.on(id, (ss, req) -> {
			MxUserS u = own(s, ss, req.getFromId());
			if (u == null) {
				return s.fail(req, "not logged in");
			}
			change.accept(u, req);
			MPack r = s.reply(req);
			r.putLong(2012103207, s.store.touch(u).ts.getTime());
			return r;
		});
	}

	/** The user key's record when it is the connection's logged-in user, else null. */
	static MxUserS own(ChatServer s, ChatServer.Session ss, Long key) {
		return key != null && key.equals(ss.userKey) ? s.store.user(key) : null;
	}

	/** A user's record as others may see it: without the password. */
	static MxUserS open(MxUserS u) {
		return u == null ? null : ObjectUtil.copyObject(u, new MxUserS(), "pwd");
	}

	private static void putAccount(ChatServer.Store st, MPack r, String phone) {
		MxUserS u = st.byAccount(phone);
		r.putBoolean(2012103218, u != null);
		if (u != null) {
			r.putObject(2012103201, open(u));
		}
	}

	static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}
}
