/*
 * Base for loaders that parse a bundled data file, copying it from assets into the app's files
 * directory first. loadData asks mastLoadData, which compares local and network version strings
 * read through AppInfoDaoUtil. If loading is needed, formatDate picks a stream and hands it to the
 * subclass's parserJson: the asset on first copy, the cached file if it is not flagged damaged, or
 * nothing. After each attempt the damage flag is written to PreferenceStore, and the listener gets
 * loadComplete on every path. mContext, mCacheFileName and the key fields must be set before
 * loadData.
 */
package com.ralsavex.storagelibrary.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.ralsavex.storagelibrary.dao.AppInfo;
import com.ralsavex.storagelibrary.dao.AppInfoDaoUtil;
import com.ralsavex.storagelibrary.dao.DaoSession;

import app.core.impl.PreferenceStore;
import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@Keep
public abstract class LoadDate<T extends LoadDate> {
    public static final String directoryName = "ZZCache";
    public Context mContext;
    public ILoadData mListener;
    public static final String mCacheFileDir;
    public String mCacheFileName;
    public String TAG = getClass().getSimpleName();
    public String DATA_VERSION_KEY_LOCAL;
    public String DATA_VERSION_KEY_NET;
    //保存数据文件是否有损坏的标志位
    public String FILE_IS_DAMAGE;

    public DaoSession daoSession = null;

    public abstract void parserJson(InputStream inputStream) throws Exception;

    static {
        // Resolved once at class load from the application context's internal files directory.
        mCacheFileDir = ServiceRegistry.getAppEnvironment().getApplicationContext().getFilesDir().getAbsolutePath();
    }

    public void loadData(ILoadData listener) {
        //是否需要读取数据库
        if (!mastLoadData()) {
            if (listener != null) {
                listener.loadComplete();
            }
            return;
        }
        mListener = listener;
        //读取失败时标记数据文件已损坏
        boolean isDamage = true;
        try {
            formatDate();
            isDamage = false;
        } catch (Exception e) {
            //一定要删除不可用的文件，这样下一次进入的时候，会从assets目录下再把文件复制到SD卡中。
            File file = new File(mCacheFileDir, mCacheFileName);
            if (file.exists()) {
                boolean delete = file.delete();
                String message = file + " delete" + delete;
                AppUtils.isAvailable();
            }
            ServiceRegistry.getLogger().logWarning("database", e.toString());
            // The catch body runs first and then the finally block, which writes the damage flag
            // and calls loadComplete; only after that does this exception reach the caller.
            throw new RuntimeException(e);
        } finally {
            AppUtils.isAvailable();
            // needCacheFile returns true as written, so this branch stores the flag; the removal
            // branch runs only if a subclass overrides needCacheFile.
            if (needCacheFile(mCacheFileDir, mCacheFileName)) {
                ((PreferenceStore) ServiceRegistry.enabledProxy).getEditor().putBoolean(FILE_IS_DAMAGE, isDamage).apply();
            } else {
                PreferenceStore store = (PreferenceStore) ServiceRegistry.enabledProxy;
                if (store.contains(FILE_IS_DAMAGE)) {
                    store.getEditor().remove(FILE_IS_DAMAGE).apply();
                }
            }
            if (mListener != null) {
                mListener.loadComplete();
                mListener = null;
            }
        }
    }

    private void formatDate() throws Exception {
        InputStream inputStream = null;

        // The copy path also requires external storage to be mounted, even though the file lives
        // in the internal files directory; otherwise the asset is read directly.
        if (needCacheFile(mCacheFileDir, mCacheFileName) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            File cacheFile = new File(mCacheFileDir, mCacheFileName);
            //如果文件存在，则直接读取文件
            if (!cacheFile.exists()) {
                // First run: the asset is copied into cacheFile, but parsing reads a fresh asset
                // stream rather than the copy.
                copyCacheToSDCard(cacheFile);
                inputStream = mContext.getAssets().open(mCacheFileName);
            } else if (!((PreferenceStore) ServiceRegistry.enabledProxy).getPrefs().getBoolean(FILE_IS_DAMAGE, false)) {
                inputStream = new FileInputStream(cacheFile);
            } else {
                // A damaged file is skipped without parsing; because this returns normally,
                // loadData then stores the flag as false, so the next load reads the file.
                return;
            }
        } else {
            inputStream = mContext.getAssets().open(mCacheFileName);
        }
        //解析数据
        parserJson(inputStream);
    }

    //判断是否需要读取新数据     true 需要读取   false不需要读取
    public boolean mastLoadData() {
        // Example: local "3" and net "4" gives true, local "3" and net null gives false, and a
        // null or empty local value gives true whatever the network value is.
        String localVersionNO = loadDateVersion();
        String netVersionNO = loadNetDateVersion();
        //数据库版本号为空 一定要读取数据库
        //本地与网络版本不一致，更新本地数据库
        return TextUtils.isEmpty(localVersionNO) || (!TextUtils.isEmpty(netVersionNO) && !localVersionNO.equals(netVersionNO));
    }

    @Nullable
    private String loadNetDateVersion() {
        AppInfoDaoUtil appInfoDaoUtil = AppInfoDaoUtil.getInstance();
        AppInfo appInfo = appInfoDaoUtil.queryUnique(DATA_VERSION_KEY_NET);
        return appInfo != null ? appInfo.getValue() : null;
    }

    @Nullable
    public String loadDateVersion() {
        AppInfoDaoUtil appInfoDaoUtil = AppInfoDaoUtil.getInstance();
        AppInfo appInfo = appInfoDaoUtil.queryUnique(DATA_VERSION_KEY_LOCAL);
        return appInfo != null ? appInfo.getValue() : null;
    }

    /**
     * 将assets目录下的缓存文件复制到指定文件
     */
    private boolean copyCacheToSDCard(File cacheFile) throws IOException {
        if (cacheFile == null) {
            return false;
        }
        if (!cacheFile.exists()) {
            // If the file cannot be created the copy stops and returns false; an IOException from
            // opening either stream propagates to formatDate instead.
            if (!cacheFile.createNewFile()) {
                return false;
            }
        }
        InputStream inputStream = mContext.getAssets().open(mCacheFileName);
        FileOutputStream out = new FileOutputStream(cacheFile);
        if (inputStream != null) {
            // Copies in 16 KB chunks; on a read or write error the partial file is deleted and
            // false is returned, and both streams are closed in every case.
            byte buffer[] = new byte[16 * 1024];
            int length;
            try {
                //开始复制
                while ((length = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                cacheFile.delete();
                return false;
            } finally {
                ServiceRegistry.getFileHelper().closeQuietly(inputStream);
                ServiceRegistry.getFileHelper().closeQuietly(out);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true unconditionally; neither parameter is read.
     */
    public boolean needCacheFile(String cacheDir, String mCacheFileName) {
        //用来决定是否要将asset目录下的文件复制到SD卡中
        AppUtils.isAvailable();
        return true;
    }
}
