/*
 * Mutable description of a single HTTP call. It holds the URL, method, mode, tag, parameter list,
 * callbacks, the classes used to type the result, an encode flag and a cache mode. It only stores
 * values and applies no checks or defaults. Each getter returns the stored reference, so objects
 * passed in, such as the params list, stay shared with the caller.
 */
package com.dalmeno.golf.function.apifactory.invocationhandler;

import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.ObjectCallback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.Mode;
import com.dalmeno.golf.function.apifactory.cache.CacheMode;

import java.util.ArrayList;

public class HttpRequest {
    private String url;
    private HttpMethod httpMethod;
    private Mode mode;
    private Object tag;
    /**
     * Null until setParams runs; the same list is returned by getParams, so changes made through
     * either side are visible to the other.
     */
    private ArrayList<HttpParam> params;
    /**
     * Declared with the raw Callback type, so the compiler does not check the delivered result
     * type against it.
     */
    private Callback callback;
    /**
     * Class slot for the callback's generic type, set independently of callbackGenericClass2;
     * either can stay null.
     */
    private Class<?> callbackGenericClass;
    private Class<?> callbackGenericClass2;
    /**
     * Return type, with returnGenericClass as a separate slot for its generic argument; both
     * default to null.
     */
    private Class<?> returnClass;
    private Class<?> returnGenericClass;
    /**
     * False unless setEncode(true) is called.
     */
    private boolean encode;
    /**
     * Separate from callback; both may be set or left null, and nothing here makes them exclusive.
     */
    private ObjectCallback objectCallback;
    /**
     * Null unless set; this class gives it no default mode.
     */
    private CacheMode cacheMode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public ArrayList<HttpParam> getParams() {
        return params;
    }

    public void setParams(ArrayList<HttpParam> params) {
        this.params = params;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Class<?> getCallbackGenericClass() {
        return callbackGenericClass;
    }

    public void setCallbackGenericClass(Class<?> callbackGenericClass) {
        this.callbackGenericClass = callbackGenericClass;
    }

    public Class<?> getCallbackGenericClass2() {
        return callbackGenericClass2;
    }

    public void setCallbackGenericClass2(Class<?> callbackGenericClass2) {
        this.callbackGenericClass2 = callbackGenericClass2;
    }

    public Class<?> getReturnClass() {
        return returnClass;
    }

    public void setReturnClass(Class<?> returnClass) {
        this.returnClass = returnClass;
    }

    public Class<?> getReturnGenericClass() {
        return returnGenericClass;
    }

    public void setReturnGenericClass(Class<?> returnGenericClass) {
        this.returnGenericClass = returnGenericClass;
    }

    public boolean isEncode() {
        return encode;
    }

    public void setEncode(boolean encode) {
        this.encode = encode;
    }

    public ObjectCallback getObjectCallback() {
        return objectCallback;
    }

    public void setObjectCallback(ObjectCallback objectCallback) {
        this.objectCallback = objectCallback;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }
}
