/*
 * Adds a success callback with a typed result to the failure callback, so one listener handles
 * both outcomes.
 */
package com.dalmeno.golf.common.interfaces;

public interface ResultCallback<T> extends FailureCallback{
	void onSuccess(T result);
}
