/*
 * Works out which runtime permissions are still missing, turns them into short user-facing labels
 * and shows a blocking dialog whose "settings" button opens a permission screen for the app.
 * getDeniedPermissions treats any permission listed for the current device model in the shared
 * static PermissionCache.cache as granted, and asks RxPermissions about the rest. The cache is
 * seeded with one entry on first use, so every later call sees the same map. showPermissionDialog
 * joins whatever strings it is given, so the labels from getPermissionDescriptions fit it. The
 * public callback and listener fields are cleared or set by prepare and setListener.
 */
package app.permission.request;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.welbelix.zlj_permission.R;

import app.permission2.PermissionChecker2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionHelper {

    public PermissionCallback callback;
    public PermissionListener listener;
    public Checker permissionChecker;

    /**
     * Receives the request code, the per-permission results and whether every permission in the
     * request was granted.
     */
    public interface PermissionListener {
        void onPermissionResult(int reqCode, List<Permission> permissions, boolean allGranted);
    }

    public interface Checker {
    }

    public interface PermissionCallback {


    }

    /**
     * Appends the request code directly to the context's class name, so an activity class
     * "com.x.Main" with code 5 gives "com.x.Main5".
     */
    public final String buildKey(Context context, int requestCode) {
        return context.getClass().getName() + requestCode;
    }


    /**
     * Returns the input permissions that count as denied, in input order. A duplicate input that
     * is denied appears twice, and an empty input gives an empty list.
     */
    public List<String> getDeniedPermissions(Context context, RxPermissions checker, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = false;
            HashMap<String, List<String>> cache = PermissionCache.cache;
            RomUtils.matchesSpecialRom();
            if (!TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // Seeds the shared cache only once: when it is empty, the key "MI3" is mapped to both
            // storage permissions. Later calls find it non-empty and leave it alone.
            if (PermissionCache.cache.isEmpty()) {
                List<String> ungrantedPermissions = new ArrayList<>();
                ungrantedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                ungrantedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                PermissionCache.cache.put("MI3", ungrantedPermissions);
            }

            // Cache keys are device models without whitespace, in upper case
            String key = Build.MODEL;
            // For example, a model of " Mi 3 " is trimmed to "Mi 3", and the regex then strips
            // every whitespace run to give "Mi3". After upper-casing it becomes "MI3", which
            // matches the seeded key.
            if (key != null) {
                key = key.trim();
                key = key.replaceAll("\\s*", "");
            }

            // A null model skips the trimming, and a model that was only whitespace ends up empty.
            // Both fall back to the key "UNKNOWN".
            if (TextUtils.isEmpty(key)) {
                key = "UNKNOWN";
            }
            key = key.toUpperCase();
            // containsKey is checked first so that get never returns null here. A cached
            // permission is taken as granted without asking the checker at all.
            if (PermissionCache.cache.containsKey(key) && !PermissionCache.cache.get(key).isEmpty()
                    && PermissionCache.cache.get(key).contains(permission)) {
                granted = true;
            } else {
                isSpecialRom();
                // If the checker throws, granted keeps its false value, so the permission is
                // reported as denied rather than aborting the whole loop.
                try {
                    granted = checker.isGranted(permission);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!granted) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * Produces exactly one label per input permission, in the same order, so the output size
     * always equals the input size. Permissions in the same group share a label, so the output can
     * hold duplicates.
     */
    public final List<String> getPermissionDescriptions(String... permissions) {

        List<String> descriptions = new ArrayList<>();

        for (String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
                descriptions.add("打开相机");
            } else if (TextUtils.equals(permission, Manifest.permission.READ_CONTACTS)) {
                descriptions.add("读取联系人");
            } else if (TextUtils.equals(permission, Manifest.permission.WRITE_CONTACTS)) {
                descriptions.add("修改联系人");
            } else if (TextUtils.equals(permission, Manifest.permission.GET_ACCOUNTS)) {
                descriptions.add("获取账户信息");
            } else if (TextUtils.equals(permission, Manifest.permission.READ_CALENDAR)) {
                descriptions.add("获取日程");
            } else if (TextUtils.equals(permission, Manifest.permission.WRITE_CALENDAR)) {
                descriptions.add("修改日程");
            } else if (TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION) || TextUtils.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                descriptions.add("定位");
            } else if (TextUtils.equals(permission, Manifest.permission.RECORD_AUDIO)) {
                descriptions.add("音频");
            } else if (TextUtils.equals(permission, Manifest.permission.READ_CALL_LOG) || TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE)
                    || TextUtils.equals(permission, Manifest.permission.WRITE_CALL_LOG) || TextUtils.equals(permission, Manifest.permission.USE_SIP)
                    || TextUtils.equals(permission, Manifest.permission.PROCESS_OUTGOING_CALLS) || TextUtils.equals(permission, "com.android.voicemail.permission.ADD_VOICEMAIL")) {
                descriptions.add("获取手机信息");
            } else if (TextUtils.equals(permission, Manifest.permission.CALL_PHONE)) {
                descriptions.add("拨打电话");
            } else if (TextUtils.equals(permission, Manifest.permission.READ_SMS) || TextUtils.equals(permission, Manifest.permission.RECEIVE_WAP_PUSH)
                    || TextUtils.equals(permission, Manifest.permission.RECEIVE_MMS) || TextUtils.equals(permission, Manifest.permission.RECEIVE_SMS)
                    || TextUtils.equals(permission, Manifest.permission.SEND_SMS)) {
                descriptions.add("短信");
            } else if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE) || TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                descriptions.add("存储");
            } else if (TextUtils.equals(permission, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                descriptions.add("悬浮窗");
            } else {
                // Any permission not matched above, including null, gets this generic label
                // instead of being skipped.
                descriptions.add("相关");
            }
        }


        return descriptions;
    }

    /**
     * Compares the current ROM name against the first element of each of four ROM arrays, falling
     * back to matchesSpecialRom. The || chain stops at the first match, so getRomInfo is called up
     * to four times.
     */
    public final boolean isSpecialRom() {
        return RomUtils.SPECIAL_ROM_FIRST[0].equals(RomUtils.getRomInfo().name)
                || RomUtils.SPECIAL_ROM_SECOND[0].equals(RomUtils.getRomInfo().name)
                || RomUtils.SPECIAL_ROM_THIRD[0].equals(RomUtils.getRomInfo().name)
                || RomUtils.SPECIAL_ROM_FOURTH[0].equals(RomUtils.getRomInfo().name)
                || RomUtils.matchesSpecialRom();
    }

    /**
     * Does nothing if either argument is null. An empty list still shows the dialog, with nothing
     * between the app name and the rest of the message.
     */
    public void showPermissionDialog(final Context context, @Nullable List<String> deniedPermission) {
        if (context == null || deniedPermission == null) {
            return;
        }
        int size = deniedPermission.size();
        StringBuffer buffer = new StringBuffer();
        // The separator is added only between entries, never after the last: ["A", "B", "C"]
        // becomes "A、B、C", and a single entry gets no separator.
        for (int i = 0; i < size; i++) {
            buffer.append(deniedPermission.get(i));
            if (i != deniedPermission.size() - 1) {
                buffer.append("、");
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        // Starts the message with the app_name string resource, followed by the joined entries and
        // instructions for opening the permission manager.
        builder.setMessage(context.getString(R.string.app_name) + "缺少" + buffer + "权限。\n\n请点击\"设置\"-\"权限管理\"-打开所需权限。");
        // The negative button has an empty handler; the standard AlertDialog button behaviour
        // dismisses the dialog with no further action.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (context == null) {
                    return;
                }
                try {
                    String packageName = context.getApplicationInfo().packageName;
                    // Picks a vendor permission screen from the lower-cased manufacturer name.
                    // Each explicit component intent carries the package name as an extra, and
                    // unlisted manufacturers go to launchAppSettings.
                    switch (Build.MANUFACTURER.toLowerCase()) {
                        case "huawei":
                            Intent intentHuaWei = new Intent();
                            intentHuaWei.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentHuaWei.putExtra("packageName", packageName);
                            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
                            intentHuaWei.setComponent(comp);
                            context.startActivity(intentHuaWei);
                            break;
                        case "meizu":
                            PermissionChecker2.INSTANCE.launchAppSettings(context);
                            break;
                        case "xiaomi":
                            Intent intentXiaoMi;
                            // When this system property equals "v5", the standard application
                            // details settings page is opened by package URI. Any other value
                            // targets the vendor permission editor, which takes the package name
                            // under "extra_pkgname".
                            if ("v5".equals(app.media.listener.RomUtils.getSystemProperty("ro.miui.ui.version.name", ""))) {
                                Uri packageURI = Uri.parse("package:" + context.getApplicationInfo().packageName);
                                intentXiaoMi = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            } else {
                                intentXiaoMi = new Intent("miui.intent.action.APP_PERM_EDITOR");

                                intentXiaoMi.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                intentXiaoMi.putExtra("extra_pkgname", context.getPackageName());
                            }
                            context.startActivity(intentXiaoMi);
                            break;
                        case "sony":
                            Intent intentSONY = new Intent();
                            intentSONY.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentSONY.putExtra("packageName", packageName);
                            ComponentName comp2 = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
                            intentSONY.setComponent(comp2);
                            context.startActivity(intentSONY);
                            break;
                        case "oppo":
                            Intent intentOPPO = new Intent();
                            intentOPPO.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentOPPO.putExtra("packageName", packageName);
                            ComponentName comp3 = new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");
                            intentOPPO.setComponent(comp3);
                            context.startActivity(intentOPPO);
                            break;
                        case "lg":
                            Intent intentLG = new Intent(Intent.ACTION_MAIN);
                            intentLG.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentLG.putExtra("packageName", packageName);
                            ComponentName comp4 = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
                            intentLG.setComponent(comp4);
                            context.startActivity(intentLG);
                            break;
                        case "letv":
                            Intent intentLetV = new Intent();
                            intentLetV.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentLetV.putExtra("packageName", packageName);
                            ComponentName comp5 = new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps");
                            intentLetV.setComponent(comp5);
                            context.startActivity(intentLetV);
                            break;
                        default:
                            PermissionChecker2.INSTANCE.launchAppSettings(context);
                            break;
                    }
                } catch (Exception e) {
                    PermissionChecker2.INSTANCE.launchAppSettings(context);
                }
            }
        });
        // With cancelable set to false, back presses and outside taps do not close the dialog, so
        // the user has to press one of the two buttons.
        builder.setCancelable(false);
        // An exception thrown while showing the dialog is printed and swallowed, so the caller
        // carries on as if the dialog had been shown.
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new request starts without the callback of the last one.
     */
    public void prepare() {
        callback = null;
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

}
