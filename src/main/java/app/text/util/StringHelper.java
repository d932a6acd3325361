/*
 * Static helpers that join strings, numbers and objects into text or builders, write and read
 * single XML text values, apply small arithmetic and hash formulas, fill maps and sets, and pass
 * finished messages on to logs, trackers and listeners. The class has no fields, so calls share no
 * state. Helpers that take a StringBuilder change the caller's builder in place, so the caller can
 * keep appending afterwards. Those that also return a String snapshot the builder with toString,
 * so later appends do not alter the returned text. The Kotlin Intrinsics checks throw as soon as a
 * checked value is null.
 */
package app.text.util;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.LiveDataResultCallback;

import com.google.android.exoplayer2.util.Log;
import com.google.gson.Gson;
import com.networkbench.agent.impl.d.e_2;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.util.ag;
import com.ralsavex.huntertools.listener.ReportListener;
import com.ralsavex.huntertools.vo.CheckResultVo;
import com.ralsavex.module.pelvavan.track.SuperCallLegoManager;
import com.ralsavex.uilib.vo.MediaVo;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;


import kotlin.jvm.internal.Intrinsics;


import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 字符串拼接、日志输出及简单计算的公共辅助方法
 */
public class StringHelper {

    /**
     * A Throwable made here records the stack at this call, so its top frames describe this
     * helper, and a caller looking for its own frame must skip past them.
     */
    public static StackTraceElement[] currentStackTrace() {
        return new Throwable().getStackTrace();
    }

    /**
     * Counts from the end with 1 as the last element: for a list of size 4, i = 1 gives index 3
     * and i = 4 gives index 0; i = 0 or i above the size is out of range, and get throws
     * IndexOutOfBoundsException.
     */
    public static <T> T listElementFromEnd(List<T> list, int i) {
        return list.get(list.size() - i);
    }

    /**
     * Ints are written in decimal and null strings as null: ("w=", 3, ",h=", 4, "") gives w=3,h=4.
     */
    public static String concatStringIntStringIntString(String prefix, int first, String middle, int second, String suffix) {
        return prefix + first + middle + second + suffix;
    }

    /**
     * next moves one event forward, which should be the TEXT inside the current start tag. If the
     * element is empty, the parser lands on END_TAG, getText returns null and parseInt throws
     * NumberFormatException; surrounding whitespace also makes parseInt throw.
     */
    public static int readNextInt(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.next();
        return Integer.parseInt(parser.getText());
    }

    /**
     * Writes the body and then closes the element, so the caller must already have opened a start
     * tag with the same namespace and name. String.valueOf turns a null text into the word null
     * rather than writing nothing.
     */
    public static void writeXmlText(String text, XmlSerializer serializer, String namespace, String name) throws java.io.IOException {
        serializer.text(String.valueOf(text));
        serializer.endTag(namespace, name);
    }

    /**
     * Same body-then-close order, with the int written in decimal.
     */
    public static void writeXmlText(int text, XmlSerializer serializer, String namespace, String name) throws java.io.IOException {
        serializer.text(String.valueOf(text));
        serializer.endTag(namespace, name);
    }

    /**
     * Stores value under key, replacing any earlier entry, and returns result unchanged, so a
     * caller can update the map and yield a value in one expression.
     */
    public static Integer putIntoMap(int value, HashMap<Integer, Integer> map, Integer key, int result) {
        map.put(key, value);
        return result;
    }

    /**
     * Closes one element and opens the next, so after the call the serializer is inside nextTag
     * and the caller must close it later.
     */
    public static void writeXmlTextEnd(int text, XmlSerializer serializer, String namespace, String name, String nextNamespace, String nextTag) throws java.io.IOException {
        serializer.text(String.valueOf(text));
        serializer.endTag(namespace, name);
        serializer.startTag(nextNamespace, nextTag);
    }

