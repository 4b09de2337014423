/*
 * Holds codes for taking and releasing a device: two command/reply pairs and three parameter keys
 * built from BASE_HEAD, plus four device type values.
 */
package com.lordator.protocol;

public interface IClientDevice {

    public final int BASE_HEAD=                 2012051300;    //基地址

    public final int CMD_USED_DEVICE=           (BASE_HEAD+1);       //获取一个设备
    public final int RESP_USED_DEVICE=          (BASE_HEAD+2);         //获取一个设备返回

    public final int CMD_RELEASE_DEVICE=        (BASE_HEAD+3);            //注销一个设备
    public final int RESP_RELEASE_DEVICE=       (BASE_HEAD+4);         //注销一个设备返回

    public final int PRM_INT_DEVICE_TYPE=      (BASE_HEAD+5);            //设备类型
    public final int PRM_INT_DEVICE_ID=         (BASE_HEAD+6);               //设备ID
    public final int PRM_BOOL_DEVICE_USED=      (BASE_HEAD+7);               //设备是否已经使用


    /**
     * The device type values are plain hexadecimal numbers, 0x8000001 to 0x8000004, and are not
     * offsets from BASE_HEAD, so they sit apart from the command and parameter codes.
     */
    public final int DEVICE_TYPE_AUDIO=         0x8000001;                  //音频输出设备
    public final int DEVICE_TYPE_VIDEO=         0x8000002;                  //视频输出设备
    public final int DEVICE_TYPE_REMOTE=        0x8000003;                  //远程桌面设备
    public final int DEVICE_TYPE_AV=            0x8000004;                  //音视频输入设备
}
