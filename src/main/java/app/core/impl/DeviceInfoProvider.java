/*
 * Supplies device details: brand, screen size, whether a network is connected, and a device
 * identifier. Brand and network info are read only after ZZPrivacyPolicy reports consent, and
 * those reads are passed to InformationReporter. getDeviceId returns an incognito id before
 * consent. After consent it returns a stored unique id, or else a temporary id. Every id is
 * persisted in the PreferenceStore behind ServiceRegistry.disabledProxy and cached in fields, so
 * repeated calls reuse the same value.
 */
package app.core.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import app.privacy.info.InformationReporter;
import app.service.api.DeviceInfo;
import app.text.util.StringHelper;

import com.ralsavex.module.privacy.policy.ZZPrivacyPolicy;
import com.ralsavex.util.interf.NetState;

import java.util.UUID;

/**
 * 设备信息
 */
@Deprecated
@SuppressLint("MissingPermission")
public final class DeviceInfoProvider implements DeviceInfo {

    /**
     * Starts as ""; it is filled from preferences by getDeviceId after consent.
     */
    public String uniqueId = "";
    /**
     * Null until the first call to getDeviceId without consent; then it holds the persisted
     * incognito id.
     */
    public String incognitoId;
    /**
     * Lazily created by getOrCreateUuid and reused for both the incognito and the temporary ids.
     */
    public String uuid;

    @Override
    public String getBrand() {
        String brand = "";
        // Without consent no brand is read and "" is returned; each read is reported under the
        // "G05_00" code.
        if (ZZPrivacyPolicy.INSTANCE.isGranted()) {
            brand = Build.BRAND;
            InformationReporter.INSTANCE.maskAndReport("G05_00", brand);
        }
        return brand;
    }

