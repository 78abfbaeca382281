/*
 * Callback that receives a failure as an integer code plus a message.
 */
package com.dalmeno.golf.common.interfaces;

public interface FailureCallback {
	void onFailure(int code,String message);
}
