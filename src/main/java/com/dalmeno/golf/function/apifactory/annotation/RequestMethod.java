/*
 * Chooses GET or POST for an API method, plus the generic class used when parsing a sync call's
 * return value.
 */
package com.dalmeno.golf.function.apifactory.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RequestMethod {
    HttpMethod value();
    Class<?> genericClass() default Object.class;
}
