/*
 * Thread step that runs the current AbstractControl, moves to its next step on success or its
 * error step on failure, and closes the finished one.
 */
package com.lordator.p2pcommon.control;

import com.lordator.common.thread.JavaThread;
import com.lordator.utils.system.L;

/**
 * 命令行启动线程
 */
public final class ControlView extends JavaThread
{
	private AbstractControl current = null;

	public ControlView(AbstractControl abControl)
	{
		this.current = abControl;
	}

	@Override
	protected boolean handle() throws Throwable
	{
		boolean retVal = false;
		// Returns false only when no step remains; a null link ends the chain.
		if (this.current == null)
		{
			 L.info("_________ abControl is Null ..... ");	
		}
		else
		{
			boolean handled = this.current.handle();
			AbstractControl next = null;
			if (handled)
				next = this.current.getNextControl();
			else
				next = current.getErrorControl();
			// The successor was read before close, since close clears both links.
			current.close();
			current = null;
			current = next;
			retVal = true;
		}
		return retVal;
	}

	@Override
	protected boolean onErrorProcess(Throwable t) throws Throwable
	{
		t.printStackTrace();
		return super.onErrorProcess(t);
	}

}
