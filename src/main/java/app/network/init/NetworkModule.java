/*
 * Module start-up step that builds the shared network stack in a fixed order: it copies the given
 * config with the debug flag, installs it on NetworkManager, runs each distinct OkHttp initializer
 * class once against one client builder, and publishes the resulting client. A Retrofit instance
 * is then built from the stored RetrofitConfig, and a Volley request queue is created on top of
 * the same OkHttp client. Both constructor fields are nulled once consumed. Completion is reported
 * through the callback.
 */
package app.network.init;

import android.content.Context;

import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ralsavex.module.network.okhttpwrapper.init.IInitNetwork;
import com.ralsavex.module.network.okhttpwrapper.init.InitManager;

import app.base2.BaseMarker;
import im.common.HttpApiBuilder;
import app.core.module.api.ModuleCallback;
import app.core.module.api.ModuleInitializer;
import app.core.module.api.ModuleRequest;
import app.network.client.config.RetrofitConfig;
import app.network.client2.RetrofitClient;
import app.network.config.NetworkConfig;
import app.network.volley.OkHttpStack;
import app.network2.NetworkManager;
import app.network3.RequestQueueHolder;
import app.util3.AppUtils;
import app.startup.PluginInitCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;

public class NetworkModule implements ModuleInitializer {
    public NetworkConfig config;
    public RetrofitConfig listener;

    public NetworkModule(NetworkConfig config, RetrofitConfig listener) {
        this.config = config;
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "com.ralsavex.netcontroller:core";
    }

    @Override
    public ArrayList<String> getDependencies() {
        ArrayList<String> dependenciesNames = new ArrayList<>();
        dependenciesNames.add("com.ralsavex.okhttpcontroller:core");
        dependenciesNames.add("com.ralsavex.util:core");
        dependenciesNames.add("com.ralsavex.httpdns:service-zz");
        return dependenciesNames;
    }

    @Override
    public FutureTask<Boolean> start(ModuleRequest startRequest, ModuleCallback moduleCallback) {
        NetworkConfig.Builder builder = new NetworkConfig.Builder(config);
        // The start request's debug flag becomes enabled, which later decides whether duplicate
        // initializers throw.
        builder.enabled = startRequest.debug;
        //内置 okhttp 初始化器
        NetworkInitializer initializer = NetworkInitializer.instance;
        if (builder.initializers == null) {
            builder.initializers = new ArrayList<>();
        }
        // The built-in interceptor initializer goes after any initializers the supplied config
        // already had.
        builder.initializers.add(initializer);
        if (builder.initializers == null) {
            builder.initializers = new ArrayList<>();
        }
        //初始化网络组件
        NetworkManager.config = new NetworkConfig(builder);
        ArrayList<IInitNetwork> initList = new ArrayList<>();
        InitManager manager = new InitManager();
        // Order decides which instance of a class runs: the inner list, then the other list, then
        // the config's own, and the first occurrence of a class name wins.
        initList.addAll(manager.innerInitList());
        initList.addAll(manager.otherInitList());
        initList.addAll(NetworkManager.getConfig().initializers);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        HashMap<String, Boolean> initialized = new HashMap<>();
        boolean debug = NetworkManager.getConfig().enabled;
        StringBuilder duplicates = new StringBuilder();
        // 同一个初始化器类只执行一次，重复的类名记录下来
        for (IInitNetwork network : initList) {
            if (network != null) {
                String name = network.getClass().getName();
                if (!initialized.containsKey(name)) {
                    network.init(clientBuilder);
                    initialized.put(name, Boolean.TRUE);
                    continue;
                }
                duplicates.append(name);
                duplicates.append('、');
            }
        }
        if (duplicates.length() > 0) {
            // Drops the separator appended after the last duplicate name.
            duplicates.deleteCharAt(duplicates.length() - 1);
            String message = "ModuleNetwork 初始化过程中存在 IInitNetwork 子类 "
                    + duplicates.toString() + " 重复初始化";
            // Duplicates throw only in debug; otherwise the message is discarded and start-up
            // continues with the client built so far.
            if (debug) {
                throw new IllegalArgumentException(message);
            }
        }
        // The client is built from the builder through an instrumentation helper and stored as the
        // shared client.
        NetworkManager.okHttpClient = NBSOkHttp3Instrumentation.builderInit(clientBuilder);
        config = null;
        // The Retrofit instance is created here, after the OkHttp client has been published on
        // NetworkManager.
        HttpApiBuilder.retrofit = new RetrofitClient(listener).retrofit;
        listener = null;
        //对 Volley 请求组件初始化
        RequestQueueHolder holder = RequestQueueHolder.SingletonHolder.INSTANCE;
        OkHttpClient client = NetworkManager.getOkHttpClient();
        // Locks the holder singleton while the static queue is replaced and started.
        synchronized (holder) {
            Context applicationContext = startRequest.data.getApplicationContext();
            HttpStack stack;
            // With no OkHttp client available the queue falls back to HurlStack; otherwise
            // requests go through OkHttpStack over the shared client.
            if (client == null) {
                stack = null;
            } else {
                stack = new OkHttpStack(client);
            }
            RequestQueueHolder.requestQueue = Volley.newRequestQueue(applicationContext, stack == null ? new HurlStack(null) : stack);
            RequestQueueHolder.requestQueue.start();
        }
        // Sets the marker class under the AppUtils class lock.
        synchronized (AppUtils.class) {
            AppUtils.markerClass = BaseMarker.class;
        }

        //检查初始化
        ((PluginInitCheck) moduleCallback).checkInit(true);
        return null;
    }

    @Override
    public ArrayList<String> getIgnoredModules() {
        return null;
    }
}
