/*
 * Interpolates two packed ARGB ints channel by channel. One shared instance is exposed because the
 * evaluator holds no state, and AnimatorCompat plugs it into color animators on older platforms.
 */
package com.dalmeno.golf.view.animator;

import android.animation.TypeEvaluator;

public class ArgbEvaluator implements TypeEvaluator {
	private static final ArgbEvaluator sInstance = new ArgbEvaluator();
	public static ArgbEvaluator getInstance() {
		return sInstance;
	}

	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		int startInt = (Integer) startValue;
		int startA = (startInt >> 24) & 0xff;
		int startR = (startInt >> 16) & 0xff;
		int startG = (startInt >> 8) & 0xff;
		int startB = startInt & 0xff;

		int endInt = (Integer) endValue;
		int endA = (endInt >> 24) & 0xff;
		int endR = (endInt >> 16) & 0xff;
		int endG = (endInt >> 8) & 0xff;
		int endB = endInt & 0xff;

		// Each of the four 8-bit channels moves linearly and the fractional part is dropped, then
		// the channels are shifted back into place. For example, alpha 0x00 to 0xFF at fraction
		// 0.5 gives 0 + (int)127.5 = 127, which is 0x7F.
		return (startA + (int)(fraction * (endA - startA))) << 24 |
				(startR + (int)(fraction * (endR - startR))) << 16 |
				(startG + (int)(fraction * (endG - startG))) << 8 |
				(startB + (int)(fraction * (endB - startB)));
	}
}
