/*
 * Lifecycle states of a background task, each paired with a fixed int code.
 */
package com.dalmeno.golf.function.async;

public enum STATE{
    /**等待执行*/
    WAITING(0),
    RUNNING(1),
    ERROR(2);
    private int value;

    STATE(int v) {
        value = v;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverse of getValue; any int other than 0, 1 or 2 yields null.
     */
    public static STATE get(int v){
        STATE state = null;
        switch (v){
            case 0:
                state = WAITING;
                break;
            case 1:
                state = RUNNING;
                break;
            case 2:
                state = ERROR;
                break;
        }
        return state;
    }
}
