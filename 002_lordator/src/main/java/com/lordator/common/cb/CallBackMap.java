/*
 * A single shared map from integer keys to pending callback items, reachable only through
 * getInstance because the constructor is private.
 */
package com.lordator.common.cb;

import java.util.HashMap;

public class CallBackMap extends HashMap<Integer, CallBackItem>
{
    private static final long serialVersionUID = 3413557236756795970L;

    private static CallBackMap instance = new CallBackMap();

    public static CallBackMap getInstance()
    {
        return instance;
    }

    private CallBackMap()
    {
    }
}
