/*
 * Persists TimeKeyMgr's list of time keys as MPack field 1 in timeKey.txt under the MX app path,
 * and supplies the IOKeeper given at construction. Both storage hooks read the app path from the
 * MXPathMgr instance, so that manager must already be initialized.
 */
package com.lordator.msd.mgr;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.ddal.dd.manager.TimeKeyMgr;
import com.lordator.utils.file.FileUtils;

import java.io.File;
import java.util.List;

public class MXTimeKeyMgr extends TimeKeyMgr {
    private IOKeeper ioKeeper;

    public MXTimeKeyMgr(IOKeeper ioKeeper) {
        this.ioKeeper = ioKeeper;
    }

    @Override
    protected List<Long> doLoad() {
        // Null when the file is absent. The result of setBytes is not checked, so an unreadable
        // file yields whatever getLongList returns.
        List<Long> timeKeys = null;
        File appPath = MXPathMgr.getInstance_2().getAppPath();
        File tkFile = new File(appPath, "timeKey.txt");
        if (tkFile != null && tkFile.exists()) {
            byte[] tkBytes = FileUtils.file2Bytes(tkFile);
            MPack tkPack = new MPack();
            tkPack.setBytes(tkBytes);
            timeKeys = tkPack.getLongList(1);
        }
        return timeKeys;
    }

    @Override
    protected void doSave(List<Long> timeKeys) {
        File appPath = MXPathMgr.getInstance_2().getAppPath();
        File tkFile = new File(appPath, "timeKey.txt");
        MPack tkPack = new MPack();
        tkPack.putLongList(1, timeKeys);
        byte[] tkBytes = tkPack.toBytes();
        // The write result is dropped, so a failed save is not reported to TimeKeyMgr.
        FileUtils.bytes2File(tkBytes, tkFile);
    }

    @Override
    protected IOKeeper getIOKeeper() {
        return this.ioKeeper;
    }
}
