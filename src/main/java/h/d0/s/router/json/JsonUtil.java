/*
 * Holds one shared Gson instance that the router uses to decode result JSON.
 */
package h.d0.s.router.json;

import com.google.gson.Gson;

/**
 * JsonUtil
 */
public class JsonUtil {
    public static Gson gson = new Gson();
}
