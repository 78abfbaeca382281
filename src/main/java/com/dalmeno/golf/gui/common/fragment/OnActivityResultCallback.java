/*
 * Callback through which a parent fragment forwards an activity result to its child fragments.
 */
package com.dalmeno.golf.gui.common.fragment;

import android.content.Intent;

/**
 * 子Fragment调用Activity的OnActivityResult方法的回传装置
 * 由父Fragment存入Fragment, 然后在Activity的AtivityResult方法中回调
 * 所有子fragment
 */
public interface OnActivityResultCallback {

    void onActivityCallResult(int requestCode, int resultCode, Intent intent);
}
