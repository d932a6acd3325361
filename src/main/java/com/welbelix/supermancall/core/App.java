package com.welbelix.supermancall.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene;
import com.welbelix.supermancall.core.config.AppConfigManager;
import com.welbelix.supermancall.core.hardware.voice.VoiceManager;
import com.welbelix.supermancall.core.hardware.voice.VoiceSource;
import com.welbelix.supermancall.core.monitor.experience.BatteryLifeObserver;
import com.welbelix.supermancall.core.monitor.experience.ClearSamplesOnCharge;
import com.welbelix.supermancall.core.monitor.experience.MemoryUsageMonitorKt;
import com.welbelix.supermancall.core.monitor.ui.FixWebViewWhiteScreenAndroid14;
import com.welbelix.supermancall.core.service.keepalive.DoNotKillMePlease;

import androidx.lifecycle.ViewModelProvider;
import app.core.impl.ServiceRegistry;
import app.lifecycle.AppLifecycleManager;
import app.update.UpdateChecker;
import app.update.UpdateErrorHandler;
import app.webview.WebViewConfigurator;
import base.stub.UpdateContextProvider;
import com.ralsavex.im.sdk.uikit.ImUiKit;
import com.ralsavex.module.core.ModuleManager;
import com.ralsavex.module.core.boot.Boot;
import com.ralsavex.module.pelvavan.init.MCS;
import com.ralsavex.uilib.image.ZZSimpleDraweeView;
import com.welbelix.supermancall.core.monitor.usage.AppUsageTracker;
import com.welbelix.supermancall.core.notification.AppNotificationFetcher;
import com.welbelix.supermancall.core.user.UserManager;
import com.welbelix.supermancall.features.im.LoginStateCollectorKt;
import com.welbelix.supermancall.features.im.UserRetrofitRemoteDataSource;
import com.welbelix.supermancall.features.im.chat.quickreply.QuickReplyInputPanel;
import h.b0.c.b.k.permission.ForegroundPermissionWatcher;
import h.d0.l.y.a.config.WebConfig;
import h.d0.l.y.a.config.WebInitializerKt;
import h.b0.c.b.l.route.JumpRouteRegistry;
import route.target.ClassRoute;
import im.common.ImHelper;
import org.json.JSONException;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base.AppContext;
import app.base.device.Registry;
import app.core.AppHolder;
import app.core.task.CoreModuleTask;
import app.core.module.api.ModuleInitializer;
import app.core.module.api.ModuleRequest;
import app.lifecycle2.ActivityLifecycleLogger;
import app.network.call.RespCallAdapterFactory;
import app.network.call.RespCallImpl;
import app.network.client.config.RetrofitConfig;
import app.network.config.NetworkConfig;
import app.network.init.NetworkModule;
import app.router.dispatch.RouteResolver;
import app.startup.DependencyResolver;
import app.startup.DependencySorter;
import app.startup.PluginInitCheck;
import app.startup.PluginNode;
import app.tracking.ExperienceLogger;
import app.util3.AppUtils;
import io.reactivex.plugins.RxJavaPlugins;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import retrofit2.Retrofit;

/**
 * The application: created from the manifest, it holds itself for the code that reaches it
 * statically, owns the application-scope ViewModels and runs the app's init.
 */
public class App extends Application implements ViewModelStoreOwner {
    public static final Companion Companion = new Companion();

    public static App instance;
    public static Context appContext;
    /** The activity resumed last (set by ActivityTracker). */
    public static WeakReference<Activity> currentAct;
    /** When the device last booted, in wall-clock milliseconds. */
    public static long appBootTime;

    /** The host the app's API services (HttpApiBuilder) are built against. */
    private static final String API_BASE_URL = "https://app.market.example/";

    /** Files in the record cache older than this are deleted at start. */
    private static final long RECORD_CACHE_MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;

