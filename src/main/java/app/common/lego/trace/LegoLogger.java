/*
 * Holds one lazily created instance that configures the Lego reporting client and adds shared
 * parameters to it. init copies a LegoConfig into a LegoBuilder and passes it to LegoInitializer.
 * addCommonTraceParam later reads the client held by LegoInitializer. Until that client exists,
 * adding a parameter does nothing. init also sets the LogFormatter switch as a side effect.
 */
package app.common.lego.trace;

import android.content.Context;

import com.ralsavex.module.lego4apm.clientlog.LegoConfig;
import com.ralsavex.module.lego.logic.core.LegoClient;

import app.lego.client.LegoBuilder;
import app.lego.client.LegoInitializer;
import app.lego.client.param.CommonParamObserver;
import app.text.util.StringHelper;

import app.common.lego.log.LogFormatter;

import kotlin.jvm.internal.Intrinsics;

/**
 * 上报代理类
 */
@Deprecated
public class LegoLogger {

    public volatile static LegoLogger instance;

    /**
     * This is double-checked locking. The volatile field lets the unlocked first check see a fully
     * built instance. The second check inside the lock stops two threads from each creating one.
     */
    public static LegoLogger getInstance() {
        if (instance == null) {
            synchronized (LegoLogger.class) {
                if (instance == null) {
                    instance = new LegoLogger();
                }
            }
        }
        return instance;
    }

    public void init(Context context, LegoConfig config) {
        // A null config leaves everything unconfigured, including the log flag.
        if (config == null) {
            return;
        }
        boolean logEnable = config.isLogEnable();
        boolean pooLogEnable = config.isDataPoolLogEnable();
        // The flag is set before initialization so the debug line at the end is built when logging
        // is on.
        LogFormatter.logEnabled = logEnable;

        // Fails with an exception for a null context before any builder work starts.
        Intrinsics.checkNotNullParameter(context, "appContext");
        LegoBuilder builder = new LegoBuilder(context);
        builder.appId = config.getAppid();
        builder.productId = config.getProduceid();
        builder.dirName = "lego";
        builder.channel = config.getChannel();
        builder.sendUrl = config.getSendUrl();
        builder.sendUrlOpenClient = config.getSendUrlOpenClient();
        builder.uid = config.getUid();
        builder.deviceId = config.getDeviceId();
        builder.deviceQId = config.getDeviceQId();
        builder.logEnable = config.isLogEnable();
        builder.setLocation(config.getLatitude(), config.getLongitude());
        builder.usePrivacyInfo = config.isUsePrivacyInfo();
        builder.requestRemoveLatlon = config.isRequestRemoveLatlon();
        builder.reportImmediately = config.isReportImmediately();
        builder.uploadInterval = config.getUploadInterval();
        builder.immediatelyEndTimestamp = config.getImmediatelyEndTimestamp();
        builder.uploadException = config.isUploadException();
        LegoInitializer.initialize(builder);
        LogFormatter.logDebug("Lego", "Lego has init  !!!!!!!!!!!!");
    }

    public void addCommonTraceParam(String key, String value) {
        // Reads the client created by LegoInitializer. Nothing is stored when that client is null
        // or the key is null or empty.
        LegoClient cokeClient = LegoInitializer.instance.client;
        if (cokeClient != null) {
            if (key != null && key.length() != 0) {
                // The write happens under the client's paramLock. A null value is stored as an
                // empty string, while the debug line shows the raw value.
                synchronized (cokeClient.paramLock) {
                    cokeClient.getCommonTraceParams().put(key, value == null ? "" : value);
                }
                cokeClient.logger.debug(cokeClient.tag,
                        StringHelper.concatFourStrings("append common trace params: key:", key, ", value:", value));
                // 通知已注册的观察者新增的公共参数
                CommonParamObserver[] observers = cokeClient.getCommonParamObservers();
                // Observers are called outside the lock, and each receives the same empty-string
                // substitute for a null value.
                for (CommonParamObserver observer : observers) {
                    observer.onCommonParamAdded(key, value == null ? "" : value);
                }
            }
        }
    }


}
