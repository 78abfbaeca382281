/*
 * Turns each call on a proxied API interface into an HttpRequest by reading the annotations on the
 * method and its parameters, then hands the request to the configured HttpRequestHandler and
 * returns its result. The URL comes from RequestURL plus an optional RequestPath, and the mode,
 * MD5 and cache settings come from RequestMode. Parameters come from RequestParam, and the tag
 * comes from RequestTag or, failing that, from a Fragment or Activity found by reflection inside
 * the callback. In async mode the last argument must be a callback; in sync mode the method's
 * return type tells the handler what to parse.
 */
package com.dalmeno.golf.function.apifactory.invocationhandler;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.ObjectCallback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.Mode;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestTag;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;
import com.dalmeno.golf.function.apifactory.cache.CacheMode;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class HttpInvocationHandler implements InvocationHandler {

    /**
     * Prepended only when a method or interface RequestPath applies; a RequestURL value with no
     * path is used as given, without this prefix.
     */
    private static final String HOST = "https://mobile.teeoff.example/";

    /**
     * Set by APIFactory after construction; while it is null, invoke builds the request but
     * returns null without sending it.
     */
    private HttpRequestHandler httpRequestHandler;
    /**
     * Interface-level RequestPath value, or null; a method's own RequestPath takes its place.
     */
    private String path;

    public HttpInvocationHandler(String path) {
        this.path = path;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Every call on the proxy arrives here, including toString, equals and hashCode, which
        // have no RequestURL and so throw IllegalArgumentException.
        RequestURL requestURL = method.getAnnotation(RequestURL.class);
        if (requestURL == null)
            throw new IllegalArgumentException("can`t find annotation RequestParam ");
        // A non-empty url is taken as the full address. Otherwise, for example, interface path
        // "user/" and value "login" give HOST + "user/login"; a method RequestPath replaces the
        // interface one, and with neither the value is used alone.
        String url = requestURL.url();
        if (TextUtils.isEmpty(url)) {
            url = requestURL.value();
            RequestPath privateRequestPath = method.getAnnotation(RequestPath.class);
            if (privateRequestPath != null) {
                url = new StringBuilder().append(HOST).append(privateRequestPath.value()).append(url).toString();
            } else if (!TextUtils.isEmpty(path))
                url = new StringBuilder().append(HOST).append(path).append(url).toString();
        }
        // Defaults when RequestMode is absent: async, no MD5 digest, and NO_CACHE, which fails
        // fast when offline.
        boolean encode = false;
        Mode mode = Mode.ASYNC;
        CacheMode cacheMode = CacheMode.NO_CACHE;
        RequestMode requestMode = method.getAnnotation(RequestMode.class);
        if (requestMode != null) {
            encode = requestMode.MD5();
            mode = requestMode.value();
            cacheMode = requestMode.cacheMode();
        }
        // One annotation row per declared parameter, aligned with args; for a method without
        // parameters args is null, but the loop never runs.
        Annotation[][] annotations = method.getParameterAnnotations();
        ArrayList<HttpParam> httpParams = new ArrayList<>();
        Object tag = null;
        Callback<?> callback = null;
        Class<?> callbackGenericClass = null;
        Class<?> callbackGenericClass2 = null;
        ObjectCallback objectCallback = null;
        for (int i = 0; i < annotations.length; i++) {
            Object arg = args[i];
            // A null argument is dropped entirely: it adds no param, sets no tag, and skips the
            // callback check even when it is the last argument.
            if (arg == null) continue;
            for (int j = 0; j < annotations[i].length; j++) {
                Annotation annotation = annotations[i][j];
                // Params keep declaration order, which fixes their order in the GET query string
                // and in the digested text.
                if (annotation instanceof RequestParam) {
                    RequestParam requestParam = (RequestParam) annotation;
                    HttpParam httpParam = new HttpParam();
                    httpParam.setKey(requestParam.key());
                    httpParam.setValue(arg);
                    httpParam.setMD5(requestParam.MD5());
                    httpParam.setEncodeInclude(requestParam.encodeInclude());
                    httpParams.add(httpParam);
                } else if (annotation instanceof RequestTag) {
                    tag = arg;
                }
            }
            // Only the last parameter is inspected as a callback, and only in async mode; an
            // ObjectCallback is used as is, a Callback needs RequestCallback for its classes, and
            // anything else throws.
            if (i == (annotations.length - 1) && mode == Mode.ASYNC) {
                if (arg instanceof ObjectCallback) {
                    objectCallback = (ObjectCallback) arg;
                    // The callback supplies a tag only when no RequestTag argument set one
                    // earlier.
                    tag = getTagFromCallback(tag, arg);
                } else if (arg instanceof Callback) {
                    boolean hasAnnoation = false;
                    for (int j = 0; j < annotations[i].length; j++) {
                        Annotation annotation = annotations[i][j];
                        if (annotation instanceof RequestCallback) {
                            RequestCallback requestCallback = (RequestCallback) annotation;
                            callback = (Callback<?>) arg;
                            callbackGenericClass = requestCallback.genericClass();
                            callbackGenericClass2 = requestCallback.genericClass2();
                            hasAnnoation = true;
                        }
                    }
                    if (!hasAnnoation) {
                        throw new IllegalArgumentException("callback arg must have annoation "
                                + RequestCallback.class.getName());
                    }
                    tag = getTagFromCallback(tag, arg);
                } else {
                    throw new IllegalArgumentException("last arg must be callback");
                }
            }
        }
        // GET unless RequestMethod says otherwise; returnClass and returnGenericClass stay null
        // for async calls.
        HttpMethod httpMethod = HttpMethod.GET;
        Class<?> returnClass = null;
        Class<?> returnGenericClass = null;
        RequestMethod requestMethod = method.getAnnotation(RequestMethod.class);
        if (requestMethod != null) {
            httpMethod = requestMethod.value();
        }
        if (mode == Mode.SYNC) {
            if (requestMethod != null) {
                returnGenericClass = requestMethod.genericClass();
            }
            // For sync calls the declared return type becomes the class the response is parsed
            // into, or a Bitmap decode when that type is Bitmap.
            returnClass = method.getReturnType();
        }
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setUrl(url);
        httpRequest.setHttpMethod(httpMethod);
        httpRequest.setMode(mode);
        httpRequest.setTag(tag);
        httpRequest.setParams(httpParams);
        httpRequest.setCallback(callback);
        httpRequest.setCallbackGenericClass(callbackGenericClass);
        httpRequest.setReturnClass(returnClass);
        httpRequest.setReturnGenericClass(returnGenericClass);
        httpRequest.setEncode(encode);
        httpRequest.setObjectCallback(objectCallback);
        httpRequest.setCallbackGenericClass2(callbackGenericClass2);
        httpRequest.setCacheMode(cacheMode);
        // Async calls yield null here, so a proxied method with a primitive return type would
        // throw NullPointerException from the proxy; async methods therefore need a void or object
        // return type.
        return httpRequestHandler != null ? httpRequestHandler.onHandleHttpRequest(httpRequest) : null;
    }

    public void setHttpRequestHandler(HttpRequestHandler handler) {
        this.httpRequestHandler = handler;
    }

    /**
     * Scans only the callback's own declared fields, not inherited ones, for an Activity and
     * descends into a nested Callback field. An anonymous or inner callback created in an Activity
     * keeps that Activity in its synthetic enclosing-instance field, which lets such a callback
     * yield it.
     */
    private static Activity getActivity(Object callback) {
        if (callback != null) {
            Field[] fields = callback.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Needed to read private and synthetic fields; an access failure is printed and
                // the field is treated as null.
                field.setAccessible(true);
                Object object = null;
                try {
                    object = field.get(callback);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if (object instanceof Activity) {
                    return (Activity) object;
                } else if (object instanceof Callback) {
                    return getActivity(object);
                }
            }
        }
        return null;
    }

    /**
     * Same field scan as getActivity, matching a support-library Fragment.
     */
    private static Fragment getFragmentV4(Object callback) {
        if (callback != null) {
            Field[] fields = callback.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object object = null;
                try {
                    object = field.get(callback);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if (object instanceof Fragment) {
                    return (Fragment) object;
                } else if (object instanceof Callback) {
                    return getFragmentV4(object);
                }
            }
        }
        return null;
    }

    /**
     * Same field scan, matching the platform android.app.Fragment.
     */
    private static android.app.Fragment getFragment(Object callback) {
        if (callback != null) {
            Field[] fields = callback.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object object = null;
                try {
                    object = field.get(callback);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if (object instanceof android.app.Fragment) {
                    return (android.app.Fragment) object;
                } else if (object instanceof Callback) {
                    return getFragment(object);
                }
            }
        }
        return null;
    }

    // Uses the fragment or activity held by the callback as the request tag when none was given
    private Object getTagFromCallback(Object tag, Object callback) {
        // Checked in the order support Fragment, platform Fragment, Activity, so a callback that
        // reaches both a Fragment and its Activity is tagged with the Fragment.
        if (tag == null) {
            tag = getFragmentV4(callback);
        }
        if (tag == null) {
            tag = getFragment(callback);
        }
        if (tag == null) {
            tag = getActivity(callback);
        }
        return tag;
    }
}
