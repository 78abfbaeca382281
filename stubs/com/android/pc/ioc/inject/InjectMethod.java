// Stand-in for the com.android.pc IOC framework (not served by any registry):
// binds the annotated method to listeners of the views with the given ids.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectMethod {
    InjectListener[] value();
}
