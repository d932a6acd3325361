package app.core.impl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards every call to target, including equals, hashCode and toString. Exceptions thrown by
 * target reach the caller as themselves.
 */
public class ProxyTarget implements InvocationHandler {

    public final Object target;

    public ProxyTarget(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
