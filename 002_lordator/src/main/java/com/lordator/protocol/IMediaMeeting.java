/*
 * Defines codes for audio and video data and for controlling who may talk, each BASE_PROTOL plus
 * an offset, so CMD_AV_DATA is 2011092301.
 */
package com.lordator.protocol;

/**
 * 媒体数据传输协议
 */

public interface IMediaMeeting {

    /**
     * 基本头
     */
    public int BASE_PROTOL=2011092300;
    public int CMD_AV_DATA=BASE_PROTOL+1;               //音视频数据
    public int PARAM_BYTES_VIDEO_DATA=BASE_PROTOL+2;    //视频字节
    public int PARAM_BYTES_A_MICROPHONE_DATA=BASE_PROTOL+3;//麦克风数据
    public int PARAM_BYTES_A_WAVEFILE_DATA=BASE_PROTOL+4;//wave文件数据
    public int PARAM_BOOL_A_MICROPHONE_CONVERT=BASE_PROTOL+5; //麦克风编解码
    public int PARAM_BOOL_A_WAVEFILE_CONVERT=BASE_PROTOL+6;   //wave文件编解码
    public int PARAM_LONG_USER_KEY=BASE_PROTOL+7;              //用户码
    public int PARAM_LONG_ARRAY_USER_KEY=BASE_PROTOL+8;              //用户码列表

    /**
     * The three talk commands have no paired reply codes in this block, unlike the request and
     * response pairs elsewhere.
     */
    public int CMD_REQUEST_TALK=BASE_PROTOL+9;              //请求发言
    public int CMD_START_TALK_USERS=BASE_PROTOL+10;              //开启发言
    public int CMD_STOP_TALK_USERS=BASE_PROTOL+11;              //结束发言


    public int PARAM_STRING_SOBODY=BASE_PROTOL+12;              //资源
    public int PARAM_STRING_USER_NAME=BASE_PROTOL+13;              //用户名

    public int PARAM_SHORT_IMAGE_INDEX=BASE_PROTOL+14;              //图片索引
}
