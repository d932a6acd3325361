/*
 * Central lookup of app services: a static map from service interface to implementation, filled
 * once during class initialization. Every implementation is wrapped in a java.lang.reflect.Proxy
 * whose handler is a ProxyTarget holding it, so callers get the interface and never the concrete
 * class. The typed getters and getService read the map, and any first access to a static member,
 * such as enabledProxy, triggers the fill.
 */
package app.core.impl;

import app.service.api.AppEnvironment;
import app.service.api.CacheMarker;
import app.service.api.CollectionHelper;
import app.service.api.DeviceInfo;
import app.service.api.EventMarker;
import app.service.api.FileHelper;
import app.service.api.JsonCodec;
import app.service.api.ListenerMarker;
import app.service.api.Logger;
import app.service.api.ModuleMarker;
import app.service.api.NumberConverter;
import app.service.api.NumberParser;
import app.service.api.ProxyMarker;
import app.service.api.SessionMarker;
import app.service.api.StateMarker;
import app.service.api.StringHelper;
import app.service.api.TextFormatter;
import app.service.api.ToolMarker;
import app.service.api.Validator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;

@Deprecated
public class ServiceRegistry {
    /**
     * Static fields initialize in text order, so both markers exist before the map is created and
     * filled, and reading either one forces the whole initialization.
     */
    public static final ProxyMarker enabledProxy = new PreferenceStore(true);

    public static final ProxyMarker disabledProxy = new PreferenceStore(false);

    /**
     * Public and mutable: getService returns whatever entry is present at call time, and puts made
     * elsewhere replace the proxies built here.
     */
    public static HashMap<Class, Object> services = new HashMap<>();
    static {
        // Each put keys the interface class, and the value is a proxy implementing only that
        // interface, so casting it to the implementation class would fail.
        services.put(AppEnvironment.class, wrapWithProxy(AppEnvironment.class, new AppInfoProvider()));
        services.put(Logger.class, wrapWithProxy(Logger.class, new NoOpLogger()));
        services.put(CollectionHelper.class, wrapWithProxy(CollectionHelper.class, new CollectionUtils()));
        services.put(StringHelper.class, wrapWithProxy(StringHelper.class, new JsonParser()));
        services.put(CacheMarker.class, wrapWithProxy(CacheMarker.class, new NoOpConfig()));
        services.put(EventMarker.class, wrapWithProxy(EventMarker.class, new NoOpCallbacks()));
        services.put(DeviceInfo.class, wrapWithProxy(DeviceInfo.class, new DeviceInfoProvider()));
        services.put(FileHelper.class, wrapWithProxy(FileHelper.class, new FileUtils()));
        services.put(SessionMarker.class, wrapWithProxy(SessionMarker.class, new NullHelperK()));
        services.put(NumberConverter.class, wrapWithProxy(NumberConverter.class, new DisplayUtils2()));
        services.put(Validator.class, wrapWithProxy(Validator.class, new UrlChecker()));
        services.put(ToolMarker.class, wrapWithProxy(ToolMarker.class, new ExecutorHolder()));
        // The qualified name picks the implementation in this package rather than the imported
        // interface with the same simple name.
        services.put(NumberParser.class, wrapWithProxy(NumberParser.class, new app.core.impl.NumberParser()));
        services.put(TextFormatter.class, wrapWithProxy(TextFormatter.class, new PriceFormatter()));
        services.put(StateMarker.class, wrapWithProxy(StateMarker.class, new NullHelperL()));
        services.put(JsonCodec.class, wrapWithProxy(JsonCodec.class, new JsonUtils()));
        services.put(ModuleMarker.class, wrapWithProxy(ModuleMarker.class, new NullHelperJ()));
        services.put(ListenerMarker.class, wrapWithProxy(ListenerMarker.class, new NoOpListener()));
    }

    /**
     * Each typed getter is a shortcut for getService with its interface.
     */
    public static Logger getLogger() {
        return getService(Logger.class);
    }

    public static AppEnvironment getAppEnvironment() {
        return getService(AppEnvironment.class);
    }

    public static CollectionHelper getCollectionHelper() {
        return getService(CollectionHelper.class);
    }

    public static DeviceInfo getDeviceInfo() {
        return getService(DeviceInfo.class);
    }

    public static FileHelper getFileHelper() {
        return getService(FileHelper.class);
    }

    public static JsonCodec getJsonCodec() {
        return getService(JsonCodec.class);
    }

    public static NumberConverter getNumberConverter() {
        return getService(NumberConverter.class);
    }

    public static NumberParser getNumberParser() {
        return getService(NumberParser.class);
    }

    public static StringHelper getStringHelper() {
        return getService(StringHelper.class);
    }

    public static Validator getValidator() {
        return getService(Validator.class);
    }

    /**
     * The cast is unchecked, and an interface never put in the map, ProxyMarker for one, yields
     * null.
     */
    public static <T extends Object> T getService(Class<T> serviceClass) {
        return (T) services.get(serviceClass);
    }

    /**
     * Builds a proxy with the implementation's class loader that implements serviceClass alone, so
     * serviceClass must be an interface or newProxyInstance throws IllegalArgumentException. A
     * null service fails at getClass with NullPointerException. The branch always runs, so the
     * argument is never returned unwrapped.
     */
    public static <T extends Object> T wrapWithProxy(Class<T> serviceClass, T service) {
        if (true) {
            Class classArray[] = new Class[1];
            classArray[0] = serviceClass;
            InvocationHandler handle = new ProxyTarget(service);
            service = (T) Proxy.newProxyInstance(service.getClass().getClassLoader(), classArray, handle);
        }
        return service;
    }
}
