/*
 * Static entry points that forward a page type, an action type and string parameters to the Lego
 * client's writeLog. traceWithParams checks its input, turns a flat key/value list into a map, and
 * then calls traceWithMap. traceWithMap drops the event silently when no client has been
 * initialized.
 */
package app.common.lego.trace;

import android.content.Context;
import android.text.TextUtils;

import com.ralsavex.module.lego.logic.core.LegoClient;

import app.lego.client.LegoInitializer;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点工具类
 */
@Deprecated
public class TraceUtil {

    public TraceUtil() {
    }

    /**
     * 上报统一入口
     *
     * @param traceParams 参数数组，必须成对出现，第0-(N-1) 之间的对象一般为String;
     */
    public static void traceWithParams(Context context,
                                       String pageType,
                                       String actionType,
                                       String... traceParams) {

        // The whole event is dropped for a null context, an empty page or action type, or an odd
        // number of parameters.
        if (context == null
                || TextUtils.isEmpty(pageType)
                || TextUtils.isEmpty(actionType)
                || traceParams.length % 2 != 0) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // Pairs are read in order. Nulls become empty strings, and a repeated key keeps its last
        // value, so a,1,a,null gives {a=""}.
        for (int i = 0; i < traceParams.length - 1; i += 2) {
            String k = traceParams[i];
            String v = traceParams[i + 1];
            k = k == null ? "" : k;
            v = v == null ? "" : v;
            params.put(k, v);
        }

        traceWithMap(context, pageType, actionType, params);
    }


    public static void traceWithMap(Context context,
                                    String pageType,
                                    String actionType,
                                    Map<String, String> traceParams) {
        // Neither the context nor the map contents are checked here, and the third writeLog
        // argument is always "-".
        LegoClient cokeClient = LegoInitializer.instance.client;
        if (cokeClient != null) {
            cokeClient.writeLog(
                    pageType,
                    actionType,
                    "-",
                    traceParams
            );
        }
    }

}
