/*
 * Supplies the app environment: context, resources, the distribution channel, version name and a
 * cache directory path. The context always comes from the AppHolder singleton, so that application
 * must be set first. Each getter that looks up a value caches it in a public field. getChannel
 * tries several sources in turn: ChannelSource values, then the shared StateHolder channel data
 * read from the APK, then a scan of the APK's zip entries. It stops at the first name that is
 * neither empty nor "unknown". getCachePath prefers the internal cache directory and falls back to
 * external storage.
 */
package app.core.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.channel.info.ChannelData;
import app.channel.source.ChannelSource;
import app.core.AppHolder;
import app.service.api.AppEnvironment;
import app.state.StateHolder;
import app.util3.AppUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 已废弃!!!
 */
@NBSInstrumented
@Deprecated
public final class AppInfoProvider implements AppEnvironment {
    /**
     * Cached channel name; getChannel recomputes only while this is empty, and "unknown" counts as
     * a cached result.
     */
    public String channel;

    /**
     * Cached version name; it is filled by getVersionName.
     */
    public String versionName;


    /**
     * Cached internal and external cache paths used by getCachePath; each is set only after a
     * successful lookup.
     */
    public String cacheDir;
    public String externalCacheDir;

    @NonNull
    @Override
    public Context getContext() {
        // Throws NullPointerException from AppHolder.getApplication if no application was set, so
        // every context-based getter here depends on that setup.
        return AppHolder.Holder2.instance.getApplication();
    }

    @NonNull
    @Override
    public Context getApplicationContext() {
        return getContext();
    }

