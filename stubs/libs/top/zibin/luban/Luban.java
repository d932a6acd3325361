/*
 * Stand-in for Luban (the image compressor, not served by the registry): images over the ignoreBy
 * size are decoded at a smaller sample size and written as JPEG into the target dir; smaller ones
 * are handed back as they are. The listener hears on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int leastCompressKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder load(java.io.File file) {
            return load(file.getAbsolutePath());
        }

        public Builder ignoreBy(int kb) {
            leastCompressKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            for (String path : paths) {
                main.post(listener::onStart);
                new Thread(() -> {
                    try {
                        File out = compress(new File(path));
                        main.post(() -> listener.onSuccess(out));
                    } catch (Throwable e) {
                        main.post(() -> listener.onError(e));
                    }
                }, "luban").start();
            }
        }

        private File compress(File source) throws IOException {
            if (source.length() <= leastCompressKb * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = Math.max(1, Integer.highestOneBit(Math.max(1, longSide / 1280)));
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
            if (bitmap == null) {
                throw new IOException("can't decode " + source);
            }
            String dir = targetDir != null ? targetDir : context.getCacheDir().getPath();
            File out = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            }
            return out;
        }
    }
}
