package net.gson;

import com.google.gson.Gson;

/** The Gson that NetworkClient's responses are read with. */
public final class GsonProvider {
    private static final Gson GSON = new Gson();

    private GsonProvider() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
