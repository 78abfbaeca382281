/*
 * Single-method callback that hands one item of type T to the listener.
 */
package com.dalmeno.golf.gui.common;

public interface OnChooseChangeListener<T>{
    void onChooseChange(T data);
}
