package app.channel.source;

import android.content.Context;

import app.util3.AppUtils;

import java.io.File;

/**
 * The channel JSON the installed APK carries, read once by init: values[0] from the APK Signing
 * Block's channel entry; values[1] stays empty unless set from elsewhere.
 */
public final class ChannelSource {
    public static boolean initialized;
    public static final String[] values = new String[2];

    public static void init(Context context) {
        values[0] = AppUtils.readApkChannelName(new File(context.getApplicationInfo().sourceDir));
    }
}
