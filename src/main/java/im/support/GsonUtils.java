package im.support;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.util3.AppUtils;

public class GsonUtils {
    public static Gson gson = new Gson();

    public static String toJson(Object src) {
        try {
            return gson.toJson(src);
        } catch (JsonSyntaxException e) {
            AppUtils.logWarnError("BangGsonUtils toJson Error", e);
            return null;
        }
    }
}
