/*
 * Decodes JSON with Gson and offers small null and length checks on strings. fromJsonAsync picks
 * its path by the calling thread. Off the main thread it parses inline and calls back on that same
 * thread. On the main thread it hands the parse task to RxJava, moving the work to io threads and
 * delivering to ConsumerAdapter on the Android main thread. fromJson and readJson decode with the
 * same gson field, and unlike the async path they let Gson exceptions propagate.
 */
package app.core.impl;

import android.os.Looper;

import androidx.annotation.Nullable;

import app.service.api.ResultCallback;
import app.service.api.StringHelper;
import app.util3.AppUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import rx.internal.util.ScalarSynchronousObservable;

@Deprecated
public final class JsonParser implements StringHelper {
    /**
     * One Gson per instance, used by all three decoding methods. Gson instances can be shared
     * across threads, so the io-thread path may use it.
     */
    public Gson gson = new Gson();

    @Override
    public <T> void fromJsonAsync(String json, Type type, final ResultCallback<T> callback) {
        // With null json the callback is never invoked.
        if (json != null) {
            final FutureTask<T> task = new FutureTask<>(new Callable<T>() {
                @Override
                public T call() {
                    try {
                        return gson.fromJson(json, type);
                    } catch (Throwable t) {
                        // Parse errors are logged, and the task yields null, which the callback
                        // then receives.
                        AppUtils.logWarnError("NetLib parseJsonError", t);
                    }
                    return null;
                }
            });
            boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            if (!isMainThread) {
                // run() executes call() on this thread, so get() below returns at once without
                // blocking.
                task.run();
                try {
                    T result = task.get();
                    callback.onResult(result);
                } catch (Exception e) {
                    callback.onResult(null);
                }
            } else {
                // On the main thread the task is not run here. It is wrapped in a
                // ScalarSynchronousObservable, mapped through TaskCallAdapter, and its result
                // reaches ConsumerAdapter.
                rx.plugins.RxJavaObservableExecutionHook observableState = rx.plugins.RxJavaPlugins.getInstance().getObservableExecutionHook();
                // observeOn(io) moves the following map step off the main thread.
                rx.Observable observable = ScalarSynchronousObservable.create(task).observeOn(rx.schedulers.Schedulers.io());
                TaskCallAdapter mapper = new TaskCallAdapter(task);
                observable.map(mapper).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ConsumerAdapter(callback));
            }
        }
    }

    @Override
    public boolean isAllEmpty(CharSequence... values) {
        // Returns true as soon as any value is null or empty: ("a", "") gives true, while no
        // arguments give false.
        for (CharSequence value : values) {
            if (value == null || value.length() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEqual(@Nullable String a, @Nullable String b) {
        // Null-safe: two nulls are equal, and one null with one non-null is not.
        return (a == null && b == null) || (a != null && a.equals(b));
    }

    @Override
    public <T> T fromJson(String json, Type type) {
        // A null json or type returns null without calling Gson.
        if (json == null || type == null) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    @Override
    public <T> T readJson(JsonReader reader, Type type) {
        if (type == null) {
            return null;
        }
        // try-catch 的责任应由调用者承担
        return gson.fromJson(reader, type);
    }

    @Override
    public boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    @Override
    public boolean getBooleanOr(@Nullable String value, boolean stripBlanks) {
        // Null counts as blank. With stripBlanks, only space characters are removed, so "  " gives
        // true but a tab gives false. Without stripBlanks, " " gives false.
        if (value == null) {
            return true;
        }
        if (stripBlanks) value = value.replace(" ", "");
        return value.length() == 0;
    }
}
