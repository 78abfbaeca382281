// Stand-in for the com.android.pc IOC framework (not served by any registry):
// a text field that must match pattern as a whole (checked by Validator).
package com.android.pc.ioc.verification.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Regex {
    int order();

    String pattern();

    boolean trim() default false;

    int messageResId() default 0;
}
