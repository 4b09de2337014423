package com.lordator.android.ui.asyn;

/**
 * 主线程异步容器接口
 */
public interface IMUIWork {

	/**
	 * 执行一个异步操作
	 */
	public void execute();

	/**
	 * 取消异步任务
	 * 
	 * @return true 能成功取消, false 不能取消
	 */
	public boolean cancel();
}