    /**
     * 获取渠道
     *
     * @return 渠道名称
     */
    @NonNull
    @Override
    public String getChannel()  {
        if (TextUtils.isEmpty(channel)) {
            Context context = getContext();
            // ChannelSource is initialized at most once across the process through its static
            // flag.
            if (!ChannelSource.initialized) {
                ChannelSource.init(context);
                ChannelSource.initialized = true;
            }
            if (!ChannelSource.initialized) {
                ChannelSource.init(context);
                ChannelSource.initialized = true;
            }
            String channelJson;
            // values[0] wins over values[1]; if both are empty, channelJson stays "" and no
            // parsing happens.
            if (!TextUtils.isEmpty(ChannelSource.values[0])) {
                channelJson = ChannelSource.values[0];
            } else if (!TextUtils.isEmpty(ChannelSource.values[1])) {
                channelJson = ChannelSource.values[1];
            } else {
                channelJson = "";
            }
            HashMap<String, String> channelMap = null;
            if (!TextUtils.isEmpty(channelJson)) {
                // Every top-level key is copied as a string; any failure, such as malformed JSON,
                // drops the whole map so the code moves on to the next source.
                try {
                    JSONObject object = new JSONObject(channelJson);
                    Iterator<?> keys = object.keys();
                    channelMap = new HashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        channelMap.put(key, object.getString(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    channelMap = null;
                }
            }
            String channelName;
            if (channelMap != null && channelMap.size() > 0) {
                // A missing key gives null, which the empty check on the next step treats like "".
                channelName = channelMap.get("hume_channel_id");
            } else {
                channelName = "";
            }
                if (TextUtils.isEmpty(channelName) || TextUtils.equals(channelName, "unknown")) {
                    Context sAppContext = getContext();
                    // StateHolder.state is static and is built once; later calls reuse it even if
                    // the APK read found nothing.
                    if (StateHolder.state == null) {
                        if (sAppContext != null) {
                            File apkFile = new File(sAppContext.getApplicationInfo().sourceDir);

                            HashMap<String, String> resultKeyValue = null;
                            try {
                                // The APK data is expected as a JSON object; its "channel" key
                                // becomes the channel and the other keys are kept as extra data.
                                String result = AppUtils.readApkChannelName(apkFile);
                                if (result != null) {
                                    JSONObject data = new JSONObject(result);

                                    Iterator<?> iterator = data.keys();
                                    resultKeyValue = new HashMap<>();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next().toString();
                                        resultKeyValue.put(key, data.getString(key));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                resultKeyValue = null;
                            }
                            if (resultKeyValue != null) {
                                String apkChannel = resultKeyValue.get("channel");
                                resultKeyValue.remove("channel");
                                StateHolder.state = new ChannelData(apkChannel, resultKeyValue);
                            }
                        }

                        // This guarantees state is non-null, so reading state.channel below cannot
                        // fail; when nothing was found the channel becomes "unknown".
                        if (StateHolder.state == null) {
                            StateHolder.state = new ChannelData("unknown", null);
                        }
                    }

                    channelName = StateHolder.state.channel;
                    if (TextUtils.isEmpty(channelName)) {
                        channelName = "unknown";
                    }
                }

            // Last fallback: it takes the first zip entry in the installed APK whose name starts
            // with the fixed META-INF prefix.
            if(TextUtils.equals(channelName, "unknown")) {
                ApplicationInfo ai = getContext().getApplicationInfo();
                String source = ai.sourceDir;
                ZipFile apkZipFile = null;
                String value = "";
                try {
                    apkZipFile = new ZipFile(source);
                    Enumeration<?> entries = apkZipFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) entries.nextElement();
                        String entryName = entry.getName();
                        if (entryName.startsWith("META-INF/zzchannel")) {//约定渠道包以固定前缀开头
                            value = entryName;
                            break;
                        }
                    }
                    // Example: entry "META-INF/zzchannel_abc_1" splits into three parts, and the
                    // substring after the first underscore is "abc_1". With no match, value is "",
                    // which splits into one part, so the result is "unknown".
                    String[] split = value.split("_");
                    if (split != null && split.length >= 2) {
                        channelName = value.substring(split[0].length() + 1);
                    } else {
                        channelName = "unknown";
                    }
                } catch (Exception e) {
                    // On any read error channelName stays "unknown", and that is what gets cached.
                    e.printStackTrace();
                } finally {
                    try {
                        // The zip file is closed even when the scan breaks early or throws.
                        if (apkZipFile != null) {
                            apkZipFile.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            // This caches "unknown" too, so a failed lookup is not repeated on later calls.
            channel = channelName;
        }
        return channel;
    }

    @Override
    public Drawable getDrawable(int id) {
        return getContext().getResources().getDrawable(id);
    }

    @Override
    public String getString(int id) {
        return getContext().getResources().getString(id);
    }

    @Override
    public String getFormattedString(int stringId, Object... formatArgs) {
        return getContext().getResources().getString(stringId, formatArgs);
    }

    @Override
    public String getVersionName() {
        // The lookup runs when getBooleanOr(versionName, false) is true; on failure "unknown" is
        // returned but not stored, so the next call retries.
        if (ServiceRegistry.getStringHelper().getBooleanOr(versionName, false)) {
            try {
                versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                return "unknown";
            }
        }
        return versionName;
    }

    @Override
    public int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    @Override
    public String getCachePath() {
        String cacheDir = this.cacheDir;
        // A successful internal path is cached; if the lookup throws, cacheDir becomes null and is
        // then checked below.
        if (ServiceRegistry.getStringHelper().getBooleanOr(this.cacheDir, false)) {
            try {
                cacheDir = getContext().getCacheDir().getPath();
                this.cacheDir = cacheDir;
            } catch (Exception e) {
                e.printStackTrace();
                cacheDir = null;
            }
        }
        // External storage is used when the internal result passes the getBooleanOr check or
        // equals "unknown"; the method can return null if neither source yields a path.
        if (ServiceRegistry.getStringHelper().getBooleanOr(cacheDir, false) || "unknown".equals(cacheDir)) {
            String externalDir = null;
            if (!ServiceRegistry.getStringHelper().getBooleanOr(this.externalCacheDir, false)) {
                externalDir = this.externalCacheDir;
            } else {
                // If the storage state query throws, both flags stay false, so the external
                // directory is still tried because storage then counts as not removable.
                boolean mounted = false;
                boolean removable = false;
                try {
                    mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                    removable = Environment.isExternalStorageRemovable();
                }catch(Exception e) {
                    e.printStackTrace();
                }
                if(mounted || !removable) {
                    try {
                        File cacheDirFile = getContext().getExternalCacheDir();
                        if (cacheDirFile != null) {
                            // The external path is cached only when the context returns a non-null
                            // directory.
                            externalDir = this.externalCacheDir = cacheDirFile.getPath();
                        }
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            cacheDir = externalDir;
        }
        return cacheDir;
    }


}
