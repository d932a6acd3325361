package app.referer.generator;

import android.app.Activity;


import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 逛转：url 生成器。
 */
public final class UrlGenerator implements ReferrerGenerator {
    @NotNull
    public final String appCodeName;

    @NotNull
    public final String appT;

    /**
     * Each argument passes through the Kotlin null-check helper, which throws on null, so generate
     * can append the fields without checking them.
     */
    public UrlGenerator(@NotNull String appCodeName, @NotNull String appT) {
        Intrinsics.checkNotNullParameter(appCodeName, "appCodeName");
        Intrinsics.checkNotNullParameter(appT, "appT");
        this.appCodeName = appCodeName;
        this.appT = appT;
    }

    @NotNull
    @Override
    public String generate(@Nullable Activity currentActivity) {
        StringBuilder sb;

        sb = new StringBuilder().append("app").append("://");
        sb.append(appCodeName);
        sb.append('/');
        sb.append(appT);
        sb.append('/');
        // A null activity still yields a complete URL, ending in "unsupported".
        if (currentActivity == null) {
            sb.append("unsupported");
        } else {
            Class activityClass = currentActivity.getClass();

            if (activityClass == null) {
                sb.append("unsupported");
            } else {
                // getSimpleName drops the package, and an anonymous class gives an empty string,
                // which leaves the URL ending in a slash.
                sb.append(activityClass.getSimpleName());
            }
        }

        return String.valueOf(sb);
    }
}
