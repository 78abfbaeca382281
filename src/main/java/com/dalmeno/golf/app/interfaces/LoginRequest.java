/*
 * Contract for checking whether a login is needed and requesting one.
 */
package com.dalmeno.golf.app.interfaces;

import android.content.Context;

public interface LoginRequest {
    void onRequestLogin(Context context);

    boolean needLogin();

    boolean doLoginIfNeeded(Context context);
}
