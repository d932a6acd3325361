/*
 * Deduplicates, masks and reports personal-information values seen in privacy scenes.
 * maskAndReport builds a sceneCode_value key, skips it if LruTraceCache already holds it, and
 * otherwise records the key and masks the value using the category prefix of the scene code. The
 * masked value is wrapped in a JSON object keyed by the scene code and traced through TraceUtil.
 * Tracing needs appContext, and a Lego log upload starts only when reportEnabled is true as well.
 * Any failure propagates unchanged.
 */
package app.privacy.info;

import android.content.Context;

import com.ralsavex.module.lego.logic.core.LegoClient;
import com.ralsavex.module.privacy.information.LruTraceCache;
import com.ralsavex.module.privacy.information.BirthdayMasker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import app.lego.client.LegoInitializer;
import policy.log.PolicyLogger;
import app.common.lego.trace.LegoLogger;
import app.common.lego.trace.TraceUtil;

public final class InformationReporter {
    /**
     * Must be assigned before anything is traced; while it is null, maskAndReport still caches the
     * key and masks the value but sends nothing.
     */
    @Nullable
    public static Context appContext = null;
    /**
     * When true, each traced report also starts a Lego log send.
     */
    public static boolean reportEnabled = false;
    @NotNull
    public static final InformationReporter INSTANCE = new InformationReporter();
    @NotNull
    public static final PolicyLogger logger;

    static {
        Intrinsics.checkNotNullParameter("Information", "name");
        // Produces the logger tag "AppPrivacy-Information".
        logger = new PolicyLogger(Intrinsics.stringPlus("AppPrivacy-", "Information"), null);
    }

