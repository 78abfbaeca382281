package com.dalmeno.golf.bean;

/**
 * Reply of the older web API: success flag, a message, and one result of type T in rows.
 */
public class CommonBean<T> {
    private boolean success;
    private String message;
    private T rows;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getRows() {
        return rows;
    }
}
