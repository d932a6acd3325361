/*
 * Stand-in backend: the endpoints that the "ui" part's jobs call. The Lego log collector takes the
 * zipped event logs LogSender posts (a multipart form: the lego_* fields, then "logfile"), unpacks
 * them and keeps every event line it finds; the debug kit's checkEgg answers from ui.json, and its
 * metric trace switch joins or leaves the metric analysis (kept as metricJoined); the ZPM heat map
 * gets a page's heat data from ui.json's "heat", keyed by page id.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.Store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class UiEndpoints implements Endpoints {
    private static final String COLLECTOR = "collector.example";
    /** The fields of one event line, in LegoLogWriter's order. */
    private static final String[] FIELDS = {"cookId", "userId", "ip", "logType", "version", "time", "cate", "city",
            "backup", "pageType", "actionType", "source", "idPool", "dataPool"};

    @Override
    public void register(StandInHttp http, Store store) {
        JsonObject data = store.table("ui");
        for (String path : new String[]{"/v1/coke", "/v1/blood"}) {
            http.on("POST", COLLECTOR, path, request -> {
                JsonObject upload = new JsonObject();
                upload.addProperty("path", path);
                JsonArray events = new JsonArray();
                upload.add("events", events);
                String type = request.header("content-type");
                int at = type == null ? -1 : type.indexOf("boundary=");
                if (at < 0) return Response.status(400, "not a multipart form");
                byte[] boundary = ("--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
                for (byte[] part : split(request.body, boundary)) {
                    int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
                    if (headerEnd < 0) continue;
                    String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
                    byte[] content = java.util.Arrays.copyOfRange(part, headerEnd + 4, part.length - 2);
                    String name = between(headers, "name=\"", "\"");
                    if ("logfile".equals(name)) {
                        try {
                            unzip(content, events);
                        } catch (IOException e) {
                            return Response.status(400, "bad zip");
                        }
                    } else if (name != null) {
                        upload.addProperty(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                synchronized (data) {
                    if (!data.has("legoUploads")) data.add("legoUploads", new JsonArray());
                    data.getAsJsonArray("legoUploads").add(upload);
                }
                return Response.text("true");
            });
        }

        http.on("GET", "backend.example", "/api/dev/checkEgg", request -> {
            JsonObject eggs = data.getAsJsonObject("checkEgg");
            String pkg = request.query.get("packageName");
            JsonObject respData = new JsonObject();
            respData.addProperty("debuggerTools", eggs != null && pkg != null && eggs.has(pkg)
                    ? eggs.get(pkg).getAsString() : "0");
            return Response.ok(respData);
        });

        http.on("GET", "heat-api.example", "/pipeline/hotspot/heat", request -> {
            JsonObject heat = data.getAsJsonObject("heat");
            String page = request.query.get("pageId");
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "0");
            if (heat == null || page == null || !heat.has(page)) {
                answer.addProperty("message", "no heat data for page " + page);
            } else {
                answer.add("data", heat.get(page));
            }
            return Response.json(answer);
        });

        // The debug kit's metric trace switch: this device joins or leaves the metric analysis;
        // businessCode "0" tells the kit the change took.
        for (String action : new String[]{"joinmanalyzation", "unjoinmanalyzation"}) {
            http.on("GET", "app.market.example", "/zz/v2/zzlogic/" + action, request -> {
                synchronized (data) {
                    data.addProperty("metricJoined", action.startsWith("join"));
                }
                JsonObject respData = new JsonObject();
                respData.addProperty("businessCode", "0");
                return Response.ok(respData);
            });
        }
    }

    private static void unzip(byte[] zip, JsonArray events) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) continue;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                for (String line : out.toString(StandardCharsets.UTF_8).split("\r\n")) {
                    if (line.isEmpty()) continue;
                    String[] values = URLDecoder.decode(line, StandardCharsets.UTF_8).split("\u0001", -1);
                    JsonObject event = new JsonObject();
                    for (int i = 0; i < values.length && i < FIELDS.length; i++) {
                        event.addProperty(FIELDS[i], values[i]);
                    }
                    events.add(event);
                }
            }
        }
    }

    private static java.util.List<byte[]> split(byte[] body, byte[] boundary) {
        java.util.List<byte[]> parts = new java.util.ArrayList<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int from = start + boundary.length + 2;
            int next = indexOf(body, boundary, from);
            if (next < 0) break;
            parts.add(java.util.Arrays.copyOfRange(body, from, next));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String between(String text, String open, String close) {
        int a = text.indexOf(open);
        if (a < 0) return null;
        int b = text.indexOf(close, a + open.length());
        return b < 0 ? null : text.substring(a + open.length(), b);
    }
}