    public static void maskAndReport(@NotNull String sceneCode, @Nullable String str) {
        try {
            Intrinsics.checkNotNullParameter(sceneCode, "sceneCode");
            String value;
            // A null value is treated as empty, so the key becomes the scene code followed by "_".
            if (str == null) {
                value = "";
            } else {
                value = str;
            }
            // Example: scene code A02_x with value 12345678901 gives the key A02_x_12345678901.
            String key = sceneCode + "_" + value;
            LruTraceCache cache = LruTraceCache.INSTANCE;
            Intrinsics.checkNotNullParameter(key, "key");
            LinkedHashMap<String, Object> traceMap = LruTraceCache.traceMap;
            // every scene/value pair is reported only once
            if (traceMap.containsKey(key)) {
                logger.info(new StringBuilder("trace-ignore -> cacheSize=").append(traceMap.size()).append(" sceneCode=")
                        .append(sceneCode).append(" value=").append(value).toString());
                return;
            }
            // Only the insertion is done under the cache's monitor; the containsKey check above
            // runs outside it.
            synchronized (cache) {
                Intrinsics.checkNotNullParameter(key, "key");
                traceMap.put(key, null);
            }
            logger.info(new StringBuilder("trace-report -> cacheSize=").append(traceMap.size()).append(" sceneCode=")
                    .append(sceneCode).append(" value=").append(value).toString());
            // Spaces become underscores before masking, so the length rules below count them as
            // ordinary characters.
            String masked = StringsKt.replace(value, ' ', '_', false);
            // the category is the part of the scene code before the first '_'
            String category = sceneCode.substring(0, Math.max(StringsKt.indexOf(sceneCode, "_", 0, false), 0));
            Intrinsics.checkNotNullExpressionValue(category, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            // With no '_' in the scene code, indexOf returns -1 and is clamped to 0, so the
            // category is empty and the default branch sends the value unmasked.
            switch (category) {
                // Names keep only their last character: "abcde" becomes "****e". One-character
                // values stay as they are.
                case "A01":
                    Intrinsics.checkNotNullParameter(masked, "name");
                    if (masked.length() <= 1) {
                        break;
                    }
                    masked = Intrinsics.stringPlus(MaskUtils.repeatStar(masked.length() - 1), StringsKt.last(masked));
                    break;
                // Values longer than five keep the first three and last two characters: 11
                // characters give 3 kept, 6 stars and 2 kept. Shorter values pass through
                // unchanged.
                case "A02": {
                    Intrinsics.checkNotNullParameter(masked, "mobile");
                    if (masked.length() <= 5) {
                        break;
                    }
                    String head = masked.substring(0, 3);
                    Intrinsics.checkNotNullExpressionValue(head, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                    String middle = MaskUtils.repeatStar(masked.length() - 5);
                    String tail = masked.substring(masked.length() - 2, masked.length());
                    Intrinsics.checkNotNullExpressionValue(tail, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                    masked = head + middle + tail;
                    break;
                }
                // Values longer than six become their first six characters plus four fixed stars,
                // whatever the original length; six or fewer stay unchanged.
                case "A05": {
                    Intrinsics.checkNotNullParameter(masked, "address");
                    if (masked.length() <= 6) {
                        break;
                    }
                    String head = masked.substring(0, 6);
                    Intrinsics.checkNotNullExpressionValue(head, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                    masked = Intrinsics.stringPlus(head, "****");
                    break;
                }
                // The first '-' part is kept as is. Each later part is split on ':', every piece
                // is transformed by BirthdayMasker, and the pieces are rejoined with ':' before
                // all parts are joined again with '-'.
                case "A12": {
                    Intrinsics.checkNotNullParameter(masked, "birthday");
                    Iterable parts = StringsKt.split(masked, new char[]{'-'}, false, 0);
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
                    int index = 0;
                    for (Object part : parts) {
                        int nextIndex = index + 1;
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        String item = (String) part;
                        if (index > 0) {
                            item = CollectionsKt.joinToString(StringsKt.split(item, new char[]{':'}, false, 0), ":", "", "", -1, "...",
                                    BirthdayMasker.INSTANCE);
                        }
                        list.add(item);
                        index = nextIndex;
                    }
                    masked = CollectionsKt.joinToString(list, "-", "", "", -1, "...", null);
                    break;
                }
                // A13, A14 and C01 share maskIdentityNumber, which keeps only the first and last
                // characters.
                case "A13":
                    Intrinsics.checkNotNullParameter(masked, "wechat");
                    masked = MaskUtils.maskIdentityNumber(masked);
                    break;
                case "A14":
                    Intrinsics.checkNotNullParameter(masked, "qq");
                    masked = MaskUtils.maskIdentityNumber(masked);
                    break;
                case "C01":
                    masked = MaskUtils.maskIdentityNumber(masked);
                    break;
                // The whole value becomes four stars, which also hides its length.
                case "D21":
                    Intrinsics.checkNotNullParameter(masked, "");
                    masked = "****";
                    break;
                case "G09": {
                    Intrinsics.checkNotNullParameter(masked, "");
                    Intrinsics.checkNotNullParameter(masked, "<this>");
                    // keep only the first segment, joined with '.' if present, otherwise with ':'
                    if (StringsKt.indexOf(masked, '.', 0, false) >= 0) {
                        Iterable parts = StringsKt.split(masked, new char[]{'.'}, false, 0);
                        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
                        int index = 0;
                        for (Object part : parts) {
                            int nextIndex = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            String item = (String) part;
                            if (index > 0) {
                                item = "*";
                            }
                            list.add(item);
                            index = nextIndex;
                        }
                        masked = CollectionsKt.joinToString(list, ".", "", "", -1, "...", null);
                        break;
                    }
                    // Reached only when there is no '.': the same rule applies to ':' segments,
                    // e.g. "ab:cd:ef" gives "ab:*:*". A value with neither separator stays whole.
                    Iterable parts = StringsKt.split(masked, new char[]{':'}, false, 0);
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
                    int index = 0;
                    for (Object part : parts) {
                        int nextIndex = index + 1;
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        String item = (String) part;
                        if (index > 0) {
                            item = "*";
                        }
                        list.add(item);
                        index = nextIndex;
                    }
                    masked = CollectionsKt.joinToString(list, ":", "", "", -1, "...", null);
                    break;
                }
                // Categories not listed above are reported unmasked.
                default:
                    break;
            }
            // The payload is a one-key JSON object that maps the full scene code to the masked
            // value.
            JSONObject object = new JSONObject();
            object.put(sceneCode, masked);
            String payload = object.toString();
            Intrinsics.checkNotNullExpressionValue(payload, "JSONObject().apply { put\u2026cessedValue) }.toString()");
            Context context = appContext;
            // Without a context nothing is traced, but the key was already cached above, so later
            // calls with the same pair are skipped.
            if (context != null) {
                TraceUtil.traceWithParams(context, "privacy", "information", "value", payload);
                if (reportEnabled) {
                    // Throws NullPointerException when LegoLogger.getInstance returns null, before
                    // the client is checked.
                    Objects.requireNonNull(LegoLogger.getInstance());
                    LegoClient client = LegoInitializer.INSTANCE.client;
                    if (client != null) {
                        // No log is sent while LegoInitializer has no client.
                        client.startSendLog(0, null);
                    }
                }
            }
        } catch (Throwable error) {
            // Every Throwable, checked or not, leaves through rethrow unchanged.
            throw rethrow(error);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable be thrown without declaring it; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
