/*
 * Runs an external command as a child process and collects its standard output, line by line, into
 * a shared StringBuffer on a background OutputReader thread. Callers set the command with
 * setRunAppCmd, which also creates the buffer, optionally set the working directory and charset,
 * then call doRun and waitForFinish before reading getContent. The reader sets the stopped flag
 * once it reaches end of stream, and waitForFinish polls that flag. Standard error is not
 * captured; it goes to this JVM's own error stream. Each instance starts at most one process
 * successfully.
 */
package com.java.system.process;

import com.lordator.common.system.LibSystem;
import com.lordator.common.thread.JavaThread;
import com.lordator.utils.system.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public final class MProcess 
{
	// 执行命令
    private String[] command = null;
    private File workDir = null;
    // 执行的 Process
    private Process process = null;
    /**
     * Cleared when the reader starts and set again by the reader at end of stream; waitForFinish
     * polls it.
     */
    private boolean stopped = true;
    private OutputReader outputReader = null;
    private StringBuffer content = null;
    private Charset charset = Charset.defaultCharset();

    /**
     * Demonstration: runs a ping command, waits for it to end and prints the collected output.
     */
    public static void main(String[] args) {
        LibSystem.initLibSystem();
        MProcess process = new MProcess();
         process.setRunAppCmd("ping", "192.168.1.1");
         boolean doRun = process.doRun();
        System.out.println(":========= doRun = " + doRun);
        process.waitForFinish();
        System.out.println(process.content);
    }

    /**
     * Returns false when a process was already started on this instance or when starting fails.
     * setRunAppCmd must be called first, because the reader appends to the buffer it creates.
     */
    public synchronized boolean doRun() {
        boolean result = false;
        if (this.process != null) {
            return result;
        }
        try {
            ProcessBuilder probuilder = new ProcessBuilder(this.command);
            probuilder.directory(this.workDir);// 设置一个路径
            probuilder.redirectError(ProcessBuilder.Redirect.INHERIT);
            this.process = probuilder.start();
            BufferedReader stdoutReader = new BufferedReader(new InputStreamReader(
                    this.process.getInputStream(), this.charset));
            if (this.process != null) {
                this.stopped = false;
                this.outputReader = new OutputReader(stdoutReader);
                this.outputReader.tryStart();
            }
            if (this.process != null) {
                result = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public synchronized boolean doStop() {
        boolean result = false;
        if (this.process == null) {
            return result;
        }
        try {
            this.process.destroy();
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public StringBuffer getContent() {
        return this.content;
    }

    /**
     * A null or blank name keeps the current charset, and so does an unknown name, whose exception
     * from forName is printed. Set it before doRun, since the reader is built with the charset at
     * start.
     */
    public void setCharset(String charset) {
        if (charset == null || charset.trim().length() <= 0) {
            return;
        }
        try {
            Charset newCharset = Charset.forName(charset);
            if (newCharset != null) {
                this.charset = newCharset;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setRunAppCmd(String... cmd) {
        this.command = cmd;
        this.content = new StringBuffer();
    }

    public void setWorkPath(File workPath) {
        this.workDir = workPath;
    }

    /**
     * Blocks until the process exits, then until the reader has seen end of stream, then until the
     * reader thread stops. Returns true even when a step threw.
     */
    public boolean waitForFinish() {
        try {
            this.process.waitFor();
            this.waitForFinish(Long.MAX_VALUE);
            this.outputReader.tryWaitStop();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Polls stopped every 100 ms, so a timeout of 1000 allows at most ten checks, about one
     * second. Returns false when there is no process or the time runs out.
     */
    public boolean waitForFinish(Long timeout) {
        boolean result = false;
        if (this.process == null) {
            return result;
        }
        final int waitTime = 100;
        for (int i = 0; i < timeout; i += waitTime) {
            if (this.stopped) {
                result = true;
                break;
            }
            // 休眠
            L.pauseTime(waitTime);
        }
        return result;
    }

    private class OutputReader extends JavaThread {
        private BufferedReader reader = null;

        public OutputReader(BufferedReader reader) {
            this.reader = reader;
        }

        @Override
        protected boolean handle() throws Throwable {
            boolean result = false;
            if (MProcess.this.stopped) {
                return result;
            }
            // Blocks until the child writes a line or closes its output; null means end of stream.
            String line = this.reader.readLine();
            if (line == null) {
                MProcess.this.stopped = true;
                L.info(":======= MProcess is Exit.... ");
                L.info(MProcess.this.content);
            } else {
                // Blank lines are dropped, and kept lines are trimmed and ended with CRLF, so "
                // 64 bytes  " is stored as "64 bytes" plus CRLF.
                if (line.trim().length() > 0) {
                    StringBuilder linebr = new StringBuilder();
                    linebr.append(line.trim());
                    linebr.append("\r\n"); // 换行
                    MProcess.this.content.append(linebr.toString());
                }
                result = true;
            }
            return result;
        }

        @Override
        protected boolean onErrorProcess(Throwable error) throws Throwable {
            error.printStackTrace();
            return super.onErrorProcess(error);
        }

    }
}
