/* Stand-in for the misu/msd chat and push server, which is not in the tree: see ChatServer. */
package com.lordator.stubs.chat;

import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.vos.mx.MXPluginS;
import com.lordator.msc.common.msc.vos.mx.MXVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.zip.CRC32;

/**
 * The app's update check (2012103144) and plug-in list (2012103176), both from files that settings name:
 * chat.version.file (the published apk; chat.version = main.sub.debug, chat.version.log its notes) and
 * chat.plugins (a folder of one .properties file per plug-in, keys as MXPluginS's fields). Each answers
 * only what changed after the client's last time (2012103234).
 */
class AppInfoHandlers {

	static void register(ChatServer s) {
		s.on(2012103144, (ss, req) -> {
			MXVersion v = version();
			MPack r = s.reply(req);
			if (v != null && v.ts.getTime() > req.getLong(2012103234)) {
				r.putObject(2012103322, v);
			}
			return r;
		});

		s.on(2012103176, (ss, req) -> {
			long since = req.hasItem(2012103234) ? req.getLong(2012103234) : -1;
			List<MXPluginS> out = new ArrayList<MXPluginS>();
			for (MXPluginS p : plugins()) {
				if (p.ts.getTime() > since) {
					out.add(p);
				}
			}
			MPack r = s.reply(req);
			r.putObjectList(2012103338, out);
			return r;
		});
	}

	/** The published version, or null when none is set. */
	static MXVersion version() throws Exception {
		String file = System.getProperty("chat.version.file");
		String ver = System.getProperty("chat.version");
		if (file == null || ver == null || !new File(file).isFile()) {
			return null;
		}
		File f = new File(file);
		String[] n = (ver + ".0.0").split("\\.");
		MXVersion v = new MXVersion();
		v.mainVer = Integer.valueOf(n[0]);
		v.subVer = Integer.valueOf(n[1]);
		v.debugVer = Integer.valueOf(n[2]);
		v.updateAddr = System.getProperty("chat.version.addr", f.getName());
		v.isZipFile = 0;
		v.UpdLog = System.getProperty("chat.version.log", "");
		CRC32 crc = new CRC32();
		crc.update(Files.readAllBytes(f.toPath()));
		v.fcheckcode = crc.getValue();
		v.timeKey = f.lastModified();
		v.commitDate = v.ts = new Date(f.lastModified());
		v.nStatus = MXVersion.STATUS_NEED_UPDATE_VER;
		return v;
	}

	static List<MXPluginS> plugins() throws Exception {
		List<MXPluginS> out = new ArrayList<MXPluginS>();
		File[] files = new File(System.getProperty("chat.plugins", "plugins")).listFiles((d, n) -> n.endsWith(".properties"));
		if (files == null) {
			return out;
		}
		Arrays.sort(files);
		for (File f : files) {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(f)) {
				p.load(new java.io.InputStreamReader(in, "UTF-8"));
			}
			MXPluginS m = new MXPluginS();
			m.timeKey = (long) f.getName().hashCode() & 0xffffffffL;
			m.name = p.getProperty("name", f.getName().replace(".properties", ""));
			m.describe = p.getProperty("describe");
			m.appIcon = p.getProperty("appIcon");
			m.appUrl = p.getProperty("appUrl");
			m.contentURL = p.getProperty("contentURL");
			m.launchURL = p.getProperty("launchURL");
			m.servVer = p.getProperty("servVer");
			m.verInfo = p.getProperty("verInfo");
			m.isShow = !"false".equals(p.getProperty("isShow"));
			m.commitTime = m.ts = new Date(f.lastModified());
			out.add(m);
		}
		return out;
	}
}
