// Stand-in for the UC ads SDK's event bus: delivers posted events to onEventMainThread on the main thread.
package com.ucweb.union.base.events;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void register(Object subscriber) {
        if (!isRegistered(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.removeIf(s -> s == subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        for (Object s : subscribers) {
            if (s == subscriber) {
                return true;
            }
        }
        return false;
    }

    /** May be called from any thread; delivery happens later on the main thread. */
    public void post(Object event) {
        mainHandler.post(() -> deliver(event));
    }

    private void deliver(Object event) {
        for (Object subscriber : subscribers) {
            // a subscriber unregistered by an earlier one in this loop gets nothing
            if (!isRegistered(subscriber)) {
                continue;
            }
            Method method = findHandler(subscriber.getClass(), event.getClass());
            if (method == null) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            }
        }
    }

    private static Method findHandler(Class<?> type, Class<?> eventType) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals("onEventMainThread") && m.getParameterCount() == 1
                        && m.getParameterTypes()[0].isAssignableFrom(eventType)) {
                    return m;
                }
            }
        }
        return null;
    }
}
