/* Stand-in backend: one HTTP request as a handler sees it. */
package standin.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Request {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> headers;
    public final byte[] body;

    Request(String method, String host, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = Collections.unmodifiableMap(query);
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as JSON (an empty object where the body is empty or not a JSON object). */
    public JsonObject json() {
        String text = text().trim();
        if (text.startsWith("{")) {
            JsonElement parsed = JsonParser.parseString(text);
            return parsed.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** A url-encoded form body's fields. */
    public Map<String, String> form() {
        String type = header("content-type");
        if (type == null || !type.startsWith("application/x-www-form-urlencoded")) {
            return Collections.emptyMap();
        }
        return decode(text());
    }

    /** A parameter from the query, the form body or the JSON body, in that order; null if none. */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        Map<String, String> form = form();
        if (form.containsKey(name)) {
            return form.get(name);
        }
        JsonObject json = json();
        if (json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement value = json.get(name);
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return null;
    }

    static Map<String, String> decode(String encoded) {
        Map<String, String> out = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return out;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    @Override
    public String toString() {
        return method + " " + host + path;
    }
}
