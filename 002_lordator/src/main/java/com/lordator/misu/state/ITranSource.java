package com.lordator.misu.state;

/**
 * 带交易来源的交易
 */
public interface ITranSource {

	Integer getTransSource();
}
