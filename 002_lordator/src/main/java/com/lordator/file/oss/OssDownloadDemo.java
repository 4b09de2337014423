/*
 * Runs one download through the store service. It installs DefaultStoreService, creates a download
 * of a remote object to a local file, starts it, blocks until it ends, logs whether it succeeded
 * and closes it. args is not read.
 */
package com.lordator.file.oss;

import com.lordator.file.interfaces.IFileDownLoad;
import com.lordator.newfile.updown.client.DefaultStoreService;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.system.L;

import java.io.File;

public class OssDownloadDemo{
    public static void runDownloadDemo(String[] args) {
        PubInterface.setStoreService(new DefaultStoreService());
        IFileDownLoad fileDownLoad = PubInterface.getStoreService().createFileDownLoad(
                "http://demo-bucket.oss.example/11/22/991D7428321E5534.png",
                new File("C:/1.png")
        );
        fileDownLoad.tryStart();
        fileDownLoad.waitFinish();
        // isSuccess is read after waitFinish returns, so it reports the finished download.
        L.info(fileDownLoad.isSuccess());
        fileDownLoad.doClose();
    }

}
