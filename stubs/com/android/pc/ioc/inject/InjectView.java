// Stand-in for the com.android.pc IOC framework (not served by any registry):
// a field bound to the view whose id has the field's name; binders attach listeners,
// down/pull turn on pull to refresh for a list.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    InjectBinder[] binders() default {};

    boolean down() default false;

    boolean pull() default false;
}
