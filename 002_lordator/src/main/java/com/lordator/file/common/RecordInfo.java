/*
 * Holds a record file with its session id and name; valid starts false.
 */
package com.lordator.file.common;

import java.io.File;

/**
 * 记录信息
 *
 */
public class RecordInfo {
    public boolean valid = false;
    public File file;
    public long sessionId;
    public String fileName;
}