    @Override
    public int[] getScreenSize() {
        // Returns {width, height}; if any lookup throws, the entries not yet set stay 0.
        int[] rst = new int[2];
        try {
            Display display = ((WindowManager) ServiceRegistry.getAppEnvironment().getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();
            rst[0] = display.getWidth();
            rst[1] = display.getHeight();
            // For two brand names, when the force_fsg_nav_bar global setting is non-zero, the
            // navigation bar height is added to the height. For example, 2340 plus 130 gives 2470.
            // Each getBrand call here reports again.
            if (("xiaomi".equalsIgnoreCase(getBrand()) || "redmi".equalsIgnoreCase(getBrand()))
                    && Settings.Global.getInt(ServiceRegistry.getAppEnvironment().getApplicationContext().getContentResolver(),"force_fsg_nav_bar",0) != 0) {
                int screenBottom = rst[1];
                int height = 0;
                int resourceId = ServiceRegistry.getAppEnvironment().getApplicationContext().getResources().getIdentifier("navigation_bar_height","dimen", "android");
                // getIdentifier returns 0 when the dimension does not exist, so the height is
                // unchanged.
                if (resourceId > 0) {
                    height = ServiceRegistry.getAppEnvironment().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
                }
                screenBottom = screenBottom + height;
                rst[1] = screenBottom;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rst;
    }

    @Override
    public int getScreenWidth() {
        return getScreenSize()[0];
    }

    /**
     * 判断网络是否已连接
     */
    @Override
    public boolean isNetworkAvailable() {
        NetState state = NetState.NET_UNKNOWN;
        Context applicationContext = ServiceRegistry.getAppEnvironment().getApplicationContext();
        boolean isGranted = ZZPrivacyPolicy.INSTANCE.isGranted();
        NetworkInfo activeNetInfo = null;
        // Without consent activeNetInfo stays null, so the state becomes NET_NO and the method
        // returns false.
        if (isGranted) {
            try {
                Object connectivityManager = applicationContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager instanceof ConnectivityManager) {
                    NetworkInfo networkInfo = ((ConnectivityManager) connectivityManager).getActiveNetworkInfo();
                    if (networkInfo != null) {
                        InformationReporter.INSTANCE.maskAndReport("G24_00", networkInfo.getTypeName() + "," + networkInfo.getSubtypeName());
                        activeNetInfo = networkInfo;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Only NET_NO yields false; any connected or connecting network returns true whatever type
        // the switch assigns.
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            switch (activeNetInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    switch (activeNetInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                        case 0x13: // LTE_CA
                            state = NetState.NET_4G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            state = NetState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN: // 11
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            state = NetState.NET_2G;
                            break;
                        case 0x14: // NR
                            state = NetState.NET_5G;
                            break;

                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            state = NetState.NET_UNKNOWN;
                            break;
                        default:
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    state = NetState.NET_WIFI;
                    break;
                default:
            }
        } else {
            state = NetState.NET_NO;
        }
        return state != NetState.NET_NO;
    }

    /**
     * 获取用于生成唯一标识符的UUID。
     * 如果存在已生成的UUID，则返回已存在的UUID；若不存在，则生成新的UUID。
     *
     * @return 生成的UUID字符串
     */
    public final String getOrCreateUuid() {
        if (TextUtils.isEmpty(uuid)) {
            // The 36-character random UUID loses its four hyphens, giving 32 lowercase hex
            // characters.
            uuid = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
        }
        return uuid;
    }

    @Override
    public String getDeviceId() {
        String registerHumeDeviceId;
        if (!ZZPrivacyPolicy.INSTANCE.isGranted()) {
            // 生成隐私 id
            if (incognitoId == null) {
                // ServiceRegistry.disabledProxy must be a PreferenceStore, or this cast throws
                // ClassCastException.
                PreferenceStore pref = (PreferenceStore) ServiceRegistry.disabledProxy;
                String id = pref.getPrefs().getString("INCOGNITO_DEVICE_ID", null);
                if (id == null) {
                    String uuid = getOrCreateUuid();
                    // Example: a 32-character uuid keeps its last 22 characters, giving
                    // "incognito_" plus 22 characters.
                    id = StringHelper.concatTwo("incognito_", uuid.length() > 10 ? uuid.substring(10) : uuid);
                    // Persisting the id keeps the same incognito id across restarts.
                    pref.getEditor().putString("INCOGNITO_DEVICE_ID", id).apply();
                }
                incognitoId = id;
            }
            registerHumeDeviceId = incognitoId;
        } else {
            // The cached uniqueId is returned when getBooleanOr(uniqueId, false) is false;
            // otherwise the preferences are checked.
            if (!ServiceRegistry.getStringHelper().getBooleanOr(uniqueId, false)) {
                registerHumeDeviceId = uniqueId;
            } else {
                PreferenceStore pref = (PreferenceStore) ServiceRegistry.disabledProxy;
                if (pref.getPrefs().contains("RALSAVEX_UNIQUE_ID")) {
                    uniqueId = pref.getPrefs().getString("RALSAVEX_UNIQUE_ID", "");
                } else {
                    // When only the enabledProxy store has the id, it is copied into the
                    // disabledProxy store so later lookups find it there.
                    PreferenceStore legacyPref = (PreferenceStore) ServiceRegistry.enabledProxy;
                    if (legacyPref.getPrefs().contains("RALSAVEX_UNIQUE_ID")) {
                        uniqueId = legacyPref.getPrefs().getString("RALSAVEX_UNIQUE_ID", "");
                        pref.getEditor().putString("RALSAVEX_UNIQUE_ID", uniqueId).apply();
                    }
                }
                // If the stored id still passes the check, a temporary id made of "not_get_imei"
                // plus the uuid is created once and persisted.
                if (ServiceRegistry.getStringHelper().getBooleanOr(uniqueId, false)) {
                    String id = pref.getPrefs().getString("RALSAVEX_UNIQUE_ID_TEMP", "");
                    if (ServiceRegistry.getStringHelper().getBooleanOr(id, false)) {
                        id = StringHelper.newBuilderFromString("not_get_imei").append(getOrCreateUuid()).toString();
                        pref.getEditor().putString("RALSAVEX_UNIQUE_ID_TEMP", id).apply();
                    }
                    registerHumeDeviceId = id;
                } else {
                    // 使用 唯一id
                    registerHumeDeviceId = uniqueId;
                }
            }
        }
        return registerHumeDeviceId;
    }

}
