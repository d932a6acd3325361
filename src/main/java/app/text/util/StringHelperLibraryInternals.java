package app.text.util;

import androidx.datastore.preferences.protobuf.BinaryWriter;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.bugly.proguard.k;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.utils.TPDLProxyLog;

import java.io.IOException;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;

import kotlinx.coroutines.CompletableDeferred;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * StringHelper's helpers that reach into libraries' private or package-private members, into SDKs
 * that no registry serves, or into Kotlin's inline Result from Java. They can't compile here, and
 * nothing calls them, so this file stays on the not-yet-compiled list (see the README).
 */
public final class StringHelperLibraryInternals {

    /**
     * BinaryWriter fills its buffer from the end backwards, so writing the length and then the tag
     * after the payload gives tag, length, payload in the output. start is the byte count taken
     * before the payload, so the difference is the payload size: start 10 with 15 bytes now
     * written gives length 5.
     */
    public static void writeVarintTag(BinaryWriter writer, int start, int fieldNumber, int wireType) {
        writer.writeVarint32(writer.getTotalBytesWritten() - start);
        writer.writeTag(fieldNumber, wireType);
    }

    public static String appendExceptionLabel(RecyclerView value, StringBuilder builder) {
        builder.append(value.exceptionLabel());
        return builder.toString();
    }

    public static k.a newBuglyParam(k source) {
        k.a holder = new k.a();
        source.a(holder);
        return holder;
    }

    public static com.tencent.tmsbeacon.pack.a.a_2 newBeaconPack(com.tencent.tmsbeacon.pack.a source) {
        com.tencent.tmsbeacon.pack.a.a_2 holder = new com.tencent.tmsbeacon.pack.a.a_2();
        source.a(holder);
        return holder;
    }

    /**
     * The element at position is serialized under tag; the returned sum does not depend on the
     * write. A position out of range throws before anything is written.
     */
    public static int writeListItemToXml(List<?> items, int position, XmlSerializer serializer, String tag, int namespace, int name) throws IOException, XmlPullParserException {
        QCloudXml.toXml(serializer, items.get(position), tag);
        return namespace + name;
    }

    /**
     * concat throws NullPointerException on a null prefix; value is logged as "true" or
     * "false".
     */
    public static void logInfoBoolean(boolean value, String prefix, String tag) {
        LiteavLog.i(tag, prefix.concat(String.valueOf(value)));
    }

    public static void logInfoWithInt(int value, String prefix, String tag) {
        LiteavLog.i(tag, prefix.concat(String.valueOf(value)));
    }

    /**
     * hashCode identifies the player instance in the log line.
     */
    public static void logPlayerHash(TXVodPlayer player, StringBuilder builder, String tag) {
        builder.append(player.hashCode());
        LiteavLog.i(tag, builder.toString());
    }

    /**
     * toString carries the class name as well as the message, unlike getMessage in the methods
     * above.
     */
    public static void logThrowableTag(Throwable throwable, StringBuilder builder, String tag, int level, String message) {
        builder.append(throwable.toString());
        TPDLProxyLog.e(tag, level, message, builder.toString());
    }

    /**
     * A new Exception whose message is key is wrapped in a Result and boxed before it is handed to
     * value.
     */
    public static void resumeWithException(String key, CompletableDeferred value) {
        value.complete(Result.box_impl(Result.constructor_impl(ResultKt.createFailure(new Exception(key)))));
    }
}
