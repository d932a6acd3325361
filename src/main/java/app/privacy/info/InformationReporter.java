package app.privacy.info;

import android.content.Context;

import com.ralsavex.module.lego.logic.core.LegoClient;
import com.ralsavex.module.privacy.information.LruTraceCache;
import com.ralsavex.module.privacy.information.SensitiveDataEncryptor$encryptBirthday$1$1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

import m.e.CollectionsKt;
import m.k.b.Intrinsics;
import m.q.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import app.lego.client.LegoInitializer;
import policy.log.PolicyLogger;
import app.common.lego.trace.LegoLogger;
import app.common.lego.trace.TraceUtil;

public final class InformationReporter {
    @Nullable
    public static Context appContext = null;
    public static boolean reportEnabled = false;
    @NotNull
    public static final InformationReporter INSTANCE = new InformationReporter();
    @NotNull
    public static final PolicyLogger logger;

    static {
        Intrinsics.g("Information", "name");
        logger = new PolicyLogger(Intrinsics.n("AppPrivacy-", "Information"), null);
    }

    public final void maskAndReport(@NotNull String sceneCode, @Nullable String str) {
        try {
            Intrinsics.g(sceneCode, "sceneCode");
            String value;
            if (str == null) {
                value = "";
            } else {
                value = str;
            }
            String key = sceneCode + "_" + value;
            LruTraceCache cache = LruTraceCache.INSTANCE;
            Intrinsics.g(key, "key");
            LinkedHashMap<String, Object> traceMap = LruTraceCache.traceMap;
            // every scene/value pair is reported only once
            if (traceMap.containsKey(key)) {
                logger.info(h.c.a.a.a.v0("trace-ignore -> cacheSize=").append(traceMap.size()).append(" sceneCode=")
                        .append(sceneCode).append(" value=").append(value).toString());
                return;
            }
            synchronized (cache) {
                Intrinsics.g(key, "key");
                traceMap.put(key, null);
            }
            logger.info(h.c.a.a.a.v0("trace-report -> cacheSize=").append(traceMap.size()).append(" sceneCode=")
                    .append(sceneCode).append(" value=").append(value).toString());
            String masked = StringsKt.t(value, ' ', '_', false, 4);
            // the category is the part of the scene code before the first '_'
            String category = sceneCode.substring(0, Math.max(StringsKt.k(sceneCode, "_", 0, false, 6), 0));
            Intrinsics.f(category, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            switch (category) {
                case "A01":
                    Intrinsics.g(masked, "name");
                    if (masked.length() <= 1) {
                        break;
                    }
                    masked = Intrinsics.n(MaskUtils.repeatStar(masked.length() - 1), j.a.a0.i.b.c1(masked));
                    break;
                case "A02": {
                    Intrinsics.g(masked, "mobile");
                    if (masked.length() <= 5) {
                        break;
                    }
                    String head = masked.substring(0, 3);
                    Intrinsics.f(head, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                    String middle = MaskUtils.repeatStar(masked.length() - 5);
                    String tail = masked.substring(masked.length() - 2, masked.length());
                    Intrinsics.f(tail, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                    masked = h.c.a.a.a.X(head, middle, tail);
                    break;
                }
                case "A05": {
                    Intrinsics.g(masked, "address");
                    if (masked.length() <= 6) {
                        break;
                    }
                    String head = masked.substring(0, 6);
                    Intrinsics.f(head, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                    masked = Intrinsics.n(head, "****");
                    break;
                }
                case "A12": {
                    Intrinsics.g(masked, "birthday");
                    Iterable parts = StringsKt.x(masked, new char[]{}, false, 0, 6);
                    ArrayList list = new ArrayList<>(j.a.a0.i.b.W(parts, 10));
                    int index = 0;
                    for (Object part : parts) {
                        int nextIndex = index + 1;
                        if (index < 0) {
                            CollectionsKt.F();
                            throw null;
                        }
                        String item = (String) part;
                        if (index > 0) {
                            item = CollectionsKt.s(StringsKt.x(item, new char[]{}, false, 0, 6), ":", null, null, 0, null,
                                    SensitiveDataEncryptor$encryptBirthday$1$1.INSTANCE, 30);
                        }
                        list.add(item);
                        index = nextIndex;
                    }
                    masked = CollectionsKt.s(list, "-", null, null, 0, null, null, 62);
                    break;
                }
                case "A13":
                    Intrinsics.g(masked, "wechat");
                    masked = MaskUtils.maskIdentityNumber(masked);
                    break;
                case "A14":
                    Intrinsics.g(masked, "qq");
                    masked = MaskUtils.maskIdentityNumber(masked);
                    break;
                case "C01":
                    masked = MaskUtils.maskIdentityNumber(masked);
                    break;
                case "D21":
                    Intrinsics.g(masked, "");
                    masked = "****";
                    break;
                case "G09": {
                    Intrinsics.g(masked, "");
                    Intrinsics.g(masked, "<this>");
                    // keep only the first segment, joined with '.' if present, otherwise with ':'
                    if (StringsKt.j(masked, '.', 0, false, 2) >= 0) {
                        Iterable parts = StringsKt.x(masked, new char[]{}, false, 0, 6);
                        ArrayList list = new ArrayList<>(j.a.a0.i.b.W(parts, 10));
                        int index = 0;
                        for (Object part : parts) {
                            int nextIndex = index + 1;
                            if (index < 0) {
                                CollectionsKt.F();
                                throw null;
                            }
                            String item = (String) part;
                            if (index > 0) {
                                item = "*";
                            }
                            list.add(item);
                            index = nextIndex;
                        }
                        masked = CollectionsKt.s(list, ".", null, null, 0, null, null, 62);
                        break;
                    }
                    Iterable parts = StringsKt.x(masked, new char[]{}, false, 0, 6);
                    ArrayList list = new ArrayList<>(j.a.a0.i.b.W(parts, 10));
                    int index = 0;
                    for (Object part : parts) {
                        int nextIndex = index + 1;
                        if (index < 0) {
                            CollectionsKt.F();
                            throw null;
                        }
                        String item = (String) part;
                        if (index > 0) {
                            item = "*";
                        }
                        list.add(item);
                        index = nextIndex;
                    }
                    masked = CollectionsKt.s(list, ":", null, null, 0, null, null, 62);
                    break;
                }
                default:
                    break;
            }
            JSONObject object = new JSONObject();
            object.put(sceneCode, masked);
            String payload = object.toString();
            Intrinsics.f(payload, "JSONObject().apply { put\u2026cessedValue) }.toString()");
            Context context = appContext;
            if (context != null) {
                TraceUtil.traceWithParams(context, "privacy", "information", "value", payload);
                if (reportEnabled) {
                    Objects.requireNonNull(LegoLogger.getInstance());
                    LegoClient client = LegoInitializer.INSTANCE.client;
                    if (client != null) {
                        client.startSendLog(0, null);
                    }
                }
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
