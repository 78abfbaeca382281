/*
 * Receives orientation angles for the target view's context and records the latest one in
 * lastRotation, which starts at -1 before any reading.
 */
package com.dalmeno.golf.view;

import android.view.OrientationEventListener;
import android.view.View;

public class FitScreenRotationViewHelper extends OrientationEventListener {
	private View targetView;
	private int lastRotation = -1;
	
	public FitScreenRotationViewHelper(View targetView) {
		super(targetView.getContext());
		this.targetView = targetView;
	}

	@Override
	public void onOrientationChanged(int rotation) {
		if (rotation != lastRotation) {
			lastRotation = rotation;
		}
	}
}
