/*
 * Sends each call made on a dynamic proxy to the objects listed under the proxy's interface name
 * in the shared CallerRegistry map. The list is read while holding the CallerRegistry class lock.
 * The same method is then invoked by reflection on each entry. In service mode the first entry's
 * result is returned, or null if that call threw. In listener mode every entry is called and null
 * is returned. Exceptions thrown by targets are logged and never rethrown.
 */
package app.caller;

import android.text.TextUtils;

import app.util3.AppUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

public class RemoteCallHandler implements InvocationHandler {
    public String serviceName;
    /**
     * True means the first entry's result is returned; false means every entry is called.
     */
    public boolean isService;

    public RemoteCallHandler(String name, boolean isService) {
        this.serviceName = name;
        this.isService = isService;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        AppUtils.logInfoArgs("RemoteCaller: call %s.%s", serviceName, method.getName());

        if (TextUtils.isEmpty(serviceName)) {
            AppUtils.logWarn("RemoteCaller: invoke invalid");
            return null;
        }

        CallerRegistry registry = CallerRegistry.get();
        Objects.requireNonNull(registry);
        List<Object> objects;
        if (TextUtils.isEmpty(serviceName)) {
            objects = null;
        } else {
            // This is the same lock that RemoteCaller.register holds while it adds entries to the
            // lists.
            synchronized (CallerRegistry.class) {
                objects = registry.callers.get(serviceName);
            }
        }
        if (objects == null || objects.isEmpty()) {
            AppUtils.logInfoArgs("RemoteCaller: call %s.%s, not found caller", serviceName, method.getName());
            return null;
        }

        Object res = null;
        for (Object object : objects) {
            try {
                AppUtils.logInfoArgs("RemoteCaller: invoke %s -> %s.%s", isService ? "service" : "listener", object.getClass().getCanonicalName(), method.getName());
                res = method.invoke(object, args);
            } catch (Throwable e) {
                AppUtils.logWarnError(String.format("RemoteCaller: invoke %s -> %s.%s error", isService ? "service" : "listener", object.getClass().getCanonicalName(), method.getName()), e);
            }
            // A service call returns the first result; listeners are all notified.
            if (isService) {
                return res;
            }
        }

        return null;
    }
}
