/*
 * An ExpandableListView that measures its height with a very large AT_MOST limit, so it reports
 * the height needed for all its rows instead of a bounded one.
 */
package com.dalmeno.golf.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ExpandExpandableListView extends ExpandableListView {
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ExpandExpandableListView(Context context, AttributeSet attrs,int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public ExpandExpandableListView(Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ExpandExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandExpandableListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the value within the 30 bits MeasureSpec keeps for size, since
		// its top two bits hold the mode.
		int expendSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expendSpec);
	}
}
