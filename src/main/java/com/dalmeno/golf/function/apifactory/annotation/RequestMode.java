/*
 * Sets, per method, whether the call blocks and returns a value or uses a callback, whether an MD5
 * digest of the params is sent, and the cache mode.
 */
package com.dalmeno.golf.function.apifactory.annotation;

import com.dalmeno.golf.function.apifactory.cache.CacheMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestMode {
    Mode value() default Mode.ASYNC;
    boolean MD5() default false;
    CacheMode cacheMode()default CacheMode.NO_CACHE;
}