    /**
     * Each value is checked against the name that follows it; the first null throws with that name
     * in the message, and the later checks do not run.
     */
    public static void checkThreeNotNullParameters(String value1, String name1, String value2, String name2, String value3, String name3) {
        Intrinsics.checkNotNullParameter(value1, name1);
        Intrinsics.checkNotNullParameter(value2, name2);
        Intrinsics.checkNotNullParameter(value3, name3);
    }

    /**
     * Computes (t - min) * max + v: t = 5, min = 2, max = 3, v = 1 gives 10.
     */
    public static double lerpDouble(double t, double min, double max, double v) {
        return (t - min) * max + v;
    }

    /**
     * sin takes radians: angle Math.PI / 2, scale 4 and offset 1 give 5.
     */
    public static double sineScaled(double angle, double scale, double offset) {
        return Math.sin(angle) * scale + offset;
    }

    /**
     * Int arithmetic that wraps silently on overflow; a null value throws NullPointerException.
     * "a" hashes to 97, so count 3 and amount 31 give 3100.
     */
    public static int hashScaled(String value, int count, int amount) {
        return (value.hashCode() + count) * amount;
    }

    /**
     * Integer.hashCode of an int is the int itself, so value 5, count 1 and amount 31 give 186.
     */
    public static int hashIntScaled(int value, int count, int amount) {
        return (Integer.hashCode(value) + count) * amount;
    }

    /**
     * Long.hashCode XORs the high 32 bits into the low ones, so 1L hashes to 1 and -1L to 0; 1L
     * with count 2 and amount 10 gives 30.
     */
    public static int hashLongScaled(long value, int count, int amount) {
        return (Long.hashCode(value) + count) * amount;
    }

    /**
     * A null obj appears as null, and the trailing toString on the finished String returns it as
     * is.
     */
    public static String concatObjectToString(String string, Object obj) {
        return (string + obj).toString();
    }

    public static String concatObject(String string, Object value) {
        return string + value;
    }

    public static String concatUri(String string, Uri uri) {
        return string + uri;
    }

    /**
     * Class.toString adds a class or interface prefix, so String.class gives class
     * java.lang.String, unlike getName.
     */
    public static String concatClass(String string, Class cls) {
        return string + cls;
    }

    /**
     * The StringBuilder(String) constructor throws NullPointerException on a null string1, while
     * append writes null for a null string2 or string3; newBuilderTriple starts empty and so never
     * throws for null.
     */
    public static StringBuilder startBuilderTriple(String string1, String string2, String string3) {
        return new StringBuilder(string1).append(string2).append(string3);
    }

    public static StringBuilder newBuilderTriple(String string1, String string2, String string3) {
        return new StringBuilder().append(string1).append(string2).append(string3);
    }

