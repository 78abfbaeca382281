// Stand-in for the com.android.pc IOC framework (not served by any registry):
// listeners of a view field that call the target's method of the given name.
package com.android.pc.ioc.inject;

import com.android.pc.ioc.view.listener.OnListener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectBinder {
    String method();

    Class<? extends OnListener>[] listeners();
}