    private final ViewModelStore viewModelStore = new ViewModelStore();

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        appBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        AppUtils.appContext = appContext;
        AppUtils.fallbackContext = appContext;
        AppUtils.saveDeviceUuid(this);
        // The pages the route strings name (im/chat, core/web/jump ...), where RouteBus looks them up.
        for (ClassRoute route : new JumpRouteRegistry().routes) {
            RouteResolver.routeMap.put(route.getRouteId(), route);
        }
        AppContext.Holder.INSTANCE.application = this;
        registerActivityLifecycleCallbacks(AppContext.Holder.INSTANCE.activityCallbacks);
        Registry.imageHasher.listeners.add(new ActivityLifecycleLogger());
        registerActivityLifecycleCallbacks(Registry.imageHasher.tracker);
        AppHolder.Holder2.instance.setApplication(this);
        ZZPrivacyUsageScene.INSTANCE.init(this);
        Logger.addLogAdapter(new SilentLogger(PrettyFormatStrategy.newBuilder().build()));
        RxJavaPlugins.setErrorHandler(RxErrorIgnorer.INSTANCE::invoke);
        // The app's request headers (the user's cookie, location, device id) on every API client.
        NetworkConfig networkConfig = new NetworkConfig();
        networkConfig.initializers.add(new h.b0.c.b.i.network.NetworkInitializer());
        // An expired login (-2/-8) logs the user out, which sends them back to login.
        RespCallImpl.globalCallback = new LoginExpiryCallback();
        startModules(new CoreModuleTask(), new NetworkModule(networkConfig, new RetrofitConfig(
                new Retrofit.Builder().baseUrl(API_BASE_URL).addCallAdapterFactory(new RespCallAdapterFactory()))));
        registerActivityLifecycleCallbacks(new ActivityIntentHandler());
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // The Apollo and user configs: the cached ones at once, then the server's.
        AppConfigManager.appContext = this;
        AppConfigManager.INSTANCE.init();
        AppConfigManager.INSTANCE.fetchConfig();
        // The web container: its pages, their bridge and the abilities AbilityRegistry names.
        WebConfig.Builder web = new WebConfig.Builder();
        web.setApplication(this);
        web.setVersionName(AppUtils.getVersionName(this));
        web.setDebug(AppUtils.isDebug());
        web.setTag("999");
        web.setIdentifier(getPackageName());
        web.setBaseUrl("https://app.market.example");
        web.setDelegateSet(new WebViewConfigurator());
        WebInitializerKt.initialize(web.build());
        // The @Boot tasks AbilityRegistry names (IM UI kit, pages' storage, file transfer ...).
        HashMap<String, Object> bootProperties = new HashMap<>();
        bootProperties.put("IM_UI_KIT_SDK_CONFIG", new ImUiKit.Config(15, AppUtils.getVersionName(this),
                ServiceRegistry.getDeviceInfo().getDeviceId(), new UserRetrofitRemoteDataSource(), new QuickReplyInputPanel(), null));
        ModuleManager.INSTANCE.start(this, AppUtils.isDebug(), bootProperties, (List) ImHelper.getSubclasses(Boot.class));
        // IM logs in and out with the app's user.
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> LoginStateCollectorKt.collectLoginState(UserManager.INSTANCE, continuation));
        try {
            // The inspection module; the first commit holds no token or channel values.
            MCS.Companion.getInstance().init(AppUtils.isDebug(), this, "YOUR_ONELINE_TOKEN", "YOUR_ONELINE_CHANNEL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Lego (its client made just above) and Tingyun follow the user and the location.
        new LegoInitTask().run(CoroutineScopeKt.MainScope());
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new TingYunInitTask().run(continuation));
        UpdateContextProvider.init(this, ImHelper.getHttpClient(), UpdateErrorHandler.INSTANCE);
        UpdateChecker.DEFAULT.initialized = true;
        AppNotificationFetcher.INSTANCE.start(this, new ViewModelProvider(this).get(GlobalInfoViewModel.class));
        registerActivityLifecycleCallbacks(AppLifecycleManager.INSTANCE);
        AppLifecycleManager.INSTANCE.registerListener(new ForegroundPermissionWatcher(this));
        AppUsageTracker.INSTANCE.start();
        ZZSimpleDraweeView.initFresco();
        registerActivityLifecycleCallbacks(FixWebViewWhiteScreenAndroid14.INSTANCE);
        VoiceManager.voiceSource = new VoiceSource(this);
        // The battery watch the notification ability reads; plugging in clears the samples.
        BatteryLifeObserver battery = new BatteryLifeObserver();
        battery.setChargingListener(ClearSamplesOnCharge.INSTANCE);
        ExperienceLogger.batteryObserver = battery;
        IntentFilter batteryActions = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryActions.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryActions.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(battery, batteryActions);
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> MemoryUsageMonitorKt.monitorMemoryUsage(scope, this, continuation));
        new Thread(() -> {
            new ClearRecordCacheTask(this).run();
            new ClearVideoCacheTask(this).run();
        }, "clear-cache").start();
        ContextCompat.startForegroundService(this, new Intent(this, DoNotKillMePlease.class));
    }

    /** Starts the modules, each after those it depends on. */
    private void startModules(ModuleInitializer... modules) {
        HashMap<String, PluginNode> byName = new HashMap<>();
        for (ModuleInitializer module : modules) {
            byName.put(module.getName(), new PluginNode(module));
        }
        ArrayList<PluginNode> order = new ArrayList<>();
        for (PluginNode node : byName.values()) {
            if (!node.visited) {
                DependencySorter.visit(node, new DependencyResolver(), order, byName);
            }
        }
        ModuleRequest request = new ModuleRequest(this, AppUtils.isDebug());
        for (PluginNode node : order) {
            node.plugin.start(request, new PluginInitCheck(System.currentTimeMillis(), node));
        }
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /** Deletes dir and everything in it. */
    public void deleteDirAndFile(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirAndFile(child);
            }
        }
        dir.delete();
    }

    /** Deletes the files under dir that are older than RECORD_CACHE_MAX_AGE_MS, keeping dir. */
    public void deleteDirAndFileWithTime(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - RECORD_CACHE_MAX_AGE_MS;
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDirAndFileWithTime(child);
            } else if (child.lastModified() < oldest) {
                child.delete();
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public App getInstance() {
            return instance;
        }
    }
}
