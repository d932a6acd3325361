/*
 * Reads device facts for other code: brand, screen size, system bar heights and the current
 * network type. Brand and network lookups first ask ZZPrivacyPolicy whether access is granted;
 * without it they return an empty brand or NET_NO. Each value they do read goes to
 * InformationReporter.maskAndReport under a fixed key. Screen and bar sizes come from the context
 * that Registry.contextProvider supplies. getScreenSize relies on getBrand and
 * getNavigationBarHeight, and getNetStateName turns getNetState into a display label.
 */
package app.base.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import app.lifecycle.contract.Callback2;
import app.privacy.PrivacyGate;
import app.privacy.info.InformationReporter;

import com.ralsavex.util.interf.NetState;
import com.ralsavex.module.privacy.policy.ZZPrivacyPolicy;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备信息
 */
@SuppressLint("MissingPermission")
public final class DeviceInfo implements Callback2 {

    public String getBrand() {
        AtomicBoolean privacyState = PrivacyGate.enabled;
        InformationReporter reporter = InformationReporter.INSTANCE;
        // Without privacy consent Build.BRAND is never read and an empty string is returned, so
        // brand comparisons by callers find no match.
        if (!ZZPrivacyPolicy.INSTANCE.isGranted()) {
            return "";
        }
        String v = Build.BRAND;
        // Each brand that is read is reported under this key before it is returned.
        InformationReporter.maskAndReport("G05_00", v);
        return v;
    }

    public int getScreenWidth() {
        return getScreenSize()[0];
    }

    /**
     * Returns {width, height} in pixels. If any step throws, the error is printed and whatever was
     * filled so far is returned, e.g. {0, 0} when the window service lookup fails.
     */
    public int[] getScreenSize() {
        // 1,测量屏幕
        int[] size = new int[2];
        try {
            final WindowManager wm = (WindowManager) Registry.contextProvider.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            size[0] = d.getWidth();
            size[1] = d.getHeight();
            // For the two brands matched here, when the global setting force_fsg_nav_bar is
            // nonzero, the navigation bar height is added. For example, 2160 plus a 130 pixel bar
            // gives 2270. Without consent getBrand returns an empty string, so this adjustment is
            // skipped.
            if (("xiaomi".equalsIgnoreCase(getBrand())
                    || "redmi".equalsIgnoreCase(getBrand()))
                    && Settings.Global.getInt(Registry.contextProvider.getContext()
                            .getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                // Xiaomi MIUI红米等全面屏手机隐藏了虚拟返回及最近任务键，因此高度需手动加上
                size[1] += getNavigationBarHeight();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取虚拟按键的高度
     */
    public int getNavigationBarHeight() {
        // Stays 0 when the platform defines no navigation_bar_height dimension, because
        // getIdentifier returns 0 for unknown names.
        int result = 0;
        final Resources resources = Registry.contextProvider.getContext().getResources();
        final int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取网络类型
     */
    public NetState getNetState() {
        // NET_UNKNOWN is kept for a connected network whose type or mobile subtype matches no case
        // below.
        NetState netState = NetState.NET_UNKNOWN;
        AtomicBoolean privacyState = PrivacyGate.enabled;
        InformationReporter reporter = InformationReporter.INSTANCE;
        final Context context = Registry.contextProvider.getContext();
        final boolean hasPermission = ZZPrivacyPolicy.INSTANCE.isGranted();
        NetworkInfo nis = null;
        // Without consent nis stays null, and the method then reports NET_NO.
        if (hasPermission) {
            try {
                Object o = context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (o instanceof ConnectivityManager) {
                    NetworkInfo active = ((ConnectivityManager) o).getActiveNetworkInfo();
                    if (active != null) {
                        InformationReporter.maskAndReport(
                                "G24_00",
                                active.getTypeName() + "," + active.getSubtypeName());
                        nis = active;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // No active network, a lookup that threw, or a network that is neither connected nor
        // connecting all give NET_NO.
        if (nis == null || !nis.isConnectedOrConnecting()){
            return NetState.NET_NO;
        }

        final int nType = nis.getType();
        switch (nType) {
            case ConnectivityManager.TYPE_MOBILE: {
                // Subtype numbers are grouped into generations. For example, subtype 13 yields
                // NET_4G, while subtype 0, listed nowhere, leaves NET_UNKNOWN.
                switch (nis.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16: {
                        netState = NetState.NET_2G;
                        break;
                    }
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17: {
                        netState = NetState.NET_3G;
                        break;
                    }

                    case 13:
                    case 18:
                    case 19: {
                        netState = NetState.NET_4G;
                        break;
                    }
                    case 20: {
                        netState = NetState.NET_5G;
                        break;
                    }
                }
                break;
            }

            // Any connection type other than mobile and Wi-Fi keeps NET_UNKNOWN.
            case ConnectivityManager.TYPE_WIFI: {
                netState = NetState.NET_WIFI;
                break;
            }
        }
        return netState;
    }

    /**
     * Maps getNetState to a short label. It gives "_" when getNetState throws, and "none" only for
     * an enum value not handled in the switch.
     */
    public String getNetStateName() {
        NetState ns = null;
        try {
            ns = getNetState();
        } catch (Exception e) {
        }
        if (ns == null) {
            return "_";
        }
        switch (ns) {
            case NET_NO:
                return "disconnected";
            case NET_UNKNOWN:
                return "unknown";
            case NET_WIFI:
                return "WIFI";
            case NET_2G:
                return "2G";
            case NET_3G:
                return "3G";
            case NET_4G:
                return "4G";
            case NET_5G:
                return "5G";
        }
        return "none";
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        // Returns -1 rather than 0 when the status_bar_height dimension is not found, which keeps
        // a missing dimension apart from a zero height.
        int result = -1;
        int resourceId = Registry.contextProvider.getContext().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = Registry.contextProvider.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
