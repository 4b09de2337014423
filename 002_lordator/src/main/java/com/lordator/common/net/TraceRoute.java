package com.lordator.common.net;

import com.lordator.utils.common.StringUtils;
import com.lordator.utils.system.L;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class TraceRoute {
	public static String traceDefault() {
		return traceRoute("www.163.com");
	}

	public static String traceRoute(final String target_ip) {
		String traceCommand[] = new String[4];
		traceCommand[0] = "tracert"; // 跟踪数据包
		traceCommand[1] = "/h"; // 最大跳数
		traceCommand[2] = "3"; // 最大跳数
		traceCommand[3] = target_ip; // 测试的网址
		StringBuffer routes = new StringBuffer();
		String[] rets = runTracert(traceCommand);
		// 需要读取第 4 到第 6 行
		if (rets.length < 7) {
			return "";
		}
		for (int i = 4; i <= 6; i++) {
			String routex = rets[i];
			int idx = routex.lastIndexOf("ms");
			idx = idx + "ms".length();
			String tmx = routex.substring(idx);
			tmx = tmx.trim();
			// A hop with empty trailing text, or with text outside 7 to 16 characters, makes the
			// whole result null.
			if (tmx == null || "".equals(tmx)) {
				return null;
			}
			int len = tmx.length();
			if (16 < len || 7 > len) {
				return null;
			}
			if (i != 4) {
				routes.append(";");
			}
			routes.append(tmx);
		}
		return routes.toString();
	}

	public static void printTrace(String[] argv) {
		String trace = traceDefault();
		L.info("IPTrace.start");
		L.info("trace=<" + trace + ">");
	}

	// 执行命令并按行返回其输出
	public static String[] runTracert(String... arg) {
			Process process = null;
			InputStream bis = null;
			StringBuffer lines = new StringBuffer();
			try {
				process = new ProcessBuilder(arg).start();
				bis = process.getInputStream();
				int temp = 0;
				byte[] buff = new byte[56];
				do {
					temp = bis.read(buff);
					for (int i = 0; i < temp; i++) {
						// Each byte becomes one char; read returns -1 at end of stream, which ends
						// the loop.
						lines.append((char) buff[i]);
					}
				} while (temp > 0);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try { if (process != null) process.destroy();  } catch (Exception e) {};
				try { bis.close(); } catch (Exception e) {};
			}
			// The output is split on CRLF line breaks.
			List<String> result = StringUtils.split(lines.toString() , "\r\n");
			return result.toArray(new String[0]);
		}
}
