package app.platform.logic.route.entry.common;

import android.text.TextUtils;

/**
 * The key ApiRouter registers a provider under and an ApiReq is looked up by.
 */
public class ActionIdUtil {
    /**
     * "module/controller/action"; null when any part is empty.
     */
    public static String buildActionId(String module, String controller, String action) {
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(controller) || TextUtils.isEmpty(action)) {
            return null;
        }
        return module + "/" + controller + "/" + action;
    }
}
