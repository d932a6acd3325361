package app.core.impl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards every call to target, including equals, hashCode and toString. Exceptions thrown by
 * target arrive wrapped in InvocationTargetException.
 */
public class ProxyTarget implements InvocationHandler {

    public final Object target;

    public ProxyTarget(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return method.invoke(target, args);
    }
}
