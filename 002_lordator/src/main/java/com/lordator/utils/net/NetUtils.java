package com.lordator.utils.net;

import java.io.IOException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

/**
 * NIO 工具
 */
public class NetUtils {

	/**
	 * 打开一个新的Selector，失败时返回 null
	 */
	public static Selector getSelector() {
		try {
			return Selector.open();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 通道转为非阻塞后注册到selector
	 */
	public static SelectionKey registerChannel(Selector selector, SelectableChannel channel, int ops) throws IOException {
		channel.configureBlocking(false);
		return channel.register(selector, ops);
	}
}
