package com.lordator.voice.code;

/**
 * 语音接收类的基类（INetWork 按类取用）
 */
public abstract class VoiceRecver {
}
