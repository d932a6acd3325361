/*
 * Module initializer that stores the request's data in the AppHolder singleton, forces
 * ServiceRegistry's class initialization, then reports success through the callback, which must be
 * a PluginInitCheck. It starts no background work, so start always returns null, and it declares
 * no dependencies or ignored modules.
 */
package app.core.task;

import app.service.api.ProxyMarker;
import app.core.AppHolder;
import app.core.impl.ServiceRegistry;
import app.core.module.api.ModuleCallback;
import app.core.module.api.ModuleInitializer;
import app.core.module.api.ModuleRequest;
import app.startup.PluginInitCheck;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

/**
 * Function:核心模块入口
 */
@Deprecated
public class CoreModuleTask implements ModuleInitializer {
    @Override
    public FutureTask<Boolean> start(ModuleRequest request, ModuleCallback callback) {
        // A null request reports failure instead. The callback is cast without a check, so any
        // other ModuleCallback type throws ClassCastException.
        if (request == null) {
            ((PluginInitCheck) callback).checkInit(false);
            return null;
        }
        AppHolder.Holder2.instance.setApplication(request.data);

        //触发服务注册中心初始化
        ProxyMarker proxyMarker = ServiceRegistry.enabledProxy;
        ((PluginInitCheck) callback).checkInit(true);
        return null;
    }

    @Override
    public ArrayList<String> getDependencies() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<String> getIgnoredModules() {
        return new ArrayList<>();
    }

    @Override
    public String getName() {
        return "com.ralsavex.util:core";
    }
}
