// Stand-in for the com.android.pc IOC framework (not served by any registry):
// event bus. A registered object gets each posted event in its one-parameter methods named
// onEvent (on the posting thread) or onEventMainThread (on the main thread), also non-public
// ones, whose parameter type the event is an instance of. A sticky event is kept (the last one of
// its class) and handed to objects registered later with registerSticky.
package com.android.pc.ioc.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.pc.util.Handler_Inject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private final Map<Class<?>, Object> stickyEvents = new LinkedHashMap<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        List<Method> handlers = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                String name = m.getName();
                if ((name.equals("onEvent") || name.equals("onEventMainThread")) && m.getParameterTypes().length == 1
                        && !Modifier.isStatic(m.getModifiers()) && !m.isBridge() && !m.isSynthetic()
                        // An overridden handler is called once, through the override.
                        && seen.add(name + m.getParameterTypes()[0].getName())) {
                    handlers.add(m);
                }
            }
        }
        synchronized (this) {
            if (!subscribers.containsKey(subscriber)) subscribers.put(subscriber, handlers);
        }
    }

    public void registerSticky(Object subscriber) {
        register(subscriber);
        List<Object> events;
        synchronized (this) {
            events = new ArrayList<>(stickyEvents.values());
        }
        for (Object event : events) deliver(subscriber, event);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers.keySet());
        }
        for (Object subscriber : targets) deliver(subscriber, event);
    }

    public void postSticky(Object event) {
        synchronized (this) {
            stickyEvents.put(event.getClass(), event);
        }
        post(event);
    }

    private void deliver(final Object subscriber, final Object event) {
        List<Method> handlers;
        synchronized (this) {
            handlers = subscribers.get(subscriber);
        }
        if (handlers == null) return;
        for (final Method m : handlers) {
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            if (m.getName().equals("onEventMainThread") && Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isRegistered(subscriber)) call(subscriber, m, event);
                    }
                });
            } else {
                call(subscriber, m, event);
            }
        }
    }

    private synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    private static void call(Object subscriber, Method m, Object event) {
        try {
            Handler_Inject.invoke(subscriber, m, event);
        } catch (RuntimeException e) {
            Log.e("EventBus", "could not dispatch " + event.getClass().getName() + " to " + subscriber.getClass().getName(), e);
        }
    }
}
