package com.java.system;

import com.lordator.common.gui.MUIManager;
import com.lordator.common.system.LibSystem;
import com.lordator.utils.system.L;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;

public final class JSystem {
	static {
		LibSystem.initJSystem();
	}
	/**
	 * 文件类型
	 */
	// 图像文件
	public static final int FILE_TYPE_IMAGE = 1;
	// 多媒体文件
	public static final int FILE_TYPE_MEDIA = 2;
	// office 文档
	public static final int FILE_TYPE_OFFICE = 3;
	// 所有类型的文件
	public static final int FILE_TYPE_ALLFILE = 4;
	/**
	 * Job status values are single bits and can be combined with bitwise OR or tested with AND.
	 */
	public static final int JOB_STATUS_PAUSED = 0x00000001; // 暂停
	public static final int JOB_STATUS_ERROR = 0x00000002; // 错误状态
	public static final int JOB_STATUS_DELETING = 0x00000004; // 作业正在删除中
	public static final int JOB_STATUS_SPOOLING = 0x00000008; // 正在假脱机
	public static final int JOB_STATUS_PRINTING = 0x00000010; // 正在打印
	public static final int JOB_STATUS_OFFLINE = 0x00000020; // 打印机离线
	public static final int JOB_STATUS_PAPEROUT = 0x00000040; // 无纸
	public static final int JOB_STATUS_PRINTED = 0x00000080; // 已经打印
	public static final int JOB_STATUS_DELETED = 0x00000100; // 删除状态
	public static final int JOB_STATUS_BLOCKED_DEVQ = 0x00000200; // 驱动程序无法打印该作业
	public static final int JOB_STATUS_RESTART = 0x00000800; // 作业已重新开始
	public static final int PROCESS_ID_UNKNOW = -1; // 进程id未知
	/*
	 * 热键修饰键
	 */
	public static final int HOTKEY_MOD_ALT = 0x0001;
	public static final int HOTKEY_MOD_CONTROL = 0x0002;
	public static final int HOTKEY_MOD_SHIFT = 0x0004;
	public static final int HOTKEY_MOD_WIN = 0x0008;
	public static final boolean JNI_FILEDIALOG = false;

	/**
	 * 获取RGB值
	 * 
	 * @param r
	 * @param g
	 * @param b
	 */
	public static native int getRGB(int r, int g, int b);

	public synchronized native static boolean createAppMutex(String name);
	public native static byte[] GetRGB(byte[] data, int len);
	
	public native static byte[] RGB2JPG(byte[] data,int quality,boolean progressive);
	public native static byte[] RGB2GrayScal(byte[] data);
	public native static byte[] RGB2PNG(byte[] data);
	public synchronized native static boolean repleaseAppMutex(String name);

	/**
	 * The alpha component of the Color is not passed on.
	 */
	public static int getRGB(Color c) {
		return getRGB(c.getRed(), c.getGreen(), c.getBlue());
	}

	public native static void dispose();

	/* 注册表 */
	public static final int HKEY_CLASSES_ROOT = 0x80000000;
	public static final int HKEY_CURRENT_USER = 0x80000001;
	public static final int HKEY_LOCAL_MACHINE = 0x80000002;
	public static final int HKEY_USERS = 0x80000003;
	public static final int HKEY_CURRENT_CONFIG = 0x80000005;
	public static final int KEY_PERFORMANCE_DATA = 0x80000004;
	public static final int HKEY_DYN_DATA = 0x80000006;

	// 防火墙允许程序列表所在的注册表子项
	public static final String WIN_FIREWALL_SUBREGKEY = "SYSTEM\\CurrentControlSet\\Services\\SharedAccess\\Parameters\\FirewallPolicy\\StandardProfile\\AuthorizedApplications\\List\\";

