/*
 * Keeps one process-wide path manager for a user, rooted under the name "mx", and reads and writes
 * the list of locally logged-in accounts as an MPack file. Each call to initPathMgr replaces both
 * the instance and the static userKey, and both getters return null until it has been called once.
 */
package com.lordator.msd.mgr;

import android.content.Context;

import com.lordator.android.ui.mgr.AppPathMgr;
import com.lordator.common.net.pack.MPack;
import com.lordator.utils.file.FileUtils;
import com.lordator.vos.SBox;
import com.lordator.vos.VersionS;

import java.io.File;
import java.util.List;

public class MXPathMgr extends AppPathMgr {
    private static MXPathMgr inst = null;

    /**
     * Holds the key from the latest initPathMgr call, readable without the instance.
     */
    public static Long userKey;

    /**
     * Returns the same object as getInstance_2, typed as the base class.
     */
    public static AppPathMgr getInstance() {
        return getInstance_2();
    }

    public static MXPathMgr getInstance_2() {
        return inst;
    }

    public static synchronized void initPathMgr(Context context, Long userKey) {
        MXPathMgr.userKey = userKey;
        inst = new MXPathMgr();
        inst.init(context, userKey, "mx");
    }

    /**
     * 获取本地登陆的帐号
     */
    public SBox<String> getAccountPhoneList() {
        // The list is stored at account/account.data under this manager's file dir, with the phone
        // list in MPack field 1; doSaveAccountPhoneList writes the same layout.
        File file = this.getFileDir("account");
        file = FileUtils.appedFile(file, "account.data");
        SBox<String> box = new SBox<>();
        // A missing file, bytes that MPack rejects, or an empty list all give an empty box rather
        // than null.
        if (file.exists()) {
            byte[] bs = FileUtils.file2Bytes(file);
            MPack pack = new MPack();
            if (pack.setBytes(bs)) {
                List<String> ls = pack.getStringList(1);
                if (ls != null && !ls.isEmpty()) {
                    box.addItem(ls);
                }
            }
        }
        return box;
    }

    /**
     * 保存本地登陆的帐号
     */
    public boolean doSaveAccountPhoneList(SBox<String> box) {
        // Returns false for a null box; otherwise it returns the result of writing the file, which
        // replaces the whole stored list.
        boolean bSave = false;
        if (box != null) {
            File file = this.getFileDir("account");
            file = FileUtils.appedFile(file, "account.data");
            MPack pack = new MPack();
            pack.putStringList(1, box.getItemAll());
            byte[] bs = pack.toBytes();
            bSave = FileUtils.bytes2File(bs, file);
        }
        return bSave;
    }

    public File getVersionPath(VersionS versionS) {
        // One directory per version string; null when no version is given.
        return (versionS == null ? null : this.getFileDir(versionS.getVerString()));
    }

}
