/*
 * Runs one shared background thread that re-detects the NAT type through NetHolder and publishes
 * the result in the static natInfo field, which other code reads. onInitThread does a first
 * detection before the loop starts. After that, each handle() call detects again only once the
 * TimeOutHandle interval has passed, logs whether UDP can be used, and returns true. The static
 * start, pause, resume and stop methods just forward to the matching JavaThread try methods on the
 * singleton.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.utils.system.L;

public final class NatCheckThread
    extends JavaThread
{
    public static long checkIntervalMs = 1 * 60 * 1000;
    public final static NatCheckThread instance = new NatCheckThread();
    public static P2PNatInfo natInfo = new P2PNatInfo();
    private TimeOutHandle timeOutHandle = null;
    private NatCheckThread(){
        // The interval is read only here. Static fields start in text order, so checkIntervalMs is
        // already 60000 when instance is built, and changing it later does not change this handle.
        timeOutHandle = new TimeOutHandle(checkIntervalMs);
    }

    public static boolean stopCheck(){
        return instance.tryWaitStop();
    }

    public static boolean resumeCheck(){
        return instance.tryContinue();

    }

    public static boolean startCheck(){
        return instance.tryStart();

    }
    public static boolean pauseCheck(){
        return instance.tryWaitPause();
    }

    protected boolean handle() throws Throwable
    {
        if (timeOutHandle.isTimeOver())
        {
            timeOutHandle.commit();

            natInfo = NetHolder.getP2PNatType();
            if (natInfo.isCanUserUdpP2P())
            {
                L.info("检测成功，可以使用UDP协议通信......");
            }
            else
            {
                L.info("检测失败，不可以使用UDP协议通信......");
            }
            L.info(natInfo);
        }
        return true;
    }

    protected boolean onErrorProcess(Throwable ex) throws Throwable
    {
        ex.printStackTrace();
        return super.onErrorProcess(ex);
    }

    protected boolean onInitThread() throws Throwable
    {
        super.onInitThread();
        natInfo = NetHolder.getP2PNatType();
        return true;
    }

}