	/* 注册表值类型 */
	public static final int REG_NONE = 0; // No value type
	public static final int REG_SZ = 1; // Unicode null terminated string
	public static final int REG_EXPAND_SZ = 2; // Unicode null terminated string
	// (with environment variable
	// references)
	public static final int REG_BINARY = 3; // Free form binary
	public static final int REG_DWORD = 4; // 32-bit number
	/**
	 * This is an alias with the same value as REG_DWORD.
	 */
	public static final int REG_DWORD_LITTLE_ENDIAN = 4; // 32-bit number (same
	// as REG_DWORD)
	public static final int REG_DWORD_BIG_ENDIAN = 5; // 32-bit number
	public static final int REG_LINK = 6; // Symbolic Link (unicode)
	public static final int REG_MULTI_SZ = 7; // Multiple Unicode strings
	public static final int REG_RESOURCE_LIST = 8; // Resource list in the
	// resource map
	public static final int REG_FULL_RESOURCE_DESCRIPTOR = 9; // Resource list in the
	// resource map
	public static final int REG_RESOURCE_REQUIREMENTS_LIST = 10;

	/**
	 * 获取 进程ID
	 * 
	 * @param keys
	 */
	public native static int GetWindowProcess(String keys);

	public native static int[] GetWindowProcessAll();

	public native static int GetWindowProcessCount();

	public native static boolean isWindowProcessRuning(int pid);

	public native static String GetWindowProcessName(int pid);

	/**
	 * 初始化系统热键
	 */
	public native static boolean initHotKey();

	/**
	 * 创建系统热键
	 * 
	 * @param modifiers
	 * @param vk
	 * @param id
	 */
	public native static boolean createHotKey(int modifiers, int vk, int id);

	/**
	 * 移除系统热键
	 * 
	 * @param id
	 */
	public native static boolean releaseHotKey(int id);

	/**
	 * 开启热键操作，当按下的热键时候调用 HotKeyHandler。互斥方式开启只需开启一次即可
	 */
	public native static void startHotKey(HotKeyHandler hotkeyhdl);

	/**
	 * 开启Windows 任务栏操作
	 */
	public native static void startWindowTaskbarHandle(WindowTaskbarHandle handle);

	public native static void stopWindowTaskbarHandle();

	/**
	 * 窗体操作窗体 Bool SetWindowPos( //改变一个子窗口，弹出式窗口，或顶层窗口的尺寸，位置和Z序。 HWND hwnd,
	 * HWND hwndInsertAfter, int x, int y, int cx, int cy UINT uFlags );
	 */
	public native static boolean doSetWindowPos(long hWnd, long hWndInsterAfter, int x, int y, int cx, int cy,
			int uFlags);

	/**
	 * 把窗口置于Z序顶部
	 * 
	 * @param hWnd
	 */
	public native static boolean BringWindowToTop(long hWnd);

	/**
	 * 获取当前窗体句柄
	 */
	public native static long getActionWindow();

	public final static int HWND_TOP = 0; // 置于Z序顶部
	public final static int HWND_BOTTOM = 1; // 置于Z序底部
	/**
	 * The negative values are passed as hWndInsertAfter, which doSetWindowPos declares as a long.
	 */
	public final static int HWND_TOPMOST = -1; // 置于所有非顶层窗口之上，失去激活后仍保持在顶层
	public final static int HWND_NOTOPMOST = -2; // 置于所有非顶层窗口之上，位于所有顶层窗口之后
	public final static int SWP_NOSIZE = 0x0001; // 保持当前大小（cx、cy参数被忽略）
	public final static int SWP_NOMOVE = 0x0002; // 保持当前位置（x、y参数被忽略）
	public final static int SWP_NOZORDER = 0x0004; // 保持当前排序（hWndInsertAfter参数被忽略）
	public final static int SWP_NOREDRAW = 0x0008; // 完成更改后，不重绘窗口，应用程序必须自行处理重绘
	public final static int SWP_NOACTIVATE = 0x0010; // 不激活窗口
	public final static int SWP_DRAWFRAME = 0x0020; // 绘制窗口边框
	/**
	 * SWP_FRAMECHANGED shares the value 0x0020 with SWP_DRAWFRAME.
	 */
	public final static int SWP_FRAMECHANGED = 0x0020; // 发送WM_NCCALCSIZE消息给窗口，即使窗口尺寸没有改变
	public final static int SWP_SHOWWINDOW = 0x0040; // 显示窗口
	public final static int SWP_HIDEWINDOW = 0x0080; // 隐藏窗口
	public final static int SWP_NOCOPYBITS = 0x0100; // 丢弃窗口工作区的全部内容
	public final static int SWP_NOOWNERZORDER = 0x0200; // 不改变Owner窗口的Z排序
	public final static int SWP_NOREPOSITION = 0x0200; // 同SWP_NOOWNERZORDER
	public final static int SWP_NOSENDCHANGING = 0x0400; // 防止接受WM_WINDOWPOSCHANGING消息
	public final static int SWP_DEFERERASE = 0x2000; // 防止产生WM_SYNCPAINT消息
	public final static int SWP_ASYNCWINDOWPOS = 0x4000; // 异步执行窗口位置请求

