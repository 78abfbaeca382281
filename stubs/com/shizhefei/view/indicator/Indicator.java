// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry): a row of tabs, one of which is selected.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

public interface Indicator {
    void setAdapter(IndicatorAdapter adapter);

    /** Marks the tab at this position as selected (View.setSelected) and the others not. */
    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    abstract class IndicatorAdapter {
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }

    interface OnItemSelectedListener {
        /** A tab was tapped. */
        void onItemSelected(View selectItemView, int select, int preSelect);
    }
}
