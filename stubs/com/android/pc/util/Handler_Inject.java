// Stand-in for the com.android.pc IOC framework (not served by any registry):
// injection by annotation. Activities are injected through the lifecycle callbacks that
// Ioc.init registers; fragments, dialogs and adapters call injectFragment themselves.
// Views are found by id name: a field named tv_title is bound to R.id.tv_title.
package com.android.pc.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class Handler_Inject {
    private Handler_Inject() {
    }

    /**
     * Binds target's @InjectView, @InjectAll and @InjectMethod members to the views under view
     * (skipped when view is null), then runs its @InjectInit methods.
     */
    public static void injectFragment(Object target, View view) {
        if (view != null) injectViews(target, view);
        invokeAll(target, InjectInit.class);
    }

    /**
     * Injects every activity of app. While it is created (inside super.onCreate): @InjectBefore,
     * then the @InjectLayer content and its views. Once onCreate has run: the views of an activity
     * that set its own content, then @InjectInit.
     */
    public static void injectActivities(Application app) {
        app.registerActivityLifecycleCallbacks(new Activities());
    }

    /**
     * Creates an object of type (an inner class of outer, or a plain one) and binds each of its
     * fields to the view under root with the field's name. Listeners named by @InjectBinder or
     * @InjectView(binders) on those fields call methods of outer.
     */
    public static Object bindByName(Class<?> type, Object outer, View root) {
        Object holder;
        try {
            Constructor<?> k = null;
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                if (k == null || c.getParameterTypes().length < k.getParameterTypes().length) k = c;
            }
            k.setAccessible(true);
            holder = k.getParameterTypes().length == 0 ? k.newInstance() : k.newInstance(outer);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        for (Field f : type.getDeclaredFields()) {
            if (f.isSynthetic()) continue;
            InjectView iv = f.getAnnotation(InjectView.class);
            InjectBinder b = f.getAnnotation(InjectBinder.class);
            InjectBinder[] binders = iv != null ? iv.binders() : b != null ? new InjectBinder[]{b} : new InjectBinder[0];
            bindField(holder, outer, f, root, binders, iv != null && iv.down(), iv != null && iv.pull());
        }
        return holder;
    }

    /** The first method of c or a superclass that carries the annotation, or null. */
    public static Method findAnnotated(Class<?> c, Class<? extends Annotation> annotation) {
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(annotation)) return m;
            }
        }
        return null;
    }

    /** Calls method on target (also when not public); what the method throws is thrown on. */
    public static Object invoke(Object target, Method method, Object... args) {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            throw new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void injectViews(Object target, View root) {
        for (Class<?> c = target.getClass(); isOwn(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                InjectView iv = f.getAnnotation(InjectView.class);
                if (iv != null) {
                    bindField(target, target, f, root, iv.binders(), iv.down(), iv.pull());
                } else if (f.isAnnotationPresent(InjectBinder.class)) {
                    bindField(target, target, f, root, new InjectBinder[]{f.getAnnotation(InjectBinder.class)}, false, false);
                } else if (f.isAnnotationPresent(InjectAll.class)) {
                    set(f, target, bindByName(f.getType(), target, root));
                }
            }
            for (Method m : c.getDeclaredMethods()) {
                InjectMethod im = m.getAnnotation(InjectMethod.class);
                if (im == null) continue;
                for (InjectListener l : im.value()) {
                    for (int id : l.ids()) {
                        View v = root.findViewById(id);
                        if (v == null) continue;
                        for (Class<? extends OnListener> lc : l.listeners()) listener(lc).bind(v, target, m);
                    }
                }
            }
        }
    }

    private static void bindField(Object owner, Object target, Field f, View root, InjectBinder[] binders,
                                  boolean down, boolean pull) {
        Context ctx = root.getContext();
        int id = ctx.getResources().getIdentifier(f.getName(), "id", ctx.getPackageName());
        View v = id == 0 ? null : root.findViewById(id);
        if (!f.getType().isInstance(v)) return;
        set(f, owner, v);
        for (InjectBinder b : binders) {
            for (Class<? extends OnListener> lc : b.listeners()) listener(lc).bind(v, target, b.method());
        }
        if ((down || pull) && v instanceof AbsListView) {
            Method m = findAnnotated(target.getClass(), InjectPullRefresh.class);
            if (m != null) PullToRefreshManager.getInstance().bind((AbsListView) v, down, pull, target, m);
        }
    }

    /** Runs the methods carrying the annotation, those of superclasses first. */
    private static void invokeAll(Object target, Class<? extends Annotation> annotation) {
        List<Method> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = target.getClass(); isOwn(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                String sig = m.getName() + Arrays.toString(m.getParameterTypes());
                // An overridden method is run once, through the override.
                if (m.isAnnotationPresent(annotation) && (Modifier.isPrivate(m.getModifiers()) || seen.add(sig))) {
                    found.add(0, m);
                }
            }
        }
        for (Method m : found) invoke(target, m);
    }

    /** Sets the activity's @InjectLayer content; false when it has none. */
    private static boolean setLayout(Activity a) {
        InjectLayer layer = a.getClass().getAnnotation(InjectLayer.class);
        if (layer == null) return false;
        InjectPLayer parentLayer = a.getClass().getAnnotation(InjectPLayer.class);
        if (layer.parent() == 0 || parentLayer == null) {
            a.setContentView(layer.value());
        } else {
            a.setContentView(parentLayer.value());
            ViewGroup parent = (ViewGroup) a.findViewById(layer.parent());
            parent.addView(a.getLayoutInflater().inflate(layer.value(), parent, false));
        }
        return true;
    }

    private static boolean isOwn(Class<?> c) {
        return c != null && c != Object.class && !c.getName().startsWith("android.") && !c.getName().startsWith("java.");
    }

    private static OnListener listener(Class<? extends OnListener> c) {
        try {
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field f, Object owner, Object value) {
        try {
            f.setAccessible(true);
            f.set(owner, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static final class Activities implements Application.ActivityLifecycleCallbacks {
        /** Activities created and not yet initialised; true when their views are already bound. */
        private final Map<Activity, Boolean> pending = new WeakHashMap<>();

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            invokeAll(a, InjectBefore.class);
            boolean laidOut = setLayout(a);
            if (laidOut) injectViews(a, a.getWindow().getDecorView());
            pending.put(a, laidOut);
        }

        @Override
        public void onActivityPostCreated(Activity a, Bundle savedInstanceState) {
            init(a);
        }

        /** Before API 29 there is no post-created callback: onStart comes next. */
        @Override
        public void onActivityStarted(Activity a) {
            init(a);
        }

        private void init(Activity a) {
            Boolean laidOut = pending.remove(a);
            if (laidOut == null) return;
            if (!laidOut) injectViews(a, a.getWindow().getDecorView());
            invokeAll(a, InjectInit.class);
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }
}
