package com.lordator.vos;

/**
 * 编号生成器的状态: 当前编号与所属的上级键.
 */
public class IdGenerator {

	/** 当前编号 */
	public Long id = 0L;

	/** 上级键 */
	public Long parKey = 0L;

}
