/*
 * Holds a target object, a method name, a transaction id and an ordered list of extra parameters.
 * When a reply pack arrives, it calls the named method on the target by reflection. The target
 * method must be public and take (CallBackItem, MPack), and setMethodName must be called before
 * doTask.
 */
package com.lordator.common.cb;

import com.lordator.common.net.pack.MPack;

import java.util.LinkedList;

public class CallBackItem
{
    private LinkedList<Object> params = new LinkedList<Object>();

    private Object target = null;

    private String methodName = null;

    private int trId = 0;

    public CallBackItem(Object obj)
    {
        this.target = obj;
    }

    public void addParam(Object... arg)
    {
        for (Object param : arg)
        {
            this.params.add(param);
        }
    }

    public void doTask(MPack cbPack)
    {
        try
        {
            // Lookup uses this.getClass(), so for a subclass instance the target's first parameter
            // type must be that exact subclass. Lookup or invocation failures, including an unset
            // method name, are printed and swallowed.
            target.getClass().getMethod(methodName, this.getClass(), MPack.class).invoke(target, this, cbPack);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getInvokeMethodName()
    {
        // Frame 1 of a fresh stack trace is the caller, so this returns the name of the method
        // that called it.
        return new Exception().getStackTrace()[1].getMethodName();
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam(final int index)
    {
        // Out-of-range indexes give null instead of throwing, and the cast is unchecked, so a
        // wrong T fails only at the caller's assignment.
        if (index < 0 || index >= this.params.size())
        {
            return null;
        }
        else
        {
            return (T) this.params.get(index);
        }
    }

    public Object[] getParam()
    {
        return params.toArray();
    }

    public int getTrID()
    {
        return this.trId;
    }

    public void setMethodName(final String cbMethodName)
    {
        this.methodName = cbMethodName;
    }

    public void setTrID(final int trid)
    {
        this.trId = trid;
    }
}
