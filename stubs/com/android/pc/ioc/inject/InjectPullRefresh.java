// Stand-in for the com.android.pc IOC framework (not served by any registry):
// the method called with 1 after a pull up at the end and with 2 after a pull down at
// the top of a list injected with @InjectView(pull/down).
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectPullRefresh {}
