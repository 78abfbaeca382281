/*
 * Callback receiving the current angle, the total angle and a velocity.
 */
package com.dalmeno.golf.view;

/**
 * 旋转监听器
 */
interface OnRotateListener {
    void onRotate(float curAngle, float totalAngle, float velocity);
}
