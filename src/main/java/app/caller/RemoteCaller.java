/*
 * A lazily created singleton that files implementations in CallerRegistry.callers and builds
 * proxies that call them. register walks the object's class and each superclass. It collects every
 * interface they declare directly that is assignable to ICaller, and adds the object under that
 * interface's canonical name. createProxy gives its RemoteCallHandler the same canonical name, so
 * a caller and an implementer only need to share the interface type. Registration and lookup both
 * lock on CallerRegistry.class.
 */
package app.caller;

import app.caller.api.ICaller;
import app.caller.api.IListenerCaller;
import app.caller.api.IServiceCaller;

import app.util3.AppUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RemoteCaller {

    /**
     * This is double-checked locking, which relies on the volatile instance field declared at the
     * end of the class.
     */
    public static RemoteCaller getInstance() {
        if (instance == null) {
            synchronized (RemoteCaller.class) {
                if (instance == null) {
                    instance = new RemoteCaller();
                }
            }
        }
        return instance;
    }

    public <T extends ICaller> T createProxy(Class<T> clazz) {
        boolean isListener = IListenerCaller.class.isAssignableFrom(clazz);
        boolean isService = IServiceCaller.class.isAssignableFrom(clazz);

        // An interface that extends both marker types is treated as a service, because only
        // isService is passed to the handler.
        if (!isListener && !isService) {
            throw new IllegalArgumentException("RemoteCaller: method param must be implements IListenerCaller or IServiceCaller");
        }
        // Proxy requires clazz to be an interface. Its canonical name is the key the handler looks
        // up.
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new RemoteCallHandler(clazz.getCanonicalName(), isService));
    }

    public void register(ICaller caller) {
        Class entryClazz = caller.getClass();
        AppUtils.logInfoArgs("RemoteCaller: start register %s", entryClazz.getSimpleName());

        List<Class> callerInterfaces = new ArrayList<>();
        collectCallerInterfaces(entryClazz, callerInterfaces);

        if (callerInterfaces.isEmpty()) {
            AppUtils.logWarn("RemoteCaller: register caller, empty");
            return;
        }

        for (Class callerInterface : callerInterfaces) {
            String key = callerInterface.getCanonicalName();
            CallerRegistry registry = CallerRegistry.get();
            Objects.requireNonNull(registry);
            // getCanonicalName returns null for local and anonymous types, and such interfaces are
            // not filed.
            if (key != null) {
                synchronized (CallerRegistry.class) {
                    List<Object> registered = registry.callers.get(key);
                    if (registered == null) {
                        ArrayList<Object> created = new ArrayList<>();
                        created.add(caller);
                        registry.callers.put(key, created);
                    } else if (!registered.contains(caller)) {
                        registered.add(caller);
                    }
                }
            }
            AppUtils.logInfoArgs("RemoteCaller: register caller:%s", key);
        }
    }

    public final void collectCallerInterfaces(Class clazz, List<Class> packedClass) {
        if (clazz == null) return;

        // getInterfaces lists only interfaces declared on this class. For example, a class
        // implementing IFoo, where IFoo extends IServiceCaller, is filed under IFoo and not under
        // IServiceCaller.
        Class[] itfsClazz = clazz.getInterfaces();
        if (itfsClazz != null && itfsClazz.length > 0) {
            for (Class itfClazz : itfsClazz) {
                if (ICaller.class.isAssignableFrom(itfClazz)) {
                    packedClass.add(itfClazz);
                }
            }
        }

        // The recursion ends once it passes Object, whose superclass is null.
        collectCallerInterfaces(clazz.getSuperclass(), packedClass);
    }

    public static volatile RemoteCaller instance;
}
