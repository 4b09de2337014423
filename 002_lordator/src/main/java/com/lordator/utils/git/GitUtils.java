/*
 * Keeps a gitolite admin checkout in step with projects and members. Per-project rules go into
 * their own .conf files under conf, and member public keys go into keydir. Every change ends in
 * commitGitoliteAdmin, which rebuilds conf/gitolite.conf from those files and then commits and
 * pushes. All methods are static synchronized on the class, so file writes and the commit script
 * never interleave within one JVM. The nested call from doUpdateProjectUser to doUpdateUserPubKey
 * re-enters the same monitor. Failures are printed and reported as false, never thrown.
 */
package com.lordator.utils.git;

import com.java.system.process.ShellRunner;
import com.lordator.utils.file.FileUtils;
import com.lordator.vos.codevo.CodeProjMember;
import com.lordator.vos.codevo.CodeProject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.List;

/**
 * git操作工具类，主要涵盖一些创建项目，修改权限,提交等
 *
 */
public class GitUtils {

	/**
	 * The other paths are derived from this value once, at class initialization, so assigning
	 * GITOLITE_ADMIN later does not move keydir, conf or commit.sh.
	 */
	public static File GITOLITE_ADMIN = new File("/home/git/gitolite-admin");

	public static File GITOLITE_KEYDIR = FileUtils.appedFile(GITOLITE_ADMIN, "keydir");

	public static File GITOLITE_CONFIG = FileUtils.appedFile(GITOLITE_ADMIN, "conf", "gitolite.conf");

	public static File GITOLITE_CONFIGDIR = FileUtils.appedFile(GITOLITE_ADMIN, "conf");

	public static File GITOLITE_COMMIT_SH = FileUtils.appedFile(GITOLITE_ADMIN, "commit.sh");