	public native static boolean doSetAlphaWindow(long hWnd, byte bAlpha);
	/**
	 * 
	 * @param hWnd
	 * @param COLORREF
	 *            透明度色值 使用RGB 获取
	 * @param bAlpha
	 */
	public native static boolean doSetColorAlphaWindow(long hWnd, int COLORREF, byte bAlpha);
	/**
	 * 
	 * @param handle
	 * @param color
	 * @param bAlpha
	 */
	public static boolean doSetColorAlphaWindow(long handle, Color color, byte bAlpha) {
		return doSetColorAlphaWindow(handle, getRGB(color), bAlpha);
	}
	/**
	 * 使用Java  调用本地函数  强制闪烁显示
	 * 
	 * @param hWnd
	 */
	public native static boolean flashWindow(long hWnd);

	public native static boolean flashWindowEx(long hWnd, int fFlag, int uCount);

	public native static boolean flashWindowByTitle(String title);

	public native static boolean flashWindowExByTitle(String title, int fFlag, int uCount);

	/**
	 * 获取窗口的Rect
	 * 
	 * @param hwnd
	 */
	public native static Rectangle getWindowRectangleOnScreen(long hwnd);

	/**
	 * 获取窗口的Rect
	 * 
	 * @param hWnd
	 */
	public native static Rectangle getWindowRectangle(long hWnd);

	/**
	 * 获取窗口标题
	 * 
	 * @param hWnd
	 */
	public native static String getWindowTitle(long hWnd);

	/**
	 * CPU当前占用率
	 */
	public native static long getCpuTime();

	public native static String getCpuID();

	public native static String getBiosID();

	public native static Point findAppTranPoint(String key);

	public native static long findWindow(String title);

	/**
	 * 打开一个系统调用文件路径选择框
	 * 
	 * @param extenType
	 * @param ffType
	 */
	public final native static File openFileDialog(String extenType, int ffType);

	/**
	 * @param extenType
	 * @param filename
	 */
	public final native static File saveFileDialog(String extenType, String filename);

	/**
	 * 打开一个系统目录选择框
	 */
	public final native static File selectFilePathDialog(String title, String path);

	public final native static File getSystemPath();

	public final native static File getSystemTempPath();

	/**
	 * 调起系统默认浏览器浏览文件
	 * 
	 * @param file
	 */
	public native static boolean OpenBrowerSelectFile(File file);

	/**
	 * 从指定的INI 文件中读取一字符串。
	 * 
	 * @param file
	 * @param lpAppName
	 * @param lpKeyName
	 * @param lpDefaultstring
	 */
	public final native static String GetProfileString(File file, String lpAppName, String lpKeyName,
			String lpDefaultstring);

	/**
	 * 从指定的INI 文件中读取整数。
	 * 
	 * @param pathName
	 * @param lpAppName
	 * @param lpKeyName
	 * @param defaultValue
	 */
	public final native static int GetProfileInt(File pathName, String lpAppName, String lpKeyName, int defaultValue);

	/**
	 * @param pathName
	 * @param name
	 * @param key
	 * @param value
	 */
	public final native static boolean writeProFileValue(File pathName, String name, String key, String value);

