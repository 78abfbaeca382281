/*
 * Plain mutable holder for one request parameter: a key, a value of any type, and two flags, MD5
 * and encodeInclude. This class only stores and returns them; both flags default to false and the
 * key and value default to null.
 */
package com.dalmeno.golf.function.apifactory.invocationhandler;

public class HttpParam {
    private String key;
    private Object value;
    private boolean MD5;
    private boolean encodeInclude;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isMD5() {
        return MD5;
    }

    public void setMD5(boolean MD5) {
        this.MD5 = MD5;
    }

    public boolean isEncodeInclude() {
        return encodeInclude;
    }

    public void setEncodeInclude(boolean encodeInclude) {
        this.encodeInclude = encodeInclude;
    }
}
