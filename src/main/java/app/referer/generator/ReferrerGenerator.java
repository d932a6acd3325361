package app.referer.generator;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 逛转 URL 生成器。
 */
public interface ReferrerGenerator {
    /**
     * 生成跳转逛转 URL。
     *
     * @param currentActivity 当前页面，可为 null
     * @return 生成的 URL
     */
    @NotNull
    String generate(@Nullable Activity currentActivity);
}
