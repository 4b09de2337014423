/*
 * Walks a file or directory tree on its own thread and hands entries one at a time to doNext
 * through two SynLocks. The caller signals requestLock and waits on resultLock, while the walker
 * publishes one File and then waits for the next request. A single file is published alone; a
 * directory's entries are published depth first, each subdirectory before its contents, and the
 * root itself is never published. When the walk ends, null is published, so doNext returns null.
 */
package com.lordator.newfile.p2p.tran.fileexchange;

import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.system.L;

import java.io.File;

/**
 * 类描述:文件遍历器
 * 该线程在文件复制时，将会对当前文件或者目录下的所有文件进行遍历并把文件的信息 以一定的顺序和规则让外界进行获取
 */
public final class FileWalker extends JavaThread
{
	private File file = null; // 当前技术的文件或者目录对象
	private long totalSize = 0; // 该文件或者目录所包含的字节总数
	private long fileCount = 0; // 该文件或者目录包含的文件总个数
	private SynLock requestLock = null;// 请求锁，表示请求一个文件的动作
	private SynLock resultLock = null;// 结果锁，表示返回一个文件对象或者请空文件对象的动作

	protected FileWalker(final File file)
	{
		super();
		requestLock = new SynLock();
		resultLock = new SynLock();
		this.file = file;
		FileUtils.FileInfoS info = FileUtils.getFileInfo(this.file);
		totalSize = info.size;
		fileCount = info.num;
		// The thread starts at once, but handle waits for the first doNext before publishing.
		tryStart();
	}

	/**
	 * 发送文件并挂起等到
	 */
	private void publishAndWait(File file)
	{
		// reset before the answer goes out: the next request may come at once
		requestLock.reset();
		resultLock.notifyLock(file);
		requestLock.waitLock();

	}

	/**
	 * 开启文件遍历对象
	 */
	public static FileWalker open(File file)
	{
		FileWalker result = null;
		try
		{
			result = new FileWalker(file);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	private void walkDirectory(File r)
	{
		if (isStop())
			return;
		File[] children = r.listFiles();
		// A directory that cannot be listed is skipped without publishing anything beneath it.
		if (children == null)
			return;
		for (File f : children)
		{
			if (isStop())
				return;
			if (f == null)
				continue;
			if (f.isDirectory())
			{
				// A directory is published before its children, so the receiver creates it before
				// any file inside it arrives.
				publishAndWait(f);
				walkDirectory(f);
			}
			else
				publishAndWait(f);
		}
	}

	public synchronized void close()
	{
		tryWaitStop();
		// Wakes any thread still waiting on either lock after stopping.
		L.notifyObj(requestLock);
		L.notifyObj(resultLock);
	}

	/**
	 * 获取遍历器管理的该文件或者目录的文件总数
	 * 
	 * @return
	 */
	public long count()
	{
		return this.fileCount;
	}

	/**
	 * 返回下一个文件对象
	 * 获取文件内部会使用挂起对象和等待对象。相当于monitor条件对象 ，此处必须同步外部
	 * 
	 * @return
	 */
	public synchronized File doNext()
	{
		File res = null;
		if (isStop())
			return res;
		// resultLock is reset before the request goes out so that an answer arriving at once is
		// not lost.
		resultLock.reset();
		requestLock.notifyLock(null);
		resultLock.waitLock();
		res = (File) resultLock.getValue();
		return res;
	}

	@Override
	protected boolean handle() throws Exception
	{
		requestLock.reset();
		requestLock.waitLock();
		if (file.isFile())
			publishAndWait(file);
		else
			walkDirectory(file);
		// Null marks the end of the walk for the waiting doNext.
		resultLock.notifyLock(null);
		return false;
	}

	/**
	 * 获取遍历管理器管理的该文件或者目录的总字节数。
	 * 
	 * @return
	 */
	public long length()
	{
		return this.totalSize;
	}
}