	/**
	 * 打开注册表项
	 * 
	 * @param rootKey
	 * @param subKey
	 */
	public final native static boolean RegOpenKey(int rootKey, String subKey);

	/**
	 * 创建注册表项
	 * 
	 * @param rootKey
	 * @param subKey
	 */
	public final native static boolean createRegKey(int rootKey, String subKey);

	/**
	 * 从注册表读取数据
	 * 
	 * @param rootKey
	 * @param subKey
	 * @param valueName
	 * @param defaultType
	 * @param is64
	 */
	public final native static String getRegKeyValue(int rootKey, String subKey, String valueName,
			int defaultType, boolean is64);

	/**
	 * 向注册表写入数据
	 */
	public final native static boolean setRegKeyValue(int rootKey, String subKey, String valueName, String value,
			int valueType);
	/**
	 * 从注册表删除一个表项
	 * 
	 * @param rootKey
	 * @param subKey
	 */
	public final native static boolean removeRegKey(int rootKey, String subKey);

	/**
	 * 从注册表删除一个值
	 * 
	 * @param rootKey
	 * @param subKey
	 * @param valueName
	 */
	public final native static boolean removeRegKeyValue(int rootKey, String subKey, String valueName);
	/**
	 * 判断指定文件中是否存在该函数
	 * 
	 * @param fmangle
	 * @param funcName
	 */
	public final native static boolean hasFuncFromFile(File fmangle, String funcName);

	private final native static boolean hasFunc(String funcName);

	/**
	 * 杀掉JNI 进程
	 */
	public final native static void killOwner();

	public final static boolean hasJNIFunc(String funcName) {
		// This locks the same JSystem.class monitor as the synchronized static natives, so the
		// check never runs alongside them.
		synchronized (JSystem.class) {
			boolean hasvalue = false;
			// Returns false when the native library is not loaded, when funcName is null or empty,
			// or when the lookup throws.
			if (JavaJNI.isDllOK(JSystem.class)) {
				if (funcName != null && funcName.length() > 0) {
					try {
						final Package pkg = JSystem.class.getPackage();
						String name = pkg.getName();
						name = name.replace(".", "_");
						// 按 JNI 导出函数命名规则拼出函数名
						hasvalue = hasFunc("Java_" + name + "_JSystem" + "_" + funcName);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
			return hasvalue;
		}
	}
	/**
	 * 获取桌面窗口句柄
	 */
	public native static long getDesktopWindow();

	public native static int getJobStatus(String name);

	public native static int doSetWindowNormalStyle(long hWnd);

	public synchronized native static String getEthernetMAC();

	public synchronized native static String getEthernetMACByIndex(int index);

	public synchronized native static int[] getEthernetCount();

	public synchronized native static String getHDDKeyCode();
	public native static int CreateProcess(String commdand,String prama,boolean noWindow,int min);
	public native static int doSpeechSpeak(String chinesecontent,int flag);
			
	public static void main(final String[] ar) throws Throwable {
		MUIManager.setAppLookAndFeel();
		LibSystem.initJSystem();
		LibSystem.initJRemote();
		L.info(":==================");
		
		final JFrame frame1 = new JFrame();
		frame1.setSize(300, 200);
		frame1.setVisible(true);
		frame1.setTitle("11");
		frame1.addWindowListener(new WindowAdapter(){

			@Override
			public void windowActivated(WindowEvent e) {
				super.windowActivated(e);
				L.info(":========= windowActivated");
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
				super.windowDeactivated(e);
				L.info(":========= windowDeactivated");
			}

		});
		final JFrame frame2 = new JFrame();
		frame2.setSize(300, 200);
		frame2.setLocationRelativeTo(null);
		frame2.setVisible(true);
		// Waits so that frame2 takes focus before frame1, titled "11", is flashed by its title.
		L.pauseTime(3000L);
		flashWindowByTitle((frame1.getTitle()));
		L.info("OK");
		L.pauseTime(10000L);
	}
}
