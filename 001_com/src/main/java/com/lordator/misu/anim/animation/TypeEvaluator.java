/*
 * Lets animation code compute a typed value for a progress fraction.
 */
package com.lordator.misu.anim.animation;

/**
 * 按进度在起始值和结束值之间估值的接口
 */
public interface TypeEvaluator<T>
{
	public T evaluate(float fraction, T startValue, T endValue);
}
