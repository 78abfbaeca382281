// Stand-in for the com.android.pc IOC framework (not served by any registry):
// methods run once the object's views are injected: after an activity's onCreate,
// at the end of Handler_Inject.injectFragment.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectInit {}
