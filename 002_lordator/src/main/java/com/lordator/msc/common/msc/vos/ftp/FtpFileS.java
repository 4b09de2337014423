/*
 * Describes one entry in a file listing: its name, size, last modification time and a type code
 * that tells a file from a folder.
 */
package com.lordator.msc.common.msc.vos.ftp;

import com.lordator.common.db.VData;

import java.util.Date;

/**
 * @description: 文件会议室类文件
 */

public class FtpFileS  extends VData{
    /**序列*/
	private static final long serialVersionUID = 6252122194745724862L;
	/**文件类型 0为文件，1为文件夹*/
    public final static int TYPE_FILE=0;
    public final static int TYPE_DIR=1;
    /**文件名，大小，上次修改时间*/
    public String fileName;
    /**
     * A primitive long, so size is 0 when it is never set.
     */
    public long size;
    public Date lastTime;
    /**文件类型*/
    public int fileType;
}
