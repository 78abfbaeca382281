// Stand-in for the com.android.pc IOC framework (not served by any registry):
// base of the listener binders named in @InjectBinder and @InjectListener. Each one, bound to a
// view, calls a method of the target (also a non-public one), with the listener's arguments or
// with none when the method takes none.
package com.android.pc.ioc.view.listener;

import android.util.Log;
import android.view.View;

import com.android.pc.util.Handler_Inject;

import java.lang.reflect.Method;

public abstract class OnListener {
    private Object target;
    private Method method;

    /** Binds to the method named name in target's class or a superclass. */
    public void bind(View view, Object target, String name) {
        Method noArgs = null;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name)) continue;
                int n = m.getParameterTypes().length;
                if (n == arity()) {
                    bind(view, target, m);
                    return;
                }
                if (n == 0 && noArgs == null) noArgs = m;
            }
        }
        if (noArgs != null) bind(view, target, noArgs);
        else Log.e("OnListener", "no method " + name + " in " + target.getClass().getName());
    }

    public void bind(View view, Object target, Method method) {
        this.target = target;
        this.method = method;
        listen(view);
    }

    /** The number of arguments the listener hands on. */
    abstract int arity();

    abstract void listen(View view);

    void call(Object... args) {
        Handler_Inject.invoke(target, method, method.getParameterTypes().length == 0 ? new Object[0] : args);
    }
}
