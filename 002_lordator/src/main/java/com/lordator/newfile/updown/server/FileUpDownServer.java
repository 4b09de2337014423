package com.lordator.newfile.updown.server;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.AppMPackHandle;
import com.lordator.common.net.server.NIOServWaiter;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.encrypt.MD5Utils;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.io.CloseUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.UpDownFileS;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件上传下载服务（IFUpDownProtocol 20120804xx），客户端为 newfile.updown.client.DefaultStoreService。
 * 上传先写入 getFile(task) + ".tmp"，断线重传时从其长度续传；收齐且 MD5 与 md5file 相符后改名为 getFile(task)，
 * 再调用 onFileUpLoadFinish。下载按 URI 路径在 getSaveBasePath() 下找文件，找不到时按文件名在 getVerBasePath() 下找，
 * 再找不到时从 getDownAddress 取回（文件已转存别处，如 OSS）。
 */
public abstract class FileUpDownServer extends NIOServWaiter {

	/** 每个连接当前的传输 */
	private final Map<IDataIO, Session> sessions = new ConcurrentHashMap<IDataIO, Session>();

	public FileUpDownServer() {
		ServerTaskLink taskLink = new ServerTaskLink();
		taskLink.addTask(new UpDownHandler());
		setServTaskLink(taskLink);
	}

	/** 上传文件的保存目录 */
	public abstract File getSaveBasePath();

	/** 版本文件目录，没有时为 null */
	public abstract File getVerBasePath();

	/** 服务端是否已有该文件（有则不必上传） */
	public abstract boolean hasExitsFile(UpDownFileS task);

	/** 文件的下载地址，没有时为 null */
	public abstract String getDownAddress(UpDownFileS task);

	/** 上传完成，文件已在 getFile(task) */
	public void onFileUpLoadFinish(UpDownFileS task) {
		L.info(":=========== FileUpDownServer upload finish path=" + task.path + ", file=" + task.md5file + ", bytes=" + task.allbytes);
	}

	/** 任务对应的保存文件：保存目录/path/md5file */
	public File getFile(UpDownFileS task) {
		return FileUtils.appedFile(getSaveBasePath(), task.path == null ? "" : task.path, task.md5file);
	}

	private static boolean isUnder(File dir, File file) throws IOException {
		return dir != null && file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
	}

	/** 临时文件收齐并核对后改名为正式文件，并通知子类 */
	private boolean finishUpLoad(UpDownFileS task, File tmp, File file) {
		String md5 = MD5Utils.getFileMD5(tmp);
		if (tmp.length() != task.allbytes || md5 == null || !md5.equalsIgnoreCase(FileUtils.getFileNameNotExtension(task.md5file))) {
			tmp.delete();
			return false;
		}
		file.delete();
		if (!tmp.renameTo(file)) {
			return false;
		}
		task.seek = task.allbytes;
		task.nFileState = UpDownFileS.UPDOWN_STATE_FINISH;
		onFileUpLoadFinish(task);
		return true;
	}

	private void onUpLoad(IDataIO io, MPack pack) {
		MPack back = new MPack(pack);
		back.setPackID(2012080402);
		back.setSuccess(false);
		try {
			UpDownFileS task = pack.getObject(2012080413, UpDownFileS.class);
			if (task == null || StringUtils.isEmpty(task.md5file) || task.allbytes == null || task.allbytes < 0) {
				return;
			}
			File file = getFile(task);
			if (!isUnder(getSaveBasePath(), file)) {
				return;
			}
			if (hasExitsFile(task)) {
				task.seek = task.allbytes;
				task.nFileState = UpDownFileS.UPDOWN_STATE_FINISH;
			} else {
				File tmp = FileUtils.appedFileName(file, ".tmp");
				tmp.getParentFile().mkdirs();
				long seek = tmp.length() <= task.allbytes ? tmp.length() : 0;
				// 已收齐（含空文件）时直接完成，否则客户端无数据可发
				if (seek != task.allbytes || !finishUpLoad(task, tmp, file)) {
					RandomAccessFile raf = new RandomAccessFile(tmp, "rw");
					seek = seek == task.allbytes ? 0 : seek;
					raf.setLength(seek);
					task.seek = seek;
					task.nFileState = UpDownFileS.UPDOWN_STATE_TRANING;
					release(sessions.put(io, new Session(task, file, raf, true)));
				}
			}
			String address = getDownAddress(task);
			if (address != null) {
				back.putString(2012080426, address);
			}
			back.putObject(2012080413, task);
			back.setSuccess(true);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			io.writeData(back);
		}
	}

