/*
 * Starts an update check through UpdateManager, but only if the given instance has initialized set
 * to true. Otherwise it returns code -1 with a message. checkUpdate is static and takes the
 * checker explicitly; DEFAULT is the instance built in Defaults. The returned result reflects only
 * the initialization check and is not updated after run.
 */
package app.update;

import android.content.Context;
import android.text.TextUtils;

import java.util.Objects;

import base.stub.UpdateManager;
import base.stub.result.UpdateResult;
import im.common.ImHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * 更新检测
 */
public final class UpdateChecker {

    @NotNull
    public final static UpdateChecker DEFAULT = Defaults.defaults;
    @NotNull
    public final static UpdateChecker EMPTY = null;

    /**
     * volatile, so a value written on one thread is seen by checkUpdate on another.
     */
    public volatile boolean initialized;

    public UpdateChecker(DefaultConstructorMarker marker) {
    }

    public static final class Defaults {

        @NotNull
        public static final UpdateChecker defaults;
        @NotNull
        public static final Defaults placeholder;

        static {
            placeholder = null;
            defaults = new UpdateChecker(null);
        }
    }


    public static UpdateResult checkUpdate(UpdateChecker checker, @NotNull Context context, int min) {
        Objects.requireNonNull(checker);
        UpdateResult result = new UpdateResult(0, "success");
        if (!checker.initialized) {
            result.code = -1;
            result.message = "更新检测SDK未初始化";
        } else {
            UpdateManager.UpdateBuilder builder = new UpdateManager.UpdateBuilder(context);
            builder.updateUrl = "https://update.example/transfer/queryUpdateRemind";
            // Throws NullPointerException with this message if the builder has no HTTP service.
            Objects.requireNonNull(builder.updateHttpService, "[UpdateManager.Builder] : updateHttpService == null");
            // 更新组件的下载存放位置
            if (TextUtils.isEmpty(builder.updateDir)) {
                // ImHelper supplies the directory only when the builder has none set.
                builder.updateDir = ImHelper.getUpdateDir();
            }
            new UpdateManager(builder, null).run();
        }
        return result;
    }
}
