/*
 * Builds a color ValueAnimator: on Lollipop and later it uses the platform ofArgb, and on older
 * releases an int animator with this package's ArgbEvaluator.
 */
package com.dalmeno.golf.view.animator;

import android.animation.ValueAnimator;
import android.os.Build;

public class AnimatorCompat {
	public static ValueAnimator ofArgb(int... values) {
		final ValueAnimator anim;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			anim = ValueAnimator.ofArgb(values);
		} else {
			anim = new ValueAnimator();
			anim.setIntValues(values);
			anim.setEvaluator(ArgbEvaluator.getInstance());
		}
		return anim;
	}
}
