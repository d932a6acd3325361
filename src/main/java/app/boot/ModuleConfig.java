/*
 * Holds boot settings built from a Builder: the application, a debug flag and a map of named
 * properties. The properties field refers to the builder's own map, so later changes made through
 * the builder are visible here.
 */
package app.boot;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 启动配置
 */
public final
class ModuleConfig {
    public final boolean debug;
    @NotNull public final Application application;
    @NotNull public final Map<String, Object> properties;

    /**
     * Requires builder.application to be set. Otherwise it throws
     * UninitializedPropertyAccessException before any field is assigned.
     */
    public ModuleConfig(Builder builder, DefaultConstructorMarker marker) {
        Application application = builder.application;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }
        this.application = application;
        this.debug = builder.debug;
        this.properties = builder.properties;
    }

    @Nullable
    public final <T> T getProperty(@NotNull String key) {
        final Object property = properties.get(key);
        // Returns null for a missing key or a null value. The cast to T is unchecked, so a wrong
        // type fails only where the caller uses the result.
        return property instanceof Object ? (T) property : null;
    }

    @Override
    @NotNull
    public String toString() {
        return new StringBuilder("ModuleConfig(debug=")
                .append(debug).append(", properties=").append(properties)
                .append(')').toString();
    }

    public static final class Builder {
        @NotNull public Application application;
        public boolean debug;
        @NotNull public final Map<String, Object> properties = new LinkedHashMap<>();
    }
}
