/*
 * Gives integer codes for chunked file transfer: separate start, data and finish command/reply
 * pairs for upload and for download, then parameter keys for the data, its sizes and seek offsets.
 * Each code is BASE_HEAD plus an offset, and each reply is its command plus one, so
 * CMD_FILE_UPLOAD is 2012080401 and RESP_FILE_UPLOAD is 2012080402.
 */
package com.lordator.protocol;

public interface IFUpDownProtocol {
    int BASE_HEAD=          2012080400;    //基地址

    int CMD_FILE_UPLOAD=           (BASE_HEAD+1);
    int RESP_FILE_UPLOAD=          (BASE_HEAD+2);

    int CMD_FILE_UPLOAD_DATA=           (BASE_HEAD+3);
    int RESP_FILE_UPLOAD_DATA=          (BASE_HEAD+4);

    int CMD_FILE_UPLOAD_FINISH=           (BASE_HEAD+5);
    int RESP_FILE_UPLOAD_FINISH=          (BASE_HEAD+6);

    int CMD_FILE_DOWNLOAD=           (BASE_HEAD+7);
    int RESP_FILE_DOWNLOAD=          (BASE_HEAD+8);

    int CMD_FILE_DOWNLOAD_DATA=           (BASE_HEAD+9);
    int RESP_FILE_DOWNLOAD_DATA=          (BASE_HEAD+10);

    int CMD_FILE_DOWNLOAD_FINISH=           (BASE_HEAD+11);
    int RESP_FILE_DOWNLOAD_FINISH=          (BASE_HEAD+12);

    int PRM_VDATA_UPDOWNFILE=    (BASE_HEAD+13);             //上传下载数据

    int PRM_BYTE_ARR_FILE_DATA=            (BASE_HEAD+14);           //文件数据
    int PRM_INT_DOWNLOAD_DATA_SIZE=        (BASE_HEAD+15);           //数据大小
    int PRM_INT_DOWNLOAD_BATCH_SIZE=       (BASE_HEAD+16);          //发送一批次给接收端,下载批次大小
    int PRM_LONG_DOWNLOAD_FILE_SEEK=       (BASE_HEAD+17);          //下载偏移位置
    int PRM_LONG_UPLOAD_FILE_SEEK=         (BASE_HEAD+18);          //上传偏移位置
    int PRM_INT_BACTH_MAX_NUMBER=          (BASE_HEAD+19);         //内存最大批次数量
    /**
     * Offsets 20 to 26 extend the same block with a file update pair, a new version pair and keys
     * for a base file name, a version object and a download location, so any new code must start
     * after offset 26.
     */
    int CMD_UPDATE_FILE=                    (BASE_HEAD+20);         //更新文件
    int RESP_UPDATE_FILE=                   (BASE_HEAD+21);         //更新文件返回
    int PRM_STR_BASE_FILENAME=              (BASE_HEAD+22);         //基础文件名
    int PRM_OBJ_VERS=                       (BASE_HEAD+23);         //版本对象
    int CMD_GET_NEW_VERSION=                (BASE_HEAD+24);         //获取新版本信息
    int RESP_GET_NEW_VERSION=               (BASE_HEAD+25);         //获取新版本返回
    int PRM_STR_DOWNLOAD_URI=           (BASE_HEAD+26);         //下载地址
}
