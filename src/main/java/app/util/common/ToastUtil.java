package app.util.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import com.google.gson.Gson;
import com.welbelix.supermancall.core.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's facade for its small shared services, reached under several names: toasts, the
 * key-value store (one store, whichever name reads or writes it), debug logs and screen metrics.
 */
public final class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();
    private static final Gson GSON = new Gson();
    private SharedPreferences store;

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public static ToastUtil get() {
        return INSTANCE;
    }

    public static ToastUtil toast() {
        return INSTANCE;
    }

    public static ToastUtil getReporter() {
        return INSTANCE;
    }

    public static ToastUtil mmkv() {
        return INSTANCE;
    }

    public static ToastUtil storage() {
        return INSTANCE;
    }

    public static ToastUtil getPrefs() {
        return INSTANCE;
    }

    public static ToastUtil logger() {
        return INSTANCE;
    }

    public static ToastUtil getLogger() {
        return INSTANCE;
    }

    public static ToastUtil screen() {
        return INSTANCE;
    }

    public static ToastUtil size() {
        return INSTANCE;
    }

    public static ToastUtil dimension() {
        return INSTANCE;
    }

    public static ToastUtil getDisplayUtil() {
        return INSTANCE;
    }

    public static ToastUtil getImageUtil() {
        return INSTANCE;
    }

    public static Gson json() {
        return GSON;
    }

    public static Context getContext() {
        return App.getAppContext();
    }

    public static App getApp() {
        return App.getInstance();
    }

    // toasts

    /** Shows text in a short toast, from any thread. */
    public void show(String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
        }
    }

    public void showToast(String text) {
        show(text);
    }

    /** A failure worth telling the user about: shown as a toast. */
    public void report(String text) {
        show(text);
    }

    // the key-value store

    private synchronized SharedPreferences store() {
        if (store == null) {
            store = getContext().getSharedPreferences("app_kv", Context.MODE_PRIVATE);
        }
        return store;
    }

    public String getString(String key) {
        return store().getString(key, "");
    }

    public String getString(String key, String defValue) {
        return store().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return store().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return store().getLong(key, defValue);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void putString(String key, String value) {
        store().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        store().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        store().edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        store().edit().remove(key).apply();
    }

    // logs

    public void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    // screen metrics

    private DisplayMetrics metrics() {
        return getContext().getResources().getDisplayMetrics();
    }

    public int dp2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f);
    }

    public int dpToPx(float dp) {
        return dp2px(dp);
    }

    public float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** The screen as a rectangle from (0, 0): its width() and height() in pixels. */
    public static android.graphics.Rect screenSize() {
        return new android.graphics.Rect(0, 0, INSTANCE.metrics().widthPixels, INSTANCE.metrics().heightPixels);
    }

    // images

    /** The clockwise rotation, in degrees, that the file's EXIF orientation asks for. */
    public int getExifRotation(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }

    /** Decodes file at a power-of-two sample size that keeps it no smaller than width x height. */
    public Bitmap decodeSampledFile(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    public Bitmap rotateBitmap(Bitmap bitmap, int degrees, float px, float py, boolean recycle) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, px, py);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
