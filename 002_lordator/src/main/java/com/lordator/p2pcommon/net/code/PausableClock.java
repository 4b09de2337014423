/*
 * Keeps a millisecond count that only moves forward: getElapsedMillis adds each positive step of
 * the wall clock since the last read, so a backward clock change adds nothing. start must be
 * called first to set the base and zero the count. stop clears running and interrupts the ticker
 * thread, whose loop ends once it is no longer the ticker or running is false.
 */
package com.lordator.p2pcommon.net.code;

/**
 * 可暂停的线程时钟
 */
public class PausableClock
{
private long lastTickMillis;//上次取值的时间
private long accumulatedMillis;//累计运行的时间
private Thread ticker;
private boolean running=false;

private final synchronized void stopTicker()
{
if(ticker!=null) {
    Thread t=ticker;
    // Clearing ticker before the interrupt makes the thread's loop condition false when it wakes,
    // so it exits.
    ticker=null;
    if(t.isAlive()) {
        try {
            t.interrupt();//中断线程
        } catch(Exception x) {
            ticker=t;//还原为原来的
        }
    }
}
}

private  final synchronized void startTicker()
{
	Thread nt=new Thread()
            {
                @Override
	public void run()
                {
	while((ticker==this)&&running)
                    {
		try
	{
				Thread.sleep(Integer.MAX_VALUE);
	} catch(InterruptedException ix)
	{

	}
	}
	}
            };
	nt.setDaemon(true);//守护线程
	try
{
	nt.start();//启动线程
} catch(IllegalThreadStateException tx)//线程状态的异常
{
	nt=null;
}
ticker=nt;
}

private void setTicking(boolean tick)
{
if(tick!=isTicking())
{
	if(tick)
{
		startTicker();
} else
{
		stopTicker();
}
}
}

private final boolean isTicking()
{
return ((ticker!=null)&&ticker.isAlive());

}

public long getElapsedMillis()
{
	long ntick=System.currentTimeMillis();
	// If the wall clock goes back from 1000 to 990, nothing is added and 990 becomes the new base,
	// so counting resumes from there.
	if(ntick>lastTickMillis)
{
	accumulatedMillis+=(ntick-lastTickMillis);
}
lastTickMillis=ntick;
return accumulatedMillis;

}


public void start()
{
lastTickMillis=System.currentTimeMillis();
accumulatedMillis=0;
running=true;
}

public long getElapsedMicros()
{
// Derived from the millisecond count, so the resolution stays 1 ms.
return getElapsedMillis()*1000;
}


public void stop()
{
running=false;
setTicking(false);
}
}
