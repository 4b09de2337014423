/*
 * One step in a chain of console dialogs: it reads lines from its input (standard input by
 * default), and its handle result chooses either the next step or the error step, which
 * ControlView then follows. close drops the reader and both links, after which readLine returns
 * null.
 */
package com.lordator.p2pcommon.control;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 命令index引导处理
 */
public abstract class AbstractControl
{
	// 命令输入
	private BufferedReader         reader   = null;

	// 后继节点
	private AbstractControl nextControl = null;

	// 异常
	private AbstractControl errorControl = null;

	public AbstractControl(AbstractControl nextCntroller)
	{
		this(System.in, nextCntroller, null);
	}

	public AbstractControl(AbstractControl nextCntroller, AbstractControl errorControl)
	{
		this(System.in, nextCntroller, errorControl);
	}

	public AbstractControl(InputStream in, AbstractControl nextCntroller, AbstractControl errorCntroller)
	{
		// InputStreamReader here uses the platform default charset.
		reader = new BufferedReader(new InputStreamReader(in));
		nextControl = nextCntroller;
		errorControl = errorCntroller;
	}

	protected final synchronized void close()
	{
		reader = null;
		errorControl = null;
		nextControl = null;
	}

	protected synchronized AbstractControl getErrorControl()
	{
		return errorControl;
	}

	protected synchronized AbstractControl getNextControl()
	{
		return nextControl;
	}

	// 返回true时转到后继节点，返回false时转到异常节点
	public abstract boolean handle();

	/**
	 * Returns null at end of input, after close, or when reading throws, in which case the
	 * exception is printed.
	 */
	protected final synchronized String readLine()
	{
		String retVal = null;
		if (reader == null)
			return retVal;

		try
		{
			retVal = reader.readLine();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}

		return retVal;
	}

	protected final void showMessage(String msg)
	{
		// The leading CRLF keeps each message apart from the previous output.
		System.out.println("\r\n" + msg);
	}

	protected final void showMessage(StringBuffer strBuf)
	{
		showMessage(strBuf.toString());
	}
}
