/*
 * Manages a CVS server from Java by running external programs and rewriting its control files.
 * doCreateCVSPassword runs the passwd.pl script once per member and replaces that member's
 * password field with the script's output. doCreateCvsRunText writes a bash launcher that starts
 * the cvs pserver with one --allow-root option per project. doMakeProjectDirectory creates and
 * initialises a repository by generating and running a throwaway shell script.
 * doUpdateProjectMember rewrites a repository's CVSROOT/passwd and CVSROOT/writers files under
 * file locks.
 */
package com.lordator.utils.cvss;

import com.java.system.process.MProcess;
import com.java.system.process.ShellRunner;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.file.FileUtils;
import com.lordator.vos.codevo.CodeProjMember;
import com.lordator.vos.codevo.CodeProject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

public class CVSUtils {
	// CVS工作目录
	public static File      WORK_PATH = new File("/home/cvshome");
	/**
	 * These two paths are built from WORK_PATH once, when the class loads, so reassigning
	 * WORK_PATH later does not move them; main reassigns CVSRUN_FILE separately for that reason.
	 */
	public static File PASSWDPL_FILE = FileUtils.appedFile(WORK_PATH,"passwd.pl");
	public static File CVSRUN_FILE = FileUtils.appedFile(WORK_PATH,"cvs.run");
	
	/**
	 * Used together as the user.group argument of chown in the generated repository script.
	 */
	public static String CVSGROUP = "cvsgroup";
	public static String CVSUSER = "cvsroot";
	
	/**
	 * 获取CVS加密字符串
	 * @param members
	 */
	public static boolean doCreateCVSPassword(List<CodeProjMember> members){
		if (members == null || members.isEmpty()) {
			return false;
		}
		for(CodeProjMember cmp:members){
			if(cmp==null){
				continue;
			}
			// The password is passed as a command-line argument, and String.valueOf turns a null
			// password into the text "null".
			ProcessBuilder pb = new ProcessBuilder(PASSWDPL_FILE.getAbsolutePath(), String.valueOf(cmp.password));
			pb.redirectError(ProcessBuilder.Redirect.INHERIT);
			try{
				Process p = pb.start();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				InputStream in = p.getInputStream();
				try{
					byte[] b = new byte[1024];
					int n;
					// Standard output is drained fully before waitFor, because a child process can
					// block once its output pipe fills. Standard error is inherited, so it never
					// needs draining.
					while((n = in.read(b)) != -1){
						out.write(b, 0, n);
					}
				}finally{
					in.close();
				}
				p.waitFor();
				// The output is decoded with the platform default charset and trimmed of the
				// trailing newline.
				cmp.password = out.toString().trim();
			}catch(IOException e){
				e.printStackTrace();
				// Members before this one already hold their new values, so a failure partway
				// through leaves the list partly converted.
				return false;
			}catch(InterruptedException e){
				Thread.currentThread().interrupt();
				// The interrupt flag is restored and this member keeps its old password.
				// Process.waitFor throws at once while the flag is set, so the remaining members
				// are skipped the same way, and the method still returns true.
				continue;
			}
		}
		
		return true;
	}
	
	private static String shellQuote(String s){
		// Each embedded quote becomes '\'' (close the quote, add an escaped quote, reopen it), so
		// ab'c becomes 'ab'\''c' and the shell reads it back as one literal word.
		return "'" + s.replace("'", "'\\''") + "'";
	}
	
