// Stand-in for the com.android.pc IOC framework (not served by any registry):
// layout helpers.
package com.android.pc.util;

import android.view.View;
import android.widget.LinearLayout;

public final class Handler_Ui {
    private Handler_Ui() {
    }

    /**
     * Gives a view that sits in a LinearLayout the space its siblings leave: full width across
     * the parent's orientation and weight 1 along it. A view in another parent is left as it is.
     */
    public static void resetLL(View view) {
        if (!(view.getParent() instanceof LinearLayout)) return;
        boolean vertical = ((LinearLayout) view.getParent()).getOrientation() == LinearLayout.VERTICAL;
        view.setLayoutParams(vertical
                ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1)
                : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }
}
