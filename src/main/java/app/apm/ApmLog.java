/*
 * Validates performance trace events and forwards them to the client held by
 * DefaultLegoClientHolder. The static fields application and debugEnabled must be set first, which
 * ApmLogBoot does. logError and logInfo fix the action type and pass alternating key, value
 * strings to logWithParams. logWithParams builds a map from those strings and calls log. log
 * checks initialization and names, adds the event under "_event_" and calls trace. When
 * debugEnabled is true a failed check throws AssertionError; otherwise the event is dropped
 * silently.
 */
package app.apm;

import android.app.Application;

import com.ralsavex.module.lego.logic.core.LegoClient;

import app.lego.client.DefaultLegoClientHolder;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApmLog {

    /**
     * Set by ApmLogBoot; while null, log drops every event, or throws when debugEnabled is true.
     */
    @Nullable
    public static Application application;
    /**
     * When true, validation failures throw AssertionError instead of dropping the event.
     */
    public static boolean debugEnabled;

    // 只允许非空的字母、数字和下划线
    public static final boolean isValidName(String name) {
        if (name.length() == 0) {
            return false;
        }
        int length = name.length();
        int i = 0;
        while (i < length) {
            char c = name.charAt(i);
            i++;
            // Only ASCII ranges are tested, so "page_1" passes while "a-b" or any non-ASCII letter
            // makes the method return false.
            if (!('a' <= c && c <= 'z') && !('A' <= c && c <= 'Z') && !('0' <= c && c <= '9') && c != '_') {
                return false;
            }
        }
        return true;
    }

    public static final void log(@NotNull String pageType, @NotNull String actionType, @NotNull String event, @Nullable Map<String, String> parameter) {
        // Checks run in order: initialization, then pageType, then event, so only the first
        // failure is reported; actionType is never validated.
        boolean valid = true;
        if (application == null) {
            if (debugEnabled) {
                throw new AssertionError("[APMLog] uninitialized");
            }
            valid = false;
        } else if (!isValidName(pageType)) {
            if (debugEnabled) {
                throw new AssertionError("[APMLog] invalid pageType: " + pageType);
            }
            valid = false;
        } else if (!isValidName(event)) {
            if (debugEnabled) {
                throw new AssertionError("[APMLog] invalid event: " + event);
            }
            valid = false;
        }
        if (valid) {
            // A parameter whose key is also "_event_" is put afterwards and replaces the event
            // name.
            Map<String, String> eventMap = kotlin.collections.MapsKt.mutableMapOf(new Pair<>("_event_", event));
            if (parameter != null) {
                for (Map.Entry<String, String> entry : parameter.entrySet()) {
                    // Entries with an empty key are skipped, and a null value is stored as "".
                    if (entry.getKey().length() > 0) {
                        eventMap.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    }
                }
            }
            LegoClient legoClient = DefaultLegoClientHolder.INSTANCE.client;
            // If no client has been set yet, the event is dropped without any error.
            if (legoClient != null) {
                legoClient.trace(pageType, actionType, "-", eventMap);
            }
            if (debugEnabled && parameter != null) {
                String str = "";
                for (Map.Entry<String, String> entry : parameter.entrySet()) {
                    str = str + entry.getKey() + '=' + entry.getValue() + ' ';
                }
            }
        }
    }

    @JvmStatic
    public static final void logError(@NotNull String pageType, @NotNull String event, @NotNull String... parameters) {
        // Action type is "apmError"; parameters alternate key, value, for example "code", "500".
        logWithParams(pageType, "apmError", event, parameters);
    }

    @JvmStatic
    public static final void logInfo(@NotNull String pageType, @NotNull String event, @NotNull String... parameters) {
        // Same as logError but with action type "apmInfo".
        logWithParams(pageType, "apmInfo", event, parameters);
    }

    // 参数按 key, value 成对传入
    public static final void logWithParams(@NotNull String pageType, @NotNull String actionType, @NotNull String event, @Nullable String... parameter) {
        Map<String, String> map = null;
        // A null or empty array leaves map null, so log sends only the "_event_" entry.
        if (parameter != null && (parameter.length == 0 ? 1 : 0) == 0) {
            // With an odd count, for example ("k1", "v1", "k2"), debug mode throws; otherwise map
            // stays null and the event is logged without parameters.
            if (parameter.length % 2 != 0) {
                if (debugEnabled) {
                    throw new AssertionError("[APMLog] invalid parameters size: " + parameter.length);
                }
            } else {
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                // The last even index up to length - 1; for length 4 it is 2, so the loop visits 0
                // and 2, pairing (0,1) and (2,3).
                int lastIndex = kotlin.internal.ProgressionUtilKt.getProgressionLastElement(0, parameter.length - 1, 2);
                if (0 <= lastIndex) {
                    int index = 0;
                    while (true) {
                        int nextIndex = index + 2;
                        String key = parameter[index];
                        // Pairs with a null or empty key are skipped; a repeated key overwrites
                        // the earlier value but keeps its first insertion position.
                        if ((key == null || key.length() == 0 ? 1 : 0) == 0) {
                            String value = parameter[index + 1];
                            if (value == null) {
                                value = "";
                            }
                            params.put(key, value);
                        }
                        if (index == lastIndex) {
                            break;
                        }
                        index = nextIndex;
                    }
                }
                map = params;
            }
        }
        log(pageType, actionType, event, map);
    }
}
