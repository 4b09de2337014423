/*
 * A static wrapper around one lazily created MscClock, with every access guarded by synchronized
 * static methods. initMscClock creates and starts the clock on its first call, and later calls
 * only reset its time. Until then, getTime returns -1 and getDate returns the system date. dispose
 * drops the instance, so the next init starts a new clock.
 */
package com.lordator.common.clock;

import com.java.system.MscClock;
import com.java.system.SystemBootstrap;

import java.util.Date;

public final class JClock
{
    /**
     * Runs SystemBootstrap.init once when the class loads, before any clock is built.
     */
    static
    {
        SystemBootstrap.init();
    }

    private static JClock instance = null;

    private MscClock clock = null;

    public JClock(final long sysTime)
    {
        this.clock = new MscClock(sysTime);
    }

    public static synchronized void dispose()
    {
        if (instance != null)
        {
            instance.clock = null;
            instance = null;
        }
    }

    public static synchronized Date getDate()
    {
        final long mscTime = getTime();
        if (mscTime >= 0)
        {
            return new Date(mscTime);
        }
        return new Date();
    }

    public static synchronized long getTime()
    {
        if (instance != null)
        {
            return instance.clock.currentTime();
        }

        return -1;
    }

    public static synchronized void initMscClock(final long systime, boolean flag)
    {
        if (instance == null)
        {
            instance = new JClock(systime);
            instance.clock.start();
        }
        else
        {
            instance.clock.setTime(systime);
        }

        instance.clock.setFlag(flag);
    }

    public static void main(String[] args)
    {
        JClock.initMscClock(System.currentTimeMillis(), true);
    }
}
