package com.dalmeno.golf.function;

/**
 * Result of a request, delivered on the UI thread.
 * Newer callers override onFail(ERROR); older ones override onFail(), which onFail(ERROR) falls back to.
 */
public abstract class Callback<T> {

    public enum ERROR {
        NET_DISABLE, CONNECT_TIME_OUT, RESPONSE_ERROR, JSON_FORMAT_ERROR, BITMAP_DECODE_FAIL;

        private String errorInfo;

        public String getErrorInfo() {
            return errorInfo;
        }

        public void setErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
        }
    }

    public abstract void onSuccess(T t);

    public void onFail(ERROR error) {
        onFail();
    }

    protected void onFail() {
    }
}
