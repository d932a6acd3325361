/*
 * Helpers around the running app and its context: they hide or show the soft keyboard through
 * InputMethodManager, read the channel meta-data and the version name and code from
 * PackageManager, test the night-mode bit of the current configuration, and turn a dotted version
 * name into a number. Each method is static and keeps no state, and each call stands alone. Most
 * return a fixed fallback ("unknown", "UNKNOWN", 0 or false) instead of throwing when the context
 * is null or a lookup fails.
 */
package com.ralsavex.module.pelvavan.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class AppConfigUtils {
    /**
     * 关闭软键盘
     * @param editText editText 不能为null
     * @param context context为空时不处理
     */
    public static void closeKeyboard(EditText editText, Context context) {
        // Only a null context is guarded; a null editText still throws when its window token is
        // read.
        if(context == null) return;

        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }

    /**
     * 关闭软键盘
     * @param v v为空时不处理
     */
    public static void closeKeyboard(Activity v){
        if(v == null) return;

        // peekDecorView gives null while the window's decor is not yet created, and in that case
        // nothing is hidden.
        View decorView = v.getWindow().peekDecorView();
        if (decorView != null) {
            InputMethodManager inputmanger = (InputMethodManager) v
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(
                    decorView.getWindowToken(), 0);
        }
    }

    /**
     * 打开软键盘
     * @param editText editText
     * @param context context
     */
    public static void openKeyboard(EditText editText, Context context) {
        if(context == null) return;

        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // showSoftInput is asked first for editText, and toggleSoftInput then runs with
        // SHOW_FORCED as its show flag and HIDE_IMPLICIT_ONLY as its hide flag.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Reads the "UMENG_CHANNEL" string from the application's manifest meta-data. It returns
     * "unknown" for a null context, a failed lookup, missing meta-data, or a missing or empty
     * value.
     */
    public static String getChannelName(Context context){
        if(context == null) return "unknown";

        ApplicationInfo info = null;
        try{
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        }catch(Exception e){
            e.printStackTrace();
        }
        String channel = info != null && info.metaData != null ? info.metaData.getString("UMENG_CHANNEL") : "unknown";
        return  TextUtils.isEmpty(channel) ? "unknown" : channel;
    }

    /**
     * 获取versionName
     *
     * @return verName
     */
    public static String getVersionName(Context context) {
        if (context == null)
            return "UNKNOWN";
        String verName = "UNKNOWN";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            // A null or empty versionName gives "UNKNOWN"; if the lookup throws, verName keeps its
            // "UNKNOWN" start value.
            verName = packageInfo != null ? packageInfo.versionName : "UNKNOWN";
            if (verName == null || verName.length() <= 0)
                return "UNKNOWN";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 获取versionCode
     *
     * @return int
     */
    public static int getVersionCode(Context context) {
        if(context == null) return 0;
        int rs = 0;
        try {
            //获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            //getPackageName()是你当前类的包名
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);
            // Any exception is dropped without logging, so 0 stands for both a null context and a
            // failed lookup.
            rs = packInfo != null ? packInfo.versionCode : 0;
        } catch (Exception e) {
        }
        return rs;
    }

    /**
     * 判断夜间模式
     * @param context context
     * @return false:日间模式 true:夜间模式
     */
    public static boolean isNightMode(Context context) {
        if(context == null) return false;

        // Masking keeps only the night bits of uiMode; UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED both fall through to false.
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
        }

        return false;
    }



    /**
     * Joins the first three dot parts with fixed "00" and "0" padding, for example "1.2.3" gives
     * "100203" and so 100203. The parts are concatenated rather than weighted, so "1.2.34" gives
     * 1002034. Null, fewer than three parts, or a part that is not a number all give 0, and any
     * part after the third is ignored.
     */
    public static int versionNameToVersionCode(String versionName){
        int versionCode = 0;
        if(versionName != null){
            String[] names = versionName.split("\\.");
            if(names.length >= 3){
                StringBuffer codeT = new StringBuffer().append(names[0]).append("00").append(names[1]).append("0").append(names[2]);
                try{
                    versionCode = Integer.parseInt(codeT.toString());
                }catch(Exception ignored){
                    ignored.printStackTrace();
                }
            }
        }
        return versionCode;
    }
}
