package com.lordator.misu.widget.videoplayer;

/**
 * 播放器状态回调，P 为回调所属的播放器。
 */
public interface CallBack<P> {

	void onPrepared(P t);

	void onPaused(P t);

	void onComplete(P t);

	void onError(P t, String msg);

	void onBufferedUpdate(P t, int percent);
}
