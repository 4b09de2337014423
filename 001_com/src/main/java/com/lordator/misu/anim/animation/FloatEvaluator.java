/*
 * Returns start + fraction × (end − start) as a float; 0.25 from 2 to 10 gives 4.
 */
package com.lordator.misu.anim.animation;

/**
 * 浮点型估值算法
 */
public class FloatEvaluator implements TypeEvaluator<Number>
{
	public Float evaluate(float fraction, Number startValue, Number endValue)
	{
		float startFloat = startValue.floatValue();
		return startFloat + fraction * (endValue.floatValue() - startFloat);
	}
}
