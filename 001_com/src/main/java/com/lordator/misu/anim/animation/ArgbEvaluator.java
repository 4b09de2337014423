/*
 * Interpolates a packed ARGB colour by blending each 8-bit channel separately between the start
 * and end colours.
 */
package com.lordator.misu.anim.animation;

/**
 * 类似FloatEvaluator,IntEvaluator寥寥几行就搞定,捣鼓色彩还得另想招
 */
public class ArgbEvaluator implements TypeEvaluator
{
	public Object evaluate(float fraction, Object startValue, Object endValue)
	{
		int startInt = (Integer) startValue;
		int startA = (startInt >> 24) & 0xff;
		int startR = (startInt >> 16) & 0xff;
		int startG = (startInt >> 8) & 0xff;
		int startB = (startInt) & 0xff;

		int endInt = (Integer) endValue;
		int endA = (endInt >> 24) & 0xff;
		int endR = (endInt >> 16) & 0xff;
		int endG = (endInt >> 8) & 0xff;
		int endB = (endInt) & 0xff;

		// Start 0xFF000000 and end 0xFFFF0000 at 0.5 give red 0+(int)(0.5*255)=127 with alpha kept
		// at 255, so the result is 0xFF7F0000.
		return (startA + (int) (fraction * (endA - startA))) << 24
				| (startR + (int) (fraction * (endR - startR))) << 16
				| (startG + (int) (fraction * (endG - startG))) << 8
				| (startB + (int) (fraction * (endB - startB)));
	}
}
