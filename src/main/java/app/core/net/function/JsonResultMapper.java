package app.core.net.function;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

/** Hands a response on as its JSON text, which HttpCallback parses into its own type. */
public final class JsonResultMapper implements Function<JsonElement, String> {
    @Override
    public String apply(JsonElement element) {
        return element.toString();
    }
}
