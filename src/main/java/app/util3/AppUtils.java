package app.util3;

import android.content.Context;
import android.view.ViewGroup;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.BindingAdapter;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import top.zibin.luban.Luban;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.meituan.android.walle.SignatureNotFoundException;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.orhanobut.dialogplus.R;
import com.volcengine.tos.TosClientException;
import com.welbelix.architecture.utils.Utils;
import com.welbelix.supermancall.core.storage.cloud.TosService;
import com.welbelix.supermancall.features.im_faq.data.CheckCanCreateConsultationResp;

import app.util.common.ToastUtil;
import app.placeholder.PlaceHolderStateListener;
import com.ralsavex.uilib.zzplaceholder.IPlaceHolderLayout;
import app.permission2.PermissionChecker2;
import app.permission2.PermissionItem2;
import app.permission2.PermissionRequestBuilder;
import androidx.fragment.app.FragmentActivity;
import app.common.lego.trace.TraceUtil;
import app.common.model.Params;
import app.common.model.Wrapper;
import app.im.faq.state.ConsultationState;
import app.im.faq.state.ConsultingState;
import app.im.faq.state.IdleConsultationState;
import app.im.faq.state.UnavailableState;
import app.image.util.BitmapUtils;
import app.span.image.adapter.ImageSpanAdapter;
import app.span.image.adapter.ListSpanAdapter;
import app.span.image.config.SpanConfig;
import app.span.image.style.ImageSpan;
import app.log.AppLog;
import app.offline.callback.LogSink;
import com.luck.picture.lib.config.PictureSelectionConfig;
import app.toast.ToastStyle;
import app.toast.tip.TipToast;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import ui.media.ImageCompressCallback;
import ui.media.ImageUploadCallback;
import ui.media.VideoUploadCallback;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;

