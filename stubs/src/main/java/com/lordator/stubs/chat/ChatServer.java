/*
 * Stand-in for the misu/msd chat and push server, which is not in the tree (only its clients are:
 * misu handler/function/*, MXIOKeeper, MXClientService, msd interfaces/impl/*, push/PushClient).
 * It keeps everything in memory and answers on the project's own MPack/NIOServWaiter classes.
 *
 * API for handler files (stable):
 *   server.on(packId, (session, req) -> reply)   registers a handler; reply null = no answer.
 *   server.reply(req)                            a reply pack that keeps the request's id and lock id.
 *   server.store                                 the in-memory Store (users, accounts, balances, ...);
 *                                                store.bag(name, supplier) hangs a handler file's own map.
 *   session.userKey                              the logged-in user of the connection (null before login).
 *   server.login(session, userKey)               binds a connection to a user, kicking an older one (2012103009).
 *   server.online(userKey) / server.push(userKey, pack)   find a user's open connection / write a pack to it.
 *   server.onRedPacket                           called for a chat message (2012103068/70) that carries a red packet
 *                                                (key 2012103323) before it is routed; a reply with success false
 *                                                refuses the message (keys 2012103378 code, 2012103208 keyword).
 *   registerOthers()                             where the other handler files register themselves.
 * Handlers run one at a time (under the store's lock), so plain maps are safe in them.
 */
package com.lordator.stubs.chat;