	public static boolean doCreateCvsRunText(List<CodeProject> projects){
		if(projects == null || projects.isEmpty()){
			return false;
		}
		RandomAccessFile raf = null;
		FileLock lock = null;
		try{
			raf = new RandomAccessFile(CVSRUN_FILE,"rw");
			// lock() blocks until this process holds an exclusive lock. Truncating only after that
			// keeps other processes that also lock cvs.run from seeing a half-written file.
			lock = raf.getChannel().lock();
			raf.setLength(0);
			StringBuffer buff = new StringBuffer();
			buff.append("#!/bin/bash").append("\n");
			buff.append("/usr/bin/cvs -f ");
			for(CodeProject cp:projects){
				if(cp==null){
					continue;
				}
				// For paths /a and /b, the second line becomes: /usr/bin/cvs -f --allow-root='/a'
				// --allow-root='/b'  pserver. If every entry is null, the launcher is still
				// written with no roots.
				buff.append("--allow-root=").append(shellQuote(String.valueOf(cp.codePath))).append(" ");
				
			}
			buff.append(" pserver ");
			
			raf.write(buff.toString().getBytes("UTF8"));
			return true;
		}catch(Throwable t){
			t.printStackTrace();
		}finally{
			// The lock is released before the file is closed, and this happens on both the success
			// and the failure path.
			if(lock!=null){
				try {
					lock.release();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(raf!=null){
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 创建工程
	 * @param projects
	 */
	public static boolean doCreateProject(List<CodeProject> projects){
		if(projects==null || projects.isEmpty()){
			return false;
		}
		for(CodeProject cp:projects){
			if(cp == null){
				continue;
			}
			// The per-project result is ignored, so this returns true for any non-empty list, even
			// when no directory was created.
			doMakeProjectDirectory(cp);
		}
		return true;
	}
	
	/**
	 * 创建工程目录
	 * 
	 * @param project
	 */
	public static boolean doMakeProjectDirectory(CodeProject project){
		if(project == null || StringUtils.isEmpty(project.codePath)){
			return false;
		}
		boolean sucess = false;
		try{
			// An existing path returns false without running anything, so a repository is never
			// re-initialised here.
			if(!new File(project.codePath).exists()){
				StringBuffer buff = new StringBuffer();
				buff.append("export PATH=$PATH:/usr/sbin").append(" \n");
				buff.append("export LANG=zh.CH=utf8").append(" \n");
				// Commands run from WORK_PATH. The quoted codePath is used for mkdir, cvs init,
				// chmod and chown, so spaces or quotes in the path stay one argument.
				buff.append("cd ").append(WORK_PATH.getAbsolutePath()).append(" \n");
				String codePath = shellQuote(project.codePath);
				buff.append("mkdir ").append(codePath).append(" \n");
				buff.append("cvs -d ").append(codePath).append(" init").append(" \n");
				buff.append("chmod -R 770 ").append(codePath).append(" \n");
				buff.append("chown -R ").append(CVSUSER).append(".").append(CVSGROUP).append(" ").append(codePath).append(" \n");
				// The nanoTime-based name keeps scripts from concurrent calls apart. The script is
				// deleted only if no exception occurs before the delete.
				File sh = FileUtils.appedFile(FileUtils.getApplicationPath(), System.nanoTime() + ".sh");
				FileUtils.bytes2File(buff.toString().getBytes("UTF8"), sh);
				
				ShellRunner r = new ShellRunner(sh,FileUtils.getApplicationPath());
				r.tryStart();
				r.waitFinish();
				if(r.isSuccess()){
					sucess = true;
				}
				sh.delete();
			}
		}catch(Throwable t){
			t.printStackTrace();
		}
		return sucess;
	}
	
	
	/**
	 * 更新工程成员类别
	 * @param project
	 * @param member
	 */
	public static boolean doUpdateProjectMember(CodeProject project,List<CodeProjMember>member){
		boolean success = false;
		if(project==null || member==null){
			return success;
		}
		FileLock passLock = null;
		FileLock writerLock = null;
		RandomAccessFile passWDRaf = null;
		RandomAccessFile writerRaf = null;
		try{
			File passWDFile = FileUtils.appedFile(new File(project.codePath),"CVSROOT", "passwd");
			File writerFile = FileUtils.appedFile(new File(project.codePath), "CVSROOT", "writers");
			
			passWDRaf = new RandomAccessFile(passWDFile,"rw");
			// Both locks are taken before either file is truncated, so neither file is emptied
			// while the other cannot be locked.
			passLock = passWDRaf.getChannel().lock();
			writerRaf = new RandomAccessFile(writerFile,"rw");
			writerLock = writerRaf.getChannel().lock();
			passWDRaf.setLength(0);
			writerRaf.setLength(0);
			// An empty list leaves both files empty and still counts as success. Each member adds
			// one passwd line, and only members with bWrite add their name to writers.
			for(CodeProjMember mem:member){
				if(mem==null){
					continue;
				}
				passWDRaf.write(mem.getCVSString().getBytes());
				passWDRaf.write("\n".getBytes());
				if(mem.bWrite){
					writerRaf.write(mem.name.getBytes());
					writerRaf.write("\n".getBytes());
				}
				
			}
			// success is set to true only on the normal path.
			success = true;
		}catch(Throwable t){
			t.printStackTrace();
			success = false;
		}finally{
			if(passLock!=null){
				try {
					passLock.release();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(writerLock!=null){
				try {
					writerLock.release();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(passWDRaf!=null){
				try {
					passWDRaf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(writerRaf!=null){
				try {
					writerRaf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}
	
	public static void main(String[] args){
		// Local test run with Windows paths: for project C:/p3, passwd gets two lines and writers
		// gets only "222". It fails with an exception if C:/p3/CVSROOT does not exist, because
		// RandomAccessFile creates files but not directories.
		WORK_PATH = new File("C:/");
		CVSRUN_FILE = new File("C:/cvs.run");
		List<CodeProject> projs = new ArrayList<CodeProject>();
		CodeProject cp = new CodeProject();
		cp.codePath = "C:/p1";
		projs.add(cp);
		CodeProject cp1 = new CodeProject();
		cp1.codePath = "C:/p2";
		projs.add(cp1);
		CodeProject cp2 = new CodeProject();
		cp2.codePath = "C:/p3";
		projs.add(cp2);
		
		
		CodeProjMember mem = new CodeProjMember();
		mem.name = "111";
		mem.password = "adasdads";
		mem.bWrite = false;
		
		
		CodeProjMember mem1 = new CodeProjMember();
		mem1.name = "222";
		mem1.password = "adasdads";
		mem1.bWrite = true;
		
		doUpdateProjectMember(cp2,ListUtils.makeList(new CodeProjMember[]{mem, mem1}));
	}

	
	
}
