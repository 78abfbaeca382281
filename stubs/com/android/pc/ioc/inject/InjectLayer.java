// Stand-in for the com.android.pc IOC framework (not served by any registry):
// an activity's content layout, set while it is created; with a parent id it goes into
// the view of that id in the @InjectPLayer layout.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {
    int value();

    int parent() default 0;
}
