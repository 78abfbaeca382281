// Stand-in for the com.android.pc IOC framework (not served by any registry):
// the password field; its length must lie within minLength..maxLength (checked by Validator).
package com.android.pc.ioc.verification.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Password {
    int order();

    int minLength() default 0;

    int maxLength() default Integer.MAX_VALUE;

    boolean trim() default false;

    int messageResId() default 0;
}
