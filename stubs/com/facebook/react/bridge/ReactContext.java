/*
 * Stand-in for React Native's ReactContext (com.facebook.react.bridge.ReactContext). The JS
 * runtime is not served: the host registers the modules its packages create and sets the current
 * activity; getJSModule(...) calls such as emit(...) go to the subscribers a caller registers;
 * callMethod(...) calls a module's @ReactMethod by name with JS-like arguments.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    /** Receives what native code sends to JS: the method's first argument (event name) and the second (data). */
    public interface EventSubscriber {
        void onEvent(String eventName, Object data);
    }

    private final List<NativeModule> modules = new ArrayList<>();
    private final List<EventSubscriber> subscribers = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ReactContext(Context base) {
        super(base);
    }

    /** Host side: the modules the packages created. */
    public void registerNativeModules(Collection<? extends NativeModule> created) {
        modules.addAll(created);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule m : modules) {
            if (moduleInterface.isInstance(m)) return moduleInterface.cast(m);
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /** Host side: the activity now showing (null when none). */
    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void addEventSubscriber(EventSubscriber subscriber) {
        subscribers.add(subscriber);
    }

    /**
     * Unlike React Native, where these calls go to the JS runtime, each call on the proxy goes to
     * the registered subscribers, with the first argument as the event name (the method name when
     * there are no arguments) and the second as data, and returns null.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        Object proxy = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (p, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? p == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(p) : jsInterface.getName();
                    }
                    String name = args != null && args.length > 0 ? String.valueOf(args[0]) : method.getName();
                    Object data = args != null && args.length > 1 ? args[1] : null;
                    for (EventSubscriber s : subscribers) s.onEvent(name, data);
                    return null;
                });
        return jsInterface.cast(proxy);
    }

    /**
     * Calls the @ReactMethod {@code methodName} of the module named {@code moduleName} as JS would:
     * numbers arrive as the parameter's number type, a Map as a ReadableMap (its numbers as Double).
     * An exception thrown by the method is rethrown.
     */
    public Object callMethod(String moduleName, String methodName, Object... args) {
        Object[] given = args == null ? new Object[]{null} : args;
        for (NativeModule m : modules) {
            if (!m.getName().equals(moduleName)) continue;
            for (Method method : m.getClass().getMethods()) {
                if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)
                        || method.getParameterCount() != given.length) continue;
                Class<?>[] types = method.getParameterTypes();
                Object[] converted = new Object[given.length];
                for (int i = 0; i < given.length; i++) converted[i] = fromJs(given[i], types[i]);
                try {
                    return method.invoke(m, converted);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            throw new IllegalArgumentException("No @ReactMethod " + methodName + "/" + given.length + " in " + moduleName);
        }
        throw new IllegalArgumentException("No native module " + moduleName);
    }

    private static Object fromJs(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == Integer.class || type == int.class) return n.intValue();
            if (type == Double.class || type == double.class) return n.doubleValue();
        }
        if (value instanceof Map && type == ReadableMap.class) {
            HashMap<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = e.getValue();
                copy.put(String.valueOf(e.getKey()), v instanceof Number ? (Object) ((Number) v).doubleValue() : v);
            }
            return (ReadableMap) () -> new HashMap<>(copy);
        }
        return value;
    }
}
