/*
 * Console-and-file logging hub. initLog swaps System.out and System.err for tee streams, so a
 * plain println also reaches the console, the daily log files and, when one is loaded, a log
 * window. info and trace prefix a thread-and-time header and keep only lines whose tag is enabled;
 * trace also adds the caller method, file and line. As an every-day task, onTask closes the
 * current files and calls initLog again, so each day's output goes into a freshly named file. The
 * static flags are read at each call, so changing them and calling initLog again applies them.
 */
package com.lordator.utils.system;

import com.java.system.OS;
import com.java.system.task.EveryDayTask;
import com.lordator.common.gui.log.ILog;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;
import com.lordator.p2pcommon.net.io.TeeOutputStream;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.date.DateTime;
import com.lordator.utils.date.MCalendar;
import com.lordator.vos.SBox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class L extends EveryDayTask {

	/**
	 * Only TAG_DEFAULT is enabled by the static block, so infoTag and traceTag with any other tag
	 * print nothing until setTagEnable adds it.
	 */
	public static final String TAG_DEFAULT = "DEFAULT", TAG_ERROR = "ERROR",
			TAG_WARING = "WARING", TAG_SYSTEM = "SYSTEM";
	private static L instance = null;
	/**
	 * DEBUG gates both info and trace output; TRACE additionally gates trace and error.
	 */
	public static boolean DEBUG = true, TRACE = true;// 是否输出所有开始和错误
	public static boolean LOGF = true; // 是否输出所有以文件
	public static boolean LOGAUTO = true;// 是否开启自动转存
	public static boolean LOGWIN = true;
	public static int LOGWIN_MAX_COUNT = 2000;
	public static ILog logWin = null;
	public static String APPNAME = "";
	/**
	 * Produces stamps such as "05_14:03:22:117"; SimpleDateFormat is not thread-safe, hence the
	 * lock in currentTimeString.
	 */
	static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"dd_HH:mm:ss:SSS");
	/**
	 * Captured at class load, before initLog replaces System.out, so the real console can still be
	 * added to or removed from the tee.
	 */
	private static OutputStream originalOut = System.out;
	private static FileOutputStream infoFileStream = null;
	private static FileOutputStream errFileStream = null;
	private static TeeOutputStream stdoutStream;
	private static TeeOutputStream stderrStream;
	private static SBox<String> enabledTags = new SBox<String>();
	static {// 默认开启的类别
		setTagEnable(TAG_DEFAULT, true);
	}

	private L() {
	}

	/**
	 * Does nothing unless LOGWIN is on and initLog managed to load a window.
	 */
	public static void addLogWindowError(byte[] cs, int offset, int len) {
		if (!LOGWIN || logWin == null)
			return;
		logWin.addLogError(cs, offset, len);
	}

	
	public static void addLogWindowOut(byte[] cs, int offset, int len) {
		if (!LOGWIN || logWin == null)
			return;
		logWin.addLogOut(cs, offset, len);
	}

	/**
	 * Also removes TAG_DEFAULT, which silences info and trace until a tag is enabled again.
	 */
	public static void clearLogTag() {
		enabledTags.clear();
	}

	public static void errStack(Object... os) {
		// The new exception is never thrown; it only supplies a stack trace that shows the call
		// site.
		error(new RuntimeException(), os);
	}

	public static void error(Throwable e, Object... os) {
		if (!TRACE)
			return;
		e.printStackTrace();
		trace(os);
	}

	/**
	 * Walks the stack for the first frame outside L; the three "NullClass_Step" markers tell apart
	 * an empty stack, no usable frame, and an exception.
	 */
	protected static String getInvokeClassName() {
		try {
			StackTraceElement[] st = new Exception().getStackTrace();
			StackTraceElement ste = null;
			if (st == null || st.length <= 0)
				return "NullClass_Step1:0";
			ste = st[1];
			for (StackTraceElement stack : st) {
				if (stack == null
						|| stack.getClassName()
								.equals(L.class.getName()))
					continue;
				ste = stack;
				break;
			}
			return ste == null ? "NullClass_Step2:0" : ste.getFileName()
					.toUpperCase().endsWith(".JAVA") ? ste.getFileName()
					.replace(".JAVA", "") : ste.getFileName()
					.replace(".java", "");
		} catch (Throwable e) {
			e.printStackTrace();
			return "NullClass_Step3:0";
		}
	}

	/**
	 * Skips every frame of L, so when Foo.bar calls trace the chain getCallerMethodName,
	 * getLogPrefix, traceTag, trace is passed and "bar" comes back.
	 */
	private static String getCallerMethodName() {
		StackTraceElement[] stack = new Exception().getStackTrace();
		StackTraceElement ste = stack[1];
		for (StackTraceElement stackTraceElement : stack) {
			if (stackTraceElement.getClassName().equals(
					L.class.getName()))
				continue;
			ste = stackTraceElement;
			break;
		}
		return ste.getMethodName();
	}

	public static void info(Object... os) {
		infoTag(L.TAG_DEFAULT, os);
	}

	/**
	 * Output looks like "[1    ,05_14:03:22:117 ]:    : a, b" for arguments a and b.
	 */
	public static void infoTag(String tag, Object... os) {
		if (!DEBUG)
			return;
		if (!enabledTags.hasItem(tag))
			return; // no print
		StringBuffer buffer = newLogHeader();
		buffer.append("    : ");
		buffer.append(StringUtils.addSplit(", ", os));
		printConsole(buffer);// System.out's tee also copies it to the log window

	}

	/**
	 * Synchronized because onTask on the task thread and callers on other threads can both run it.
	 */
	public synchronized static void initLog() {
		if (instance == null) {
			instance = new L();
			// The window is looked up by class name through Ioc, so no compile-time dependency on
			// the GUI class is needed; logWin stays null when it cannot be found.
			instance.setRunFirst(false);
			// The console (originalOut) joins the tee below when DEBUG is on.
			stdoutStream = new TeeOutputStream();// 控制台(originalOut)按DEBUG加入
			stderrStream = new TeeOutputStream(true, System.err);
			// 初始化日志窗口
			if (!OS.isServVM() && LOGWIN && !OS.isRunAndroind()) {
				CHandle h = Ioc
						.getInstanceFromClassName("com.lordator.common.gui.log.LogWindow");

				if (h != null) {
					h.newInstance();
					logWin = (ILog) h.getObject();
				}
			}
		}
		// Redirection runs on every call, not just the first, so System.out and System.err point
		// at the tees again after any outside change.
		redirectErr(stderrStream);
		redirectOut(stdoutStream);
		if (DEBUG)// 开启在控制台输出
			stdoutStream.addStreams(originalOut);
		else
			stdoutStream.removeStream(originalOut);

		// Without an APPNAME no file is opened, and files from an earlier call are closed and
		// dropped from the tees.
		if (LOGF && APPNAME != null && APPNAME.length() > 0) {
			stdoutStream.addStreams(getInfoStream());
			stderrStream.addStreams(getErrorStream());
		} else {
			closeLogFiles();
		}
		if (LOGAUTO)// 自动开始定时任务
			instance.tryStart();
		else
			instance.tryStop();
	}

	public static void main(String[] args) {
		L.info(":=================== asdasd");

	}

	private static String currentTimeString() {
		synchronized (timeFormat) {
			return timeFormat.format(new Date());
		}
	}

	private static void redirectOut(OutputStream os) {
		if (os != null)
			System.setOut(new PrintStream(os));
	}

	public static void notifyObj(Object lock) {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	private static void redirectErr(OutputStream os) {
		if (os != null)
			System.setErr(new PrintStream(os));
	}

	private static void printConsole(Object b) {
		System.out.println(b);
	}

	public static void pauseTime(long ms) {
		try {
			Thread.yield();
			Thread.sleep(ms);
		} catch (Exception e) {
			try {
				throw e;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Opened without append, so an existing file of the same name is rewritten; the path is the
	 * same as for info files except for the "err" folder.
	 */
	private synchronized static OutputStream getErrorStream() {
		if (errFileStream == null)
			try {
				DateTime d = new DateTime();
				String daystr = d.format("yyyy-MM-dd");
				String name = APPNAME + File.separatorChar;
				// With APPNAME "srv" and process id 1234 the name is "srv/<day>_1234.log", so each
				// application gets its own folder.
				name += daystr + "_" + OS.getProcessID() + ".log";
				String logPath = System.getProperty("log.path");
				if (logPath == null) {
					logPath = System.getProperty("user.dir") + File.separatorChar + "log"
							+ File.separatorChar + "err" + File.separatorChar;
				} else {
					if (!logPath.endsWith("/") || !logPath.endsWith("\\")) {
						logPath += File.separatorChar;
					}
				}
				File lf = new File(logPath + name);
				// Creates the log and application folders on first use; any failure is printed and
				// null is returned.
				lf.getParentFile().mkdirs();
				errFileStream = new FileOutputStream(lf);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return errFileStream;
	}

	public static void setLogWindowVisible(boolean visible) {
		if (!LOGWIN || logWin == null)
			return;
		logWin.setVisible(visible);
	}

	public static void setTagEnable(String tag, boolean enable) {
		if (!StringUtils.isEmpty(tag))
			if (enable)
				enabledTags.addItem(tag);
			else
				enabledTags.removeItem(tag);
	}

	public static void trace(Object... os) {
		traceTag(L.TAG_DEFAULT, os);
	}

	/**
	 * Output looks like "[1    ,05_14:03:22:117 ]:====: bar (Foo.java:42): a, b".
	 */
	public static void traceTag(String tag, Object... os) {
		if (!DEBUG)
			return;
		if (!TRACE)
			return;
		if (!enabledTags.hasItem(tag))
			return;
		String loc = getLogPrefix();
		StringBuffer buffer = newLogHeader();
		buffer.append("====: ");
		buffer.append(loc);
		buffer.append(": ");
		buffer.append(StringUtils.addSplit(", ", os));
		printConsole(buffer);// System.out's tee also copies it to the log window

	}

	/**
	 * notifyAll runs even when the runner throws, so threads blocked in waitObj on the same lock
	 * are still woken.
	 */
	public static void waitLockRun(Object lock, Runnable runner) {
		if (lock == null)
			return;
		synchronized (lock) {
			try {
				if (runner != null)
					runner.run();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			lock.notifyAll();
		}
	}

	public static boolean waitObj(Object lock) {
		return waitObj(lock, 0l);
	}

	/**
	 * A zero ms waits until notified; false means the wait was interrupted or the caller did not
	 * hold the monitor.
	 */
	public static boolean waitObj(Object lock, long ms) {
		synchronized (lock) {
			try {
				lock.wait(ms);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}

	// caller method name followed by " (File.java:line)"
	private static String getLogPrefix() {
		String cmName = getCallerMethodName();
		String loc = getCallerLocation();
		StringBuffer loc_m = new StringBuffer();
		{// 头
			loc_m.append(cmName);
		}
		{// 尾
			loc_m.append(loc);
		}
		return loc_m.toString();
	}

	/**
	 * Each file stream is taken out of its tee before closing so the tee no longer writes to it,
	 * and the field is nulled so the next getter opens a new file.
	 */
	private static synchronized void closeLogFiles() {
		if (infoFileStream != null) {
			try {
				stdoutStream.removeStream(infoFileStream);
				infoFileStream.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			infoFileStream = null;
		}
		if (errFileStream != null) {
			try {
				stderrStream.removeStream(errFileStream);
				errFileStream.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			errFileStream = null;
		}
	}

	/**
	 * Only the console is detached here; initLog adds it back when DEBUG is on.
	 */
	private static synchronized void restoreConsoleAndClose() {
		stdoutStream.removeStream(originalOut);
		closeLogFiles();
	}

	private static String getCallerLocation() {
		StackTraceElement[] stack = new RuntimeException().getStackTrace();
		StackTraceElement ste = stack[1];
		for (StackTraceElement stackTraceElement : stack) {
			if (stackTraceElement.getClassName().equals(
					L.class.getName()))
				continue;
			ste = stackTraceElement;
			break;
		}
		return new StringBuffer().append(" (").append(ste.getFileName())
				.append(":").append(ste.getLineNumber()).append(")").toString();
	}

	private synchronized static OutputStream getInfoStream() {
		if (infoFileStream == null)
			try {
				DateTime d = new DateTime();
				String daystr = d.format("yyyy-MM-dd");
				String name = APPNAME + File.separatorChar;
				name += daystr + "_" + OS.getProcessID() + ".log";
				String logPath = System.getProperty("log.path");
				if (logPath == null) {

					logPath = System.getProperty("user.dir") + File.separatorChar + "log"
							+ File.separatorChar + "info" + File.separatorChar;
				} else {
					if (!logPath.endsWith("/") || !logPath.endsWith("\\")) {
						logPath += File.separatorChar;
					}
				}
				File lf = new File(logPath + name);
				lf.getParentFile().mkdirs();
				// Opened in append mode, so reopening the same day's file keeps its earlier lines.
				infoFileStream = new FileOutputStream(lf, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return infoFileStream;
	}

	private static StringBuffer newLogHeader() {
		// The thread id is left-justified to five places, so id 1 yields "1    ," and headers line
		// up.
		String threadID = String.format("%-5d,", Thread.currentThread()
				.getId());
		return new StringBuffer().append("[").append(threadID)
				.append(currentTimeString()).append(" ]:");
	}

	@Override
	protected Date getDefaultDate() {
		// Sets every time-of-day field to zero, giving the start of the current day.
		MCalendar c = new MCalendar();
		c.setHour(0);
		c.setMinute(0);
		c.setSecond(0);
		c.setMilliSecond(0);
		return c.getCurrentDate();
	}

	@Override
	protected void onTask(Date d, Long times) {
		// Closing first nulls the file fields, so initLog opens files named with the new day
		// instead of reusing the old ones.
		restoreConsoleAndClose();// 关闭前一天的日志
		initLog();// 重新开启当天的所有日志
	}
}
