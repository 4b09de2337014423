/*
 * Turns a login into a ready user session: a name and password are checked through LoginFunc to
 * obtain a user key, or a key is supplied directly, and initSystem then sets up the per-user
 * state. Both name-based entry points reject a null or empty name with -2147483647 before any
 * account check. A failed check returns -2147483643 and success returns 0. initSystem runs its
 * steps in a fixed order, beginning with storing the key and opening the user's database.
 */
package com.lordator.misu.system;

import com.lordator.misu.application.MXApplication;
import com.lordator.misu.handler.function.io.IOFunc;
import com.lordator.misu.handler.function.login.LoginFunc;
import com.lordator.misu.handler.schedule.MXSyncTaskExcutor;
import com.lordator.misu.handler.schedule.UpdateThemeUnReadNumTask;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.misu.mgr.MXTimeKeyMgr;

public class MXSystem {


    public static int doLogin(String mUserNameLogin, String mPasswordLogin) {
        if (mUserNameLogin == null || mUserNameLogin.length() <= 0) {
            return -2147483647;
        }
        return MXSystem.doLogin2MX(mUserNameLogin, mPasswordLogin);
    }

    public static void doLoginByKey(Long userKey) {
        MXSystem.doLogin2MX(userKey);
    }

    /**
     * The key goes straight to initSystem without the positive-key check that the password path
     * applies.
     */
    public static void doLogin2MX(Long userKey) {
        initSystem(userKey);
    }

    public static int doLogin2MX(String mUserNameLogin, String mPasswordLogin) {
        if (mUserNameLogin == null || mUserNameLogin.length() <= 0) {
            return -2147483647;
        }


        Long userKey = 0L;

        userKey = LoginFunc.doCheckAccount(mUserNameLogin, mPasswordLogin);

        // A null or non-positive key from the account check counts as a failed login, and nothing
        // is initialized in that case.
        if (userKey != null && userKey > 0) {
            initSystem(userKey);
        } else {
            return -2147483643;
        }
        return 0;
    }

    /**
     * The key is saved to the application first and the user's database is opened with it, before
     * the time-key sync, the IO keeper and the queued unread-count task run. Returns 0 on every
     * path, and the shown callers discard the value.
     */
    private static int initSystem(Long userKey) {
        // init application
        MXApplication.getInstance().saveLoginTimekey(userKey);
        // open db
        MXDBMgr.initDB(userKey);

        // init TimeKeyMgr
        MXTimeKeyMgr.getInstance().doSynTimeKey();

        // init IOKeeper
        IOFunc.initIOKeeper();


        MXSyncTaskExcutor.getInstance().excute(new UpdateThemeUnReadNumTask());

        return 0;
    }


}
