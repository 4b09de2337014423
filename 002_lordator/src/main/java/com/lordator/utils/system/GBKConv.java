/*
 * Walks a directory, or a list of files and directories, recursively and re-encodes each regular
 * file. Its text is read as UTF-8, then written back to the same path as GBK. main runs this on
 * one fixed directory.
 */
package com.lordator.utils.system;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * Rewrites files in place from UTF-8 to GBK, and every readable file is overwritten.
 */
public class GBKConv {

    public static void main(String[] args) {
        File pathFile = new File("D:\\Android\\common_util_4_map\\common");
        setFileCode(pathFile);
    }

    /**
     * 递归更改文件码
     */
    public static void setFileCode(File pathFile) {
        // listFiles returns null for a path that is not a readable directory, and the loop then
        // throws NullPointerException.
        File[] list = pathFile.listFiles();
        for (File f : list) {
            if (f.isDirectory()) {
                setFileCode(f);
                continue;
            }
            L.info(":=========== Start read  file is " + f);
            // A failed read returns null, and the write below then leaves the file as it is.
            String log = readFileText(f, "UTF-8");
            L.info(":=========== end   read  file is " + f);
            L.info(":=========== Start write file is " + f);
            writeFileText(f, "GBK", log);
            L.info(":=========== end   write file is " + f);
        }
    }

    /**
     * 递归更改文件码
     */
    public static void setFileCode(List<File> pathFileList) {
        if (pathFileList == null || pathFileList.isEmpty()) {
            return;
        }
        for (File f : pathFileList) {
            if (f.isDirectory()) {
                // Directories in the list are walked with the File overload, and plain files are
                // converted directly.
                setFileCode(f);
                continue;
            }
            String log = readFileText(f, "UTF-8");
            writeFileText(f, "GBK", log);
        }
    }

    /**
     * 设置读取文件内容
     */
    private static String readFileText(File f, String encoding) {
        String fContent = "";
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), encoding));
            String line = "";
            // readLine drops line terminators and each line gets "\n", so CRLF endings become LF
            // and a file without a final newline gains one.
            while (null != (line = br.readLine())) {
                fContent += line + "\n";
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            // null marks a failed read, distinct from an empty file, which returns "".
            return null;
        }
        return fContent;
    }

    /**
     * 设置写入文件内容
     */
    private static void writeFileText(File f, String encoding, String content) {
        if (content == null) {
            return;
        }
        try {
            // Opening FileOutputStream truncates the file, which is why the whole text is read
            // before writing; characters GBK cannot encode are replaced rather than raising an
            // error.
            Writer bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), encoding));
            bw.write(content);
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
