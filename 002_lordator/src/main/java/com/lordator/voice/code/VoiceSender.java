package com.lordator.voice.code;

/**
 * 语音发送类的基类（INetWork 按类取用）
 */
public abstract class VoiceSender {
}