	/**
	 * 创建项目配置文件(project.conf)
	 *
	 * @param project
	 *            工程
	 */
	public static synchronized boolean doCreateProject(CodeProject project) {
		FileLock fileLock = null;
		boolean bReturn = false;
		if (project != null) {
			RandomAccessFile randomFile = null;
			try {
				// A project code that contains whitespace or control characters, or that resolves
				// outside the conf directory, is refused before any file is touched.
				if (!isEntryName(GITOLITE_CONFIGDIR, project.projCode, ".conf")) {
					return false;
				}
				File configFile = FileUtils.appedFile(GITOLITE_CONFIGDIR, project.projCode + ".conf");
				// An existing file counts as success and nothing is rewritten or committed, so
				// repeating the call for the same project is harmless.
				if (configFile.exists()) {
					return true;
				}
				randomFile = new RandomAccessFile(configFile, "rw");
				fileLock = randomFile.getChannel().lock();
				StringBuffer sb = new StringBuffer();
				// For projCode demo the file gets an empty line, then "repo demo", then a line
				// granting RW to the git user only; doUpdateProjectUser later replaces this
				// content.
				sb.append("\nrepo ").append(project.projCode).append("\n").append("     RW  =  git \n");
				randomFile.write(sb.toString().getBytes("UTF8"));

				bReturn = commitGitoliteAdmin();

			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (fileLock != null) {
					try {
						fileLock.release();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (randomFile != null) {
					try {
						randomFile.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		return bReturn;
	}

	/**
	 * 更新项目权限(project.conf)
	 *
	 * @param project
	 *            项目
	 * @param members
	 *            项目成员
	 */
	public static synchronized boolean doUpdateProjectUser(CodeProject project, List<CodeProjMember> members) {
		boolean bReturn = false;
		FileLock fileLock = null;
		if (project != null && members != null && !members.isEmpty()) {
			RandomAccessFile randomFile = null;
			try {
				if (!isEntryName(GITOLITE_CONFIGDIR, project.projCode, ".conf")) {
					return false;
				}
				File isExist = FileUtils.appedFile(GITOLITE_CONFIGDIR, project.projCode + ".conf");
				if (!isExist.exists()) {
					return false;
				}
				randomFile = new RandomAccessFile(isExist, "rw");

				// The file is truncated so the rules are rebuilt from this member list alone; a
				// member left out of the list loses access.
				randomFile.setLength(0);

				fileLock = randomFile.getChannel().lock();
				StringBuffer sb = new StringBuffer().append("\nrepo ").append(project.projCode).append("\n");
				StringBuffer settlementrw = new StringBuffer("     RW  =  git ");
				StringBuffer settlementr = new StringBuffer("     R   =  git ");
				// Key files are written and committed first, so the commit script runs once inside
				// this call and again at the end of this method.
				doUpdateUserPubKey(members);
				for (CodeProjMember ms : members) {
					if (ms != null) {
						if (!isEntryName(GITOLITE_KEYDIR, ms.name, ".pub")) {
							continue;
						}
						// Admins and writers share the RW line, everyone else the R line; for
						// admin a and reader b the lines end "git  a" and "git  b". The git user
						// stays on both lines even when no member passes the name check.
						if (ms.isAdmin || ms.bWrite) {
							settlementrw.append(" ").append(ms.name);
						} else {
							settlementr.append(" ").append(ms.name);
						}
					}
				}
				settlementrw = settlementrw.append("\n");
				settlementr = settlementr.append("\n");
				sb.append(settlementrw).append(settlementr);
				randomFile.write(sb.toString().getBytes("UTF8"));

				bReturn = commitGitoliteAdmin();

			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (fileLock != null) {
					try {
						fileLock.release();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (randomFile != null) {
					try {
						randomFile.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		return bReturn;
	}

	/**
	 * 更新用户的公钥对
	 *
	 * @param members
	 *            项目成员
	 */
	public static synchronized boolean doUpdateUserPubKey(List<CodeProjMember> members) {
		boolean bReturn = false;
		if (members != null && !members.isEmpty()) {
			try {
				for (CodeProjMember ms : members) {
					if (ms != null) {
						// The password field carries the public key text; a member with a blank
						// value gets no key file.
						if (ms.password == null || ms.password.trim().length() <= 0) {
							continue;
						}
						if (!isEntryName(GITOLITE_KEYDIR, ms.name, ".pub")) {
							continue;
						}
						File keyFile = FileUtils.appedFile(GITOLITE_KEYDIR, ms.name + ".pub");
						// Members whose key file already exists are skipped; the rest of the list
						// is still processed.
						if (keyFile.exists()) {
							continue;
						}

						String keyData = ms.password.trim();
						// The key is trimmed and written with exactly one trailing newline.
						FileUtils.bytes2File((keyData + "\n").getBytes("UTF8"), keyFile);
					}
				}

				// The commit runs even when no key was written, so the result reflects the script
				// run, not whether anything changed.
				bReturn = commitGitoliteAdmin();

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return bReturn;
	}

	/**
	 * 名称可作为gitolite配置中的单个词使用，且对应文件直接位于指定目录下
	 */
	private static boolean isEntryName(File dir, String name, String ext) throws IOException {
		if (name == null || name.isEmpty()) {
			return false;
		}
		// A space or control character would split the name into several words in gitolite.conf.
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c)) {
				return false;
			}
		}
		// Canonical paths catch names with separators or dots: "../x" with ext .conf resolves to a
		// parent of GITOLITE_ADMIN instead of conf and is refused. An IOException here reaches the
		// caller's catch and ends as false.
		File parent = FileUtils.appedFile(dir, name + ext).getCanonicalFile().getParentFile();
		return parent != null && parent.equals(dir.getCanonicalFile());
	}

	/**
	 * 生成并执行提交脚本：append所有项目的权限到gitolite.conf中，然后提交并推送
	 */
	private synchronized static boolean commitGitoliteAdmin() {
		FileLock fileLock = null;
		RandomAccessFile randomFile = null;
		boolean bReturn = false;
		try {
			randomFile = new RandomAccessFile(GITOLITE_COMMIT_SH, "rw");
			// The script is regenerated in full on every call from the current contents of conf.
			randomFile.setLength(0);
			fileLock = randomFile.getChannel().lock();
			File[] files = GITOLITE_CONFIGDIR.listFiles();
			StringBuffer allData = new StringBuffer();

			allData.append("#!/bin/bash\n");

			// The first echo uses > and so overwrites gitolite.conf, making each run rebuild it
			// rather than append to the previous result; the admin repository rule always comes
			// first.
			allData.append("echo repo gitolite-admin >  conf/gitolite.conf\n");
			allData.append("echo     RW+     =   git >>  conf/gitolite.conf\n");

			/* 拼接添加一个bash命令 */
			for (File file : files) {
				if (file == null || !file.exists()) {
					continue;
				}
				// gitolite.conf is the output and is skipped so it is not catted into itself;
				// rootadmin.conf is left out as well.
				if (file.getName().equals("gitolite.conf") || file.getName().equals("rootadmin.conf")) {
					continue;
				}

				// Files are appended in listFiles order, which is unspecified; a name like
				// a'b.conf is emitted as 'conf/a'\''b.conf', closing the quote, escaping it and
				// reopening.
				String fileName = file.getName();

				// 文件名用单引号包起来，避免被shell解释
				allData.append("cat ").append("'conf/").append(fileName.replace("'", "'\\''")).append("'")
						.append(" >> ").append("conf/gitolite.conf \n");
			}

			allData.append("git add .\n"); /*
											 * 提交
											 */
			allData.append("git commit -am \"commit add\" \n");

			allData.append("git push origin master "); /* 推送 */
			randomFile.write(allData.toString().getBytes("UTF8"));

			// 执行bash脚本直阶段执行完毕
			ShellRunner cmdRunner = new ShellRunner(GITOLITE_COMMIT_SH, GITOLITE_ADMIN);
			// The script uses relative conf/ paths and plain git commands, and GITOLITE_ADMIN is
			// passed along with it; the method's result is whatever isSuccess reports after
			// waitFinish returns.
			cmdRunner.tryStart();
			cmdRunner.waitFinish();
			bReturn = cmdRunner.isSuccess();

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (fileLock != null) {
				try {
					fileLock.release();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (randomFile != null) {
				try {
					randomFile.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return bReturn;
	}

}
