package net.gson.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Reads response bodies as JSON into the call's type (a JsonElement for ApiService). */
public final class JsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            try (ResponseBody value = body) {
                return gson.fromJson(value.charStream(), type);
            }
        };
    }
}
