/*
 * Sends analytics trace events. Every event starts from a base map of device and user fields read
 * from ReportConfig, and caller-supplied pairs or map entries are then merged on top. initLego
 * sets up LegoLogger. trace sends through TraceUtil, while traceWithCateId sends straight to the
 * LegoInitializer client. Every send path catches Throwable, so a tracing failure is only logged
 * and never reaches the caller.
 */
package com.ralsavex.huntertools.lego;

import androidx.annotation.Nullable;

import com.ralsavex.module.lego4apm.clientlog.LegoConfig;
import com.ralsavex.module.lego.logic.core.LegoClient;

import app.common.lego.trace.LegoLogger;
import app.common.lego.trace.TraceUtil;
import app.usb.ReportConfig;
import app.lego.client.LegoInitializer;
import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class LegoUtil {

    private static final String TAG = "LegoUtil";

    private LegoUtil() {

    }

    /**
     * Returns a fresh map on each call, so extra keys from one event never carry into the next; a
     * null ReportConfig field is stored as a null value.
     */
    private static HashMap<String, String> beforeTrace() {
        HashMap<String, String> map = new HashMap<>();
        map.put("t", String.valueOf(168));
        map.put("uid", ReportConfig.uid);
        map.put(LogType.Param.UDID, ReportConfig.uuid);
        map.put("channel", ReportConfig.channel);
        map.put(LogType.Param.IMEI,ReportConfig.imei);
        return map;
    }

    /**
     * Failures are logged, not thrown, so later traces may run against a logger that was never
     * initialised; location is fixed at zero and uid left empty here.
     */
    public static void initLego() {
        try{
            String deviceId = ServiceRegistry.getDeviceInfo().getDeviceId();
            LegoConfig.Builder builder = LegoConfig.createBuidler();
            builder.config.appid = "HUNTER";
            builder.config.produceid = "21";
            String channel = ServiceRegistry.getAppEnvironment().getChannel();
            builder.config.channel = channel;
            builder.config.usePrivacyInfo = false;
            builder.config.deviceId = deviceId;
            String softVersion = ServiceRegistry.getAppEnvironment().getVersionName();
            builder.config.softVersion = softVersion;
            builder.config.logEnable = false;
            builder.config.dataPoolLogEnable = false;
            builder.config.latitude = 0d;
            builder.config.longitude = 0d;
            builder.config.uid = "";
            LegoConfig build = builder.build();
            LegoLogger.getInstance().init(ServiceRegistry.getAppEnvironment().getContext(), build);
        }catch (Exception e){
            ServiceRegistry.getLogger().logError("init Lego",e);
        }
    }



    private static void sendTrace(String page, String action, HashMap<String, String> map) {
        try {
            TraceUtil.traceWithMap(ServiceRegistry.getAppEnvironment().getContext(), page, action, map);
        } catch (Throwable e) {
            AppUtils.logWarnError("lego send trace", e);
        }
    }

    /**
     * 发送打点
     *
     * @param page   page
     * @param action action
     * @param keySs  keySs
     */
    public static void trace(String page, String action, String... keySs) {
        // Pairs are put after the base fields, so a caller key such as uid or imei overwrites the
        // base value for this event.
        HashMap<String, String> map = beforeTrace();
        if (keySs == null || keySs.length == 0) {
            sendTrace(page, action, map);
            return;
        }
        String key, value;
        // Stopping at length - 1 reads only whole pairs: for ("a","1","b") length is 2, only i = 0
        // runs, a=1 is added and the lone b is dropped; a single argument adds nothing.
        for (int i = 0, length = keySs.length - 1; i < length; i += 2) {
            key = keySs[i];
            value = keySs[i + 1];
            // Skipping one pair does not end the loop; later pairs are still added.
            if (ServiceRegistry.getStringHelper().isEmpty(key) || ServiceRegistry.getStringHelper().isEmpty(value)) {//key或value为空
                continue;
            }
            map.put(key, value);
        }
        sendTrace(page, action, map);
    }

    /**
     * 发送打点
     *
     * @param cateId cateId
     * @param page   page
     * @param action action
     * @param keySs  keySs
     */
    public static void traceWithCateId(String cateId, String page, String action, String... keySs) {
        // cateId is handed straight to the client, so a null is turned into an empty string first.
        if (cateId == null){
            cateId = "";
        }
        HashMap<String, String> map = beforeTrace();
        if (keySs == null || keySs.length == 0) {
            try {
                ServiceRegistry.getAppEnvironment().getContext();
                LegoClient client = LegoInitializer.INSTANCE.client;
                // If the Lego client has not been created, the event is dropped and nothing is
                // logged.
                if(client != null){
                    client.trace(page, action, cateId, map);
                }
            } catch (Throwable e) {
                AppUtils.logWarnError("lego send trace with cate", e);
                ServiceRegistry.getLogger().logWarning("lego send trace with cate", String.valueOf(e));
            }
            return;
        }
        String key, value;
        // Same pairing rule as trace: an odd trailing key is ignored.
        for (int i = 0, length = keySs.length - 1; i < length; i += 2) {
            key = keySs[i];
            value = keySs[i + 1];
            if (ServiceRegistry.getStringHelper().isEmpty(key) || ServiceRegistry.getStringHelper().isEmpty(value)) {//key或value为空
                continue;
            }
            map.put(key, value);
        }
        try {
            ServiceRegistry.getAppEnvironment().getContext();
            LegoClient client = LegoInitializer.INSTANCE.client;
            if(client != null){
                client.trace(page, action, cateId, map);
            }
        } catch (Throwable e) {
            AppUtils.logWarnError("lego send trace with cate", e);
            ServiceRegistry.getLogger().logWarning("lego send trace with cate", String.valueOf(e));
        }
    }

    /**
     * 发送打点
     *
     * @param page     page
     * @param action   action
     * @param paramMap paramMap
     */
    public static void trace(String page, String action, @Nullable Map<String, String> paramMap) {
        HashMap<String, String> map = beforeTrace();
        // A null map sends only the base fields; an empty map reaches the same result through the
        // loop.
        if (paramMap == null) {
            sendTrace(page, action, map);
            return;
        }
        Set<Map.Entry<String, String>> set = paramMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        Map.Entry<String, String> next;
        String key, value;
        while (iterator.hasNext()) {
            next = iterator.next();
            // Null entries, and entries whose key or value is empty, are skipped one at a time;
            // the rest overwrite base fields of the same name.
            if (next == null) {
                continue;
            }
            key = next.getKey();
            value = next.getValue();
            if (ServiceRegistry.getStringHelper().isEmpty(key) || ServiceRegistry.getStringHelper().isEmpty(value)) {//key或value为空
                continue;
            }
            map.put(key, value);
        }
        sendTrace(page, action, map);
    }


}
