/*
 * SYNC returns the parsed result; ASYNC delivers it through a callback.
 */
package com.dalmeno.golf.function.apifactory.annotation;

public enum Mode {
    SYNC,ASYNC
}
