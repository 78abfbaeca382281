/*
 * Builds and caches dynamic proxies for annotated API interfaces, so that calling an interface
 * method issues an HTTP request. Each proxy gets an HttpInvocationHandler that carries the
 * interface-level RequestPath and an OkHttp-based request handler.
 */
package com.dalmeno.golf.function.apifactory;

import android.util.LruCache;

import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.invocationhandler.HttpInvocationHandler;
import com.dalmeno.golf.function.apifactory.invocationhandler.OKHttpRequestHandler;

import java.lang.reflect.Proxy;

public class APIFactory {
    /**
     * Holds at most ten proxies, one per interface class, and drops the least recently used one,
     * which is rebuilt on the next get.
     */
    private static final LruCache<Class, Object> proxyCache=new LruCache<>(10);
    public static <T> T get(Class<T> clazz){
        T obj=(T)proxyCache.get(clazz);
        if(obj==null){
            String path=null;
            RequestPath requestPath= clazz.getAnnotation(RequestPath.class);
            if(requestPath!=null)
                path=requestPath.value();
            HttpInvocationHandler invocationHandler=new HttpInvocationHandler(path);
            invocationHandler.setHttpRequestHandler(new OKHttpRequestHandler());
            obj=(T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, invocationHandler);
            if(obj!=null)
                proxyCache.put(clazz, obj);
        }
        return obj;
    }
}
