package app.json;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

/**
 * JSON 转换工具类。
 */
public final class JsonUtils {
    public static Gson gson;

    /**
     * Lazily creates one shared Gson instance; the second null check inside the lock keeps two
     * threads that both saw null from each creating one.
     */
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

    /**
     * 将 Object 转换为 JSON。
     *
     * @param o 待转换对象
     * @return 转换结果
     **/
    @Nullable
    public static String toJson(Object o) {
        // Any exception during serialization is swallowed, so a null result means conversion
        // failed.
        try {
            Gson g = getGson();
            String s = g.toJson(o);
            return s;
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * 将 JSON 转换为特定类型的对象。
     *
     * @param json  JSON 字符串
     * @param clazz 目标类型
     * @return 执行结果
     **/
    @Nullable
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null or empty JSON and a null target class return null without calling Gson.
        if (TextUtils.isEmpty(json) || clazz == null) return null;

        try {
            Gson g = getGson();
            T r = g.fromJson(json, clazz);
            return r;
        } catch (Exception ignore) {
        }
        return null;
    }
}
