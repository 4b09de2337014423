/*
 * Tracks idle time against a timeout in milliseconds. commit or init records the current time, and
 * isTimeOver reports whether at least timeOut ms have passed since then. main polls one handle in
 * a tight loop, printing each result and committing again whenever the timeout is reached.
 */
package com.lordator.p2pcommon.net.code;

/**
 * 超时的处理类
 * 
 */
public final class TimeOutHandle {

	/**
	 * 超时时间，毫秒数
	 */
	private long timeOut = 0;
	/**
	 * 最后提交消息的时间，毫秒数
	 */
	private long lastCommitMillis = 0;

	/**
	 * 默认1分钟超时
	 */
	public TimeOutHandle() {
		this( 60000 );
	}

	public TimeOutHandle( long timeOut ) {
		init( timeOut );
	}
	
    public static void main(String[] args) {
           TimeOutHandle handle = new TimeOutHandle();
           handle.setTimeOut(60000);
           while(true){
               if(handle.isTimeOver())
               {
                   System.out.println("_________ timeOver");
                   handle.commit();//重新计时
               }else
               {
                   System.out.println("_________ not timeOver");
               }
           }
   }
	/**
	 * 刷新时间（操作时才调用），其它都算空闲时间 commit()
	 */
	public synchronized void commit() {
		lastCommitMillis = System.currentTimeMillis();
	}

	/**
	 * 释放资源
	 */
	public void dispose( ) {
		// After dispose, timeOut is -1, so any later positive gap counts as a timeout.
		timeOut = -1;
		lastCommitMillis = -1;
	}

	/**
	 * 获取超时时钟
	 * 
	 * @return
	 */
	public long getTimeOut() {
		return timeOut;
	}

	/**
	 * 初始超时操作
	 */
	public void init( long timeOut ) {
		this.timeOut = timeOut;
		lastCommitMillis = System.currentTimeMillis();
	}

	/**
	 * 超时判断使用， Tools:超时时间叠加即可。
	 * 
	 * @return
	 */
	public boolean isTimeOver() {
		return isTimeOver( System.currentTimeMillis() );
	}

	/**
	 * 超时判断使用， Tools:超时时间叠加即可。
	 * 
	 * @param currentTimeMillis
	 * @return
	 */
	public boolean isTimeOver( long currentTimeMillis ) {
		// 防止出错，取正数。
		long checkTimeOutMillis = Math.max( currentTimeMillis - lastCommitMillis, 0 );
		// A time at or before the last commit is clamped to 0 and counts as not timed out, even
		// when timeOut is 0 or less.
		if( checkTimeOutMillis == 0 ) {
			return false;
		}
		// 超时时间小于 判断时间，就是超时了。
		return checkTimeOutMillis >= this.timeOut;
	}

	/**
	 * 设置超时时钟
	 * 
	 * @param timeOut
	 */
	public void setTimeOut( long timeOut ) {
		// Only this setter clamps; init and the constructors store the value as given.
		this.timeOut = Math.max( timeOut, 1 );//至少1毫秒
	}
}
