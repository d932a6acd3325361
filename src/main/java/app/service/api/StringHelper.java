/*
 * Service interface combining string emptiness and equality checks with Gson JSON decoding by
 * reflective Type. The decoded value is either returned, read from a JsonReader, or delivered
 * through a ResultCallback.
 */
package app.service.api;

import androidx.annotation.Nullable;

import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

@Deprecated
public interface StringHelper {
    boolean isEmpty(CharSequence charSequence);

    boolean isEqual(@Nullable String str1, @Nullable String str2);

    <T extends Object> T fromJson(String json, Type type);

    <T extends Object> void fromJsonAsync(String json, Type type, ResultCallback<T> callback);

    boolean isAllEmpty(CharSequence... sequenceArray);

    boolean getBooleanOr(@Nullable String boolString, boolean or);

    <T extends Object> T readJson(JsonReader reader, Type type);
}
