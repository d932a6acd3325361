/*
 * Wraps the Lego tracing library: a lazily created singleton stores the application Context,
 * initializes LegoLogger from an ISuperCallLegoInitConfig, and forwards uid, device id, location,
 * send and common-parameter calls to LegoLogger or the shared LegoClient. One of the init
 * overloads must run first, because appendCommonParams and build check the stored Context. build
 * hands out a SuperCallLegoTracker, a per-event builder that collects page type, action types and
 * string parameters and then sends one trace through TraceUtil. The forwarding and tracking
 * methods catch exceptions and print the stack trace rather than throwing.
 */
package com.ralsavex.module.pelvavan.track;

import android.content.Context;
import android.text.TextUtils;

import com.ralsavex.module.lego4apm.clientlog.LegoConfig;
import com.ralsavex.module.lego.logic.core.LegoClient;

import app.common.lego.trace.LegoLogger;
import app.common.lego.trace.TraceUtil;
import app.lego.client.LegoInitializer;
import app.util3.AppUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SuperCallLegoManager {
    /**
     * volatile so that a thread seeing a non-null reference in the unlocked check also sees a
     * fully constructed instance.
     */
    private static volatile SuperCallLegoManager mInstance;
    /**
     * Set by either init overload and null until then; appendCommonParams and build use it to
     * detect a manager that has not been initialized.
     */
    private Context mContext;
    public static final String TAG = "LegoTracker";

    private SuperCallLegoManager() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static SuperCallLegoManager getInstance() {
        if (mInstance == null) {
            synchronized (SuperCallLegoManager.class) {
                if (mInstance == null) {
                    mInstance = new SuperCallLegoManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Full setup: stores the context, sets the local log switch, copies every config value onto a
     * LegoConfig builder, then initializes the LegoLogger singleton with the built config.
     */
    public void init(@NotNull Context context, @NotNull ISuperCallLegoInitConfig config) {
        mContext = context;
        // 可使用此开关来控制
        LegoLogUtil.setEnable(config.getLogEnable());

        LegoLogger legoLogger = LegoLogger.getInstance();
        LegoConfig.Builder builder = LegoConfig.createBuidler();
        builder.config.appid = config.getAppId();
        builder.config.produceid = config.getProduceId();
        builder.config.channel = config.getChannel();
        builder.config.usePrivacyInfo = config.getUsePrivacyInfo();
        builder.config.deviceId = config.getDeviceId();
        builder.config.softVersion = config.getSoftVersion();
        builder.config.logEnable = config.getLogEnable();
        builder.config.dataPoolLogEnable = config.getDataPoolLogEnable();
        double latitude = config.getLatitude();
        double longitude = config.getLongitude();
        builder.config.latitude = latitude;
        builder.config.longitude = longitude;
        builder.config.uid = config.getUid();
        builder.config.sendUrl = config.getSendUrl();
        builder.config.sendUrlOpenClient = config.getSendUrlOpenClient();
        builder.config.reportImmediately = config.getReportImmediately();
        legoLogger.init(context, builder.build());
    }

    /**
     * Light setup: records only the context and the log switch, without building a LegoConfig or
     * calling LegoLogger.init.
     */
    public void init(@NotNull Context context, boolean logEnabled) {
        mContext = context;
        // 是否开启日志
        LegoLogUtil.setEnable(logEnabled);
    }

    /**
     * Clears the uid by passing null to the shared LegoClient; nothing happens when no client
     * exists yet.
     */
    public void resetUid() {
        try {
            // Throws NullPointerException if LegoLogger.getInstance returns null, which the catch
            // turns into a printed stack trace and an early exit.
            Objects.requireNonNull(LegoLogger.getInstance());
            LegoClient client = LegoInitializer.INSTANCE.client;
            if (client != null) {
                client.setUid(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null uid is ignored here, so clearing the uid has to go through resetUid
     * instead.
     */
    public void setUid(String uid) {
        try {
            if (TextUtils.isEmpty(uid)) {
                LegoLogUtil.i(TAG, "uid is empty");
                return;
            }
            Objects.requireNonNull(LegoLogger.getInstance());
            LegoClient client = LegoInitializer.INSTANCE.client;
            if (client != null) {
                client.setUid(uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no emptiness check, so a null or empty deviceId reaches the client unchanged.
     */
    public void setDeviceId(String deviceId) {
        try {
            Objects.requireNonNull(LegoLogger.getInstance());
            LegoClient client = LegoInitializer.INSTANCE.client;
            if (client != null) {
                client.setDeviceId(deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the client-based setters, this calls LegoInitializer directly and has no client null
     * check.
     */
    public void setLocation(double latitude, double longitude) {
        try {
            Objects.requireNonNull(LegoLogger.getInstance());
            LegoInitializer.INSTANCE.setLocation(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes 0 and null unchanged to LegoClient.startSendLog; skipped when no client exists.
     */
    public void startSendLog() {
        try {
            Objects.requireNonNull(LegoLogger.getInstance());
            LegoClient client = LegoInitializer.INSTANCE.client;
            if (client != null) {
                client.startSendLog(0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one pair through LegoLogger.addCommonTraceParam, returning quietly when no Context has
     * been stored or when the key or value is null.
     */
    public void appendCommonParams(String key, String value) {
        try {
            if (mContext == null) {
                LegoLogUtil.i(TAG, "appendCommonParams mContext is null");
                return;
            }
            if (key == null || value == null) {
                LegoLogUtil.i(TAG, "appendCommonParams key or value is null");
                return;
            }
            LegoLogger.getInstance().addCommonTraceParam(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates each pair to the single-pair overload and skips pairs with a null key or value
     * without stopping the loop; for example {a=1, b=null} adds only a.
     */
    public void appendCommonParams(Map<String, String> paramsMap) {
        try {
            if (mContext == null) {
                LegoLogUtil.i(TAG, "appendCommonParams mContext is null");
                return;
            }
            if (paramsMap == null) {
                LegoLogUtil.i(TAG, "appendCommonParams paramsMap is null");
                return;
            }
            Set<String> set = paramsMap.keySet();
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = paramsMap.get(key);
                if (key == null || value == null) {
                    continue;
                }
                appendCommonParams(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a tracker even before init; in that case it only passes an info message to
     * LegoLogUtil, and the tracker carries a null Context into TraceUtil.
     */
    public SuperCallLegoTracker build() {
        if (mContext == null) {
            LegoLogUtil.i(TAG, "Lego isn‘t init");
        }
        return new SuperCallLegoTracker(mContext);
    }

    /**
     * Per-event builder: setters and with* methods return this for chaining, and one of the track
     * methods sends the collected state. It has no synchronization of its own.
     */
    public static class SuperCallLegoTracker {
        private final Context mContext;
        /**
         * Accumulated parameters; a repeated key overwrites the earlier value.
         */
        private HashMap<String, String> mMap = new HashMap<>(16);
        /**
         * Used when setPageType is never called or only receives empty input.
         */
        private String mPageType = "METRIC";
        /**
         * track sends mActionType, trackClick sends mClickActionType and trackExplore sends
         * mExploreActionType.
         */
        private String mActionType = ILegoActionType.CLICK;
        private String mClickActionType = ILegoActionType.CLICK;
        private String mExploreActionType = "ActionExplore";

        /**
         * Flattened copy of mMap sent to TraceUtil, rebuilt from the whole map after each accepted
         * with* call and empty when nothing was added.
         */
        private String[] mStrings = new String[0];

        public SuperCallLegoTracker(Context context) {
            mContext = context;
        }

        /**
         * Empty or null input keeps the previous page type and only passes an info message to
         * LegoLogUtil.
         */
        public SuperCallLegoTracker setPageType(String pageType) {
            if (!TextUtils.isEmpty(pageType)) {
                mPageType = pageType;
            } else {
                LegoLogUtil.i(TAG, "pageType can't be empty");
            }
            return this;
        }

        /**
         * Each action-type setter treats empty or null input the same way, keeping the previous
         * value.
         */
        public SuperCallLegoTracker setActionType(String actionType) {
            if (!TextUtils.isEmpty(actionType)) {
                mActionType = actionType;
            } else {
                LegoLogUtil.i(TAG, "actionType can't be empty");
            }
            return this;
        }

        public SuperCallLegoTracker setClickActionType(String clickActionType) {
            if (!TextUtils.isEmpty(clickActionType)) {
                mClickActionType = clickActionType;
            } else {
                LegoLogUtil.i(TAG, "actionType can't be empty");
            }
            return this;
        }

        public SuperCallLegoTracker setExploreActionType(String exploreActionType) {
            if (!TextUtils.isEmpty(exploreActionType)) {
                mExploreActionType = exploreActionType;
            } else {
                LegoLogUtil.i(TAG, "actionType can't be empty");
            }
            return this;
        }

        /**
         * An empty or null key and a null value are rejected, but an empty string value is stored.
         */
        public SuperCallLegoTracker withString(String key, String value) {
            if (TextUtils.isEmpty(key) || value == null) {
                LegoLogUtil.i(TAG, "key or value can't be empty");
            } else {
                mMap.put(key, value);
                mStrings = AppUtils.flattenMap(mMap);
            }
            return this;
        }

        public SuperCallLegoTracker withList(String key, List<String> listValue) {
            if (TextUtils.isEmpty(key) || listValue == null) {
                LegoLogUtil.i(TAG, "key or list can't be empty");
            } else {
                // For example, a list of x and y is stored as the text "[x, y]", with elements
                // neither quoted nor escaped.
                String listJsonString = Arrays.toString(listValue.toArray());
                mMap.put(key, listJsonString);
                mStrings = AppUtils.flattenMap(mMap);
            }
            return this;
        }

        public SuperCallLegoTracker withMap(Map<String, String> map) {
            if (map == null) {
                LegoLogUtil.i(TAG, "map can't be empty");
            } else {
                // Same-named keys overwrite existing entries, and entries are copied without the
                // per-entry checks that withString applies.
                mMap.putAll(map);
                mStrings = AppUtils.flattenMap(mMap);
            }
            return this;
        }

        /**
         * Passes the collected state to TraceUtil.traceWithParams; the tracker keeps its state, so
         * a second call sends the same event again.
         */
        public void track() {
            try {
                TraceUtil.traceWithParams(mContext, mPageType, mActionType, mStrings);
                LegoLogUtil.d(TAG, "pageType: " + mPageType + "  actionType: " + mActionType + " strings:" + Arrays.toString(mStrings));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same as track, but sends the click action type.
         */
        public void trackClick() {
            try {
                TraceUtil.traceWithParams(mContext, mPageType, mClickActionType, mStrings);
                LegoLogUtil.d(TAG, "pageType: " + mPageType + "  actionType: " + mActionType + " strings:" + Arrays.toString(mStrings));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same as track, but sends the explore action type, which defaults to "ActionExplore".
         */
        public void trackExplore() {
            try {
                TraceUtil.traceWithParams(mContext, mPageType, mExploreActionType, mStrings);
                LegoLogUtil.d(TAG, "pageType: " + mPageType + "  actionType: " + mActionType + " strings:" + Arrays.toString(mStrings));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
