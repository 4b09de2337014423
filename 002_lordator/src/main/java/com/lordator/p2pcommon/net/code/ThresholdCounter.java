/*
 * Adds values to a running total and reports true each time the total reaches the threshold (450
 * by default), keeping the excess for the next round. setThreshold and setEnabled clear the total;
 * enable and disable only change the flag.
 */
package com.lordator.p2pcommon.net.code;

import java.io.Serializable;

/**
 * 间隔是否完成的计算
 * 
 */
public class ThresholdCounter
implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * 是否可使用
	 */
	private boolean enabled = true;
	
	/**
	 * 阀值
	 */
	private long threshold;
	
	/**
	 * 当前值
	 */
	private long accumulated;
	
	public ThresholdCounter()
	{
		this( 450 );//间隔次数
	}
	
	public ThresholdCounter( long defaultThreshold )
	{
		this.threshold = defaultThreshold;
	}
	/**
	 * 当前值
	 * @return
	 */
	public long getAccumulated()
	{
		return accumulated;
	}
	
	/**
	 * 当前值
	 */
	public void setAccumulated( long accumulated )
	{
		this.accumulated = accumulated;
	}
	
	/**
	 * 复制处理类中的属性值
	 */
	public void copyFrom( ThresholdCounter source )
	{
		this.enabled = source.enabled;
		this.threshold = source.threshold;
		this.accumulated = source.accumulated;
	}
	
	public void setEnabled( boolean enabled )
	{
		this.enabled = enabled;
		this.reset();//切换时重置
	}
	
	public boolean isEnabled()
	{
		return this.enabled;
	}
	
	public void enable()
	{
		this.enabled = true;
	}
	
	/**
	 * 叠加值
	 * @param value
	 * @return 1：true 可以使用
	 */
	public boolean accumulate( long value )
	{
		// While disabled, the value is dropped, not stored, and false is returned.
		if( this.enabled )
		{
			//当前值叠加
			this.accumulated += value;
			
			if( this.accumulated >= this.threshold )
			{
				// Subtracting instead of zeroing keeps the remainder: with threshold 450, a total
				// of 440 plus 30 gives 470, returns true and leaves 20. Only one threshold is
				// taken per call, even if the total holds several.
				this.accumulated -= this.threshold;//减去一个阀值
				return true;
			}
		}		
		return false;
	}

	public void reset()
	{
		this.accumulated = 0;
	}
	
	
	public void setThreshold( long threshold )
	{
		this.threshold = threshold;
		this.reset();
	}

	/**
	 * 获取阀值
	 */
	public long getThreshold()
	{
		return this.threshold;
	}
	
	public void disable()
	{
		this.enabled = false;
	}
}
