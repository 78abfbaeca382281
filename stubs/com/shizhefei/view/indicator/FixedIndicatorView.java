// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry): all tabs side by side in a LinearLayout, each
// at the size its view asks for; a tap selects a tab.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Each tab keeps the width its own view asks for (wrap_content when it sets none), unlike the
 * library's FixedIndicatorView, which by default splits the width equally among the tabs.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private OnItemSelectedListener listener;
    private int selected = -1;

    public FixedIndicatorView(Context context) {
        super(context);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        removeAllViews();
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = tab.getLayoutParams();
            addView(tab, params == null ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(params.width, params.height));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int previous = selected;
                    setCurrentItem(position);
                    if (listener != null) listener.onItemSelected(v, position, previous);
                }
            });
        }
    }

    @Override
    public void setCurrentItem(int item) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == item);
        selected = item;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
