/*
 * Gson adapter that writes Long values as JSON string text and reads such text back into Long.
 */
package com.ralsavex.im.sdk.uikit.webview.json

import androidx.annotation.Keep
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

@Keep
class LongToStringAdapter : TypeAdapter<Long>() {
    override fun read(reader: JsonReader): Long? {
        // Non-numeric text such as "12a" yields null instead of an error.
        return reader.nextString().toLongOrNull()
    }

    override fun write(out: JsonWriter, value: Long?) {
        if (null == value) {
            out.nullValue()
        } else {
            out.value(value.toString())
        }
    }
}