    public static StringBuilder newBuilderFromString(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderFive(String string1, String string2, String string3, String string4, String string5) {
        return new StringBuilder().append(string1).append(string2).append(string3).append(string4).append(string5);
    }

    public static StringBuilder newBuilderStringIntStringIntString(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(middle).append(second).append(suffix);
    }

    public static StringBuilder newBuilderPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilderStringLongString(String prefix, long value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * Each StringBuffer append is synchronized on its own, but the three are separate calls, so
     * another thread may write between them.
     */
    public static void appendBufferParts(StringBuffer buffer, String text, char value, String key) {
        buffer.append(text);
        buffer.append(value);
        buffer.append(key);
    }

    /**
     * A null key throws in the constructor; a null _value is appended as null.
     */
    public static StringBuilder appendLongBuilder(String key, long value, String _value) {
        return new StringBuilder(key).append(value).append(_value);
    }

    /**
     * This builder starts empty, so a null prefix appends null, whereas
     * startBuilderStringIntString throws on one.
     */
    public static StringBuilder concatStringIntStringBuilder(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder startBuilderStringIntString(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * getAbsolutePath resolves a relative file against the working directory without touching the
     * file system.
     */
    public static void appendAbsolutePath(File file, StringBuilder builder, String suffix) {
        builder.append(file.getAbsolutePath());
        builder.append(suffix);
    }

    public static void appendClassNameAndSuffix(Class<?> cls, StringBuilder builder, String suffix) {
        builder.append(cls.getName());
        builder.append(suffix);
    }

    /**
     * Float math: a = 7, b = 1, c = 2, d = 0.5 gives 3.5; c = 0 yields infinity or NaN instead of
     * throwing.
     */
    public static float divideLerp(float a, float b, float c, float d) {
        return (a - b) / c + d;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatFourStrings(String prefix, String prefix2, String part1, String part2) {
        return prefix + prefix2 + part1 + part2;
    }

    /**
     * length only presizes the buffer and never truncates, since the builder grows as needed; a
     * negative length throws NegativeArraySizeException.
     */
    public static String concatFourWithCapacity(int length, String part1, String part2, String part3, String part4) {
        return new StringBuilder(length).append(part1).append(part2).append(part3).append(part4).toString();
    }

    public static String concatThreeWithCapacity(int length, String part1, String part2, String part3) {
        return new StringBuilder(length).append(part1).append(part2).append(part3).toString();
    }

    public static StringBuilder buildFourStrings(int length, String part1, String part2, String part3, String part4) {
        return new StringBuilder(length).append(part1).append(part2).append(part3).append(part4);
    }

    /**
     * Integer division truncates toward zero: 10, 3, 2, 1 gives 7 / 2 = 3, plus 1, so 4; interval
     * 0 throws ArithmeticException.
     */
    public static int divideOffset(int start, int position, int interval, int batchCount) {
        return (start - position) / interval + batchCount;
    }


    /**
     * Computes (value - min) * max + t: 2, 1, 4, 0.5 gives 4.5.
     */
    public static float lerpFloat(float value, float min, float max, float t) {
        return (value - min) * max + t;
    }

    /**
     * Multiplies where divideOffset divides: 10, 3, 2, 1 gives 15, and overflow wraps.
     */
    public static int scaleOffset(int start, int position, int interval, int batchCount) {
        return (start - position) * interval + batchCount;
    }

    /**
     * Returns nothing, so the caller reads the result from its own builder.
     */
    public static void appendStringLongString(StringBuilder builder, String key, long value, String _value) {
        builder.append(key);
        builder.append(value);
        builder.append(_value);
    }



    /**
     * The int follows the text with no separator: (16, "id", 42) gives id42.
     */
    public static String buildIntStringInt(int length, String text, int value) {
        return new StringBuilder(length).append(text).append(value).toString();
    }

    /**
     * getName gives the binary name, so a nested class shows a dollar sign, as in
     * java.util.Map$Entry.
     */
    public static String appendClassName(Class<?> cls, StringBuilder builder) {
        builder.append(cls.getName());
        return builder.toString();
    }

    public static void appendThree(StringBuilder builder, String key, String text, String value) {
        builder.append(key);
        builder.append(text);
        builder.append(value);
    }

    public static void appendIntStringIntString(StringBuilder builder, int id, String key, int text, String value) {
        builder.append(id);
        builder.append(key);
        builder.append(text);
        builder.append(value);
    }

    public static void appendFour(StringBuilder builder, String key, String text, String value, String _value) {
        builder.append(key);
        builder.append(text);
        builder.append(value);
        builder.append(_value);
    }

    public static void appendStringCharString(StringBuilder builder, String key, char value, String _value) {
        builder.append(key);
        builder.append(value);
        builder.append(_value);
    }

    /**
     * The two chars are appended one after the other, not added as numbers: "x", 'a', 'b' adds
     * xab.
     */
    public static String appendStringTwoChars(StringBuilder builder, String key, char value, char _value) {
        builder.append(key);
        builder.append(value);
        builder.append(_value);
        return builder.toString();
    }

    /**
     * Keys and values pair by position, not by neighbouring names: value goes under key, text
     * under _key, _value under __key and __value under ___key; a repeated key keeps the later
     * value.
     */
    public static void putFourEntries(int value, HashMap<String, Integer> map, String key, int text, String _key, int _value, String __key, int __value, String ___key) {
        map.put(key, value);
        map.put(_key, text);
        map.put(__key, _value);
        map.put(___key, __value);
    }

    public static void buildFragmentLabel(String prefix, Fragment fragment) {
        String prefixStr = prefix + fragment;
    }

    /**
     * requireNonNull throws if the first live data is null, yet only the second is passed to the
     * LiveDataResultCallback constructor.
     */
    public static LiveDataResultCallback createLiveDataPair(MutableLiveData mutable, MutableLiveData mutable2) {
        Objects.requireNonNull(mutable);
        return new LiveDataResultCallback(mutable2);
    }

    /**
     * A missing color resource makes getColor throw before anything is added, so the list is
     * unchanged on failure.
     */
    public static void addColorToList(Context context, int resource, ArrayList<Integer> list) {
        list.add(ContextCompat.getColor(context, resource));
    }

    /**
     * The message is string1 then string2; tag is the last argument here but the first in the log
     * call.
     */
    public static void logWarnPair(String string1, String string2, String tag) {
        androidx.media3.common.util.Log.w(tag, string1 + string2);
    }


    public static void logWarnWithCount(String prefix, int value, String tag) {
        androidx.media3.common.util.Log.w(tag, prefix + value);
    }

    /**
     * Uses the ExoPlayer Log class, unlike the two methods above, which use the media3 one.
     */
    public static void logWarnWithCapacity(int length, String prefix, int value, String tag) {
        Log.w(tag, new StringBuilder(length).append(prefix).append(value).toString());
    }

    /**
     * unit is a TypedValue.COMPLEX_UNIT constant: with COMPLEX_UNIT_DIP, 16 on a screen of density
     * 2.0 gives 32 pixels, as an unrounded float.
     */
    public static float dimensionToPixels(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public static StringBuilder newBuilderChar(char key) {
        return new StringBuilder().append(key);
    }


    public static void sendConcatenated(String key, String value, e_2 reporter) {
        reporter.a(key + value);
    }


    /**
     * A HashSet drops duplicates, so passing the same string twice leaves one entry.
     */
    public static void addAllToSet(HashSet<String> set, String key, String value, String _value, String _key) {
        set.add(key);
        set.add(value);
        set.add(_value);
        set.add(_key);
    }

    public static void addFourToSet(HashSet<String> set, String first, String second, String third, String fourth) {
        set.add(first);
        set.add(second);
        set.add(third);
        set.add(fourth);
    }

    /**
     * String.valueOf counts a null value as the four characters of null, so lengthPlus(null, 1) is
     * 5.
     */
    public static int lengthPlus(String value, int start) {
        return String.valueOf(value).length() + start;
    }

    /**
     * The builder's whole text, including anything the caller appended earlier, becomes the action
     * type before track runs on the returned object.
     */
    public static void trackAction(StringBuilder builder, String text, String _key, SuperCallLegoManager.SuperCallLegoTracker tracker) {
        builder.append(text);
        builder.append(_key);
        tracker.setActionType(builder.toString()).track();
    }

    public static String appendTwoStrings(StringBuilder builder, String key, String text) {
        builder.append(key);
        builder.append(text);
        return builder.toString();
    }

    public static String appendThreeStrings(StringBuilder builder, String text, String key, String value) {
        builder.append(text);
        builder.append(key);
        builder.append(value);
        return builder.toString();
    }

    public static String appendFourStrings(StringBuilder builder, String text, String key, String value, String _value) {
        builder.append(text);
        builder.append(key);
        builder.append(value);
        builder.append(_value);
        return builder.toString();
    }

    /**
     * Replaces characters from char_1 inclusive to char_2 exclusive, with char_2 clamped to the
     * length: "hello", 1, 3, "EE", '!' gives hEElo!. A start below zero, beyond the length or
     * above the end throws StringIndexOutOfBoundsException.
     */
    public static String replaceRangeAppendChar(StringBuilder text, int char_1, int char_2, String insert, char value) {
        return text.replace(char_1, char_2, insert).append(value).toString();
    }

    public static String appendIntChar(StringBuilder builder, int key, char text) {
        builder.append(key);
        builder.append(text);
        return builder.toString();
    }

    public static String appendLongChar(StringBuilder builder, long key, char text) {
        builder.append(key);
        builder.append(text);
        return builder.toString();
    }

    /**
     * A throwable with no message adds the word null.
     */
    public static String appendThrowableMessage(Throwable throwable, StringBuilder builder) {
        builder.append(throwable.getMessage());
        return builder.toString();
    }

    /**
     * Math.abs of Integer.MIN_VALUE stays negative, so a string with that hash still yields a
     * minus sign.
     */
    public static String appendStringHash(String value, StringBuilder builder, String _value) {
        builder.append(Math.abs(value.hashCode()));
        builder.append(_value);
        return builder.toString();
    }


    /**
     * The number comes from MediaVo's own hashCode, with the same abs rule as above.
     */
    public static String appendMediaHash(MediaVo value, StringBuilder builder, String _value) {
        builder.append(Math.abs(value.hashCode()));
        builder.append(_value);
        return builder.toString();
    }

    public static String appendClassNameSuffix(Class<?> cls, StringBuilder builder, String key) {
        builder.append(cls.getName());
        builder.append(key);
        return builder.toString();
    }

    /**
     * obj must be non-null; getClass gives the runtime class, so a subclass instance shows the
     * subclass name.
     */
    public static String appendObjectClassName(Object obj, StringBuilder builder, String key) {
        builder.append(obj.getClass().getName());
        builder.append(key);
        return builder.toString();
    }

    public static String appendAgentInfo(StringBuilder builder, String key) {
        builder.append(ag.b());
        builder.append(key);
        return builder.toString();
    }

    /**
     * The list is written through its toString, which for an ArrayList of 1 and 2 is [1, 2].
     */
    public static String appendListChar(StringBuilder builder, List<?> list, char list_1) {
        builder.append(list);
        builder.append(list_1);
        return builder.toString();
    }

    public static String appendBoolChar(StringBuilder builder, boolean value, char key) {
        builder.append(value);
        builder.append(key);
        return builder.toString();
    }

    public static String appendIntString(StringBuilder builder, int key, String value) {
        builder.append(key);
        builder.append(value);
        return builder.toString();
    }

    public static String appendStringChar(StringBuilder builder, String key, char value) {
        builder.append(key);
        builder.append(value);
        return builder.toString();
    }

    public static String appendLongString(StringBuilder builder, long key, String value) {
        builder.append(key);
        builder.append(value);
        return builder.toString();
    }

    /**
     * The right-hand side is a String, so plus concatenates rather than adds: 7 and "px" give 7px.
     */
    public static String concatIntString(int value, String text) {
        return value + text;
    }

    public static String concatStringInt(String string, int value) {
        return string + value;
    }

    public static String concatStringLong(String string, long value) {
        return string + value;
    }

    public static String concatTwo(String string1, String string2) {
        return string1 + string2;
    }

    /**
     * Evaluation runs left to right from a String, so the ints are never summed: "a", 1, "b", 2
     * gives a1b2.
     */
    public static String concatStringIntStringInt(String string, int text, String value, int key) {
        return string + text + value + key;
    }

    public static String concatStringIntString(String string, int value, String text) {
        return string + value + text;
    }

    /**
     * Epoch milliseconds from the system clock, so the text differs between calls and can jump if
     * the clock is changed.
     */
    public static String appendTimestamp(StringBuilder builder, String key) {
        builder.append(System.currentTimeMillis());
        builder.append(key);
        return builder.toString();
    }

    public static String concatThreeStrings(String string1, String string2, String string3) {
        return string1 + string2 + string3;
    }

    /**
     * string1 + string2 is already a String, so value is appended in decimal, not added.
     */
    public static String concatStringStringInt(String string1, String string2, int value) {
        return string1 + string2 + value;
    }

    public static StringBuilder newBuilderWithCapacity(int length, String text) {
        return new StringBuilder(length).append(text);
    }

    public static StringBuilder startBuilderPair(String string1, String string2) {
        return new StringBuilder(string1).append(string2);
    }

    public static String concatWithCapacity(int length, String part1, String part2) {
        return new StringBuilder(length).append(part1).append(part2).toString();
    }

    /**
     * Computes sqrt(value * sqrtA + sqrtb): 2, 4, 1 gives 3.0; a negative radicand yields NaN
     * rather than throwing.
     */
    public static double computeRootOffset(double value, double sqrtA, double sqrtb) {
        return Math.sqrt(value * sqrtA + sqrtb);
    }

    public static void logThrowableMessage(Throwable throwable, StringBuilder builder) {
        builder.append(throwable.getMessage());
        com.networkbench.agent.impl.d.h_2.q(builder.toString());
    }

    /**
     * Same text as reportThrowableError; the two differ only in calling d or e on the logger.
     */
    public static void reportThrowableMessage(Throwable throwable, StringBuilder builder, e_2 logger) {
        builder.append(throwable.getMessage());
        logger.d(builder.toString());
    }

    public static void reportThrowableError(Throwable throwable, StringBuilder builder, e_2 logger) {
        builder.append(throwable.getMessage());
        logger.e(builder.toString());
    }


    /**
     * The error text is the exception's toString, its class name plus any message, and is set
     * before the status code.
     */
    public static void reportErrorState(Exception e, NBSTransactionState state, int errorCode, int statusCode) {
        state.setErrorCode(errorCode, e.toString());
        state.setStatusCode(statusCode);
    }

    /**
     * The JSON of vo is checked non-null then to onFailed.
     */
    public static void reportResultJson(CheckResultVo vo, String expression, ReportListener listener) {
        // Gson writes the fields of vo; a null vo becomes the JSON text null.
        String resultJson = new Gson().toJson(vo);
        // expression only labels the exception message if the check fails.
        Intrinsics.checkNotNullExpressionValue(resultJson, expression);
        listener.onFailed(resultJson);
    }


    /**
     * The three null checks run before the result is built; only the last five arguments reach the
     * constructor.
     */
    public static CheckResultVo buildCheckResult(String taskId, String result, String verifyResult, String userId, String accessToken, String zzuid, String reportTime, Object troubleList, String funcId, String reportContent, String zzdCode) {
        // Each check pairs a value with the next argument as its label: taskId is labelled by
        // result, verifyResult by userId and accessToken by zzuid, so result, userId and zzuid are
        // not tested themselves.
        Intrinsics.checkNotNullParameter(taskId, result);
        Intrinsics.checkNotNullParameter(verifyResult, userId);
        Intrinsics.checkNotNullParameter(accessToken, zzuid);
        return new CheckResultVo(reportTime, troubleList, funcId, reportContent, zzdCode);
    }

    public static StringBuffer newBufferConcat(String string1, String string2) {
        // The StringBuffer(String) constructor throws on a null string1.
        return new StringBuffer(string1).append(string2);
    }


    public static SuperCallLegoManager.SuperCallLegoTracker buildTracker(HashMap<String, String> item) {
        // Each call builds a new tracker from the shared manager instance and passes item to
        // withMap.
        return SuperCallLegoManager.getInstance().build().withMap(item);
    }

    /**
     * The new empty map is null-checked before it is returned.
     */
    public static HashMap newHashMap(String name) {
        HashMap map = new HashMap<>();
        Intrinsics.checkNotNullParameter(map, name);
        return map;
    }
}
