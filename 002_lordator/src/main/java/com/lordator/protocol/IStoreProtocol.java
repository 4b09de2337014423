/*
 * Holds codes for storing files: upload, download start, data and finish exchanges, and a config
 * data pair, each PARAM_HEAD plus an offset.
 */
package com.lordator.protocol;

public interface IStoreProtocol
{
    public final static  int BASE_HEAD=            2015071400;     //基本地址


    public final static int PARAM_HEAD=              2015071400;     //参数头

    public final static int CMD_UPLOAD=           (PARAM_HEAD+1);     //上传CMD
    public final static int RESP_UPLOAD=          (PARAM_HEAD+2);     //上传CMD返回

    /**
     * The parameter keys reuse the command offsets, so PRM_STR_PATH equals CMD_UPLOAD at
     * 2015071401 and PRM_INT_BUFFSIZE equals RESP_DOWNLOAD at 2015071404, and the number alone
     * does not tell a command from a parameter.
     */
    public final static int PRM_STR_PATH=         (PARAM_HEAD+1);     //文件路径
    public final static int PRM_LONG_FILE_LEN=    (PARAM_HEAD+2);     //文件长度

    public final static int CMD_DOWNLOAD=           (PARAM_HEAD+3);     //下载开始
    public final static int RESP_DOWNLOAD=          (PARAM_HEAD+4);     //下载开始返回

    public final static int PRM_LONG_SEEK=        (PARAM_HEAD+3);     //偏移位置
    public final static int PRM_INT_BUFFSIZE=      (PARAM_HEAD+4);    //数据大小


    public final static int CMD_FILE_DATA=          (PARAM_HEAD+5);
    public final static int RESP_FILE_DATA=         (PARAM_HEAD+6);

    public final static int CMD_FINISH=               (PARAM_HEAD+7);
    public final static int RESP_FINISH=               (PARAM_HEAD+8);


    public final static int CMD_GET_CFG_DATA=               (PARAM_HEAD+9);          //更新配置数据
    public final static int RESP_GET_CFG_DATA=               (PARAM_HEAD+10);          //更新配置数据返回
}
