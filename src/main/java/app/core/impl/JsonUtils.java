/*
 * Encodes and decodes JSON through one lazily created, process-wide Gson, turning failures into
 * logged nulls.
 */
package app.core.impl;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.service.api.JsonCodec;
import app.util3.AppUtils;

import com.google.gson.Gson;

@Deprecated
public final class JsonUtils implements JsonCodec {
    /**
     * Public and static, so code outside getGson can assign it directly.
     */
    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            synchronized (JsonUtils.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }

    @Nullable
    @Override
    public <T> T fromJson(String json, Class<T> clazz) {
        // Null or empty json returns null without parsing. Parse exceptions are logged and also
        // give null.
        if (!TextUtils.isEmpty(json)) {
            try {
                return getGson().fromJson(json, clazz);
            } catch (Exception e) {
                AppUtils.logWarnError("fromJson Exception", e);
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String toJson(Object object) {
        try {
            return getGson().toJson(object);
        } catch (Exception e) {
            AppUtils.logWarn(e.toString());
        }
        // Reached only when Gson throws, so null here means serialization failed.
        return null;
    }
}
