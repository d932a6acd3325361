/*
 * The stand-in servers' data: stubs/server/data/<name>.json, read once per run into memory. Handlers
 * read and change it (what the app posts is kept here), so answers come from this data, not from
 * fixed replies.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class Store {
    private final Path dir;
    private final Map<String, JsonObject> tables = new HashMap<>();

    private Store(Path dir) {
        this.dir = dir;
    }

    static Store load() {
        Path dir = Paths.get(System.getProperty("standin.data", "stubs/server/data"));
        return new Store(dir);
    }

    /** The root object of data/<name>.json (an empty object where there is no such file). */
    public synchronized JsonObject table(String name) {
        return tables.computeIfAbsent(name, this::read);
    }

    /** The bytes of data/<path> (null where there is no such file). */
    public byte[] file(String path) throws IOException {
        Path file = dir.resolve(path);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    private JsonObject read(String name) {
        Path file = dir.resolve(name + ".json");
        if (!Files.exists(file)) {
            return new JsonObject();
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            return root.getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + file, e);
        }
    }
}
