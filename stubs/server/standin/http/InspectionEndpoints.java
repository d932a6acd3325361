/*
 * Stand-in backend: the endpoints that the "inspection" part's jobs call. The hunter report API
 * builds an iPhone's report from the device data the app uploads and keeps it for later reads, finds
 * Android and earphone reports in data/inspection.json, keeps crash logs and statistics as posted and
 * tells whether a newer native library exists; the tools API places an IP address; the auth service
 * signs an install for the phones it knows; the config service and the static host serve the
 * one-line check's IPA with its md5; the quality check API gives an order's check modes and tool
 * tokens; the picture OCR (an engine, not rebuilt) reads the stand-in phone's IMEI and serial.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.Store;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import static standin.http.Response.ok;

public final class InspectionEndpoints implements Endpoints {
    private static final String HUNTER = "/open/hunter_force_api/";
    /** iPhone reports built from uploads, by report id. */
    public static final Map<String, JsonObject> REPORTS = new ConcurrentHashMap<>();
    /** Crash logs and statistics as posted (their "param" JSON). */
    public static final List<JsonObject> CRASHES = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> STATISTICS = new CopyOnWriteArrayList<>();
    /** Tool tokens handed to one-line checks. */
    public static final List<String> TOKENS = new CopyOnWriteArrayList<>();

    @Override
    public void register(StandInHttp http, Store store) {
        JsonObject data = store.table("inspection");
        JsonObject hunter = data.getAsJsonObject("hunter");

        http.on("POST", "app.market.example", HUNTER + "checkVer", request -> {
            String latest = hunter.get("latestSoVersion").getAsString();
            String installed = param(request).has("version") ? param(request).get("version").getAsString() : "";
            Map<String, Object> ver = new LinkedHashMap<>();
            ver.put("update", compare(latest, installed) > 0);
            ver.put("packageUrl", compare(latest, installed) > 0 ? hunter.get("soPackageUrl").getAsString() + latest + ".so" : "");
            ver.put("verCodeName", latest);
            return ok(ver);
        });
        http.on("POST", "app.market.example", HUNTER + "appearAndGetBaseForIOS", request -> upload(request, hunter, false));
        http.on("POST", "app.market.example", HUNTER + "appearAndGetAllForIOS", request -> upload(request, hunter, true));
        http.on("POST", "app.market.example", HUNTER + "getOriginalReport", request -> {
            JsonObject report = REPORTS.get(string(param(request), "reportId"));
            return report == null ? fail("报告不存在") : ok(report);
        });
        http.on("POST", "app.market.example", HUNTER + "appearCrashInfo", request -> keep(CRASHES, param(request)));
        http.on("POST", "app.market.example", HUNTER + "appearStatisticalInfo", request -> keep(STATISTICS, param(request)));
        http.on("POST", "app.market.example", HUNTER + "getAndroidReport", request -> find(hunter, "androidReports", "imei", param(request)));
        http.on("POST", "app.market.example", HUNTER + "getOriginalAndroidReport", request -> find(hunter, "androidReports", "imei", param(request)));
        http.on("POST", "app.market.example", HUNTER + "getAndroidSNReport", request -> find(hunter, "androidReports", "sn", param(request)));
        http.on("POST", "app.market.example", HUNTER + "getEarphoneReport", request -> find(hunter, "earphoneReports", "sn", param(request)));

        // The self check compares the phone's clock with the Date of any answer from this host.
        http.on("GET", "service.example", "/*", request -> Response.text(""));
        http.on("GET", "api.ipify.org", "/", request -> Response.text(data.get("publicIp").getAsString()));
        http.on("GET", "tools-api.example", "/api/ip/ownerV2", request -> {
            JsonElement owner = data.getAsJsonObject("ipOwners").get(String.valueOf(request.param("ip")));
            return owner == null ? fail("未知IP") : ok(owner);
        });

        http.on("POST", "api.example", "/qtapp/get_*", request -> {
            String rest = request.path.substring("/qtapp/get_".length());
            String udid = rest.length() > 1 ? new String(Base64.getDecoder().decode(rest.substring(1)), StandardCharsets.UTF_8) : "";
            for (JsonElement known : data.getAsJsonObject("auth").getAsJsonArray("devices")) {
                if (known.getAsString().equals(udid)) {
                    Map<String, Object> body = new LinkedHashMap<>();
                    body.put("respCode", 0);
                    body.put("respData", md5((request.param("authStr") + "|" + udid).getBytes(StandardCharsets.UTF_8)));
                    return Response.json(body);
                }
            }
            return fail("设备未授权");
        });

        // The quality check's index page: the order's check modes, then a tool token per one-line check
        // (each token kept, so later calls can be matched to it). The OCR service is an engine and not
        // rebuilt: it reads every picture as showing the stand-in phone's IMEI and serial number.
        http.on("GET", "/zzopen/c2b_offline_quality/getMajorDetect",
                request -> request.param("orderNo") == null ? fail("orderNo为空") : ok(data.get("checkModes")));
        http.on("GET", "/zzopen/c2b_offline_quality/getHunterQcToolMappingToken", request -> {
            String token = "qc" + UUID.randomUUID().toString().replace("-", "");
            TOKENS.add(token);
            return ok(token);
        });
        http.on("GET", "/zzopen/c2b_offline_quality/getPicOcrRecognition", request -> {
            if (request.param("url") == null) {
                return fail("图片地址为空");
            }
            JsonObject device = data.getAsJsonObject("phone").getAsJsonObject("deviceInfo");
            return ok(List.of(device.get("InternationalMobileEquipmentIdentity").getAsString(), device.get("SerialNumber").getAsString()));
        });

        JsonObject ipa = data.getAsJsonObject("ipa");
        String ipaUrl = ipa.get("url").getAsString();
        http.on("GET", "feconf.example", "/feconf/" + ipa.get("namespace").getAsString(), request -> {
            if (!ipa.get("key").getAsString().equals(request.param("keys"))) {
                return Response.json("{\"respCode\":\"-1\"}");
            }
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("ipaUrl", ipaUrl);
            config.put("version", ipa.get("version").getAsString());
            config.put("md5", md5(ipaBytes(ipa)));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("respCode", "0");
            body.put("respData", config);
            return Response.json(body);
        });
        String ipaHost = ipaUrl.substring(ipaUrl.indexOf("://") + 3, ipaUrl.indexOf('/', ipaUrl.indexOf("://") + 3));
        http.on("GET", ipaHost, ipaUrl.substring(ipaUrl.indexOf(ipaHost) + ipaHost.length()),
                request -> Response.bytes("application/octet-stream", ipaBytes(ipa)));
    }

    /**
     * Builds a report from the uploaded device data: the model from device_info's ProductType, one
     * check item per field read from the phone. The base answer carries the id and summary; the
     * kept report (and the "all" answer) carries every item.
     */
    private static Response upload(Request request, JsonObject hunter, boolean all) {
        JsonObject param = param(request);
        JsonArray info = param.has("info") && param.get("info").isJsonArray() ? param.getAsJsonArray("info") : new JsonArray();
        JsonObject deviceInfo = null;
        JsonArray items = new JsonArray();
        for (JsonElement entry : info) {
            String key = string(entry.getAsJsonObject(), "k");
            JsonObject answer = JsonParser.parseString(string(entry.getAsJsonObject(), "v")).getAsJsonObject();
            if (answer.get("Code").getAsInt() != 0) {
                continue;
            }
            if ("device_info".equals(key)) {
                deviceInfo = JsonParser.parseString(answer.get("Data").getAsString()).getAsJsonObject();
            } else {
                items.add(item(key, answer.get("Data").getAsString()));
            }
        }
        if (deviceInfo == null) {
            return fail("缺少设备信息");
        }
        JsonObject report = new JsonObject();
        report.addProperty("phoneReportId", "R" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        report.addProperty("testTime", String.valueOf(System.currentTimeMillis()));
        JsonElement model = hunter.getAsJsonObject("models").get(string(deviceInfo, "ProductType"));
        report.add("mobelItem", item("型号", model == null ? string(deviceInfo, "ProductType") : model.getAsString()));
        report.add("romItem", item("系统版本", string(deviceInfo, "ProductVersion")));
        report.add("checkItem", items);
        REPORTS.put(report.get("phoneReportId").getAsString(), report);
        if (all) {
            return ok(report);
        }
        JsonObject base = new JsonObject();
        base.add("phoneReportId", report.get("phoneReportId"));
        base.add("testTime", report.get("testTime"));
        base.add("mobelItem", report.get("mobelItem"));
        return ok(base);
    }

    private static Response find(JsonObject hunter, String table, String key, JsonObject param) {
        String wanted = string(param, key);
        for (JsonElement element : hunter.getAsJsonArray(table)) {
            JsonObject report = element.getAsJsonObject();
            if (wanted != null && wanted.equals(string(report, key))
                    && (!"sn".equals(key) || !param.has("brandName") || string(param, "brandName").equals(string(report, "brandName")))) {
                Map<String, Object> found = new LinkedHashMap<>();
                found.put("reportId", string(report, "reportId"));
                found.put("reportUrl", string(report, "reportUrl"));
                return ok(found);
            }
        }
        return fail("未查询到报告");
    }

    private static Response keep(List<JsonObject> into, JsonObject param) {
        into.add(param);
        Map<String, Object> kept = new LinkedHashMap<>();
        kept.put("reportId", string(param, "reportId"));
        return ok(kept);
    }

    private static JsonObject item(String name, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("value", value);
        return item;
    }

    /** The "param" form field, a JSON object. */
    private static JsonObject param(Request request) {
        String param = request.param("param");
        return param == null ? new JsonObject() : JsonParser.parseString(param).getAsJsonObject();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static byte[] ipaBytes(JsonObject ipa) {
        byte[] seed = ("IPA " + ipa.get("version").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[ipa.get("kb").getAsInt() * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = seed[i % seed.length];
        }
        return bytes;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Response fail(String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("respCode", -1);
        body.put("errorMsg", message);
        return Response.json(body);
    }
}
