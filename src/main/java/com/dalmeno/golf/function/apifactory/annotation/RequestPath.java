/*
 * Path segment placed between the host and the method's URL; on a method it overrides one on the
 * interface.
 */
package com.dalmeno.golf.function.apifactory.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.METHOD})
public @interface RequestPath {
    String value();
}