import kotlin.Pair;
import kotlin.Result;
import kotlin.random.Random;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppUtils {
    /**
     * Opened by getPreferences on its first call and reused afterwards, so only the first caller's
     * context is used to open it; null until then.
     */
    public static SharedPreferences prefs;
    /**
     * Millisecond time that starts showToast's one-second duplicate window; it moves forward only
     * when a toast arrives at least 1000 ms after it, so repeats inside the window do not extend
     * it.
     */
    public static long lastToastTime;
    /**
     * Text of the last toast that showToast displayed itself on the main thread; the next text is
     * compared with it to drop an identical one arriving inside the window.
     */
    public static String lastToastText;

    /** Asks for the permissions (the app's permission flow), then runs next once all are granted. */
    public static void requestPermissionThen(Context context, Runnable next, String... permissions) {
        // Every permission goes into one request, so the user is asked for all of them together
        // and the callback fires once for the whole set.
        PermissionRequestBuilder builder = PermissionRequestBuilder.create();
        for (String permission : permissions) {
            builder.addPermission(new PermissionItem2(permission, ""));
        }
        // context must be a FragmentActivity or the cast throws ClassCastException; next runs only
        // when granted is Boolean.TRUE, so a denial or a null result leaves it unrun.
        PermissionChecker2.INSTANCE.requestPermission((FragmentActivity) context, builder, granted -> {
            if (Boolean.TRUE.equals(granted)) next.run();
        });
    }

    /** Puts the placeholder where view stands; view becomes its content, shown while the state is SUCCESS. */
    public static void replaceWithPlaceHolder(View view, IPlaceHolderLayout placeholder, PlaceHolderStateListener callback) {
        // view must already sit in a ViewGroup, since a detached view has no parent and
        // indexOfChild is then called on null. Parent, index and layout params are read before
        // setContentView is given the view, so the placeholder knows the slot view occupied.
        ViewGroup parent = (ViewGroup) view.getParent();
        placeholder.contentParent = parent;
        placeholder.contentIndex = parent.indexOfChild(view);
        placeholder.contentLayoutParams = view.getLayoutParams();
        placeholder.setPlaceHolderCallback(callback);
        placeholder.setContentView(view);
    }

    /** A recording's tag split into its fields ("orderNo-1_recordType-1"), by parseKeyValuePairs' defaults. */
    public static Map<String, String> splitRecordData(String data) {
        // Mask 0 keeps the given "_" and "-" separators: "orderNo-1_recordType-1" gives
        // {orderNo=1, recordType=1}, a field that doesn't split into exactly two pieces, such as
        // "orderNo-1-2", is dropped, and null data returns null rather than an empty map.
        return parseKeyValuePairs(data, "_", "-", 0);
    }

    /**
     * Builds a new default Gson on every call; callers needing custom type adapters must build
     * their own.
     */
    public static Gson json() {
        return new Gson();
    }

    /** The app's helper hub (the media picker's loader touches it while it reads the media store). */
    public static ToastUtil getInstance() {
        return ToastUtil.getInstance();
    }

    /** The app's key-value store. */
    public static ToastUtil kv() {
        return ToastUtil.getInstance();
    }

    public static boolean isEmpty(String str) {                 // 判断字符串是否为null或空串
        return str == null || str.length() == 0;
    }
    public static boolean logAtLevelInt(int i) { logAtLevel(i, null); return false; }
    public static boolean checkIntArray(int[] values) { return false; }
    public static boolean isNonZero(int i) { return i != 0; }
    public static boolean isPositive(int i) { return i > 0; }
    /** The high 16 bits of a packed int (ParentAdapter's view types carry the child index there). */
    public static int getHighWord(int value) { return value >>> 16; }
    /**
     * Always posts, even when already on the main thread, so r runs after the current message
     * instead of inline; each call creates a fresh Handler on the main Looper.
     */
    public static void runOnMainThread(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
    public static boolean logAtLevel(int level, LogSink sink) { return false; }
    public static void logWarn(String message) { logAtLevel(30, null); }
    public static void logError(String message) { logAtLevel(40, null); }

    // Debug kit (zzkit) helpers: the application and the activity resumed last, screen and view
    // sizes, and the entrance icon's saved position.
    private static android.app.Application kitApplication;
    /**
     * Held weakly so a tracked activity can still be collected; nothing clears it on destroy, so
     * getTopActivity may return a finishing activity until the collector has run.
     */
    private static java.lang.ref.WeakReference<android.app.Activity> topActivityRef;

    /**
     * Must run before getApplication or getTopActivity give anything but null; calling it twice
     * registers a second set of callbacks writing the same fields.
     */
    public static void init(android.app.Application application) {
        kitApplication = application;
        application.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            // Both creation and resumption update the reference, so an activity counts as top from
            // onCreate on, before it is visible, and a later resume of another activity overwrites
            // it.
            @Override public void onActivityCreated(android.app.Activity a, android.os.Bundle b) { topActivityRef = new java.lang.ref.WeakReference<>(a); }
            @Override public void onActivityStarted(android.app.Activity a) { }
            @Override public void onActivityResumed(android.app.Activity a) { topActivityRef = new java.lang.ref.WeakReference<>(a); }
            @Override public void onActivityPaused(android.app.Activity a) { }
            @Override public void onActivityStopped(android.app.Activity a) { }
            @Override public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b) { }
            @Override public void onActivityDestroyed(android.app.Activity a) { }
        });
    }

    public static android.app.Application getApplication() { return kitApplication; }

    /**
     * Null before init, before any activity has been created, or once the last tracked activity
     * has been collected.
     */
    public static android.app.Activity getTopActivity() { return topActivityRef == null ? null : topActivityRef.get(); }

    public static android.app.Activity currentActivity() { return getTopActivity(); }

    /** Shows the image at url in a Fresco view; null clears it. */
    public static void setImageUrl(com.facebook.drawee.view.SimpleDraweeView view, String url) {
        if (view != null) {
            // An empty url is treated like null and clears the image instead of being parsed into
            // an empty Uri; a null view is ignored.
            view.setImageURI(url == null || url.isEmpty() ? null : android.net.Uri.parse(url));
        }
    }
    /** A label the label views can show: one with an image. */
    public static boolean isLabInfoValid(com.ralsavex.storagelibrary.dao.LabInfo labInfo) { return labInfo != null && !TextUtils.isEmpty(labInfo.getLabelImage()); }
    /** Whether the list holds any label. */
    public static boolean containsLabInfo(List<com.ralsavex.storagelibrary.dao.LabInfo> labInfos) { return labInfos != null && !labInfos.isEmpty(); }

    /**
     * Uses the system display density; adding 0.5 before the int cast rounds to nearest, e.g. 10
     * dp at density 2.75 is 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(float dp) { return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f); }

    public static int getScreenWidth() { return Resources.getSystem().getDisplayMetrics().widthPixels; }

    public static int getScreenHeight() { return Resources.getSystem().getDisplayMetrics().heightPixels; }

    /**
     * Anything other than ORIENTATION_LANDSCAPE counts as portrait, ORIENTATION_UNDEFINED
     * included.
     */
    public static boolean isPortrait() {
        return Resources.getSystem().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Measures only while the measured width is still 0, with UNSPECIFIED specs, so the result is
     * the view's wanted size, not one bounded by a parent; a view that really is 0 wide is
     * re-measured on every call, and null gives 0.
     */
    public static int getViewWidth(View view) {
        if (view == null) return 0;
        if (view.getMeasuredWidth() == 0) view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    /**
     * Same rule as getViewWidth, applied to the height.
     */
    public static int getViewHeight(View view) {
        if (view == null) return 0;
        if (view.getMeasuredHeight() == 0) view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    /** The entrance icon's saved left margin; at first the right edge. */
    public static int getFloatIconX(View view) {
        // The saved value wins once present; before that the default places the icon flush right,
        // e.g. a 1080 px screen and a 150 px icon give 930.
        return app.common.debugkit.kit.utils.SpUtils.getInt("float_icon_pos_x", getScreenWidth() - getViewWidth(view));
    }

    /** The entrance icon's saved top margin; at first a third down the screen. */
    public static int getFloatIconY(View view) {
        // Default example: a 2340 px tall screen gives 780.
        return app.common.debugkit.kit.utils.SpUtils.getInt("float_icon_pos_y", getScreenHeight() / 3);
    }

    /**
     * Canonical name of the Kotlin class's Java class, so a nested class reads Outer.Inner with a
     * dot rather than $; local and anonymous classes have no canonical name and give null.
     */
    public static String getRouteKey(kotlin.reflect.KClass<?> cls) { return kotlin.jvm.JvmClassMappingKt.getJavaClass(cls).getCanonicalName(); }

    public static String classTag(kotlin.reflect.KClass<?> cls) { return getRouteKey(cls); }

    public static boolean hasVirtualNavigationBar() {
        // Reads the platform's own config_showNavigationBar flag; when that resource is absent the
        // identifier is 0 and the answer is false rather than an exception.
        int id = Resources.getSystem().getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && Resources.getSystem().getBoolean(id);
    }

    /**
     * Infers an on-screen bar only from the lack of a hardware menu key, so it can differ from
     * hasVirtualNavigationBar, which reads the system flag.
     */
    public static boolean hasNavigationBar(Context context) { return !android.view.ViewConfiguration.get(context).hasPermanentMenuKey(); }

    /**
     * android.R.id.content is the frame that holds whatever the activity passed to setContentView.
     */
    public static View findContentView(android.app.Activity activity) { return activity.findViewById(android.R.id.content); }
    public static void logVerbose(String message) { logAtLevel(10, null); }
    public static void logInfo(String message) { logAtLevel(20, null); }
    public static void logVerboseArgs(String message, Object... args) { logAtLevel(10, null); }
    public static void logInfoArgs(String message, Object... args) { logAtLevel(20, null); }
    public static void logWarnArgs(String message, Object... args) { logAtLevel(30, null); }
    public static void logWarnError(String message, Throwable e) { logAtLevel(30, null); }
    // im: the socket core's log, report and error helpers
    public static void logDebug(String message, Object... args) { logAtLevel(10, null); }
    /**
     * Writes the event through the program's Lego client, params taken as key, value pairs; a pair
     * with an empty key or value is left out, as LegoUtil.trace does.
     */
    public static void reportLegoEvent(String pageType, String actionType, String... params) {
        // LinkedHashMap keeps pairs in argument order; i + 1 < length drops an unpaired last
        // argument, e.g. ("a", "1", "b", "", "c") gives {a=1}.
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (!TextUtils.isEmpty(params[i]) && !TextUtils.isEmpty(params[i + 1])) map.put(params[i], params[i + 1]);
        }
        // appContext must be set first; the map goes to TraceUtil as built, even when empty.
        TraceUtil.traceWithMap(appContext, pageType, actionType, map);
    }
    public static void checkAB() { logAtLevel(10, null); }
    // im: ImHelper's Fresco loaders (loadDraweeUri / loadDraweeImage)
    public static void setImageUriAutoPlay(com.facebook.drawee.view.SimpleDraweeView view, android.net.Uri uri) {
        // Passing the view's current controller as the old one lets Fresco reuse it instead of
        // building a fresh one; auto-play starts animated images as soon as they load.
        view.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(uri).setAutoPlayAnimations(true).setOldController(view.getController()).build());
    }
    public static com.ralsavex.im.module.interf.IException buildApiException(String message, int code, String cmd, String subCmd, String data) {
        // Only builds the SocketErrorException and returns it as the IException interface; nothing
        // is thrown here.
        return new com.ralsavex.im.module.excep.SocketErrorException(message, code, cmd, subCmd, data);
    }
    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }
    public static boolean isBlank(String str) {                 // 判断字符串是否为null或全为空格
        return str == null || "".equals(str.trim());
    }
    /**
     * Looked up by the platform resource name, so the value is the system's declared height in
     * pixels, the same whether or not the bar is currently shown.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
    public static SharedPreferences getPreferences(Context context) {
        // Opens the "PictureSpUtils" file in private mode once; later calls return the cached
        // instance whatever context they pass.
        if (prefs == null) prefs = context.getSharedPreferences("PictureSpUtils", Context.MODE_PRIVATE);
        return prefs;
    }
    /**
     * Both checks compare with >=, so each is true on that version and every later one.
     */
    public static boolean isAndroidR() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;}
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
    /**
     * Passes through to RxLifecycle: the transformer ends the stream when lifecycle emits event;
     * the stream's item type T is independent of the lifecycle's event type R.
     */
    @CheckReturnValue
    @Nonnull
    public static <T, R> LifecycleTransformer<T> bindLifecycleEvent(@Nonnull Observable<R> lifecycle,
                                                         @Nonnull R event) {
        return RxLifecycle.bindUntilEvent(lifecycle, event);
    }
    /**
     * Variant where correspondingEvents maps the lifecycle event current at subscription to the
     * event that should end the stream, so a stream started in one phase ends in its paired phase.
     */
    @CheckReturnValue
    @Nonnull
    public static <T, R> LifecycleTransformer<T> bindLifecycle(@Nonnull Observable<R> lifecycle,
                                                    @Nonnull Function<R, R> correspondingEvents) {
        return RxLifecycle.bind(lifecycle, correspondingEvents);
    }
    /**
     * Returns "" rather than throwing when Gson fails, so an empty result means a failed
     * conversion; a null bean gives Gson's "null" text.
     */
    public static String toJsonSafe(Object bean) {
        String jsonStr = "";
        try {
            Gson gson = new Gson();
            jsonStr = gson.toJson(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }
    /**
     * Any parse or type failure is printed and turned into null, so callers can't tell malformed
     * input from input that Gson itself maps to null.
     */
    @androidx.annotation.Nullable
    public static <T> T fromJsonSafe(String jsonStr, Class<T> cls) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonStr, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Walks the whole cause chain first: if any link is an UnknownHostException the result is "",
     * so offline failures produce no trace text; otherwise the full trace, causes included, is
     * rendered through a StringWriter.
     */
    public static String stackTraceToString(Throwable throwable) {
        Throwable tmp = throwable;
        while (tmp != null) {
            if (tmp instanceof UnknownHostException) {
                return "";
            }
            tmp = tmp.getCause();
        }

        StringWriter out = new StringWriter();
        PrintWriter pw = new PrintWriter(out);
        throwable.printStackTrace(pw);
        pw.flush();
        String str = out.toString();
        return str;
    }
    /**
     * Joins in list order, e.g. ["a", "b", "c"] with ", " gives "a, b, c". A null or empty concat
     * throws TosClientException before the list is looked at, an empty list returns null rather
     * than "", and a null element is written as "null".
     */
    public static String join(List<String> list, String concat) {
        if (isEmpty(concat)) {
            throw new TosClientException("concat is empty", null);
        }

        if (list.size() == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(list.get(0));
        for (int i = 1; i < list.size(); i++) {
            builder.append(concat).append(list.get(i));
        }

        return builder.toString();
    }
    /** 把long按无符号数转成十进制字符串 */
    public static String toUnsignedString(long value) {
        // Decimal text of value read as an unsigned 64-bit number. Non-negative values go straight
        // to Long.toString; a negative value stands for value + 2^64, so its digits are built by
        // hand below.
        String result;
        if (value == 0L) {
            result = "0";
        } else if (value > 0L) {
            result = Long.toString(value, 10);
        } else {
            char[] buf = new char[64];
            // Unsigned division by 10 without an unsigned type: the unsigned shift halves the bits
            // read as unsigned, and dividing by 5 completes it. For -1, value >>> 1 is
            // 9223372036854775807 and the quotient 1844674407370955161.
            long quotient = (value >>> 1) / 5;
            long radix = 10;
            int pos = 63;
            // The last digit is value minus ten times the quotient in wrapping arithmetic; for -1
            // that is 18446744073709551615 - 18446744073709551610 = 5, stored at the far end of
            // the buffer.
            buf[63] = Character.forDigit((int) (value - quotient * radix), 10);
            // The quotient is positive now, so ordinary division peels off the remaining digits
            // right to left; pos ends on the first digit and the string runs from there through
            // index 63.
            for (; quotient > 0L; quotient /= radix) {
                pos--;
                buf[pos] = Character.forDigit((int) (quotient % radix), 10);
            }
            result = new String(buf, pos, 64 - pos);
        }
        return result;
    }
    /**
     * Cuts everything from the last "." before parsing, so fractions truncate toward zero: "12.9"
     * gives 12, "-3.5" gives -3. Null, non-numeric or out-of-range text gives 0, and so does
     * "1.2.3", because "1.2" then fails to parse.
     */
    public static long parseLongOrZero(Object obj) {
        long res = 0L;
        if (obj != null) {
            try {
                String str = obj.toString().trim();
                if (str.contains(".")) {
                    str = str.substring(0, str.lastIndexOf("."));
                    res = Long.parseLong(str);
                } else {
                    res = Long.parseLong(str);
                }
            } catch (Exception e) {
            }
        }
        return res;
    }
    /**
     * -1 stands for blank or unparsable input, so it can't be told apart from a real "-1"; spaces
     * are trimmed, but a decimal such as "1.5" is not truncated and also gives -1.
     */
    public static long parseLongSafe(String s) {
        if (isBlank(s)) {
            return -1L;
        }
        long res = -1L;
        try {
            res = Long.parseLong(s.trim());
        } catch (Exception e) {

        }
        return res;
    }
    /**
     * A null obj raises NullPointerException inside the try, so it gives "" rather than "null".
     */
    public static String toStringSafe(Object obj) {
        String res = "";
        try {
            res = obj.toString();
        } catch (Exception e) {

        }
        return res;
    }
    /**
     * Null or non-numeric input gives 0.0; Double.parseDouble also accepts forms such as "1e3" and
     * "NaN".
     */
    public static double parseDoubleSafe(Object obj) {
        double res = 0;
        if (obj != null) {
            try {
                res = Double.parseDouble(obj.toString().trim());
            } catch (Exception e) {

            }
        }
        return res;
    }
    /**
     * Same truncation as parseLongOrZero but into an int, so "7.8" gives 7, while a value past the
     * int range, e.g. "3000000000", fails and gives 0.
     */
    public static int parseIntSafe(Object obj) {
        int res = 0;
        if (obj != null) {
            try {
                String str = obj.toString().trim();
                if (str.contains(".")) {
                    str = str.substring(0, str.lastIndexOf("."));
                    res = Integer.parseInt(str);
                } else {
                    res = Integer.parseInt(str);
                }
            } catch (Exception e) {

            }
        }
        return res;
    }
    /**
     * Reads to end of stream into memory in 1 KB chunks and decodes the bytes as UTF-8; the stream
     * is left open for the caller, and errorMessageExtension only names the thing read in the
     * error text.
     */
    public static String readStreamToString(InputStream inputStream, String errorMessageExtension) {
        try {
            int length = 0;
            ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            while ((length = inputStream.read(buff)) != -1) {
                byteOutStream.write(buff, 0, length);
            }
            return byteOutStream.toString("UTF-8");
        } catch (IOException ex) {
            // A read failure becomes an unchecked TosClientException carrying the cause, so
            // callers need not catch IOException.
            throw new TosClientException(
                    "tos: read " + errorMessageExtension + " from body failed", ex);
        }
    }
    /**
     * Bit 0 of defaultMask forces ALERT and ignores style.
     */
    public static void showTipDialog(String text) {
        // Passes mask 1 with no style, so this short form always shows an ALERT tip.
        showTipDialog(text, null, 1);
    }

    public static void showTipDialog(String text, ToastStyle style, int defaultMask) {
        // Only bit 0 of the mask is tested; with it clear, style is used as given, even null.
        ToastStyle shownStyle = (defaultMask & 1) != 0 ? ToastStyle.ALERT : style;
        TipToast.make(text, shownStyle).show();
    }
    /**
     * Two nulls are equal; a null and a non-null never are.
     */
    public static boolean safeEquals(String a, String b) {
        if (a == null) return b == null;
        return a.equals(b);
    }
    /** 是否包含至少两个格式化占位符 */
    public static boolean hasMultipleFormatArgs(String str) {
        // A match is a "%" followed, before any further "%", by at least one digit, so "%1$s and
        // %2$d" matches twice and returns true, while "%s %d" has no digit and matches nothing.
        // The Pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("%[^%]*\\d");
        Matcher matcher = pattern.matcher(str);
        int matchCount = 0;
        while (matcher.find()) {
            matchCount++;
        }
        if (matchCount >= 2) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Routes a wrapped response by params.enabled: true hands wrapper.value to ok, false hands
     * params to err. Both are invoked directly, so the callback on the branch taken must be
     * non-null.
     */
    public static final <T> void dispatchResponse(@NotNull Wrapper<T> wrapper, @Nullable Function1<? super T, Unit> ok, @Nullable Function1<? super Params, Unit> err) {
        Params params = wrapper.params;

        if (params.enabled) {
            T data = wrapper.value;
            ok.invoke(data);
        } else {
            err.invoke(params);
            // Reporting and logging happen only when the failure is handled on the main thread;
            // one dispatched from a background thread reaches err and nothing more.
            if (Looper.getMainLooper() == Looper.myLooper()) {

                // The report text is params.name and params.value joined by "_", e.g. name
                // "timeout" with value "x" gives "timeout_x".
                String string = wrapper.params.name + "_" + wrapper.params.value;
                ToastUtil.getReporter().report(string);

                String value1 = wrapper.params.value;	//异常原因
                AppLog.log(value1 == null ? "resp:null" : value1);
            }
        }
    }
    /** 解析颜色字符串，为空或无法解析时返回null */
    public static final Integer parseColorOrNull(String colorStr) {
        // Null or "" returns null without calling Color.parseColor; a string parseColor rejects,
        // such as "#12", is caught and also gives null, so null means no usable color.
        if (colorStr == null || colorStr.length() == 0) return null;
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {}
        return null;
    }

    /**
     * Reads versionName of this context's own package; a lookup failure is printed and "unknown"
     * returned, while a manifest without a version name gives null.
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "unknown";
        }
    }

    /** 保存设备UUID */
    public static void saveDeviceUuid(Context context) {
        // Runs only while nothing is stored under "key_device_uuid", so the first value saved is
        // kept from then on.
        if (TextUtils.isEmpty(ToastUtil.getPrefs().getString("key_device_uuid"))) {
            String uuid;
            try {
                // ANDROID_ID is tried first; if reading it throws, a fixed fallback string takes
                // its place.
                uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
                uuid = "7448e1dc9ec77de8";
            }
            // Only an empty ANDROID_ID leads to the generated form below.
            if (TextUtils.isEmpty(uuid)) {
                try {
                    // Built from "35/", then each listed Build field's length modulo 10 separated
                    // by "/", then the current time in ms; e.g. a 7-character Build.BRAND
                    // contributes 7. The time part means a new generation never repeats the old
                    // value, so the stored copy is what stays stable.
                    uuid = "35/" + Build.BOARD.length() % 10 + "/" + Build.BRAND.length() % 10
                            + "/" + Build.CPU_ABI.length() % 10 + "/" + Build.DEVICE.length() % 10
                            + "/" + Build.DISPLAY.length() % 10 + "/" + Build.HOST.length() % 10
                            + "/" + Build.ID.length() % 10 + "/" + Build.MANUFACTURER.length() % 10
                            + "/" + Build.MODEL.length() % 10 + "/" + Build.PRODUCT.length() % 10
                            + "/" + Build.TAGS.length() % 10 + "/" + Build.TYPE.length() % 10
                            + "/" + Build.USER.length() % 10
                            + "/" + System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                    uuid = "35/4/4/1/6/4/3/5/4/6/6/2/4/4/";
                }
            }
            // Once stored, later calls see a non-empty value and skip all of the above.
            ToastUtil.getPrefs().putString("key_device_uuid", uuid);
        }
    }

    /** 判断网络定位和GPS是否都已开启 */
    public static boolean isLocationEnabled(Context context) {
        // Requires both the network and the GPS provider: a device with only GPS on returns false.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return networkProvider && gpsProvider;
    }
    /** A listener was set (the big-image view's download listener); nothing is recorded. */
    public static void onListenerSet() {
    }

    /** A timing trace point (the media store query marks its steps with it); nothing is recorded. */
    public static void trace() {
    }

    /** A check the scanner page makes in passing; no device needs it here. */
    public static boolean isX4() {
        return false;
    }

    public static boolean isAvailable() {
        synchronized (AppUtils.class) {
        }
        return false;
    }

    public static boolean hasContent(String str) {
        return str!=null&&str.length()>0;
    }
    /**
     * Widens the int and defers to the float overload below.
     */
    public static int dpToPx(Context context, int pixelDp) {
        return dpToPx(context, (float) pixelDp);
    }

    /**
     * With a context, rounds to nearest using that context's density. A null context falls back to
     * a fixed factor of 3 and truncates, e.g. 5.5 dp gives 16.5, cast to 16.
     */
    public static int dpToPx(Context context, float pixelDp) {
        float pixel;
        if (context == null) {
            pixel = pixelDp * 3;
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            pixel = pixelDp * dm.density + 0.5F;
        }
        return (int) pixel;
    }
    /**
     * Drops a toast only when its text equals the last one shown and it arrives within 1000 ms of
     * the window start. Trace: "A" at 0 ms shows and opens the window; "A" at 500 ms is dropped;
     * "B" at 700 ms shows but leaves the window start at 0; "A" at 1200 ms opens a new window and
     * shows.
     */
    public static void showToast(Context context, String text) {
        long time = System.currentTimeMillis();
        boolean interval;
        if (time - AppUtils.lastToastTime < 1000L) {
            interval = true;
        } else {
            AppUtils.lastToastTime = time;
            interval = false;
        }
        // 1秒内重复的相同文字不再提示
        if (interval && TextUtils.equals(text, AppUtils.lastToastText)) {
            return;
        }
        // Throws NullPointerException at once if the picture selector has no config instance.
        Objects.requireNonNull(PictureSelectionConfig.getInstance());
        // The toast is built on the application context so it doesn't keep the calling activity.
        Context applicationContext = context.getApplicationContext();
        // On the main thread the toast is shown directly and its text recorded; off it,
        // ToastRunnable is posted to the UI thread, and this method records no lastToastText for
        // that path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show();
            AppUtils.lastToastText = text;
        } else {
            Runnable runnable = new ToastRunnable(context, text);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                PictureThreadUtils.runOnUiThread(runnable);
            }
        }
    }
    /** 按"key-value_key-value"格式解析成Map */
    public static Map parseKeyValuePairs(String text, String mainSeparator, String partSeparator, int defaultMask) {
        // Splits text on mainSep, then each part on partSep; only parts that yield exactly two
        // pieces become entries. Mask bit 0 forces "_" and bit 1 forces "-". Example "a-1_b-2_c"
        // gives {a=1, b=2}, "c" having one piece. Null text returns null, while "" returns an
        // empty map.
        Map map = null;
        String mainSep = (defaultMask & 1) != 0 ? "_" : mainSeparator;
        String partSep = (defaultMask & 2) != 0 ? "-" : partSeparator;
        if (text != null) {
            // Kotlin's split with limit 0 keeps empty pieces, so "a-" splits into "a" and "" and
            // yields the entry a="".
            List<String> parts = StringsKt.split(text, new String[]{mainSep}, false, 0);
            ArrayList<Pair> pairs = new ArrayList<>();
            for (String part : parts) {
                List<String> keyValue = StringsKt.split(part, new String[]{partSep}, false, 0);
                if (keyValue.size() != 2) {
                    keyValue = null;
                }
                Pair pair;
                if (keyValue != null) {
                    pair = new Pair<>(keyValue.get(0), keyValue.get(1));
                } else {
                    pair = null;
                }
                if (pair != null) {
                    pairs.add(pair);
                }
            }
            // Built with Kotlin's toMap, so a key seen twice keeps its last value.
            map = MapsKt.toMap((Iterable) pairs);
        }
        return map;
    }
    /**
     * Draws each adapter item as an image placed inline in the text view, before or after its
     * current text by config.mode. Each item gets a tag, its index as text ("0", "1", ...), whose
     * character range is covered by an ImageSpan of the drawn view. Mode 2 appends the tags; any
     * other mode puts them in front.
     */
    public static final <T> void applyImageSpans(
            @NotNull TextView textView, @NotNull SpanConfig config, @NotNull ImageSpanAdapter<T> adapter) {
        ArrayList<String> imgTags = new ArrayList<>();
        List<T> items = adapter.dataList;
        int count = items == null ? 0 : items.size();
        for (int k = 0; k < count; ++k) {
            imgTags.add(String.valueOf(k));
        }
        String oriText = textView.getText().toString();   // 获取原始文字
        StringBuffer newtext = new StringBuffer();
        // Tags are joined with no separator, e.g. three items and text "hi" in mode 2 give
        // "hi012".
        if (config.mode == 2) {
            newtext.append(String.valueOf(oriText));
            for (String tag : imgTags) {
                newtext.append(tag);
            }
        } else {
            for (String tag : imgTags) {
                newtext.append(tag);
            }
            newtext.append(String.valueOf(oriText));
        }
        SpannableString spannableString = new SpannableString(newtext);
        int index = 0;
        int lastIndex = imgTags.size() - 1;
        if (0 <= lastIndex) {
            int i = 0;
            do {
                String item = imgTags.get(i);
                View view = adapter.getView(index);
                // Left padding goes only on the first image: paddingFirst in mode 1, paddingSecond
                // otherwise. Images in between get spacing on the right; the last gets
                // paddingSecond in mode 1 and 0 otherwise.
                int plr = i == 0 ? (config.mode == 1 ? config.paddingFirst
                        : config.paddingSecond) : 0;
                int prr = i == imgTags.size() - 1 ? (config.mode == 1
                        ? config.paddingSecond : 0) : config.spacing;
                LinearLayout linear = new LinearLayout(adapter.context);
                linear.setPadding(plr, 0, prr, 0);
                linear.addView(view);
                // The wrapper is measured with UNSPECIFIED specs to its natural size, laid out at
                // that size so getWidth and getHeight are set, and drawn into an ARGB_8888 bitmap
                // of the same size.
                linear.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int reqWidth = linear.getMeasuredWidth();
                int reqHeight = linear.getMeasuredHeight();
                linear.layout(0, 0, reqWidth, reqHeight);
                Bitmap bitmap = Bitmap.createBitmap(
                        linear.getMeasuredWidth(),
                        linear.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                linear.draw(canvas);
                canvas.save();

                BitmapDrawable drawableView = new BitmapDrawable(bitmap);
                // Bounds use the laid-out size; without the layout call above, getWidth and
                // getHeight would be 0 and the span would draw nothing.
                drawableView.setBounds(0, 0, linear.getWidth(),
                        linear.getHeight());
                ImageSpan imgspan = new ImageSpan(drawableView, 1);

                if (oriText == null) {
                    oriText = "";
                }
                // The start offset is 0 in mode 1 and the original text's length otherwise, plus
                // the lengths of all earlier tags; e.g. in mode 1 with twelve items, tag "10"
                // follows "0" to "9" at offset 10 and its span covers 10 to 12.
                int start = 0;
                if (config.mode == 1) {
                    start = 0;
                } else {
                    start = oriText.length();
                }
                if (i > 0) {
                    int min = 0;
                    int max = i - 1;
                    if (min <= max) {
                        int x = min;
                        do {
                            String tag = imgTags.get(x++);
                            start += tag.length();
                        } while (x <= max);
                    }
                }
                int len = item.length() + start;
                spannableString.setSpan(imgspan, start, len, 33); // SPAN_EXCLUSIVE_EXCLUSIVE

                index++;
                if (i == lastIndex) {
                    break;
                }
                i++;
            } while (true);
        }


        textView.setText(spannableString);
        // 16 is Gravity.CENTER_VERTICAL, centering the line of images and text within the view's
        // height.
        textView.setGravity(16);
    }
    /** 用数据列表生成图片span并加到文字上 */
    public static final <T> void applyImageSpanList(
            @NotNull TextView textView, @NotNull SpanConfig config, @NotNull List<T> dataList) {
        // An empty list leaves the text view as it is; otherwise the list is wrapped in a
        // ListSpanAdapter on the text view's own context.
        if (!dataList.isEmpty()) {
            Context context = textView.getContext();
            applyImageSpans(textView, config, new ListSpanAdapter<>(context, dataList, config));
        }
    }
    /**
     * Reports internal data storage as three strings: a capacity label, the exact total bytes, and
     * that total rounded up to the label's byte count. Totals over 1 MiB land in the smallest
     * bucket from 256 MiB up to 1 TiB that holds them; e.g. 120,000,000,000 bytes lies between 64
     * GiB and 128 GiB, giving "128GB" and 137438953472. At or below 1 MiB, or above 1 TiB, the
     * label stays the default text and the rounded figure equals the exact total.
     */
    public static ArrayList<String> getStorageSpecs() {//sdcard空间大小
        try {
            ArrayList<String> storageSpecs = new ArrayList<>();
            String sdcardGb = "没有匹配到相应内存";
            File sdcardDir = Environment.getDataDirectory();//获取内置存储根目录
            StatFs sdStatFs = new StatFs(sdcardDir.getPath());   //getPath()获取内置存储的路径
            long isSdcardByte = sdStatFs.getTotalBytes();       //获取总空间字节数
            long sdcardByte = isSdcardByte;
            if (isSdcardByte > 1048576 && isSdcardByte <= ((long) 256 * 1024l * 1024l)) {       //256MB
                sdcardGb = "0.25GB";
                sdcardByte = 256 * 1024l * 1024l;
            } else if (isSdcardByte > 1048576 && isSdcardByte <= ((long) 512 * 1024l * 1024l)) { //512MB
                sdcardGb = "0.5GB";
                sdcardByte = 512 * 1024l * 1024l;
            } else if (isSdcardByte > 512 * 1024l * 1024l && isSdcardByte <= 1024 * 1024l * 1024l) { //1GB
                sdcardGb = "1GB";
                sdcardByte = 1024 * 1024l * 1024l;
            } else if (isSdcardByte > 1024 * 1024l * 1024l && isSdcardByte <= 2 * 1024l * 1024l * 1024l) { //2GB
                sdcardGb = "2GB";
                sdcardByte = 2 * 1024l * 1024l * 1024l;
            } else if (isSdcardByte > 2 * 1024l * 1024l * 1024l && isSdcardByte <= 4 * 1024l * 1024l * 1024l) {//4GB
                sdcardGb = "4GB";
                sdcardByte = 4 * 1024l * 1024l * 1024l;
            } else if (isSdcardByte > 4 * 1024l * 1024l * 1024l && isSdcardByte <= 8 * 1024l * 1024l * 1024l) {//8GB
                sdcardGb = "8GB";
                sdcardByte = 8 * 1024l * 1024l * 1024l;
            } else if (isSdcardByte > 8 * 1024l * 1024l * 1024l && isSdcardByte <= 16 * 1024l * 1024l * 1024l) {//16GB
                sdcardGb = "16GB";
                sdcardByte = 16 * 1024l * 1024l * 1024l;
            } else if (isSdcardByte > 16 * 1024l * 1024l * 1024l && isSdcardByte <= 32 * 1024l * 1024l * 1024l) {//32GB
                sdcardGb = "32GB";
                sdcardByte = 32 * 1024l * 1024l * 1024l;
            } else if (isSdcardByte > 32 * 1024l * 1024l * 1024l && isSdcardByte <= 64 * 1024l * 1024l * 1024l) {//64GB
                sdcardGb = "64GB";
                sdcardByte = 64 * 1024l * 1024l * 1024l;
            } else if (isSdcardByte > 64 * 1024l * 1024l * 1024l && isSdcardByte <= 128 * 1024l * 1024l * 1024l) {//128GB
                sdcardGb = "128GB";
                sdcardByte = 128 * 1024l * 1024l * 1024l;
            } else if (isSdcardByte > 128 * 1024l * 1024l * 1024l && isSdcardByte <= 256 * 1024l * 1024l * 1024l) {//256GB
                sdcardGb = "256GB";
                sdcardByte = 256 * 1024l * 1024l * 1024l;
            } else if (isSdcardByte > 256 * 1024l * 1024l * 1024l && isSdcardByte <= 512 * 1024l * 1024l * 1024l) {//512GB
                sdcardGb = "512GB";
                sdcardByte = 512 * 1024l * 1024l * 1024l;
            } else if (isSdcardByte > 512 * 1024l * 1024l * 1024l && isSdcardByte <= 1024 * 1024l * 1024l * 1024l) {//1TB
                sdcardGb = "1TB";
                sdcardByte = 1024 * 1024l * 1024l * 1024l;
            }

            storageSpecs.add(sdcardGb);
            storageSpecs.add(String.valueOf(sdStatFs.getTotalBytes()));
            storageSpecs.add(String.valueOf(sdcardByte));
            long getRomSizeNumber = sdStatFs.getTotalBytes();

            return storageSpecs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the list has only two entries, label and "0", which callers reading a third
        // entry must allow for.
        ArrayList<String> error = new ArrayList<>();
        error.add("没有外置SD卡");
        error.add("0");
        return error;
    }
    public static String getRomTotalSizeGb() { // 内存是2的几次方获取整数
        try {
            ArrayList<String> romSizeDetail = getStorageSpecs();
            // A size above 2 tells the normal result from the two-entry failure one; the third
            // entry is divided by 1 GiB in integer math, e.g. 137438953472 gives "128", while the
            // 256 MiB and 512 MiB buckets give "0".
            if (romSizeDetail.size() > 2) {
                String romSizeNumberStr = romSizeDetail.get(2);
                long romSizeNumber = parseLongSafe(romSizeNumberStr);
                AppLog.info("getRomTotalSizeNumber:" + romSizeNumber);
                int romSizeGb = (int) (romSizeNumber / (1024 * 1024 * 1024));
                return String.valueOf(romSizeGb);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }
    /** 读取/proc/meminfo中的总内存，向上取整为GB */
    public static String getTotalRamGb() {
        long totalBytes;
        try {
            // Reads only the first line of /proc/meminfo, taken to be the MemTotal line; its
            // second whitespace-separated token is the kB count, times 1024 for bytes.
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            String[] parts = reader.readLine().split("\\s+");
            for (String part : parts) {
            }
            totalBytes = parseLongSafe(parts[1]) * 1024L;
            reader.close();
        } catch (IOException e) {
            // Only IOException is caught here; it gives "0".
            return "0";
        }
        float sizeGb = 0.0F;
        // Small totals get fixed labels: up to 256 MiB "0.2", up to 512 MiB "0.5", up to 1 GiB
        // "1". 1 MiB or less, including the negative total from a failed parse, matches nothing
        // and ends as "0".
        if (totalBytes > 1048576L && totalBytes <= 268435456L) {
            return "0.2";
        }
        if (totalBytes > 268435456L && totalBytes <= 536870912L) {
            return "0.5";
        }
        if (totalBytes > 536870912L && totalBytes <= 1073741824L) {
            return "1";
        }
        // Above 1 GiB the total is rounded up to a whole GiB, tried from 2 to 32: e.g. 3891234 kB
        // is 3984623616 bytes, above 3 GiB and within 4 GiB, so "4". Totals above 32 GiB match no
        // step and give "0".
        for (int i = 2; i <= 32; i++) {
            if (totalBytes > (i - 1) * 1073741824L && totalBytes <= i * 1073741824L) {
                sizeGb = i;
                break;
            }
        }
        return String.valueOf((int) sizeGb);
    }
    /** 根据对话框位置返回进入或退出动画 */
    public static int getAnimation(int gravity, boolean isIn) {
        // Compares for equality, so combined gravities give -1: Gravity.BOTTOM |
        // Gravity.CENTER_HORIZONTAL is 81, not 80. Only exactly CENTER, TOP and BOTTOM map to the
        // fade and slide pairs.
        if (gravity != Gravity.CENTER) {
            if (gravity != Gravity.TOP) {
                if (gravity != Gravity.BOTTOM) {
                    return -1;
                }
                return isIn ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            }
            return isIn ? R.anim.slide_in_top : R.anim.slide_out_top;
        }
        return isIn ? R.anim.fade_in_center : R.anim.fade_out_center;
    }
    /**
     * colorRes is a color resource id resolved through the context; SRC_ATOP tints the drawn
     * pixels with that color while keeping their alpha.
     */
    public static ColorFilter createColorFilter(Context context, int colorRes) {
        return BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, colorRes),
                BlendModeCompat.SRC_ATOP);
    }
    /** 从左到右渐变的圆角矩形背景 */
    public static GradientDrawable createGradientDrawable(@ColorInt int startColor, @ColorInt int endColor, float radiusDp) {
        // The gradient runs from startColor at the left edge to endColor at the right, and all
        // four corners get the same radius.
        int radius = ToastUtil.getDisplayUtil().dpToPx(radiusDp);
        int[] colors = {startColor, endColor};
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColors(colors);
        drawable.setCornerRadius(radius);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return drawable;
    }
    /**
     * Binding adapter for the drawerOpen attribute on the START drawer: true opens it only when it
     * is not open yet, false always asks it to close.
     */
    @BindingAdapter(requireAll = false, value = "drawerOpen")
    public static void setDrawerOpen(DrawerLayout layout, Boolean open) {
        AppLog.log("drawerOpen" + open);
        if (open) {
            if (!layout.isDrawerOpen(GravityCompat.START)) {
                layout.openDrawer(GravityCompat.START);
            }
        } else {
            layout.closeDrawer(GravityCompat.START);
        }
    }
    /**
     * Maps canCreateSession: 1 gives the idle state, 2 with both questionFormId and sessionId a
     * ConsultingState, 3 an UnavailableState with the server remark. Code 2 missing either id, and
     * any other or missing code, also end unavailable, with a message naming the values seen.
     */
    @NotNull
    public static final ConsultationState toConsultationState(@NotNull CheckCanCreateConsultationResp resp) {
        Integer canCreateSession = resp.getCanCreateSession();
        if (canCreateSession != null && canCreateSession.intValue() == 1) {
            return IdleConsultationState.INSTANCE;
        }
        if (canCreateSession != null && canCreateSession.intValue() == 2) {
            if (resp.getQuestionFormId() != null && resp.getSessionId() != null) {
                return new ConsultingState(resp.getQuestionFormId().longValue(), resp.getSessionId().longValue());
            }
            return new UnavailableState("当前无法咨询 questionFormId=" + resp.getQuestionFormId()
                    + ",sessionId=" + resp.getSessionId());
        }
        if (canCreateSession != null && canCreateSession.intValue() == 3) {
            String remark = resp.getRemark();
            return new UnavailableState(remark == null ? "当前无法咨询，请联系管理员。" : remark);
        }
        // For other codes the remark wins when present; otherwise the message embeds the raw code,
        // e.g. a null code reads "canCreateSession=null".
        String remark = resp.getRemark();
        return new UnavailableState(remark == null
                ? "当前无法咨询，canCreateSession=" + resp.getCanCreateSession() + '。' : remark);
    }
    /**
     * Hand-written suspend function: it wraps the caller's continuation in a cancellable one,
     * starts the upload, and returns getResult(), the suspension marker until ImageUploadCallback
     * resumes it with the result.
     */
    @Nullable
    public static final Object uploadImage(@NotNull String url, @NotNull Continuation<? super String> completion) {
        CancellableContinuationImpl continuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(completion), 1);
        continuation.initCancellability();
        try {
            long startTime = System.currentTimeMillis(); // 上传开始时间
            // The name is a random number in [0, 1000000) followed directly by the current ms and
            // ".jpg"; the two parts aren't separated, so names are only very likely unique.
            String fileName = "" + Random.Default.nextInt(0, 1000000) + System.currentTimeMillis() + ".jpg"; // 上传到tos的文件名
            TosService.instance.upload(fileName, url, new ImageUploadCallback(startTime, continuation), false, 0L);
        } catch (Throwable e) {
            e.printStackTrace();
            // A synchronous throw while starting the upload resumes the caller with a failure
            // carrying its message, so the suspend call throws instead of hanging.
            continuation.resumeWith(ResultKt.createFailure(new Throwable("uploadImg上传异常：" + e.getMessage())));
        }

        return continuation.getResult();
    }
    /**
     * Same flow as uploadImage, with VideoUploadCallback and an .mp4 name.
     */
    @Nullable
    public static final Object uploadVideo(@NotNull String url, @NotNull Continuation<? super String> completion) {
        CancellableContinuationImpl continuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(completion), 1);
        continuation.initCancellability();
        try {
            long startTime = System.currentTimeMillis();
            String fileName = "" + Random.Default.nextInt(0, 1000000) + System.currentTimeMillis() + ".mp4";
            TosService.instance.upload(fileName, url, new VideoUploadCallback(startTime, continuation), false, 0L);
        } catch (Throwable e) {
            e.printStackTrace();
            continuation.resumeWith(ResultKt.createFailure(new Throwable("uploadVideo上传异常：" + e.getMessage())));
        }

        return continuation.getResult();
    }
    /**
     * Luban writes into the app's cache directory and ImageCompressCallback resumes the caller;
     * ignoreBy(100) leaves files of 100 KB or less uncompressed. Exceptions while launching are
     * not caught here and reach the caller directly.
     */
    @Nullable
    public static final Object compressImage(@NotNull String url, @NotNull Context context, @NotNull Continuation<? super String> completion) {
        CancellableContinuationImpl continuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(completion), 1);
        continuation.initCancellability();

        Luban.with(context)
                .load(url)// 传入要压缩的图片文件
                .ignoreBy(100)
                .setTargetDir(context.getCacheDir().getAbsolutePath())
                .setCompressListener(new ImageCompressCallback(continuation))
                .launch();

        return continuation.getResult();
    }


    /**
     * Resumes with the path of a copy within the size limits, or with filePath itself when no copy
     * could be made. limitSize (KB) applies to the full-resolution re-encode, limitSize2 (KB) to
     * each downsampled retry; all work runs on the calling thread.
     */
    @Nullable
    public static final Object compressImageToSize(@NotNull String filePath, @NotNull Context cxt, long limitSize, long limitSize2, @NotNull Continuation<? super String> completion) {
        CancellableContinuationImpl continuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(completion), 1);
        continuation.initCancellability();
        File image = null;

        try {
            // The first copy is a quality-100 JPEG re-encode of the decoded image; every later
            // attempt decodes from this file, not from the previous attempt.
            String res = cxt.getCacheDir().getAbsolutePath()
                    + File.separator +  Random.Default.nextInt(0, 1000000) + System.currentTimeMillis() + ".jpg";
            // A failed decode leaves image null, its length reads as 0, no compression is tried,
            // and the caller gets filePath back.
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath);
            if (bitmap != null && res != null) {
                image = new File(res);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(image));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            }

            // 图片的核心压缩逻辑
            int inSampleSize = 1;

            while(true) {
                String resPath = cxt.getCacheDir().getAbsolutePath()
                        + File.separator + Random.Default.nextInt(0, 1000000) + System.currentTimeMillis() + ".jpg";
                long imgLength = 0L;
                if (image != null) {
                    try {
                        imgLength = image.length();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                ToastUtil.getLogger().debug("ImageCompress", limitSize * 1024 + " " + limitSize2 * 1024  + " " + imgLength);
                // The first check uses limitSize, later ones limitSize2; each miss doubles
                // inSampleSize. Trace with limitSize 500 and limitSize2 300: a 900 KB copy exceeds
                // 500 KB, so sample 2 gives 400 KB, which exceeds 300 KB, so sample 4 gives 150 KB
                // and the loop stops there.
                if (inSampleSize != 1 && imgLength > limitSize2 * 1024 || inSampleSize == 1 && imgLength > limitSize * 1024) {
                    inSampleSize *= 2;
                    BitmapUtils bitmapUtils = BitmapUtils.INSTANCE;
                    Bitmap b = bitmapUtils.createImage(res, inSampleSize);
                    image = bitmapUtils.saveAsJpeg(b, resPath);
                    // A failed save returns null and ends the loop with image null, which leads to
                    // filePath below.
                    if (image != null) {
                        continue;
                    }
                } else {
                    ToastUtil.getLogger().debug("ImageCompress","大小符合标准，无需压缩了");
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            image = null;
        }

        // Resumed synchronously, so getResult below returns the path itself rather than the
        // suspension marker.
        if (image == null) {
            ToastUtil.getLogger().debug("ImageCompress","图片压缩失败----ImageExt");
            continuation.resumeWith(filePath);
        } else {
            ToastUtil.getLogger().debug("ImageCompress","图片压缩成功++++ImageExt");
            continuation.resumeWith(image.getAbsolutePath());
        }

        return continuation.getResult();
    }


    /**
     * Stamps text at the top-right of the image at path, overwrites that file as JPEG, and resumes
     * with path; failures resume with an exception. Everything runs on the calling thread.
     */
    @Nullable
    public static final Object addTextWatermark(@NotNull String path, @NotNull String text, @NotNull Continuation completion) {
        CancellableContinuationImpl continuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(completion), 1);
        continuation.initCancellability();
        long time = System.currentTimeMillis();

        // The display's real pixel size, system bars included, is the target handed to
        // decodeSampledFile.
        WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService("window");
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        int deviceWidth = point.x;      // 以屏幕宽度为准
        WindowManager windowManager1 = (WindowManager) Utils.getApp().getSystemService("window");
        Point point1 = new Point();
        windowManager1.getDefaultDisplay().getRealSize(point1);
        int deviceHeight = point1.y;
        // 10 sp in pixels; only the fallback drawing in the catch block uses it.
        float waterMarkTextSize = ToastUtil.getDisplayUtil().spToPx(10);    // 10sp

        Bitmap oldBitmap;

        // The EXIF rotation is read before decoding and applied after, so the stamp lands on the
        // upright image's top-right corner.
        int orientation = ToastUtil.getImageUtil().getExifRotation(path);
        oldBitmap = ToastUtil.getImageUtil().decodeSampledFile(new File(path), deviceWidth, deviceHeight);
        if (oldBitmap == null) {
            continuation.resumeWith(ResultKt.createFailure(new Throwable("获取源图片失败")));
            return continuation.getResult();
        }

        if (orientation > 0) {
            oldBitmap = ToastUtil.getImageUtil().rotateBitmap(oldBitmap, orientation, 0f, 0f, true);
        }
        Intrinsics.checkNotNull(oldBitmap);

        int waterMarkColor = Color.parseColor("#22000000");

        Bitmap newB;
        // A zero-sized image leaves newB null and goes straight to the save step.
        if (oldBitmap.getWidth() == 0 || oldBitmap.getHeight() == 0 || text == null){
            newB = null;
        }else {

            try {
                //创建一个和源图片一样大小的新图片
                newB = oldBitmap.copy(oldBitmap.getConfig(), true);
                Canvas canvas = new Canvas(newB);

                int textSize = 20;

                // The loop decrements before measuring, so the first size tried is 19 sp; it
                // shrinks until the text is at most a third of the image width, e.g. 360 px on a
                // 1080 px wide image.
                int i = textSize; //起始字体大小
                Rect bounds = null;
                Paint paint1 = null;
                //通过循环控制最适合文字大小，否则由于短图片的关系，文字大小太大造成在绘制的时候文字显示不全
                do {
                    i = i-1;   //字体比较合理大小降低
                    paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);  //定义画笔，主要设置文字颜色和文字大小等
                    paint1.setColor(Color.WHITE);
                    paint1.setTextSize(ToastUtil.getDisplayUtil().spToPx(i));
                    paint1.setFakeBoldText(true);
                    bounds = new Rect(); //测量文字，通过Rect记录
                    paint1.getTextBounds(text, 0, text.length(), bounds);
                } while(bounds.width() > newB.getWidth() / 3);


                int textWidth = bounds.width();    //水印文本的宽度
                float ascent = Math.abs(paint1.getFontMetrics().ascent);   // ascent : 是baseline之上至字符最高处的距离,非负值
                float descent = Math.abs(paint1.getFontMetrics().descent); // descent : 是baseline之下至字符最低处的距离

                // The text sits 20 px from the right edge; its baseline is the ascent below a 20
                // px top margin, so the tallest glyph starts 20 px down.
                float left = newB.getWidth() - textWidth - 20.0F;   //得到文字X坐标
                float top = 20.0F + ascent;   //得到文字Y坐标
                float padding = 5.0F;   //里面内容距离外面框线的间距

                // The translucent box is drawn before the text and reaches 5 px past it on every
                // side, from ascent above the baseline to descent below, so the white text sits on
                // it.
                Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                rectPaint.setColor(waterMarkColor);
                rectPaint.setStyle(Paint.Style.FILL_AND_STROKE);

                //左上右下的方式绘制矩形
                canvas.drawRect(left-padding
                        ,top - ascent - padding,
                        textWidth + left + padding,
                        top + descent + padding, rectPaint);//绘制矩形

                canvas.drawText(text, left, top, paint1);//绘制文字
                //旧图未回收且与新图不是同一个图时，回收旧图
                if (!oldBitmap.isRecycled()) {
                    // The decoded bitmap is recycled once its copy carries the stamp, freeing its
                    // pixels before the save; the check keeps a bitmap that is itself the result.
                    if (!Intrinsics.areEqual(newB, oldBitmap)) {
                        oldBitmap.recycle();
                    }
                }




            } catch (Throwable e) {
                // If drawing fails, a fresh copy gets a plain 10 sp white stamp without the box at
                // the same 20 px margins instead.
                e.printStackTrace();

                if (oldBitmap.getWidth() == 0 || oldBitmap.getHeight() == 0){
                    newB = null;
                }else {
                    Bitmap copyBitmap = oldBitmap.copy(oldBitmap.getConfig(), true);

                    Paint paint = new Paint(1);
                    Canvas c = new Canvas(copyBitmap);
                    paint.setColor(Color.WHITE);
                    paint.setTextSize(waterMarkTextSize);
                    Rect bounds = new Rect();
                    paint.getTextBounds(text, 0, text.length(), bounds);
                    c.drawText(text, copyBitmap.getWidth() - bounds.width() - 20.0F, 20.0F + (float)bounds.height(), paint);

                    // 回收旧图（与新图不是同一个图时）
                    if (!oldBitmap.isRecycled() && !Intrinsics.areEqual(copyBitmap, oldBitmap)) {
                        oldBitmap.recycle();
                    }
                    newB = copyBitmap;
                }


            }
        }

        // The stamped bitmap overwrites the original file, and the continuation gets path only
        // when saving succeeds.
        if (ToastUtil.getImageUtil().saveBitmap(newB, path, Bitmap.CompressFormat.JPEG)) {
            AppLog.log("addTextWatermarkSuccess,path:" + path);
            continuation.resumeWith(path);
        } else {
            continuation.resumeWith(ResultKt.createFailure(new Throwable("添加水印失败")));
        }

        time = System.currentTimeMillis();

        return continuation.getResult();
    }
    /**
     * Splits an APK Signing Block into its id-value pairs in file order. The buffer holds the
     * whole block: an 8-byte size, the pairs, then a 24-byte footer of size and magic, so only
     * bytes 8 up to capacity - 24 are pair data. Each pair is an 8-byte length, a 4-byte id and
     * length - 4 value bytes. Values are slices sharing the block's memory; a repeated id keeps
     * the later value.
     */
    public static Map<Integer, ByteBuffer> parseSigningBlockPairs(ByteBuffer apkSigningBlock)
            throws SignatureNotFoundException {
        // Every size in the block is little endian, so a buffer in another order would misread
        // them and is rejected.
        if (apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
        int start = 8;
        int end = apkSigningBlock.capacity() - 24;

        ByteBuffer block;
        int originalLimit;
        int originalPosition;
        if (end < start) {
            throw new IllegalArgumentException("end < start: " + end + " < " + start);
        }

        int capacity = apkSigningBlock.capacity();
        if (end > apkSigningBlock.capacity()) {
            throw new IllegalArgumentException("end > capacity: " + end + " > " + capacity);
        }

        // The caller's position and limit are saved and restored in finally, so the input buffer
        // looks untouched afterwards even when slicing fails.
        originalLimit = apkSigningBlock.limit();
        originalPosition = apkSigningBlock.position();
        try {
            ((Buffer) apkSigningBlock).position(0);
            ((Buffer) apkSigningBlock).limit(end);
            ((Buffer) apkSigningBlock).position(start);

            // The slice covers exactly [8, capacity - 24); slices start in big-endian order, hence
            // the order copied back.
            block = apkSigningBlock.slice();
            block.order(apkSigningBlock.order());
        } finally {

            ((Buffer) apkSigningBlock).position(0);
            ((Buffer) apkSigningBlock).limit(originalLimit);
            ((Buffer) apkSigningBlock).position(originalPosition);
        }

        int pos = 0;
        Map<Integer, ByteBuffer> result = new LinkedHashMap<Integer, ByteBuffer>();

        while (block.hasRemaining()) {
            pos++;
            if (block.remaining() < 8) {
                throw new SignatureNotFoundException(
                        "Insufficient data to read size of APK Signing Block entry #" + pos);
            }
            // An entry length must be at least 4 to hold the id and fit in an int; e.g. length 12
            // means a 4-byte id and 8 value bytes, and the next entry starts 12 bytes after the
            // length field.
            final long l1 = block.getLong();
            if ((l1 < 4) || (l1 > Integer.MAX_VALUE)) {
                throw new SignatureNotFoundException("APK Signing Block entry #" + pos
                        + " size out of range: " + l1);
            }
            int len = (int) l1;
            int nextEntryPos = block.position() + len;
            // A length beyond what remains throws SignatureNotFoundException instead of reading
            // past the block.
            if (len > block.remaining()) {
                throw new SignatureNotFoundException("APK Signing Block entry #" + pos
                        + " size out of range: " + len + ", available: " + block.remaining());
            }

            Integer pairId = block.getInt();
            int size = len - 4;
            if (size < 0) {
                throw new IllegalArgumentException("size: " + size);
            }
            int entryLimit = block.limit();
            int valueStart = block.position();
            int valueEnd = size + valueStart;
            if ((valueEnd < valueStart) || (valueEnd > entryLimit)) {
                throw new BufferUnderflowException();
            }
            ((Buffer) block).limit(valueEnd);
            ByteBuffer pair;
            try {
                // The limit was narrowed to the value's end so slice takes only this value;
                // finally widens it again for the next entry.
                pair = block.slice();
                pair.order(block.order());
                ((Buffer) block).position(valueEnd);
            } finally {
                ((Buffer) block).limit(entryLimit);
            }
            result.put(pairId, pair);
            ((Buffer) block).position(nextEntryPos);
        }

        return result;
    }

    /**
     * Locates the APK Signing Block just before the ZIP central directory and returns it with its
     * file offset. The End of Central Directory record is found by trying comment lengths n from 0
     * upward, at most 65535 or what the file allows: a candidate counts only when the signature
     * sits at fileSize - 22 - n and the record's own comment-length field equals n.
     */
    public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel apkFileChannel) throws IOException, SignatureNotFoundException {
        //获取文件大小
        long fileSize = apkFileChannel.size();
        // 22 bytes is the EOCD record with no comment, so anything smaller can't hold one.
        if (fileSize < 22L) {
            throw new IOException("APK too small for ZIP End of Central Directory (EOCD) record");
        }

        // 从文件末尾向前查找EOCD记录（固定部分22字节，注释最长65535字节）
        long maxEocdStart = fileSize - 22L;
        long maxCommentSize = Math.min(maxEocdStart, 65535L);
        int commentSize = 0;
        while (true) {
            long expectedCommentSize = commentSize;
            if (expectedCommentSize > maxCommentSize) {
                throw new IOException("ZIP End of Central Directory (EOCD) record not found");
            }
            // e.g. a 10,000-byte file with no comment puts the candidate at 9978; with a 5-byte
            // comment, at 9973.
            long eocdStart = maxEocdStart - expectedCommentSize;
            ByteBuffer eocdMagicBuffer = ByteBuffer.allocate(4);
            apkFileChannel.position(eocdStart);
            apkFileChannel.read(eocdMagicBuffer);
            ByteOrder order = ByteOrder.LITTLE_ENDIAN;
            eocdMagicBuffer.order(order);
            if (eocdMagicBuffer.getInt(0) == 101010256) {  // EOCD签名 0x06054b50
                ByteBuffer commentLenBuffer = ByteBuffer.allocate(2);
                // Offset 20 of the EOCD record holds the 2-byte comment length.
                apkFileChannel.position(eocdStart + 20L);
                apkFileChannel.read(commentLenBuffer);
                commentLenBuffer.order(order);
                short commentLen = commentLenBuffer.getShort(0);
                // Requiring the length to match rules out a signature pattern that merely appears
                // inside the comment.
                if (commentLen == commentSize) {
                    // 读取中心目录的起始偏移量
                    ByteBuffer cdStartOffsetBuf = ByteBuffer.allocate(4);
                    cdStartOffsetBuf.order(order);
                    // fileSize - commentLen - 6 equals eocdStart + 16, where the record stores the
                    // central directory's start offset.
                    apkFileChannel.position(apkFileChannel.size() - commentLen - 6L);
                    apkFileChannel.read(cdStartOffsetBuf);
                    long cdStartOffset = cdStartOffsetBuf.getInt(0);
                    // The block needs its 8-byte leading size and 24-byte footer before the
                    // directory, so an offset under 32 can't have one.
                    if (cdStartOffset < 32L) {
                        throw new SignatureNotFoundException(
                                "APK too small for APK Signing Block. ZIP Central Directory offset: "
                                        + cdStartOffset);
                    }
                    // 中心目录之前的24字节：8字节大小 + 16字节魔数
                    apkFileChannel.position(cdStartOffset - 24L);
                    // The 24 bytes right before the central directory are the footer: the block
                    // size, then two 8-byte magic values that must both match.
                    ByteBuffer footer = ByteBuffer.allocate(24);
                    apkFileChannel.read(footer);
                    footer.order(order);
                    if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
                        throw new SignatureNotFoundException(
                                "No APK Signing Block before ZIP Central Directory");
                    }
                    long apkSigningBlockSize = footer.getLong(0);
                    // The stored size counts everything after the leading size field, so it must
                    // at least cover the 24-byte footer; the upper bound keeps size + 8 within an
                    // int-sized buffer.
                    if (apkSigningBlockSize < footer.capacity() || apkSigningBlockSize > 2147483639L) {
                        throw new SignatureNotFoundException(
                                "APK Signing Block size out of range: " + apkSigningBlockSize);
                    }
                    // The leading 8-byte size field isn't counted in the stored size, so the whole
                    // block is 8 bytes more; e.g. a stored 4096 means 4104 bytes starting 4104
                    // bytes before the central directory.
                    int totalSize = (int) (8L + apkSigningBlockSize);
                    long apkSigningBlockOffset = cdStartOffset - totalSize;
                    if (apkSigningBlockOffset < 0L) {
                        throw new SignatureNotFoundException(
                                "APK Signing Block offset out of range: " + apkSigningBlockOffset);
                    }
                    // 读取整个签名块，并校验头尾两处的大小是否一致
                    apkFileChannel.position(apkSigningBlockOffset);
                    ByteBuffer apkSigningBlock = ByteBuffer.allocate(totalSize);
                    apkFileChannel.read(apkSigningBlock);
                    apkSigningBlock.order(order);
                    // The block's first long must equal the footer's size, checking the bytes just
                    // read against each other.
                    long apkSigningBlockSize2 = apkSigningBlock.getLong(0);
                    if (apkSigningBlockSize2 != apkSigningBlockSize) {
                        throw new SignatureNotFoundException(
                                "APK Signing Block sizes in header and footer do not match: "
                                        + apkSigningBlockSize2 + " vs " + apkSigningBlockSize);
                    }
                    Long offset = apkSigningBlockOffset;
                    return new Pair<>(apkSigningBlock, offset);
                }
            }
            commentSize++;
        }
    }
    /**
     * Returns the channel name kept in one id-value pair of the APK Signing Block, decoded as
     * UTF-8, or null when the file can't be read, has no such block, or lacks that pair.
     */
    public static String readApkChannelName(File apkFile) { // 没有签名，也不影响解析
        String name = null;
        RandomAccessFile apk = null;
        FileChannel apkChannel = null;
        Map<Integer, ByteBuffer> idValue;
        try {
            apk = new RandomAccessFile(apkFile, "r");
            apkChannel = apk.getChannel();
            // Only the block half of the returned pair is split into id-value pairs; its offset is
            // not needed here.
            idValue = parseSigningBlockPairs(findApkSigningBlock(apkChannel).getFirst());
        } catch (IOException e) {
            idValue = null;
        } catch (SignatureNotFoundException e) {
            idValue = null;
        } finally {
            // Channel and file are both closed whatever happened, close errors ignored; the pair
            // buffers stay readable because they live in heap memory, not in the file.
            if (apkChannel != null) {
                try {
                    apkChannel.close();
                } catch (IOException e) {
                }
            }
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException e) {
                }
            }
        }

        byte[] channelBytes = null;
        if (idValue != null) {
            ByteBuffer byteBuffer = idValue.get(1903654775); // 渠道信息块ID 0x71777777
            if (byteBuffer != null) {
                // The pair is a slice of a heap buffer, so its bytes sit in the shared backing
                // array from arrayOffset on; copying position to limit, each shifted by
                // arrayOffset, takes exactly the value bytes.
                byte[] array = byteBuffer.array();
                int arrayOffset = byteBuffer.arrayOffset();
                channelBytes = Arrays.copyOfRange(array, byteBuffer.position() + arrayOffset, byteBuffer.limit() + arrayOffset);
            }
        }

        if (channelBytes != null) {
            try {
                name = new String(channelBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /** The application context, set by App at its start. */
    public static Context appContext;

    /** The marker the base module set at its start (NetworkModule). */
    public static Class<?> markerClass;

    public static void logError(String message, Throwable e) { logAtLevel(40, null); }
    public static void logErrorFormat(String format, Object... args) { logAtLevel(40, null); }
    public static void logDebug() { logAtLevel(10, null); }
    public static void logDebug(String message) { logAtLevel(10, null); }
    public static void logFormat(String format, Object... args) { logAtLevel(10, null); }
    public static void logTrace() { logAtLevel(10, null); }

    /** Whether the app is built debuggable. */
    public static boolean isDebug() {
        // False while appContext is unset; otherwise reads the FLAG_DEBUGGABLE bit of the running
        // app's info.
        return appContext != null
                && (appContext.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isNetworkConnected(Context context) {
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network gives false.
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The active network's type name (WIFI, MOBILE ...), or NONE. */
    public static String getNetworkType() {
        // appContext must be set first; the type name comes straight from NetworkInfo.
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    /** The device's total memory in whole GB, rounded up. */
    public static String getTotalMemoryGb(Context context) {
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Divides by 1 GiB in floating point and rounds up, e.g. 5,600,000,000 bytes is about 5.22
        // GiB and gives "6".
        return String.valueOf((long) Math.ceil(info.totalMem / 1073741824.0));
    }

    public static DisplayMetrics getDisplayMetrics() {
        // appContext must be set first; these metrics come from the app's resources, unlike the
        // Resources.getSystem() ones used by the screen helpers above.
        return appContext.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getDisplayMetrics2() {
        return getDisplayMetrics();
    }

    public static String getVersionName() {
        return getVersionName(appContext);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Finishing counts as not alive, so an activity that has called finish() is excluded before it
     * is destroyed.
     */
    public static boolean isActivityAlive(android.app.Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static TipToast makeToast(String text, ToastStyle style) {
        return TipToast.make(text, style);
    }

    public static TipToast makeToastWithType(String text, ToastStyle style) {
        return TipToast.make(text, style);
    }

    /**
     * Unlike toJsonSafe and fromJsonSafe, these let Gson's exceptions through to the caller.
     */
    public static String toJson(Object bean) {
        return new Gson().toJson(bean);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    /**
     * Takes a reflect Type, so generic targets such as List<Foo> keep their element type.
     */
    public static <T> T fromJsonType(String json, java.lang.reflect.Type type) {
        return new Gson().fromJson(json, type);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static int sizeOf(java.util.Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** Wraps each path or URL as an image MediaVo (type 0). */
    public static List<com.ralsavex.uilib.vo.MediaVo> toMediaVoList(List<String> paths) {
        // Null entries are wrapped as they are; a null list throws at the loop.
        List<com.ralsavex.uilib.vo.MediaVo> list = new ArrayList<>();
        for (String path : paths) {
            list.add(new com.ralsavex.uilib.vo.MediaVo(0, path));
        }
        return list;
    }

    /**
     * Null is ignored and a failing close is swallowed.
     */
    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Deletes file, or dir and all in it; true when nothing of it is left. */
    public static boolean deleteRecursively(File file) {
        // Children go first so a directory is empty when its own delete runs; listFiles gives null
        // for plain files, ending the recursion. A child that can't be deleted keeps its
        // directory, which then reports false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // A failed delete still counts as success when the file is already gone, so a missing file
        // returns true.
        return file.delete() || !file.exists();
    }

    public static void deleteDirectory(File dir) {
        deleteRecursively(dir);
    }

    /** Copies the file at from to to: 0 when it was copied, -1 when not. */
    public static int copyFile(String from, String to) {
        // Both channels close automatically; an existing target is truncated and overwritten, and
        // any IOException, a missing source included, gives -1.
        try (FileChannel in = new java.io.FileInputStream(from).getChannel();
             FileChannel out = new FileOutputStream(to).getChannel()) {
            // One transferTo call from position 0 for the source's size.
            in.transferTo(0, in.size(), out);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static boolean writeStringToFile(String text, File file) {
        // Overwrites file with text encoded as UTF-8; false on any IOException.
        try (java.io.Writer writer = new java.io.OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
    // Members the web container's offline-package, skeleton and container code calls (added by
    // web in the fewest lines; see /work/requests/start.md).
    public static final class HttpClientHolder { public static final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient(); }
    /**
     * Same as reportEvent, under another name.
     */
    public static void reportBuryingPoint(String pageType, String actionType, String... kv) { reportEvent(pageType, actionType, kv); }
    /**
     * pageType and actionType are joined with a space, and the kv strings are handed over as the
     * varargs array.
     */
    public static void reportEvent(String pageType, String actionType, String... kv) { logInfoArgs(pageType + " " + actionType, (Object[]) kv); }
    /** The context routes open pages from when the caller gives none (the application). */
    public static Context fallbackContext;
    // Members the image viewer calls (added by cpreview in the fewest lines).
    /** Shows the local file when it exists, else the image at url. */
    public static void setImageUrlsWithFallback(com.facebook.drawee.view.SimpleDraweeView view, String localPath, String url) { setImageUrl(view, isLocalFileExists(localPath) ? "file://" + localPath : url); }
    /**
     * Existence is decided by Registry.fileOperator, not by java.io.File here.
     */
    public static boolean isLocalFileExists(String path) { return app.base.device.Registry.fileOperator.isFileExists(path); }
    /** The file Fresco's main disk cache holds for url, or null when it holds none. */
    public static String getCachedFilePathOf(String url) {
        if (TextUtils.isEmpty(url)) return null;
        // Builds the encoded cache key the pipeline uses for an ImageRequest from url, then asks
        // the main disk cache for it; a hit not backed by a file also gives null.
        com.facebook.binaryresource.BinaryResource resource = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache()
                .getResource(com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(com.facebook.imagepipeline.request.ImageRequest.fromUri(url), null));
        return resource instanceof com.facebook.binaryresource.FileBinaryResource ? ((com.facebook.binaryresource.FileBinaryResource) resource).getFile().getAbsolutePath() : null;
    }

    public static String urlEncode(String value) {
        try {
            // Form encoding, so a space becomes "+" and "&" becomes "%26", e.g. "a b&c" gives
            // "a+b%26c"; UTF-8 is a charset every Java platform must support, so the catch is not
            // reached in practice.
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** What a route failure code stands for, as the router's logs name it. */
    public static String mapErrorCode(int code) {
        // -5 and any other unlisted code come back as the number's text, e.g. "-5".
        switch (code) {
            case -1: return "lineInvalid";
            case -2: return "routeNotFound";
            case -3: return "authorityNotJump";
            case -4: return "targetCreateFailed";
            case -6: return "invokeLineNotFound";
            case -7: return "actionNotSupported";
            default: return String.valueOf(code);
        }
    }

    /** Fills target's @RouteParam fields from the route's extras. */
    public static void injectRouteParams(Object target, android.os.Bundle extras) {
        // Object.class as the stop class means every superclass short of Object is scanned.
        injectRouteParamsFromClass(target, Object.class, extras);
    }

    /**
     * Fills the @RouteParam fields that target's class and its superclasses below stopClass
     * declare: each from the extra of its name (or the field's), converted to the field's type
     * where the extra is a string. Fields with no such extra keep their values.
     */
    public static void injectRouteParamsFromClass(Object target, Class<?> stopClass, android.os.Bundle extras) {
        if (target == null || extras == null) {
            return;
        }
        // Walks from the runtime class upward; fields declared by stopClass itself or anything
        // above it are skipped.
        for (Class<?> cls = target.getClass(); cls != null && cls != stopClass && cls != Object.class; cls = cls.getSuperclass()) {
            for (java.lang.reflect.Field field : cls.getDeclaredFields()) {
                com.ralsavex.zzrouter.annotation.RouteParam param = field.getAnnotation(com.ralsavex.zzrouter.annotation.RouteParam.class);
                if (param == null) {
                    continue;
                }
                // An empty name in the annotation makes the field's own name the key.
                String key = param.name().isEmpty() ? field.getName() : param.name();
                // Missing keys are skipped so those fields keep their values; a key present with a
                // null value still sets an object field to null.
                if (!extras.containsKey(key)) {
                    continue;
                }
                try {
                    // setAccessible lets private fields be written.
                    field.setAccessible(true);
                    field.set(target, routeParamValue(extras.get(key), field.getType()));
                } catch (Exception e) {
                    // A conversion or assignment failure on one field is logged and the remaining
                    // fields are still filled.
                    logWarnError("injectRouteParams " + key, e);
                }
            }
        }
    }

    private static Object routeParamValue(Object value, Class<?> type) {
        // Non-string extras go in as they are, so only string extras are ever converted.
        if (!(value instanceof String) || type == String.class || type == Object.class) {
            return value;
        }
        String text = (String) value;
        // A malformed number throws NumberFormatException, which the caller catches and logs,
        // leaving that field unchanged.
        if (type == int.class || type == Integer.class) return Integer.parseInt(text);
        if (type == long.class || type == Long.class) return Long.parseLong(text);
        // "1" and "true" in any letter case give true; anything else, such as "yes", gives false.
        if (type == boolean.class || type == Boolean.class) return "1".equals(text) || Boolean.parseBoolean(text);
        if (type == double.class || type == Double.class) return Double.parseDouble(text);
        if (type == float.class || type == Float.class) return Float.parseFloat(text);
        // Other field types get the raw string; if the field can't hold a String, field.set throws
        // and the caller logs it.
        return value;
    }
    /** The square size list pictures ask the image server for: 250, 500 or 750 px by screen density (ImageUrlResolver's steps). */
    public static int getDefaultImageSize() { int density = (int) Resources.getSystem().getDisplayMetrics().density; return density <= 1 ? 250 : density <= 2 ? 500 : 750; }
    /** A video's length in milliseconds, 0 when it can't be read. */
    public static long getMediaDuration(Context context, String path) {
        // Duration comes from METADATA_KEY_DURATION in ms; a missing value or any runtime failure,
        // a non-numeric value included, gives 0.
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, android.net.Uri.parse(path));
            String duration = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0L : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0L;
        } finally {
            // release() is wrapped so a failure while releasing can't replace the value already
            // returned.
            try { retriever.release(); } catch (Exception ignored) { }
        }
    }
    /**
     * The image url asking the image server for a copy size pixels wide; size 0 keeps the original.
     * An uploaded image's url is its path on the image host (as MsgUploadHelper reads it), which
     * gets that host here.
     */
    public static String buildResizedImageUrl(String url, int size) {
        // Only a value with no ":" and no leading "/" counts as a host path and gets the image
        // host put in front; absolute urls and file paths pass through.
        if (url != null && !url.isEmpty() && url.indexOf(':') < 0 && !url.startsWith("/")) {
            url = "https://pic1.static.example/media/" + url;
        }
        // A size of 0 or less returns the url after any prefixing, with no w parameter.
        if (url == null || size <= 0) {
            return url;
        }
        // Adds w as a new query item: "p.jpg" with 300 gives "p.jpg?w=300", and "p.jpg?k=1" gives
        // "p.jpg?k=1&w=300".
        return url + (url.contains("?") ? "&" : "?") + "w=" + size;
    }
    /** The url without the size buildResizedImageUrl adds (its w= parameter): the original image. */
    public static String resetImageSizeParams(String url) {
        // The first replace drops w=<digits> and any & after it but keeps the separator before it;
        // the second trims a trailing ? or &. e.g. "p.jpg?w=300" gives "p.jpg", "p.jpg?w=300&k=1"
        // gives "p.jpg?k=1", and "p.jpg?k=1&w=300" gives "p.jpg?k=1".
        return url == null ? null : url.replaceAll("([?&])w=\\d+&?", "$1").replaceAll("[?&]$", "");
    }
    /** The inspection native library's version, empty until saved (added by inspection). */
    public static String getSoVersion() { return ToastUtil.getPrefs().getString("hunter_so_version", ""); }
    /**
     * Stored under the key getSoVersion reads, replacing any earlier value.
     */
    public static void saveSoVersion(String version) { ToastUtil.getPrefs().putString("hunter_so_version", version); }
    /** Writes text JSON-escaped, without the quotes around it (added by inspection). */
    public static void escapeJson(java.io.Writer out, String text) throws java.io.IOException { String quoted = new Gson().toJson(text); out.write(quoted, 1, quoted.length() - 2); }
    /** The map as key, value, key, value ... (added by inspection). */
    public static String[] flattenMap(java.util.Map<String, String> map) { java.util.List<String> out = new java.util.ArrayList<>(); for (java.util.Map.Entry<String, String> e : map.entrySet()) { out.add(e.getKey()); out.add(e.getValue()); } return out.toArray(new String[0]); }
    /** A GET request to the app's API (HttpRequest), to be given its host name and path. */
    public static app.common.HttpRequest.Builder createGetRequest() {
        // Only the method is set; host and path are left for the caller.
        app.common.HttpRequest.Builder builder = new app.common.HttpRequest.Builder();
        builder.method = com.welbelix.zlj_network.retrofit.Method.GET;
        return builder;
    }
    /** A jump route (authority "jump"); the caller gives its trade line, page type and action. */
    public static com.ralsavex.zzrouter.vo.RouteBus createJumpRouteBus() { return new com.ralsavex.zzrouter.vo.RouteBus().setAuthority("jump"); }
    /** The route a route string names ("ralsavex://jump/core/web/jump?url=..."): its parts, and its query as params. */
    public static com.ralsavex.zzrouter.vo.RouteBus parseRouteString(String url) {
        com.ralsavex.zzrouter.vo.RouteBus bus = new com.ralsavex.zzrouter.vo.RouteBus();
        android.net.Uri uri = android.net.Uri.parse(url == null ? "" : url);
        // An opaque uri such as "mailto:x" yields an empty RouteBus.
        if (!uri.isHierarchical()) return bus;
        List<String> path = uri.getPathSegments();
        bus.setAuthority(uri.getAuthority()).setTradeLine(path.size() > 0 ? path.get(0) : null)
                .setPageType(path.size() > 1 ? path.get(1) : null).setAction(path.size() > 2 ? path.get(2) : null);
        // For a repeated query key getQueryParameter returns its first value, so later duplicates
        // are lost.
        for (String key : uri.getQueryParameterNames()) bus.putParams(key, uri.getQueryParameter(key));
        return bus;
    }
    /** The ComponentActivity a view's context is (or wraps), or null. */
    public static androidx.activity.ComponentActivity getComponentActivity(View view) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers, such as a ContextThemeWrapper around an activity, until a
        // ComponentActivity or a non-wrapper context is reached.
        while (context instanceof android.content.ContextWrapper && !(context instanceof androidx.activity.ComponentActivity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof androidx.activity.ComponentActivity ? (androidx.activity.ComponentActivity) context : null;
    }
    /** An image file's {width, height}, read from its header without decoding it ({-1, -1} if unreadable). */
    public static int[] getImageSize(String path) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the header is read and no pixels are allocated; decodeFile
        // returns null and the sizes land in options.
        android.graphics.BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
    /** Shows the image at uri in the drawee without starting its animation. */
    public static void setImageUriNoAutoPlay(com.facebook.drawee.view.SimpleDraweeView view, android.net.Uri uri) {
        // Like setImageUriAutoPlay, reusing the old controller, but animated images are not
        // started when they load.
        view.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(uri).setAutoPlayAnimations(false).setOldController(view.getController()).build());
    }
    /** Shows the image at url in the drawee and tells listener when it is set or fails. */
    public static void setImageUrlWithListener(com.facebook.drawee.view.SimpleDraweeView view, String url,
            com.facebook.drawee.controller.ControllerListener<? super com.facebook.imagepipeline.image.ImageInfo> listener) {
        // The listener is attached to the new controller only; the view's old controller is still
        // reused.
        view.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(url).setControllerListener(listener).setOldController(view.getController()).build());
    }

    public static void prefetchImage(String url) {
        // Fetches into the disk cache only, without decoding; a null url is ignored.
        if (url != null) {
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
                    .prefetchToDiskCache(com.facebook.imagepipeline.request.ImageRequest.fromUri(url), null);
        }
    }

    /** The image the view shows now stays as its placeholder while the next one loads. */
    public static void setPlaceholderFromCache(com.facebook.drawee.view.SimpleDraweeView view) {
        // A view not yet laid out has a 0 size, and createBitmap rejects 0 dimensions, so nothing
        // happens then.
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // Draws the view as it looks now into a bitmap of its size; that snapshot becomes the
        // placeholder, so the old image stays visible while the next request loads.
        view.draw(new android.graphics.Canvas(shown));
        view.getHierarchy().setPlaceholderImage(new android.graphics.drawable.BitmapDrawable(view.getResources(), shown));
    }
}
