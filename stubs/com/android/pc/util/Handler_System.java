// Stand-in for the com.android.pc IOC framework (not served by any registry):
// system helpers.
package com.android.pc.util;

import android.content.res.Resources;

import com.android.pc.ioc.app.Ioc;

public final class Handler_System {
    private Handler_System() {
    }

    /** dp to pixels at the screen's density, rounded. */
    public static int dip2px(float dp) {
        Resources res = Ioc.getIoc().getApplication() != null ? Ioc.getIoc().getApplication().getResources() : Resources.getSystem();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