	private void onUpLoadData(IDataIO io, MPack pack) {
		Session s = sessions.get(io);
		byte[] data = pack.getByteArray(2012080414);
		long pos = pack.getLong(2012080418);
		boolean ok = s != null && s.upload && data != null && pos >= 0 && pos + data.length <= s.task.allbytes;
		try {
			if (ok) {
				s.raf.seek(pos);
				s.raf.write(data);
				// 一轮的包收齐后回一次应答
				if (++s.packs < pack.getInt(2012080419)) {
					return;
				}
				s.packs = 0;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ok = false;
		}
		if (!ok) {
			release(sessions.remove(io));
		}
		MPack back = new MPack(pack);
		back.setPackID(2012080404);
		back.setSuccess(ok);
		io.writeData(back);
	}

	private void onUpLoadFinish(IDataIO io, MPack pack) {
		MPack back = new MPack(pack);
		back.setPackID(2012080406);
		back.setSuccess(false);
		try {
			Session s = sessions.remove(io);
			if (s == null || !s.upload) {
				return;
			}
			release(s);
			if (finishUpLoad(s.task, FileUtils.appedFileName(s.file, ".tmp"), s.file)) {
				String address = getDownAddress(s.task);
				if (address != null) {
					back.putString(2012080426, address);
				}
				back.setSuccess(true);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			io.writeData(back);
		}
	}

	private void onDownLoad(IDataIO io, MPack pack) {
		MPack back = new MPack(pack);
		back.setPackID(2012080408);
		back.setSuccess(false);
		try {
			UpDownFileS task = pack.getObject(2012080413, UpDownFileS.class);
			if (task == null || StringUtils.isEmpty(task.md5file)) {
				return;
			}
			// 下载请求的 path 是 URI 路径，含文件名
			String path = task.path == null ? "" : task.path;
			if (path.endsWith(task.md5file)) {
				task.path = path.substring(0, path.length() - task.md5file.length()).replaceAll("^/+|/+$", "");
			}
			File file = getFile(task);
			boolean fetched = false;
			if (!file.isFile() || !isUnder(getSaveBasePath(), file)) {
				File verBase = getVerBasePath();
				file = verBase == null ? null : new File(verBase, task.md5file);
				if (file == null || !file.isFile() || !isUnder(verBase, file)) {
					file = fetch(task);
					fetched = true;
					if (file == null) {
						return;
					}
				}
			}
			RandomAccessFile raf = new RandomAccessFile(file, "r");
			task.allbytes = raf.length();
			if (task.seek == null || task.seek < 0 || task.seek > task.allbytes) {
				task.seek = 0L;
			}
			task.nFileState = UpDownFileS.UPDOWN_STATE_TRANING;
			Session s = new Session(task, file, raf, false);
			s.temp = fetched;
			s.pos = task.seek;
			release(sessions.put(io, s));
			back.putObject(2012080413, task);
			back.setSuccess(true);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			io.writeData(back);
		}
	}

	private void onDownLoadData(IDataIO io, MPack pack) {
		Session s = sessions.get(io);
		int size = Math.min(pack.getInt(2012080415), 1 << 20);
		int num = pack.getInt(2012080416);
		if (s == null || s.upload || size <= 0 || num <= 0) {
			// 客户端读不到数据包即断开
			release(sessions.remove(io));
			io.close();
			return;
		}
		try {
			long left = s.task.allbytes - s.pos;
			int count = (int) Math.min(num, (left + size - 1) / size);
			for (int i = 0; i < count; i++) {
				byte[] data = new byte[(int) Math.min(size, left)];
				s.raf.seek(s.pos);
				s.raf.readFully(data);
				MPack out = new MPack(pack);
				out.setPackID(2012080410);
				out.putInt(2012080416, count);
				out.putLong(2012080417, s.pos);
				out.putByteArray(2012080414, data);
				out.setSuccess(true);
				s.pos += data.length;
				left -= data.length;
				if (!io.writeData(out)) {
					break;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			release(sessions.remove(io));
			io.close();
		}
	}

	private void onDownLoadFinish(IDataIO io, MPack pack) {
		Session s = sessions.remove(io);
		release(s);
		MPack back = new MPack(pack);
		back.setPackID(2012080412);
		back.setSuccess(s != null && !s.upload && s.pos >= s.task.allbytes);
		io.writeData(back);
	}

	/** 不在本地的文件（已转存到 getDownAddress）取回到临时文件，没有下载地址时为 null */
	private File fetch(UpDownFileS task) throws IOException {
		String address = getDownAddress(task);
		if (address == null) {
			return null;
		}
		File tmp = File.createTempFile("updown", ".tmp");
		try (InputStream in = new URL(address).openStream()) {
			Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			tmp.delete();
			throw e;
		}
		return tmp;
	}

	private static void release(Session s) {
		if (s != null) {
			CloseUtils.close(s.raf);
			if (s.temp) {
				s.file.delete();
			}
		}
	}

	private static final class Session {
		final UpDownFileS task;
		final File file;
		final RandomAccessFile raf;
		final boolean upload;
		/** 本轮已收的上传包数 */
		int packs = 0;
		/** 下载位置 */
		long pos = 0;
		/** 取回的临时文件，结束时删除 */
		boolean temp = false;

		Session(UpDownFileS task, File file, RandomAccessFile raf, boolean upload) {
			this.task = task;
			this.file = file;
			this.raf = raf;
			this.upload = upload;
		}
	}

	private final class UpDownHandler extends AppMPackHandle {

		@Override
		protected boolean onTask(IDataIO io, MPack pack) {
			switch (pack.getPackID()) {
			case 2012080401:
				onUpLoad(io, pack);
				return true;
			case 2012080403:
				onUpLoadData(io, pack);
				return true;
			case 2012080405:
				onUpLoadFinish(io, pack);
				return true;
			case 2012080407:
				onDownLoad(io, pack);
				return true;
			case 2012080409:
				onDownLoadData(io, pack);
				return true;
			case 2012080411:
				onDownLoadFinish(io, pack);
				return true;
			default:
				return false;
			}
		}

		@Override
		public void onClose(IDataIO io) {
			if (io != null) {
				release(sessions.remove(io));
			}
		}
	}
}
