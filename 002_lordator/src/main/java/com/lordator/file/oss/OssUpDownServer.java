/*
 * A file up/down server that places finished uploads in object storage rather than keeping them on
 * local disk. An upload lands under the local save path first. When it finishes, the base handling
 * runs, the file is pushed to the bucket and the local copy is deleted. Existence checks and
 * download addresses both come from OSSUtils.getLocation for the task's path and md5, so a file
 * counts as present exactly when a location is found.
 */
package com.lordator.file.oss;

import com.lordator.newfile.updown.client.OSSUtils;
import com.lordator.newfile.updown.server.FileUpDownServer;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.UpDownFileS;

import java.io.File;

public class OssUpDownServer extends FileUpDownServer {
    // settings: system properties, defaults as written
    private final String endpoint = System.getProperty("oss.endpoint", "http://oss-cn-hangzhou.aliyuncs.com/");
    private final String bucket = System.getProperty("oss.bucket", "demo-bucket");

    public static void main(String[] args) {
        new OssUpDownServer().startService(System.getProperty("fileserv.addr", "0.0.0.0/10000"));
    }

    @Override
    public File getSaveBasePath() {
        // Local uploads are stored under the fileserv.save property, default C:/fileServTest.
        return new File(System.getProperty("fileserv.save", "C:/fileServTest"));
    }

    @Override
    public File getVerBasePath() {
        return null;
    }

    @Override
    public boolean hasExitsFile(UpDownFileS task) {
        try {

            return OSSUtils.getLocation(
                    endpoint,
                    bucket,
                    task.path,
                    task.md5file) != null;
        }catch (Throwable thr){
            thr.printStackTrace();
        }
        // If the location lookup throws, the file is reported as not present.
        return  false;
    }

    @Override
    public String getDownAddress(UpDownFileS task) {
        try {

           return OSSUtils.getLocation(
                    endpoint,
                    bucket,
                    task.path,
                   task.md5file).
                    toString();
        }catch (Throwable thr){
            thr.printStackTrace();
        }
        // If the lookup throws, the address is null.
        return null;
    }

    @Override
    public void onFileUpLoadFinish(UpDownFileS task) {
        // super runs first, so the base completion handling sees the local file before it is
        // deleted.
        super.onFileUpLoadFinish(task);
        File file = getFile(task);
        L.info(OSSUtils.doUpLoadFile(
                endpoint,file,
                bucket,
                task.path,
                2));
        // The local file is deleted whatever the upload returned, since that result is only
        // logged.
        FileUtils.deleteFile(file);
    }
}
