/*
 * Stand-in backend: the endpoints that the "device" part's jobs call. The Tencent map web service
 * (apis.map.qq.com): reverse geocoding with the places near a point, a page at a time; driving
 * routes; static map images, each checked against the key and the request's signature. The app's
 * own backend: the engineer's positions (kept), the voice settings (their lines in the object store) and the
 * administrative areas.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Store;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import static standin.http.Response.ok;

public final class DeviceEndpoints implements Endpoints {
    private static final String MAP_HOST = "apis.map.qq.com";

    @Override
    public void register(StandInHttp http, Store store) {
        JsonObject data = store.table("device");
        JsonObject map = data.getAsJsonObject("tencentMap");
        String key = map.get("key").getAsString();

        http.on("GET", MAP_HOST, "/ws/geocoder/v1", request -> {
            if (!key.equals(request.query.get("key"))) return mapError(311, "key格式错误");
            double[] at = latLng(request.query.get("location"));
            Map<String, String> options = options(request.query.get("poi_options"));
            int size = Integer.parseInt(options.getOrDefault("page_size", "10"));
            int index = Integer.parseInt(options.getOrDefault("page_index", "1"));
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement place : map.getAsJsonArray("places")) {
                JsonObject p = place.getAsJsonObject();
                double meters = distance(at, new double[] {p.get("lat").getAsDouble(), p.get("lng").getAsDouble()});
                if (meters <= map.get("poiRadiusMeters").getAsDouble()) {
                    JsonObject poi = new JsonObject();
                    poi.add("id", p.get("id"));
                    poi.add("title", p.get("title"));
                    poi.add("address", p.get("address"));
                    poi.add("category", p.get("category"));
                    JsonObject location = new JsonObject();
                    location.add("lat", p.get("lat"));
                    location.add("lng", p.get("lng"));
                    poi.add("location", location);
                    poi.addProperty("_distance", Math.round(meters));
                    near.add(poi);
                }
            }
            near.sort(Comparator.comparingDouble(p -> p.get("_distance").getAsDouble()));
            JsonObject result = new JsonObject();
            result.addProperty("address", near.isEmpty() ? request.query.get("location") : near.get(0).get("address").getAsString());
            JsonArray pois = new JsonArray();
            if ("1".equals(request.query.get("get_poi"))) {
                near.stream().skip((long) (index - 1) * size).limit(size).forEach(pois::add);
            }
            result.addProperty("poi_count", pois.size());
            result.add("pois", pois);
            return mapOk(result);
        });

        http.on("GET", MAP_HOST, "/ws/direction/v1/driving", request -> {
            if (!key.equals(request.query.get("key"))) return mapError(311, "key格式错误");
            double[] from = latLng(request.query.get("from"));
            double[] to = latLng(request.query.get("to"));
            // A straight route in five legs; the polyline is compressed as the service sends it: the
            // first point, then each coordinate's difference from the one before times 1e6.
            JsonArray polyline = new JsonArray();
            polyline.add(from[0]);
            polyline.add(from[1]);
            for (int i = 0; i < 5; i++) {
                polyline.add(Math.round((to[0] - from[0]) / 5 * 1e6));
                polyline.add(Math.round((to[1] - from[1]) / 5 * 1e6));
            }
            JsonObject route = new JsonObject();
            route.addProperty("mode", "DRIVING");
            double meters = distance(from, to);
            route.addProperty("distance", Math.round(meters));
            route.addProperty("duration", Math.round(meters / 500));
            route.add("polyline", polyline);
            route.add("steps", new JsonArray());
            JsonArray routes = new JsonArray();
            routes.add(route);
            JsonObject result = new JsonObject();
            result.add("routes", routes);
            return mapOk(result);
        });

        http.on("GET", MAP_HOST, "/ws/staticmap/v2", request -> {
            Map<String, String> signed = new TreeMap<>(request.query);
            String sig = signed.remove("sig");
            StringBuilder text = new StringBuilder("/ws/staticmap/v2?");
            signed.forEach((name, value) -> text.append(text.charAt(text.length() - 1) == '?' ? "" : "&").append(name).append('=').append(value));
            if (!key.equals(request.query.get("key")) || !md5(text + map.get("secretKey").getAsString()).equals(sig)) {
                return mapError(111, "签名验证失败");
            }
            String[] size = request.query.getOrDefault("size", "400*300").split("\\*");
            BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xE8EEF2));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setColor(Color.RED);
            g.fillOval(image.getWidth() / 2 - 8, image.getHeight() / 2 - 8, 16, 16);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Response.bytes("image/png", png.toByteArray());
        });

        http.on("POST", "/zzopen/recycle_superman/engineerSavePosition", request -> {
            JsonObject position = new JsonObject();
            request.form().forEach(position::addProperty);
            synchronized (data) {
                data.getAsJsonArray("positions").add(position);
            }
            return ok(null);
        });

        http.on("GET", "/zzopen/recycle_superman/getEngineerVoiceSettings", request -> ok(data.get("voiceSettings")));
        // Each voice line of the settings lies in the object store (TOS) under fileKey/fileName: a
        // short tone, a different pitch per line, as a WAV file.
        JsonObject tos = store.table("media").getAsJsonObject("tos");
        String tosHost = tos.get("bucket").getAsString() + "." + tos.get("endpoint").getAsString();
        for (JsonElement group : data.getAsJsonObject("voiceSettings").getAsJsonArray("voiceGroup")) {
            for (JsonElement voice : group.getAsJsonObject().getAsJsonArray("voiceList")) {
                JsonObject line = voice.getAsJsonObject();
                MediaEndpoints.OBJECTS.put(tosHost + "/" + line.get("fileKey").getAsString() + "/" + line.get("fileName").getAsString(),
                        tone(300 + 100 * line.get("voiceId").getAsInt()));
            }
        }

        // The areas under a parent (its id in the parentId header or parameter; "0" is the country).
        http.on("GET", "/zzopen/recycle_superman/getZZCitiesByParentId", request -> {
            String parentId = request.header("parentId") != null ? request.header("parentId") : request.param("parentId");
            JsonArray children = new JsonArray();
            for (JsonElement area : data.getAsJsonArray("areas")) {
                if (area.getAsJsonObject().get("zzParentId").getAsString().equals(parentId)) children.add(area);
            }
            return ok(children);
        });
    }

    /** 0.2 s of a sine tone, 16-bit mono PCM at 8 kHz, in a WAV container. */
    private static byte[] tone(int hertz) {
        int rate = 8000;
        int samples = rate / 5;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * hertz * i / rate) * 8000));
        }
        return wav.array();
    }

    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static Map<String, String> options(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text != null) {
            for (String pair : text.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) out.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return out;
    }

    /** Great-circle distance in metres. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Response mapOk(JsonObject result) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("message", "query ok");
        body.add("result", result);
        return Response.json(body);
    }

    private static Response mapError(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        return Response.json(body);
    }
}
