package com.dalmeno.golf.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the older web API carrying a list: success flag, a message, and the results in rows.
 * Serializable so a loaded list can be handed to another screen (with Serializable rows).
 */
public class CommonListBean<T> implements Serializable {
    private boolean success;
    private String message;
    private List<T> rows;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getRows() {
        return rows;
    }
}
