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
 * GBK转Utf8
 * 
 */
public class UTF8Conv {
    public static void main(String[] args) {
        // 指定文件所在目录
        final File filemt = new File("E:\\apache-cxf-3.0.4\\bin\\src");
        
        setFileCode(filemt);
    }
    
    /**
     * Every line ending becomes \n, and a trailing \n is added after the last line. On any read
     * error the result is null.
     */
    private static String readFileContent(File file, String encoding) {
        try {
            /** 定义一个BufferedReader类型变量 */
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
            String line;
            String fileText = "";
            /** 判断是否读到文件末尾 */
            while ((line = in.readLine()) != null) {
                fileText += line + "\n";
            }
            in.close();
            return fileText;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * The file is truncated and rewritten in place, unless content is null. Errors are printed only
     * and never reported to the caller.
     */
    private static void writeFileContent(File file, String encoding, String content) {
        if (content == null) {
            return;
        }
        try {
            /** 将字符串写入到文件中 */
            Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), encoding));
            out.write(content);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Every file under the tree is decoded as GBK and rewritten as UTF-8 in place. Running it
     * twice decodes UTF-8 bytes as GBK. If a read fails, the file is left as it is.
     */
    public static void setFileCode(File file) {
        for (File file1 : file.listFiles()) {
            if (file1.isDirectory()) {
                setFileCode(file1);
            } else {
                L.info(":=========== Start read  file is " + file1);
                // 读取GBK文件
                String content = readFileContent(file1, "GBK");
                L.info(":=========== end   read  file is " + file1);
                
                L.info(":=========== Start write file is " + file1);
                // 写入Utf8格式
                writeFileContent(file1, "UTF-8", content);
                
                L.info(":=========== end   write file is " + file1);
            }
        }
    }
    
    /**
     * Directories in the list are walked recursively. Plain files are converted in place, the same
     * as in the tree walk.
     */
    public static void setFileCode(List<File> files) {
        for (File file : files) {
            if (file.isDirectory()) {
                setFileCode(file);
            } else {
                writeFileContent(file, "UTF-8", readFileContent(file, "GBK"));
            }
        }
    }
}
