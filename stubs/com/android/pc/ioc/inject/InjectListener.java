// Stand-in for the com.android.pc IOC framework (not served by any registry):
// inside @InjectMethod: view ids and the listeners that call the method.
package com.android.pc.ioc.inject;

import com.android.pc.ioc.view.listener.OnListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface InjectListener {
    int[] ids();

    Class<? extends OnListener>[] listeners();
}
