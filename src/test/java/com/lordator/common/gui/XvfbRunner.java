package com.lordator.common.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;

/**
 * Runs a window test on a display. With DISPLAY set it runs in this JVM; without, it starts Xvfb on
 * a display number Xvfb finds free (-displayfd), runs the class in a child JVM on it and stops Xvfb.
 * (AWT reads DISPLAY once, from the process environment, so this JVM can't be pointed at it.) The
 * child works in a scratch folder; the folder the tests started in is its property xvfb.top.
 */
public class XvfbRunner extends BlockJUnit4ClassRunner {

	public XvfbRunner(Class<?> c) throws InitializationError {
		super(c);
	}

	@Override
	public void run(RunNotifier notifier) {
		String display = System.getenv("DISPLAY");
		if (display != null && !display.isEmpty()) {
			super.run(notifier);
			return;
		}
		String out;
		try {
			out = runOnXvfb(getTestClass().getName());
		} catch (Exception e) {
			notifier.fireTestFailure(new Failure(getDescription(), e));
			return;
		}
		for (Description d : getDescription().getChildren()) {
			notifier.fireTestStarted(d);
			if (!out.contains("PASSED " + d.getMethodName() + "\n"))
				notifier.fireTestFailure(new Failure(d, new AssertionError("on Xvfb:\n" + out.substring(Math.max(0, out.length() - 20000)))));
			notifier.fireTestFinished(d);
		}
	}

	private static String runOnXvfb(String testClass) throws Exception {
		Process xvfb = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1280x1024x24", "-nolisten", "tcp")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		try {
			String num = new BufferedReader(new InputStreamReader(xvfb.getInputStream())).readLine();
			if (num == null)
				throw new IllegalStateException("Xvfb did not start");
			List<String> cmd = new ArrayList<String>();
			cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
			cmd.add("-cp");
			StringBuilder cp = new StringBuilder();
			for (String e : System.getProperty("java.class.path").split(File.pathSeparator))
				cp.append(new File(e).getAbsolutePath()).append(File.pathSeparator);
			cmd.add(cp.toString());
			cmd.add("-Dxvfb.top=" + System.getProperty("user.dir"));
			cmd.add(XvfbRunner.class.getName());
			cmd.add(testClass);
			ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
			pb.environment().put("DISPLAY", ":" + num.trim());
			// files the windows write beside the program (dll/, log/) go to a scratch folder
			pb.directory(java.nio.file.Files.createTempDirectory("xvfb-run").toFile());
			Process child = pb.start();
			byte[] b = child.getInputStream().readAllBytes();
			child.waitFor(1, TimeUnit.MINUTES);
			return new String(b, StandardCharsets.UTF_8);
		} finally {
			xvfb.destroy();
			xvfb.waitFor(10, TimeUnit.SECONDS);
		}
	}

	/** the components of type t under c, in tree order */
	public static <T extends Component> List<T> all(Container c, Class<T> t) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (t.isInstance(k))
				found.add(t.cast(k));
			if (k instanceof Container)
				found.addAll(all((Container) k, t));
		}
		return found;
	}

	/** runs c on the event thread and returns its result */
	public static <T> T edt(Callable<T> c) throws Exception {
		Object[] r = new Object[2];
		EventQueue.invokeAndWait(() -> {
			try {
				r[0] = c.call();
			} catch (Throwable e) {
				r[1] = e;
			}
		});
		if (r[1] != null)
			throw new AssertionError(r[1]);
		@SuppressWarnings("unchecked")
		T t = (T) r[0];
		return t;
	}

	/** the button under c showing text */
	public static AbstractButton button(Container c, String text) throws Exception {
		return edt(() -> {
			for (AbstractButton b : all(c, AbstractButton.class))
				if (text.equals(b.getText()))
					return b;
			throw new AssertionError("no button " + text);
		});
	}

	/** clicks b later on the event thread (its action may open a modal dialog) */
	public static void click(AbstractButton b) {
		EventQueue.invokeLater(b::doClick);
	}

	/** a user's mouse click at the middle of c, as the screen shows it */
	public static void robotClick(Component c) throws Exception {
		java.awt.Point p = center(c);
		java.awt.Robot r = new java.awt.Robot();
		r.mouseMove(p.x, p.y);
		r.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		r.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
	}

	/** a user's mouse drag from the middle of source to the middle of target, in 20 steps */
	public static void robotDrag(Component source, Component target) throws Exception {
		java.awt.Point from = center(source), to = center(target);
		java.awt.Robot r = new java.awt.Robot();
		r.setAutoDelay(20);
		r.mouseMove(from.x, from.y);
		r.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 20; i++)
			r.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
		r.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
	}

	private static java.awt.Point center(Component c) throws Exception {
		return edt(() -> {
			java.awt.Point o = c.getLocationOnScreen();
			return new java.awt.Point(o.x + c.getWidth() / 2, o.y + c.getHeight() / 2);
		});
	}

	/** waits up to 20 s for cond, checked on the event thread */
	public static void await(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!Boolean.TRUE.equals(edt(cond))) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(100);
		}
	}

	/** waits for a showing window of type t whose title is title (null: any) */
	public static <T extends Window> T window(Class<T> t, String title) throws Exception {
		Object[] w = new Object[1];
		await(() -> {
			for (Window k : Window.getWindows())
				if (t.isInstance(k) && k.isShowing() && (title == null || title.equals(titleOf(k))))
					w[0] = k;
			return w[0] != null;
		});
		return t.cast(w[0]);
	}

	/** waits for a message box (JOptionPane), presses its first button and returns its message */
	public static String message() throws Exception {
		JOptionPane[] p = new JOptionPane[1];
		await(() -> {
			for (Window k : Window.getWindows())
				if (k.isShowing())
					for (JOptionPane o : all(k, JOptionPane.class))
						p[0] = o;
			return p[0] != null;
		});
		String msg = edt(() -> String.valueOf(p[0].getMessage()));
		click(edt(() -> all(p[0], JButton.class).get(0)));
		return msg;
	}

	private static String titleOf(Window w) {
		return w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle()
				: w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : null;
	}

	/** child JVM: runs the class on the display and names the tests that passed */
	public static void main(String[] args) throws Exception {
		Class<?> c = Class.forName(args[0]);
		Result r = new JUnitCore().run(c);
		List<String> failed = new ArrayList<String>();
		for (Failure f : r.getFailures()) {
			failed.add(f.getDescription().getMethodName());
			System.out.println(f.getTestHeader() + "\n" + f.getTrace());
		}
		for (Description d : new XvfbRunner(c).getDescription().getChildren())
			if (!failed.contains(d.getMethodName()))
				System.out.println("PASSED " + d.getMethodName());
		System.out.flush();
		System.exit(0);
	}
}
