/*
 * Callback that delivers a chosen value of type T together with the dialog it came from.
 */
package com.dalmeno.golf.view.dialog;

import android.content.DialogInterface;

public interface OnDataChooseListener<T ,D extends DialogInterface> {
	void onDataChoose(T data, D mDialog);
}