import com.lordator.common.db.VData;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.AppMPackHandle;
import com.lordator.common.net.server.NIOServWaiter;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.msc.common.msc.vos.mx.BlackPeople;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.MXPhoneUserS;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.NewFriendS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.PicS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;
import com.lordator.utils.system.L;
import com.lordator.vos.address.AddrConfigS;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class ChatServer extends NIOServWaiter {

	/** Answers one request; returns the reply to write back, or null to write nothing. */
	public interface Handler {
		MPack handle(Session session, MPack req) throws Exception;
	}

	/** One open connection, and the user logged in on it. */
	public static class Session {
		public final IDataIO io;
		public volatile Long userKey;
		public String device;
		/** the same user's older connection, told with 2012103009 once this one's device is known */
		Session replaced;

		Session(IDataIO io) {
			this.io = io;
		}
	}

	/** In-memory data. Handler files keep their own maps through bag(). */
	public static class Store {
		public final Map<Long, MxUserS> users = new LinkedHashMap<Long, MxUserS>();
		/** account name, phone, e-mail or mxcode -> user key */
		public final Map<String, Long> accounts = new HashMap<String, Long>();
		/** MisuBao balance per user key */
		public final Map<Long, Double> balances = new HashMap<Long, Double>();
		/** MisuBao pay password per user key */
		public final Map<Long, String> payPwds = new HashMap<Long, String>();
		/** phone -> SMS code last made for it (logged, not sent) */
		public final Map<String, String> smsCodes = new HashMap<String, String>();
		public final Map<Long, MxUSetupS> setups = new HashMap<Long, MxUSetupS>();
		public final Map<Long, PicS> pics = new HashMap<Long, PicS>();
		/** owner -> friend key -> relation (subKey = friend, ownid = owner) */
		public final Map<Long, Map<Long, RTeamSUserS>> friends = new HashMap<Long, Map<Long, RTeamSUserS>>();
		/** receiver -> asker -> friend request */
		public final Map<Long, Map<Long, NewFriendS>> asks = new HashMap<Long, Map<Long, NewFriendS>>();
		/** owner -> person -> blacklist entry */
		public final Map<Long, Map<Long, BlackPeople>> blacks = new HashMap<Long, Map<Long, BlackPeople>>();
		/** owner -> uploaded phone book */
		public final Map<Long, List<MXPhoneUserS>> phoneBooks = new HashMap<Long, List<MXPhoneUserS>>();
		public final Map<Long, GroupS> groups = new LinkedHashMap<Long, GroupS>();
		/** group -> member key -> membership (mainKey = group, subKey = member) */
		public final Map<Long, Map<Long, RGroupUserS>> members = new HashMap<Long, Map<Long, RGroupUserS>>();
		/** receiver -> messages kept until its next sync (2012103014) */
		public final Map<Long, List<PChatMsgS>> offlineP = new HashMap<Long, List<PChatMsgS>>();
		public final Map<Long, List<GChatMsgS>> offlineG = new HashMap<Long, List<GChatMsgS>>();
		private final Map<String, Object> bags = new HashMap<String, Object>();
		private long lastKey = 0;

		/** A fresh time key: the current time in ms, strictly increasing. */
		public synchronized long newKey() {
			long k = System.currentTimeMillis();
			lastKey = k > lastKey ? k : lastKey + 1;
			return lastKey;
		}

		@SuppressWarnings("unchecked")
		public synchronized <T> T bag(String name, Supplier<T> make) {
			Object o = bags.get(name);
			if (o == null) {
				bags.put(name, o = make.get());
			}
			return (T) o;
		}

		public MxUserS user(Long key) {
			return key == null ? null : users.get(key);
		}

		/** Map m's entry for key, made empty when missing. */
		public static <K, V> Map<Long, V> of(Map<K, Map<Long, V>> m, K key) {
			return m.computeIfAbsent(key, k -> new LinkedHashMap<Long, V>());
		}

		public MxUserS byAccount(String account) {
			return account == null ? null : user(accounts.get(account.trim()));
		}

		/** Marks a row as changed now, for the clients' "since ts" syncs. */
		public <T extends VData> T touch(T v) {
			v.ts = new Date(newKey());
			return v;
		}
	}

	public final Store store = new Store();
	public Handler onRedPacket;
	public final String address;
	public final AddrConfigS addrConfig = new AddrConfigS();
	private final Map<Integer, Handler> handlers = new ConcurrentHashMap<Integer, Handler>();
	private final Map<Long, Session> sessions = new ConcurrentHashMap<Long, Session>();
	private final Map<Long, Session> online = new ConcurrentHashMap<Long, Session>();

	/** @param address listen address, "host/port" or "host:port" */
	public ChatServer(String address) {
		this.address = address.replace(':', '/');
		fillAddrConfig();
		setServTaskLink(new ServerTaskLink() {
			{
				addTask(new Dispatch());
			}

			@Override
			public AddrConfigS getAddrConfig() {
				return addrConfig;
			}
		});
		AccountHandlers.register(this);
		ContactHandlers.register(this);
		ChatHandlers.register(this);
		GroupHandlers.register(this);
		PushHandlers.register(this);
		registerOthers();
	}

	/* ==== the other helper's handler files register here ==== */
	private void registerOthers() {
		PageHandlers.register(this);
		WalletHandlers.register(this);
		CircleHandlers.register(this);
		AppInfoHandlers.register(this);
		MsdHandlers.register(this);
		MsdGameHandlers.register(this);
		StoreToolHandlers.register(this);
		MscToolHandlers.register(this);
	}
	/* ========================================================= */

	@Override
	protected boolean isSuperUDP() {
		return false;
	}

	/** Loopback addresses handed out on connect (10071001); settings chat.push, chat.file, chat.web. */
	private void fillAddrConfig() {
		AddrConfigS c = addrConfig;
		c.mainServAddr = c.gwServAddr = c.routeServAddr = c.pubServAddr = address;
		c.pushServer = System.getProperty("chat.push", address);
		c.p2pFileTranAddr = System.getProperty("chat.file", address.replaceAll("/\\d+$", "/10000"));
		c.updateFileAddr = c.appStoreFileAddr = c.p2pLeaveFileAddr = c.p2pFileTranAddr;
		String web = System.getProperty("chat.web", "http://" + address.replaceAll("/\\d+$", "") + ":8080/");
		c.webUserHeadURL = web + "head/";
		c.webImageURL = web + "image/";
		c.webUrlAddress1 = web;
	}

	public void on(int packId, Handler h) {
		handlers.put(packId, h);
	}

	/** A reply to req: same pack id and lock id, success set. */
	public MPack reply(MPack req) {
		MPack r = new MPack(req);
		r.setSuccess(true);
		return r;
	}

	public MPack fail(MPack req, String why) {
		MPack r = new MPack(req);
		r.setSuccess(false);
		if (why != null) {
			r.setResultMsg(why);
		}
		return r;
	}

	public Session online(Long userKey) {
		return userKey == null ? null : online.get(userKey);
	}

	/**
	 * Writes pack to the user's push connection (PushService: the misu client reads no pushes on its
	 * main connection), else to its main connection; false when the user is offline.
	 */
	public boolean push(Long userKey, MPack pack) {
		return toPushConn(userKey, pack) || write(online(userKey), pack);
	}

	private boolean toPushConn(Long userKey, MPack pack) {
		return userKey != null && write(store.<Map<Long, Session>>bag("pushConns", HashMap::new).get(userKey), pack);
	}

	private static boolean write(Session s, MPack pack) {
		return s != null && !s.io.isClosed() && s.io.writeData(pack);
	}

	/** Binds the connection to userKey. An older connection of that user is dropped and told with 2012103009. */
	public void login(Session s, long userKey) {
		Session old = online.put(userKey, s);
		s.userKey = userKey;
		if (old != null && old != s) {
			old.userKey = null;
			s.replaced = old;
			kick(s);
		}
	}

	/** Tells the connection that s replaced that a login from s's device took over (client 2012103009). */
	public void kick(Session s) {
		Session old = s.replaced;
		if (old == null || s.device == null || s.userKey == null) {
			return;
		}
		s.replaced = null;
		MPack kick = new MPack(2012103009);
		kick.setFromId(s.userKey);
		kick.putString(2012103319, s.device);
		if (!toPushConn(s.userKey, kick)) {
			old.io.writeData(kick);
		}
		L.info("chat: user " + s.userKey + " logged in on device " + s.device + ", older connection told");
	}

	private class Dispatch extends AppMPackHandle {
		@Override
		protected boolean onTask(IDataIO io, MPack req) {
			Handler h = handlers.get(req.getPackID());
			if (h == null) {
				if (req.getPackID() != 10071001 && req.getPackID() != -1) {
					L.info("chat: no handler for pack " + req.getPackID());
				}
				return false;
			}
			Session s = sessions.computeIfAbsent(key(io), k -> new Session(io));
			MPack out;
			try {
				synchronized (store) {
					out = h.handle(s, req);
				}
			} catch (Throwable e) {
				e.printStackTrace();
				out = fail(req, String.valueOf(e));
			}
			if (out != null) {
				io.writeData(out);
			}
			return true;
		}

		@Override
		public void onClose(IDataIO io) {
			// A node closed before its first read has no data IO, and so no session.
			Session s = io == null ? null : sessions.remove(key(io));
			if (s != null && s.userKey != null) {
				online.remove(s.userKey, s);
			}
		}
	}

	private static Long key(IDataIO io) {
		Long id = io.getUUID();
		return id != null ? id : (long) System.identityHashCode(io);
	}

	public static void main(String[] args) {
		String addr = args.length > 0 ? args[0] : System.getProperty("chat.addr", "127.0.0.1/2500");
		ChatServer server = new ChatServer(addr);
		if (!server.startService(server.address)) {
			System.exit(1);
		}
		L.info("chat: stand-in chat/push server on " + server.address);
	}
}
