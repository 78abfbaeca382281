// Stand-in for the com.android.pc IOC framework (not served by any registry):
// a field whose text must equal the @Password field's text (checked by Validator).
package com.android.pc.ioc.verification.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfirmPassword {
    int order();

    int messageResId() default 0;
}
