/*
 * Gathers unrelated static helpers for the chat, update, offline web package and UI code; the
 * class is never instantiated. Some state is shared: okHttpClient is built once by getHttpClient,
 * and the login, cloud-message and unread-count getters fill each manager's static instance field
 * on first call, under a lock on that manager class. Chat data moves from cloud records through
 * toContactVo and toMessageVo into stored value objects, then through toMsgContent, toChatMsg and
 * toContact into display models. Conversation records pass through the XML parser and toMsgContent
 * into entities that keep a type name plus JSON. The update helpers derive the cache paths and
 * file names that onUpdateCheck and isApkDownloaded rely on, while upgradeOffline checks, deletes
 * and downloads base and patch packages under a per-business directory.
 */
package im.common;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.ralsavex.base.notification.NotificationUtil;
import com.ralsavex.im.module.conversation.dp.ConversationCloudMsgInfo;
import com.ralsavex.im.module.conversation.dp.ConversationSendMsgNotify;
import com.ralsavex.im.module.data.pb.CZZCloudMsgInfo;
import com.ralsavex.im.module.data.pb.CZZContactInfo;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.core.proxy.LoginProxy;
import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;
import com.ralsavex.im.sdk.uikit.R;
import com.ralsavex.im.sdk.uikit.c2c.contact.data.Contact;
import com.ralsavex.im.sdk.uikit.temp.MsgStatus;
import com.ralsavex.im.sdk.uikit.uesr.UserInfo;
import com.ralsavex.module.media.upload.video.cos.FederationToken;
import com.ralsavex.module.renew.entity.UpdateEntity;
import com.ralsavex.module.webview.prerender.GetMatchTemplateFilter;
import com.ralsavex.module.webview.prerender.IsExistTemplateFilter;
import com.ralsavex.module.webview.prerender.TemplateModel;
import com.ralsavex.module.zzwebresource.entity.OfflineConfig;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;
import com.ralsavex.zzrouter.vo.RouteBus;

import app.router.dispatch.RouteResolver;
import route.target.ClassRoute;
import app.im.send.impl.UnreadCountManager;
import app.im.send.impl.LoginManager;
import app.im.send.impl.CloudMessageFetcher;
import h.d0.j.b.c.manager.SystemMessageDaoMgr;
import h.d0.j.b.c.manager.MessageDaoMgr;
import app.chat.message.model.TextMsg;
import app.chat.message.model.UnsupportedMsg;
import app.chat.message.model.VideoMsg;
import app.chat.message.model.ImgContent;
import app.chat.message.model.LocationContent;
import app.chat.message.model.MsgContent;
import app.chat.message.model.ChatMsg;
import chat.message.storage.ConversationMessageEntity;
import chat.util.DateFormatter;
import im.support.ThreadDispatcher;
import im.support.SuccessCallbackRunnable;
import im.support.ErrorCallbackRunnable;
import im.login.AccountHolder;
import im.message.parse.MessageXmlParser;
import im.message.parse.SystemMessageParser;
import h.d0.j.b.b.contact.UnreadCountCache;
import h.d0.j.b.b.contact.MessageLoader;
import app.im.send.callback.ResultCallback;
import app.filetransfer.TransferManager;
import app.network.client2.RetrofitClient;
import base.stub.UpdateManager;
import base.stub.UpdateContextProvider;
import base.stub.UpdateErrors;
import h.d0.l.s.i.UpdateCallback;
import h.d0.l.s.k.UpdateFileUtils;
import h.d0.l.s.k.ShellResult;
import app.json.JsonUtils;
import app.base.device.Registry;
import app.lifecycle.contract.Observer2;
import resource.offline.OfflineResources;
import app.offline.log.LogConfig;
import app.util3.AppUtils;
import app.webcache.file.FileUtils;
import app.webcache.path.WebOfflinePaths;
import app.webcache.path.OfflinePackagePaths;
import app.webview.prerender.BoundedPool;
import app.webview.prerender.PrerenderTask;
import app.toast.ToastStyle;
import web.bridge.AbilityRegistry;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public final class ImHelper {
   /**
    * Client shared by all callers of getHttpClient; it stays null until the first call builds it.
    */
   public static OkHttpClient okHttpClient;
   public static RetrofitClient templatePool;

   /**
    * Copies the activity window's decor view system UI visibility flags onto window's decor view,
    * so a second window shows the same status and navigation bar state. Returns false for a null
    * activity or an activity with no window, and true once the flags are copied. window must be
    * non-null.
    */
   public static boolean copySystemUiFlags(Activity activity, Window window) {
      boolean copied = false;
      if (activity == null) {
         return false;
      }
      Window activityWindow = activity.getWindow();
      if (activityWindow != null) {
         window.getDecorView().setSystemUiVisibility(activityWindow.getDecorView().getSystemUiVisibility());
         copied = true;
      }
      return copied;
   }

   /**
    * Returns the text after the last slash, e.g. "a/b/pkg.zip" gives "pkg.zip". split drops
    * trailing empty pieces, so "a/b/" gives "b". "/" splits into an empty array and gives "". A
    * null path throws.
    */
   public static String lastPathSegment(String path) {
      String[] segments = path.split("/");
      return segments.length > 0 ? segments[segments.length - 1] : "";
   }

   /**
    * Builds an HTTP Range value in which an end of 0 means open-ended: (100, 0) gives
    * "bytes=100-", and (100, 199) gives "bytes=100-199".
    */
   public static String buildRangeHeader(long start, long end) {
      return String.format("bytes=%s-%s", Long.valueOf(start), end == 0L ? "" : Long.valueOf(end));
   }

   /**
    * Hashes the UTF-8 bytes of text with MD5 and returns 32 lowercase hex characters. The two
    * checked exceptions can only come from a missing algorithm or charset, so they are rethrown
    * unchecked instead of being returned as a value.
    */
   public static String md5Hex(String text) {
      byte[] digest;
      try {
         digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
      } catch (NoSuchAlgorithmException e) {
         throw new RuntimeException("Huh, MD5 should be supported?", e);
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException("Huh, UTF-8 should be supported?", e);
      }

      StringBuilder builder = new StringBuilder(digest.length * 2);
      int length = digest.length;
      int index = 0;

      while (true) {
         if (index >= length) {
            return builder.toString();
         }

         // Masking with 255 turns the signed byte into 0..255. Values below 16 get a leading zero
         // so that each byte always yields two characters: byte 10 becomes "0a", not "a".
         int value = digest[index] & 255;
         if (value < 16) {
            builder.append("0");
         }

         builder.append(Integer.toHexString(value));
         ++index;
      }
   }

   /**
    * Lazily builds one shared client. synchronized on the class keeps two first callers from each
    * building and storing a client. Connect timeout is 10 s, read and write timeouts are 30 s.
    */
   public static synchronized OkHttpClient getHttpClient() {
      if (okHttpClient == null) {
         OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.init().newBuilder();
         TimeUnit unit = TimeUnit.SECONDS;
         OkHttpClient.Builder timeoutBuilder = builder.connectTimeout(10L, unit).readTimeout(30L, unit)
                 .writeTimeout(30L, unit);
         timeoutBuilder.followSslRedirects(true);
         // Limits the client to HTTP/1.1, so it never negotiates HTTP/2.
         timeoutBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
         // The configured builder is handed to the instrumentation wrapper, which produces the
         // client stored for later calls.
         okHttpClient = NBSOkHttp3Instrumentation.builderInit(timeoutBuilder);
      }
      return okHttpClient;
   }

   /**
    * Encodes bytes as uppercase hex, two characters per byte, so the char array is twice the input
    * length. For example, byte 0xAB gives "AB", and an empty array gives "".
    */
   public static String bytesToHex(byte[] bytes) {
      char[] chars = new char[bytes.length << 1];
      char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
      int charIndex = 0;

      for(int i = 0; i < bytes.length; ++i) {
         int next = charIndex + 1;
         // >>> 4 runs on the sign-extended int, but & 15 keeps only the former high nibble, so
         // negative bytes still map correctly. The next line writes the low nibble into the
         // following slot.
         chars[charIndex] = hexDigits[bytes[i] >>> 4 & 15];
         charIndex = next + 1;
         chars[next] = hexDigits[bytes[i] & 15];
      }

      return new String(chars);
   }

   /**
    * Looks up this app's own package info with no extra flags. It returns null, after printing the
    * stack trace, if the package manager does not know the name.
    */
   public static PackageInfo getPackageInfo(Context context) {
      try {
         return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Returns the application label as text, or "" when the package info lookup returned null.
    */
   public static String getAppName(Context context) {
      PackageInfo packageInfo = getPackageInfo(context);
      String appName;
      if (packageInfo != null) {
         appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
      } else {
         appName = "";
      }

      return appName;
   }

   /**
    * Posts the failure to the shared dispatcher's main-thread queue, so callback runs on the UI
    * thread even when the error comes from a worker thread.
    */
   public static void postError(ResultCallback callback, IException exception) {
      ThreadDispatcher.getInstance().postToMainThread(new ErrorCallbackRunnable(callback, exception));
   }

   /**
    * Success counterpart of postError: result reaches callback on the main thread.
    */
   public static void postEvent(ResultCallback callback, Object result) {
      ThreadDispatcher.getInstance().postToMainThread(new SuccessCallbackRunnable(callback, result));
   }

   /**
    * Shows or updates a progress notification on the "update" channel. The notification id is
    * taskId.hashCode(), so repeated calls for one task replace a single notification rather than
    * adding new ones. progress is shown against a maximum of 100.
    */
   public static void showDownloadNotification(String taskId, boolean isDownload, String title, String content, int progress, Intent intentFinished, Intent intentProgress) {
      Context context = TransferManager.appContext;
      NotificationCompat.Builder builder = NotificationUtil.buildNotification(context, 0);
      builder.setChannelId("update");
      builder.setContentTitle(title);
      // Below 100 the caller's content text is shown. From 100 up, a fixed completion text is
      // shown instead, chosen by isDownload.
      if (progress < 100) {
         builder.setContentText(content);
      } else {
         builder.setContentText(isDownload ? "下载完成" : "上传完成");
      }

      builder.setProgress(100, progress, false);
      builder.setAutoCancel(true);
      // The finished intent is attached only when progress is exactly 100. Any other value uses
      // the progress intent, which first gets the task id under "downloadTaskId" so the opened
      // screen can tell which transfer was tapped.
      if (intentFinished != null && progress == 100) {
         PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentFinished, PendingIntent.FLAG_UPDATE_CURRENT);
         builder.setContentIntent(pendingIntent);
      } else if (intentProgress != null && progress != 100) {
         intentProgress.putExtra("downloadTaskId", taskId);
         builder.setContentIntent(PendingIntent.getActivity(context, 0, intentProgress, PendingIntent.FLAG_UPDATE_CURRENT));
      }

      ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(taskId.hashCode(), builder.build());
   }

   /**
    * Returns 0 for a null or empty list, so callers need no null check.
    */
   public static int sizeOf(final List list) {
        int size;
        if (isEmptyList(list)) {
            size = 0;
        } else {
            size = list.size();
        }
      return size;
   }

   /**
    * Null becomes 0.
    */
   public static int unboxInt(Integer value) {
      return value == null ? 0 : value.intValue();
   }

   @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
   public static final int getColorCompat(final Context context, @ColorRes final int resId) {
      return ContextCompat.getColor(context, resId);
   }

   /**
    * Multiplies by the display density and truncates. At density 2.75, 2 dp gives 5 px. The
    * dpToPx(int, Context) overload rounds the same value to 6.
    */
   public static final int resDpToPx(final Resources resources, final int pixel) {
      return (int)(resources.getDisplayMetrics().density * pixel);
   }

   /**
    * Adds 0.5 before the cast, so positive results round to the nearest pixel: 2 dp at density
    * 2.75 is 5.5, which becomes 6.
    */
   public static int dpToPx(int dp, Context context) {
      return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
   }

   @NonNull
   public static Uri getResUri(@NonNull Context context, @DrawableRes int resId) {
      return Uri.parse("res://" + context.getPackageName() + "/" + resId);
   }

   /**
    * Bit 2 of mask clears autoPlay and bit 4 clears visible. The view is only ever made VISIBLE
    * here and is never hidden.
    */
   public static void loadDraweeUri(SimpleDraweeView view, Uri uri, boolean autoPlay, boolean visible, int mask) {
      if ((mask & 2) != 0) {
         autoPlay = false;
      }

      if ((mask & 4) != 0) {
         visible = false;
      }

      if (visible) {
         view.setVisibility(View.VISIBLE);
      }

      if (autoPlay) {
         AppUtils.setImageUriAutoPlay(view, uri);
      } else {
         AppUtils.setImageUriAutoPlay(view, uri);
      }

   }

   /**
    * Runs one command through execShell. The parameters and the result have the same meaning as in
    * execShell.
    */
   public static ShellResult runShellCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
      return execShell(new String[]{command}, isRoot, isNeedResultMsg);
   }

   /**
    * Returns the file's MD5 as 32 lowercase hex characters. It returns "" for an empty or missing
    * path, a path that is not a regular file, or any read or digest failure. The stream is closed
    * in finally on every path.
    */
   public static String fileMd5(String path) {
      if (!isExistingFile(path)) {
         return "";
      }
      File file = new File(path);
      if (!file.isFile()) {
         return "";
      }
      FileInputStream inputStream = null;
      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         inputStream = new FileInputStream(file);
         // 10 MB read buffer
         byte[] buffer = new byte[10485760];
         while (true) {
            // Reads in chunks until read returns -1. A 0-byte read also ends the loop.
            int read = inputStream.read(buffer);
            if (read <= 0) {
               break;
            }
            digest.update(buffer, 0, read);
         }
         // BigInteger drops leading zeros, so the string is left-padded to 32. A digest whose
         // first byte is 0x0f yields 31 characters and gets one "0".
         String md5 = new BigInteger(1, digest.digest()).toString(16);
         while (md5.length() < 32) {
            md5 = "0" + md5;
         }
         return md5;
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
         return "";
      } catch (FileNotFoundException e) {
         e.printStackTrace();
         return "";
      } catch (IOException e) {
         e.printStackTrace();
         return "";
      } finally {
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   public static int getColorRes(final Context context, @ColorRes final int resId) {
      return context.getResources().getColor(resId);
   }

   /**
    * True for null or the empty string. Whitespace does not count as empty.
    */
   public static final boolean isEmptyString(String str) {
        return str == null || "".equals(str);
   }

   /**
    * True only for a non-empty path that exists and is a regular file; directories give false.
    */
   public static boolean isExistingFile(String fileUrl) {
      if (isEmptyString(fileUrl)) {
         return false;
      }

      File file = new File(fileUrl);
      return file.exists() && file.isFile();
   }

   /**
    * Computes darkness as 1 minus the weighted brightness (0.299 R, 0.587 G, 0.114 B) over 255.
    * Pure red gives 1 - 0.299 = 0.701, so it is dark. Gray 128 gives about 0.498, so it is light.
    */
   public static boolean isDarkColor(@ColorInt int color) {
      int red = Color.red(color);
      int green = Color.green(color);
      int blue = Color.blue(color);
      double darkness = (1 - (0.299 * red + 0.587 * green + 0.114 * blue) / 255);
      if (darkness >= 0.5) {
         return true; // It's a dark color
      } else {
         return false; // It's a light color
      }
   }

   /**
    * True for null or size 0.
    */
   public static boolean isEmptyList(List objects) {
        if (objects == null || objects.size() == 0) {
            return true;
        }
        return false;
    }

   /**
    * Returns 0 for null, empty or non-numeric input, or for values outside the long range: "12"
    * gives 12, "abc" gives 0.
    */
   public static long parseLongSafe(String src) {
      try {
         return Long.valueOf(src);
      } catch (Exception e) {
         return 0L;
      }
   }

    public static boolean isNotEmpty(CharSequence charSequence) {
        return !(charSequence == null || charSequence.length() == 0);
    }

    /**
     * Trims before measuring, so "   " counts as blank, just as null does.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Delegates to the density helper held in the registry, so no Context is needed.
     */
    public final static int dpToPx(final int dp) {
        return Registry.densityUtil.dpToPx(dp);
    }

    public static final int dpToPxFloat(final float dp) {
        return Registry.densityUtil.dpToPx(dp);
    }

    /**
     * Returns null instead of throwing when the list is null or empty, or when the index is
     * negative or at least the size. A stored null element is also returned as null.
     */
    @Nullable
    public static <V> V getOrNull(final List<V> list, final int index) {
        if (isEmptyList(list)) {
            return null;
        }
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    /**
     * Null becomes 0.
     */
    public static final long unboxLong(final Long value) {
        return value == null ? 0L : value.longValue();
    }

    /**
     * Double-checked lazy creation of the login singleton stored in LoginManager.instance. The
     * inner check under the class lock keeps two first callers from creating two instances. The
     * getters below follow the same pattern for their own manager classes.
     */
    public static LoginProxy getLoginProxy() {
        if (LoginManager.instance == null) {
            synchronized (LoginManager.class) {
                if (LoginManager.instance == null) {
                    LoginManager.instance = new LoginManager();
                }
            }
        }
        return LoginManager.instance;
    }

    /**
     * Lazily creates and returns the shared cloud message fetcher in the same way as
     * getLoginProxy.
     */
    public static MessageLoader getMessageLoader() {
        if (CloudMessageFetcher.instance == null) {
            synchronized (CloudMessageFetcher.class) {
                if (CloudMessageFetcher.instance == null) {
                    CloudMessageFetcher.instance = new CloudMessageFetcher();
                }
            }
        }
        return CloudMessageFetcher.instance;
    }

    /**
     * Lazily creates and returns the shared unread-count manager in the same way as getLoginProxy.
     */
    public static UnreadCountCache getUnreadCountCache() {
        if (UnreadCountManager.instance == null) {
            synchronized (UnreadCountManager.class) {
                if (UnreadCountManager.instance == null) {
                    UnreadCountManager.instance = new UnreadCountManager();
                }
            }
        }
        return UnreadCountManager.instance;
    }

    /**
     * Converts a cloud contact record into a ContactsVo whose uid is always the other party. If
     * from_uid is the logged-in uid, the peer is to_uid; otherwise it is from_uid. The latest
     * message is taken from the local database when present, or else rebuilt from the record.
     */
    public static final ContactsVo toContactVo(final CZZContactInfo info) {
        ContactsVo contactsVo = new ContactsVo();
        Long fromUid = info.from_uid;
        if (fromUid != null && fromUid.longValue() == AccountHolder.getInstance().uid) {
            contactsVo.setUid(info.to_uid);
        } else {
            contactsVo.setUid(info.from_uid);
        }

        contactsVo.setTime(info.msg_timestamp);
        // Runs after setUid, because isNormalMessageType is evaluated on the ContactsVo whose uid
        // was just set.
        contactsVo.setType(contactsVo.isNormalMessageType() ? ContactsVo.TYPE_MESSAGE : ContactsVo.TYPE_SYSTEM_MESSAGE);
        contactsVo.setUnreadCount(info.msg_unread_count);
        if (contactsVo.getType().intValue() == ContactsVo.TYPE_MESSAGE) {
            // A stored message with the same client id wins over the cloud copy, so local fields
            // such as send and read status survive.
            MessageVo latestMessage = MessageDaoMgr.getInstance().queryByClientId(info.client_msg_id);
            if (latestMessage == null) {
                latestMessage = new MessageVo();
                latestMessage.setClientId(info.client_msg_id);
                latestMessage.setTargetUid(contactsVo.getUid());
                // The message counts as received when to_uid is the logged-in uid. Received
                // messages start unread (readStatus 0). Sent ones get sendStatus 4, which
                // toChatMsg shows as Sent.
                latestMessage.setIsReceived(info.to_uid.longValue() == AccountHolder.getInstance().uid);
                if (latestMessage.getIsReceived()) {
                    latestMessage.setReadStatus(0);
                } else {
                    latestMessage.setSendStatus(4);
                }

                latestMessage.setTime(info.msg_timestamp);
                latestMessage.setOriginalContent(info.msg_content);
                (new MessageXmlParser(latestMessage)).parse();
            }

            // Info and coterie ids are copied to the contact only when the message carries a
            // non-empty info id.
            if (!isEmpty(latestMessage.getInfoId())) {
                contactsVo.setInfoId(latestMessage.getInfoId());
                contactsVo.setCoterieId(latestMessage.getCoterieId());
            }

            contactsVo.setLatestMessage(latestMessage);
        } else if (contactsVo.getType().intValue() == ContactsVo.TYPE_SYSTEM_MESSAGE) {
            // System messages are looked up by the same client id. When missing, they are rebuilt
            // with from_uid as the group id, start unread, and are parsed by the system parser.
            SystemMessageVo latestSysMsg = SystemMessageDaoMgr.getInstance().queryById(info.client_msg_id);
            if (latestSysMsg == null) {
                latestSysMsg = new SystemMessageVo();
                latestSysMsg.setMsgId(info.client_msg_id);
                latestSysMsg.setGroupId(info.from_uid);
                latestSysMsg.setTime(info.msg_timestamp);
                latestSysMsg.setReadStatus(0);
                latestSysMsg.setOriginalContent(info.msg_content);
                (new SystemMessageParser(latestSysMsg)).parse();
            }

            contactsVo.setLatestSysMsg(latestSysMsg);
        }

        return contactsVo;
    }

    /**
     * Converts a cloud message into a MessageVo. It is marked received when from_uid is not the
     * logged-in uid. The target uid is always the other party: the sender for received messages
     * and the recipient for sent ones. Sent messages get status 4, and received ones start unread.
     * from_uid must be non-null because it is unboxed.
     */
    public static final MessageVo toMessageVo(final CZZCloudMsgInfo info) {
        MessageVo messageVo = new MessageVo();
        messageVo.setClientId(info.client_msg_id);
        messageVo.setServerId(info.msg_id);
        messageVo.setIsReceived(info.from_uid.longValue() != AccountHolder.getInstance().uid);
        if (messageVo.getIsReceived()) {
            messageVo.setTargetUid(info.from_uid);
            messageVo.setReadStatus(0);
        } else {
            messageVo.setTargetUid(info.to_uid);
            messageVo.setSendStatus(4);
        }

        messageVo.setTime(info.timestamp);
        messageVo.setOriginalContent(info.msg_content);
        (new MessageXmlParser(messageVo)).parse();
        return messageVo;
    }

    /**
     * Bit 1 of mask replaces the given style with ALERT.
     */
    public static void showToast(final String text, final ToastStyle style, final int mask) {
        ToastStyle toastStyle = style;
        if ((mask & 1) != 0) {
            toastStyle = ToastStyle.ALERT;
        }

        AppUtils.makeToastWithType(text, toastStyle).show();
    }

    public static boolean isWifiConnected(Context context) {
        boolean connected = false;
        if (context == null) {
            return false;
        } else {
            NetworkInfo networkInfo = null;

            try {
                networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only Wi-Fi counts. No active network or a lookup exception both give false.
            if (networkInfo != null && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                connected = true;
            }

            return connected;
        }
    }

    /**
     * Formats only when args is non-empty, so a message that contains "%" but has no args is
     * logged unchanged. Any failure while formatting or logging is printed and swallowed, so
     * logging never throws to the caller.
     */
    public static void logDebug(String format, Object... args) {
        try {
            LogConfig.Holder2.instance.logSink.logInfo("ZZWebResource", !AppUtils.isArrayEmpty(args) ? String.format(format, args) : format);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the route for bus and builds an explicit intent carrying the bus params. Returns
     * null when no route is found or its code is non-zero.
     */
    @Nullable
    public static Intent toIntent(@NonNull RouteBus bus, @NonNull Context context) {
        ClassRoute route = RouteResolver.findRoute(bus);
        if (route == null) {
            return null;
        }
        if (route.code != 0) {
            return null;
        }
        Intent intent = new Intent(context, route.targetClass);
        intent.putExtras(bus.getParams());
        // The fallback context is compared by identity.
        if (context == AppUtils.fallbackContext) {
            // Needed when starting from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Walks down the ContextWrapper chain until it finds a ComponentActivity. Returns null on a
     * null context, on a context that is neither a ComponentActivity nor a wrapper, or when a base
     * context is null.
     */
    @Nullable
    public static ComponentActivity findComponentActivity(@Nullable Context context) {
        do {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        } while (context != null);
        return null;
    }

    /**
     * Same unwrapping as findComponentActivity but for any Activity, done by recursion. A null
     * context returns null.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Searches the children of group in order for a shown view whose global visible rect contains
     * the event's x and y. It returns the first such EditText. A null event matches nothing.
     */
    public static View findTouchedEditText(ViewGroup group, MotionEvent event) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child != null && child.isShown()) {
                boolean touched;
                if (event == null) {
                    touched = false;
                } else {
                    Rect rect = new Rect();
                    child.getGlobalVisibleRect(rect);
                    touched = rect.contains((int) event.getX(), (int) event.getY());
                }
                if (touched) {
                    if (child instanceof EditText) {
                        return child;
                    }
                    if (child instanceof ViewGroup) {
                        // Descends into the first touched ViewGroup and returns its result even
                        // when that result is null, so later siblings are never checked.
                        return findTouchedEditText((ViewGroup) child, event);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Compares the main looper with this thread's looper. A thread with no looper gets null and
     * therefore false.
     */
    public static boolean isMainThread() {
        boolean mainThread = false;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mainThread = true;
        }

        return mainThread;
    }

    /**
     * Sets drawableResId as a square top drawable of sizeDp per side, with paddingDp between it
     * and the text. Both values are converted with resDpToPx (truncating). If the drawable cannot
     * be loaded, null is set and the top drawable is cleared.
     */
    public static final void setDrawableSize(@NonNull final TextView view, final int drawableResId, final int sizeDp, final int paddingDp) {
        Resources resources = view.getResources();
        Drawable drawable = ResourcesCompat.getDrawable(resources, drawableResId, null);
        if (drawable != null) {
            int width = resDpToPx(view.getResources(), sizeDp);
            drawable.setBounds(0, 0, width, resDpToPx(view.getResources(), sizeDp));
        }

        view.setCompoundDrawables(null, drawable, null, null);
        view.setCompoundDrawablePadding(resDpToPx(view.getResources(), paddingDp));
    }

    /**
     * Returns "<cache dir>/xupdate". The external cache is used when storage is mounted or not
     * removable and getExternalCacheDir is non-null; otherwise the internal cache is used.
     */
    public static String getUpdateDir() {
      Context context = UpdateContextProvider.getContext();
      boolean useExternal = ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
              && context.getExternalCacheDir() != null;
      String cacheDir = useExternal ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
      return new StringBuilder(cacheDir).append(File.separator).append("xupdate").toString();
   }

   /**
    * Dispatches an update check result. A null entity reports 2006 with the raw json. No update
    * calls notifyNoUpdate. An ignorable version equal to the one stored by saveIgnoredVersion
    * reports 2007. An empty APK cache dir reports 2008. Otherwise the download starts. callback
    * must be an UpdateManager, since it is cast.
    */
   public static void onUpdateCheck(UpdateEntity updateEntity, @NonNull String json, @NonNull UpdateCallback callback) throws Exception {
      if (updateEntity != null) {
         if (updateEntity.isHasUpdate()) {
            if (updateEntity.isIgnorable()) {
               Context context = ((UpdateManager) callback).getContext();
               String versionName = updateEntity.getVersionName();
               if (context.getSharedPreferences("xupdate_prefs", 0).getString("xupdate_ignore_version", "")
                       .equals(versionName)) {
                  UpdateErrors.reportError(2007);
                  return;
               }
            }
            if (TextUtils.isEmpty(updateEntity.getApkCacheDir())) {
               UpdateErrors.reportError(2008);
            } else {
               UpdateManager updateManager = (UpdateManager) callback;
               updateManager.startDownload(updateEntity, updateManager);
            }
         } else {
            ((UpdateManager) callback).notifyNoUpdate(null);
         }
      } else {
         UpdateErrors.reportError(2006, "json:" + json);
      }

   }

   public static File apkFile(UpdateEntity updateEntity) {
      String fileName = apkFileName(updateEntity.getDownloadUrl());
      String separator = File.separator;
      return new File(updateEntity.getApkCacheDir().concat(separator + updateEntity.getVersionName())
              .concat(separator + fileName));
   }

   /**
    * Uses the text after the last slash when it ends with ".apk". An empty URL or any other ending
    * gives the fixed name "temp_.apk", so every such URL shares one file name.
    */
   @NonNull
   public static String apkFileName(String downloadUrl) {
      if (TextUtils.isEmpty(downloadUrl)) {
         return new StringBuilder("temp_").append(".apk").toString();
      }
      String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
      return !fileName.endsWith(".apk") ? new StringBuilder("temp_").append(".apk").toString() : fileName;
   }

   /**
    * Stores the version that onUpdateCheck later compares in order to skip an ignorable update.
    * apply writes asynchronously.
    */
   public static void saveIgnoredVersion(Context context, String version) {
      context.getSharedPreferences("xupdate_prefs", 0).edit().putString("xupdate_ignore_version", version).apply();
   }

   /**
    * Tells whether the APK cache dir lies under the app's internal or external cache, judged by a
    * plain string prefix. An empty dir, or a cache dir that cannot be resolved, gives false for
    * that branch.
    */
   public static boolean isInAppCacheDir(@NonNull UpdateEntity updateEntity) {
      Context context = UpdateContextProvider.getContext();
      String apkCacheDir = updateEntity.getApkCacheDir();
      if (UpdateFileUtils.isEmptyPath(apkCacheDir)) {
         return false;
      } else {
         String externalCachePath = null;
         File cacheDir = context.getCacheDir();
         String cachePath = null;
         if (cacheDir != null) {
            cachePath = UpdateFileUtils.normalizePath(cacheDir.getAbsolutePath());
         }

         File externalCacheDir = context.getExternalCacheDir();
         if (externalCacheDir != null) {
            externalCachePath = UpdateFileUtils.normalizePath(externalCacheDir.getAbsolutePath());
         }

         return !TextUtils.isEmpty(cachePath) && apkCacheDir.startsWith(cachePath) || !TextUtils.isEmpty(externalCachePath) && apkCacheDir.startsWith(externalCachePath);
      }
   }

   /**
    * True when apkFile for this entity passes the update file validity check, so the path rules of
    * apkFile and apkFileName must stay unchanged for earlier downloads to be found.
    */
   public static boolean isApkDownloaded(UpdateEntity updateEntity) {
      return UpdateFileUtils.isValidFile(apkFile(updateEntity));
   }

   /**
    * A file needs downloading when it is missing, when its name lacks the expected version text,
    * or when its MD5 differs. The checks stop at the first true, so the MD5 of a missing or
    * misnamed file is never computed.
    */
   public static boolean needsDownload(final File file, final String expectedFileName, final String expectedMd5) {
      return !file.exists() || !file.getName().contains(expectedFileName) || !OfflineResources.verifyFileMd5(file, expectedMd5);
   }

   /**
    * Starts "su" when isRoot is set and "sh" otherwise, writes each non-null command on its own
    * line, and waits for the exit code. An empty command array returns -1 without starting a
    * process.
    */
   public static ShellResult execShell(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
      int result = -1;
      if (commands.length == 0) {
         return new ShellResult(-1, null, null);
      }
      Process process = null;
      BufferedReader successResult = null;
      BufferedReader errorResult = null;
      StringBuilder successMsg = null;
      StringBuilder errorMsg = null;
      DataOutputStream os = null;
      try {
         // Any exception before waitFor completes leaves result at -1, and the messages at
         // whatever had been read so far.
         process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
         os = new DataOutputStream(process.getOutputStream());

         for (String command : commands) {
            if (command != null) {
               os.write(command.getBytes());
               os.writeBytes("\n");
               os.flush();
            }
         }

         // Ends the shell after the commands, so both output pipes reach end of stream and the
         // readers below can finish.
         os.writeBytes("exit\n");
         os.flush();
         // Output is kept only when requested; otherwise both message fields are null. readLine
         // drops line breaks, so lines are joined with no separator. Both pipes are read to their
         // end before waitFor, the error pipe on its own thread, so a child with more output than
         // a pipe holds never blocks on a full one.
         if (isNeedResultMsg) {
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
         }
         successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
         errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
         final BufferedReader errorLines = errorResult;
         final StringBuilder errorText = errorMsg;
         Thread errorReader = new Thread(() -> {
            try {
               readLines(errorLines, errorText);
            } catch (IOException e) {
               e.printStackTrace();
            }
         });
         errorReader.start();
         readLines(successResult, successMsg);
         errorReader.join();
         result = process.waitFor();
      } catch (IOException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            if (os != null) {
               os.close();
            }

            if (successResult != null) {
               successResult.close();
            }

            if (errorResult != null) {
               errorResult.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }

         if (process != null) {
            // The process is destroyed even after a normal exit, which releases its pipes.
            process.destroy();
         }
      }

      return new ShellResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
   }

   /** Reads reader to its end, appending each line to out unless out is null. */
   private static void readLines(BufferedReader reader, StringBuilder out) throws IOException {
      String line;
      while ((line = reader.readLine()) != null) {
         if (out != null) {
            out.append(line);
         }
      }
   }

   /**
    * Builds the size line plus release notes for the update dialog. getSize is treated as
    * kilobytes and multiplied by 1024, so 20480 gives 20971520 bytes, shown as "20.0MB". A size of
    * zero or less omits the size line.
    */
   @NonNull
   public static String buildSizeText(final Context context, @NonNull final UpdateEntity updateEntity) {
      long size = updateEntity.getSize() * 1024L;
      String sizeInfo = "";
      String sizeStr;
      if (size <= 0L) {
         sizeStr = "";
      } else if (size < 1024L) {
         sizeStr = String.format("%.1fB", Double.valueOf(size));
      } else if (size < 1048576L) {
         sizeStr = String.format("%.1fKB", Double.valueOf(size / 1024.0));
      } else if (size < 1073741824L) {
         sizeStr = String.format("%.1fMB", Double.valueOf(size / 1.048576E06));
      } else {
         sizeStr = String.format("%.1fGB", Double.valueOf(size / 1.073741824E09));
      }

      String updateContent = updateEntity.getUpdateContent();
      if (!TextUtils.isEmpty(sizeStr)) {
         sizeInfo = context.getString(com.ralsavex.module.renew.R.string.xupdate_lab_new_version_size) + sizeStr + "\n";
      }
      // The size line ends in "\n" so that the update content starts on its own line. If both
      // parts are empty, the result is "".
      return !TextUtils.isEmpty(updateContent) ? sizeInfo + updateContent : sizeInfo;
   }

    /**
     * Sends message and t to the exception sink under the same tag as logDebug. Failures in the
     * logger are printed and swallowed.
     */
    public static void logError(String message, Throwable t) {
        try {
            LogConfig.Holder2.instance.logSink.logException("ZZWebResource", message, t);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs as "[BuiltInPackageUtil] <str>".
     */
    public static void logBuiltInPackage(String str) {
        logDebug("[%s] %s", "BuiltInPackageUtil", str);
    }

   /**
    * Returns the value of the first query parameter whose name equals param ignoring case: "?Id=7"
    * with param "id" gives "7". A null or empty param, or a URI with no query names, gives null.
    */
   @Nullable
   public static String getQueryParam(@NonNull Uri uri, @Nullable String param) {
      if (param == null || param.length() == 0) {
         return null;
      }
      Set<String> queryParameterNames = uri.getQueryParameterNames();
      if (queryParameterNames == null || queryParameterNames.isEmpty()) {
         return null;
      }
      try {
         for (String name : uri.getQueryParameterNames()) {
            // parameter names are matched ignoring case
            if (kotlin.text.StringsKt.equals(param, name, true)) {
               return uri.getQueryParameter(name);
            }
         }
      } catch (Exception e) {
         // unreadable query: treated as missing
      }
      return null;
   }

    /**
     * Bits 2, 4 and 8 of mask reset height to 0, gif to false and visible to false. visible
     * decides whether this method changes the view's visibility at all.
     */
    public static void loadDraweeImage(
            SimpleDraweeView view,
            String url,
            int height,
            boolean gif,
            boolean visible,
            int mask) {
        if ((mask & 2) != 0) {
            height = 0;
        }
        if ((mask & 4) != 0) {
            gif = false;
        }
        if ((mask & 8) != 0) {
            visible = false;
        }
        // An empty URL hides the view (when visible is set) and resets the hierarchy, so a
        // recycled view stops showing a previous image.
        if (url == null || url.length() == 0) {
            if (visible) {
                view.setVisibility(View.GONE);
            }

            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            if (hierarchy != null) {
                hierarchy.reset();
            }
        } else {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            }
            if (gif) {
                // The GIF path uses a URI and auto-plays it. A resized URL that is empty or null
                // becomes a null URI. Non-GIF images go through setImageUrl.
                String resizedUrl = AppUtils.buildResizedImageUrl(url, height);
                Uri uri = Registry.textHelper.isEmptyOrNull(resizedUrl, true) ? null : Uri.parse(resizedUrl);
                AppUtils.setImageUriAutoPlay(view, uri);
            } else {
                AppUtils.setImageUrl(view, AppUtils.buildResizedImageUrl(url, height));
            }
        }

    }

    /**
     * Returns the template of the first pooled task that the match filter accepts for targetUrl,
     * or null when none matches.
     */
    @Nullable
    public static TemplateModel getMatchTemplate(@NonNull BoundedPool<PrerenderTask> pool, @NonNull String targetUrl) {
        PrerenderTask task = kotlin.collections.CollectionsKt.firstOrNull(pool.filterItems(new GetMatchTemplateFilter(targetUrl)));
        return task != null ? task.getTemplate() : null;
    }

    /**
     * True when at least one pooled task passes the existence filter for instance.
     */
    public static final boolean isTemplateExists(@NonNull final BoundedPool<PrerenderTask> pool, @NonNull final TemplateModel instance) {
        return !pool.filterItems(new IsExistTemplateFilter(instance)).isEmpty();
    }

    @NonNull
    public static final String toHttpsUrl(@NonNull final String url) {
        return !Registry.urlUtil.isHttpUrl(url) ? "https://" + url : url;
    }

    /**
     * Returns a new list copied from the classes registered under parent, so callers can change it
     * freely. Returns null when the registry is null or has no entry for parent.
     */
    @Nullable
    public static List<Class> getSubclasses(@NonNull Class parent) {
        Map<Class, Set<Class>> abilities = AbilityRegistry.abilities;
        List<Class> result;
        if (abilities == null) {
            result = null;
        } else {
            Set<Class> abilityClasses = abilities.get(parent);
            if (abilityClasses == null) {
                result = null;
            } else {
                result = new ArrayList<>(abilityClasses);
            }
        }
        return result;
    }

    /**
     * Writes through the same info sink and tag as logDebug, with the same formatting and error
     * swallowing.
     */
    public static void logWarn(String format, Object... args) {
        try {
            LogConfig.Holder2.instance.logSink.logInfo("ZZWebResource", !AppUtils.isArrayEmpty(args) ? String.format(format, args) : format);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Deserializes content into the class named by type: LOCATION, TEXT, IMAGE or VIDEO. Any other
     * type becomes UnsupportedMsg. getMsgTypeName is the reverse mapping, so names stored in
     * entities read back as the same class.
     */
    @NonNull
    public static MsgContent parseMsgContent(@NonNull String content, @NonNull String type) {
        switch (type) {
            case "LOCATION":
                return (MsgContent) JsonUtils.fromJson(content, LocationContent.class);
            case "TEXT":
                return (MsgContent) JsonUtils.fromJson(content, TextMsg.class);
            case "IMAGE":
                return (MsgContent) JsonUtils.fromJson(content, ImgContent.class);
            case "VIDEO":
                return (MsgContent) JsonUtils.fromJson(content, VideoMsg.class);
            default:
                break;
        }
        return (MsgContent) JsonUtils.fromJson(content, UnsupportedMsg.class);
    }

    /**
     * Maps each content class to its stored type name. A MsgContent of any other class throws
     * NoWhenBranchMatchedException, so a new content class needs a branch here.
     */
    @NonNull
    public static String getMsgTypeName(@NonNull MsgContent msgType) {
        String typeName;
        if (msgType instanceof TextMsg) {
            typeName = "TEXT";
        } else if (msgType instanceof ImgContent) {
            typeName = "IMAGE";
        } else if (msgType instanceof VideoMsg) {
            typeName = "VIDEO";
        } else if (msgType instanceof LocationContent) {
            typeName = "LOCATION";
        } else {
            if (!(msgType instanceof UnsupportedMsg)) {
                throw new NoWhenBranchMatchedException();
            }
            typeName = "UNSUPPORTED";
        }
        return typeName;
    }

    /**
     * Builds display content from the numeric message type: 1 text, 2 image, 4 video, 5 location.
     * Other values and null give UnsupportedMsg. Missing text, names and sizes fall back to "" or
     * 0.
     */
    @NonNull
    public static MsgContent toMsgContent(@NonNull MessageVo vo) {
        Integer type = vo.getType();
        MsgContent content;
        if (type != null && type.intValue() == 1) {
            String textContent = vo.getTextContent();
            content = new TextMsg(textContent != null ? textContent : "");
        } else if (type != null && type.intValue() == 2) {
            String imgUrl = vo.getImgUrl();
            // Image URLs are forced to https. A null URL stays null.
            String url = imgUrl != null ? toHttpsUrl(imgUrl) : null;
            String imgLocalPath = vo.getImgLocalPath();
            double ratio = 0.0;
            String extend = vo.getExtend();
            // extend holds the aspect ratio as text. "1.5" gives 1.5, while null or non-numeric
            // text leaves 0.0.
            if (extend != null) {
                Double parsed = kotlin.text.StringsKt.toDoubleOrNull(extend);
                if (parsed != null) {
                    ratio = parsed;
                }
            }
            content = new ImgContent(url, imgLocalPath, ratio, vo.getImgHeight(), vo.getImgWidth(), vo.getPhash(), vo.getImgMd5());
        } else if (type != null && type.intValue() == 4) {
            Long videoSize = vo.getVideoSize();
            long size = videoSize == null ? 0L : videoSize.longValue();
            Long videoLength = vo.getVideoLength();
            long length = videoLength == null ? 0L : videoLength.longValue();
            double ratio = 0.0;
            String extend = vo.getExtend();
            if (extend != null) {
                Double parsed = kotlin.text.StringsKt.toDoubleOrNull(extend);
                if (parsed != null) {
                    ratio = parsed;
                }
            }
            content = new VideoMsg(vo.getVideoPicUrl(), vo.getVideoPicMd5(), vo.getVideoUrl(), vo.getVideoMd5(),
                    vo.getVideoLocalPicPath(), vo.getVideoLocalPath(), size, length, ratio);
        } else if (type != null && type.intValue() == 5) {
            // Latitude and longitude that are unparsable or null become 0.0 rather than failing
            // the conversion.
            Double lat = kotlin.text.StringsKt.toDoubleOrNull(vo.getLatitude());
            double latitude = lat != null ? lat.doubleValue() : 0.0;
            Double lon = kotlin.text.StringsKt.toDoubleOrNull(vo.getLongitude());
            double longitude = lon != null ? lon.doubleValue() : 0.0;
            String locationName = vo.getLocationName();
            String locationInfo = vo.getLocationInfo();
            content = new LocationContent(latitude, longitude, locationName == null ? "" : locationName,
                    locationInfo == null ? "" : locationInfo, vo.getMapImgUrl());
        } else {
            content = new UnsupportedMsg("不支持的消息类型");
        }
        return content;
    }

    /**
     * Builds a chat display message. The content is built with the same type mapping as
     * toMsgContent. The avatar comes from peerInfo for received messages and from selfInfo for
     * sent ones. getIsReceived is unboxed for that choice, so it must be non-null here.
     */
    @NonNull
    public static ChatMsg<? extends MsgContent> toChatMsg(@NonNull MessageVo vo, @Nullable UserInfo peerInfo, @Nullable UserInfo selfInfo) {
        Boolean isReceived = vo.getIsReceived();
        UserInfo senderInfo = isReceived ? peerInfo : selfInfo;
        Integer type = vo.getType();
        MsgContent content;
        if (type != null && type.intValue() == 1) {
            String textContent = vo.getTextContent();
            content = new TextMsg(textContent != null ? textContent : "");
        } else if (type != null && type.intValue() == 2) {
            String imgUrl = vo.getImgUrl();
            String url = imgUrl != null ? toHttpsUrl(imgUrl) : null;
            String imgLocalPath = vo.getImgLocalPath();
            double ratio = 0.0;
            String extend = vo.getExtend();
            if (extend != null) {
                Double parsed = kotlin.text.StringsKt.toDoubleOrNull(extend);
                if (parsed != null) {
                    ratio = parsed;
                }
            }
            content = new ImgContent(url, imgLocalPath, ratio, vo.getImgHeight(), vo.getImgWidth(), vo.getPhash(), vo.getImgMd5());
        } else if (type != null && type.intValue() == 4) {
            Long videoSize = vo.getVideoSize();
            long size = videoSize == null ? 0L : videoSize.longValue();
            Long videoLength = vo.getVideoLength();
            long length = videoLength == null ? 0L : videoLength.longValue();
            double ratio = 0.0;
            String extend = vo.getExtend();
            if (extend != null) {
                Double parsed = kotlin.text.StringsKt.toDoubleOrNull(extend);
                if (parsed != null) {
                    ratio = parsed;
                }
            }
            content = new VideoMsg(vo.getVideoPicUrl(), vo.getVideoPicMd5(), vo.getVideoUrl(), vo.getVideoMd5(),
                    vo.getVideoLocalPicPath(), vo.getVideoLocalPath(), size, length, ratio);
        } else if (type != null && type.intValue() == 5) {
            Double lat = kotlin.text.StringsKt.toDoubleOrNull(vo.getLatitude());
            double latitude = lat != null ? lat.doubleValue() : 0.0;
            Double lon = kotlin.text.StringsKt.toDoubleOrNull(vo.getLongitude());
            double longitude = lon != null ? lon.doubleValue() : 0.0;
            String locationName = vo.getLocationName();
            String locationInfo = vo.getLocationInfo();
            content = new LocationContent(latitude, longitude, locationName == null ? "" : locationName,
                    locationInfo == null ? "" : locationInfo, vo.getMapImgUrl());
        } else {
            content = new UnsupportedMsg("不支持的消息类型");
        }

        Long clientId = vo.getClientId();
        long msgId = clientId == null ? 0L : clientId.longValue();
        Boolean received = vo.getIsReceived();
        boolean isReceivedMsg = received == null ? false : received.booleanValue();
        String portrait = senderInfo != null ? senderInfo.getPortrait() : null;
        Integer sendStatus = vo.getSendStatus();
        MsgStatus status;
        // Send status codes map to display states: 6 Uploading, 1 Sending, 3 or 4 Sent, 5
        // Received. Null and any other value show as Fail.
        if (sendStatus != null && sendStatus.intValue() == 6) {
            status = MsgStatus.Uploading;
        } else if (sendStatus != null && sendStatus.intValue() == 1) {
            status = MsgStatus.Sending;
        } else if (sendStatus != null && (sendStatus.intValue() == 3 || sendStatus.intValue() == 4)) {
            status = MsgStatus.Sent;
        } else if (sendStatus != null && sendStatus.intValue() == 5) {
            status = MsgStatus.Received;
        } else {
            status = MsgStatus.Fail;
        }
        Long time = vo.getTime();
        long timeMillis = time == null ? 0L : time.longValue();
        Long displayTime = vo.getTime();
        // A null time shows as the formatted time for 0 and is stored as 0.
        String timeText = DateFormatter.formatChatTime(displayTime != null ? displayTime.longValue() : 0L);
        return new ChatMsg<>(msgId, isReceivedMsg, portrait, status, timeMillis, false, timeText, content);
    }

    /**
     * Builds a contact list row. When there is a latest message, the row gets a relative time text
     * and a one-line summary by content type. Text messages show their text, and other types show
     * a bracketed label. With no latest message, the time is now and both texts are "".
     */
    @NonNull
    public static Contact toContact(@NonNull ContactsVo vo, @Nullable UserInfo peerInfo, @Nullable UserInfo selfInfo) {
        long time = System.currentTimeMillis();
        MessageVo latestMessage = vo.getLatestMessage();
        ChatMsg<? extends MsgContent> chatMsg;
        if (latestMessage != null) {
            chatMsg = toChatMsg(latestMessage, peerInfo, selfInfo);
        } else {
            chatMsg = null;
        }
        String summary;
        String timeText;
        if (chatMsg != null) {
            long msgTime = chatMsg.getTime();
            long elapsed = System.currentTimeMillis() - msgTime;
            // elapsed is now minus message time. Under -30 s (message clearly in the future) and
            // from one day on, a date is shown. Under 60 s, the "recently" text is shown. Under
            // one hour, minutes are shown: 150000 ms gives 2. Under one day, whole hours are
            // shown.
            if (elapsed < -30000L) {
                timeText = DateFormatter.formatDate(msgTime, false);
            } else if (elapsed < 60000L) {
                timeText = Registry.contextProvider.getString(R.string.recently);
            } else if (elapsed < 3600000L) {
                int minutes = (int) (elapsed / 1000 / 60);
                timeText = Registry.contextProvider.getContext().getResources()
                        .getString(R.string.several_minutes_ago, Integer.valueOf(minutes));
            } else if (elapsed < 86400000L) {
                int hours = (int) (elapsed / 1000 / 60 / 60);
                timeText = Registry.contextProvider.getContext().getResources()
                        .getString(R.string.several_hours_ago, Integer.valueOf(hours));
            } else {
                timeText = DateFormatter.formatDate(msgTime, false);
            }
            time = chatMsg.getTime();
            MsgContent content = chatMsg.getMsgContent();
            if (content instanceof ImgContent) {
                summary = "[图片]";
            } else if (content instanceof LocationContent) {
                summary = "[位置]";
            } else if (content instanceof TextMsg) {
                summary = ((TextMsg) content).getText();
            } else if (content instanceof UnsupportedMsg) {
                summary = "[不支持的消息类型]";
            } else {
                if (!(content instanceof VideoMsg)) {
                    throw new NoWhenBranchMatchedException();
                }
                summary = "[视频]";
            }
        } else {
            timeText = "";
            summary = "";
        }
        Long uid = vo.getUid();
        String nickName = peerInfo != null ? peerInfo.getNickName() : null;
        String portrait = peerInfo != null ? peerInfo.getPortrait() : null;
        Integer unreadCount = vo.getUnreadCount();
        int unread = unreadCount != null ? unreadCount.intValue() : 0;
        // getUid is unboxed, so a contact without a uid throws here.
        return new Contact(uid.longValue(), nickName, portrait, unread, timeText, time, summary);
    }

    /**
     * Converts a temporary storage token into session credentials. A null token, or null times,
     * give null strings and 0 for start and expiry.
     */
    @NonNull
    public static SessionQCloudCredentials toCredentials(@Nullable FederationToken token) {
        String secretId = token != null ? token.getTmpSecretId() : null;
        String secretKey = token != null ? token.getTmpSecretKey() : null;
        String sessionToken = token != null ? token.getToken() : null;
        long expiredTime = 0L;
        Long start;
        long startTime;
        if (token != null && (start = token.getStartTime()) != null) {
            startTime = start;
        } else {
            startTime = 0L;
        }
        if (token != null) {
            Long expired = token.getExpiredTime();
            if (expired != null) {
                expiredTime = expired;
            }
        }
        return new SessionQCloudCredentials(secretId, secretKey, sessionToken, startTime, expiredTime);
    }

    /**
     * Returns null unless content, client id, message id, sender, conversation id and timestamp
     * are all present. Otherwise the raw content is parsed and the message is stored as Sent with
     * its type name and the content's JSON.
     */
    @Nullable
    public static ConversationMessageEntity toConversationMessageEntity(@NonNull ConversationCloudMsgInfo info) {
        String msgContent = info.msg_content;
        Long clientMsgId = info.client_msg_id;
        Long msgId = info.msg_id;
        Long fromUid = info.from_uid;
        Long conversationId = info.conversation_id;
        Long timestamp = info.timestamp;
        if (msgContent != null && clientMsgId != null && msgId != null && fromUid != null
                && conversationId != null && timestamp != null) {
            MessageVo vo = new MessageVo();
            vo.setOriginalContent(msgContent);
            MsgContent content;
            // When parsing fails, the record is kept as UnsupportedMsg carrying a parse-failed
            // text rather than being dropped.
            if (new MessageXmlParser(vo).parse()) {
                content = toMsgContent(vo);
            } else {
                content = new UnsupportedMsg("消息解析失败");
            }
            long clientId = clientMsgId;
            long senderUid = fromUid;
            long conversation = conversationId;
            MsgStatus status = MsgStatus.Sent;
            long time = timestamp;
            String typeName = getMsgTypeName(content);
            String json = JsonUtils.toJson(content);
            return new ConversationMessageEntity(clientId, msgId, senderUid, conversation, status, time, typeName, json);
        }
        return null;
    }

    /**
     * Same conversion as the cloud-record overload, for a send notification. It uses msg_data as
     * the content and time as the timestamp.
     */
    @Nullable
    public static ConversationMessageEntity toConversationMessageEntity(@NonNull ConversationSendMsgNotify notify) {
        String msgData = notify.msg_data;
        Long clientMsgId = notify.client_msg_id;
        Long msgId = notify.msg_id;
        Long fromUid = notify.from_uid;
        Long conversationId = notify.conversation_id;
        Long sendTime = notify.time;
        if (msgData != null && clientMsgId != null && msgId != null && fromUid != null && conversationId != null
                && sendTime != null) {
            MessageVo vo = new MessageVo();
            vo.setOriginalContent(msgData);
            MsgContent content;
            if (new MessageXmlParser(vo).parse()) {
                content = toMsgContent(vo);
            } else {
                content = new UnsupportedMsg("消息解析失败");
            }
            long clientId = clientMsgId;
            long senderUid = fromUid;
            long conversation = conversationId;
            MsgStatus status = MsgStatus.Sent;
            long time = sendTime;
            String typeName = getMsgTypeName(content);
            String json = JsonUtils.toJson(content);
            return new ConversationMessageEntity(clientId, msgId, senderUid, conversation, status, time, typeName, json);
        }
        return null;
    }

    public static boolean isDarkColorDummyGuard() {
        return false;
    }

    /**
     * Checks and downloads the base and patch packages for one offline config into <package
     * dir>/<bizid>. Returns 0 on success, -2 for a null config, missing fields or a bizid that
     * resolves outside the package dir, -5 when the directory cannot be listed or a stale file
     * cannot be deleted, -3 when a download is needed but no network is available, and -1 when a
     * download fails.
     */
    public static int upgradeOffline(final PackageConfig config) {
        logDebug(new StringBuilder("offline-> 升级离线包 ").append(config != null ? config.toString() : "").toString());
        // Starts as true, so when no patch download is needed the result depends on the base
        // download alone.
        boolean diffDownloaded = true;
        int res;
        if (config == null) {
            logDebug("offline-> 升级包是传入的config为空");
            res = 0;
        } else if (!TextUtils.isEmpty(config.getBizid()) && !TextUtils.isEmpty(config.getBaseUrl())
                && !TextUtils.isEmpty(config.getBaseMd5()) && !TextUtils.isEmpty(config.getBaseVersion())
                && !TextUtils.isEmpty(config.getVer())) {
            res = 1;
        } else {
            logDebug(new StringBuilder("offline-> bizid").append(config.getBizid()).append(" 缺少必要的字段").toString());
            res = 0;
        }

        if (res == 0) {
            logDebug(new StringBuilder("offline-> 下载升级包失败").append(config != null ? config.getBaseUrl() : null).append(", 配置问题").toString());
            return -2;
        }
        File rootDir = new File(WebOfflinePaths.packageDir);
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }

        File bizidDir = new File(rootDir, config.getBizid());
        // Canonical paths are compared, so a bizid such as ".." that would leave the package dir
        // is rejected before any directory is created.
        if (!isInsideDir(rootDir, bizidDir)) {
            logDebug(new StringBuilder("offline-> 下载升级包失败").append(config.getBaseUrl()).append(", 配置问题").toString());
            return -2;
        }
        if (!bizidDir.exists()) {
            bizidDir.mkdir();
        }

        File[] fileList = bizidDir.listFiles();
        if (fileList == null) {
            logDebug(new StringBuilder("offline-> 下载升级包失败").append(config.getBaseUrl()).append(", 文件问题").toString());
            return -5;
        }
        // A patch is needed only when the config has a diff URL, unless a valid patch file turns
        // up in the scan below.
        boolean diffFileInvalid = !TextUtils.isEmpty(config.getDiffUrl());
        boolean baseFileInvalid = true;
        for (File inFile : fileList) {
            String name = inFile.getName();
            // baseFileInvalid starts true, so with no file named "base" present the base package
            // is downloaded. A base file that fails the version or MD5 check is deleted first, so
            // a fresh copy replaces it.
            if (name.contains("base")) {
                baseFileInvalid = needsDownload(inFile, config.getBaseVersion(), config.getBaseMd5());
                if (baseFileInvalid && !inFile.delete()) {
                    logDebug(new StringBuilder("offline-> 下载升级包失败").append(config.getBaseUrl()).append(", 文件问题").toString());
                    return -5;
                }
            } else if (name.contains("patch")) {
                // A patch file counts as valid when there is no diff URL, or when it matches the
                // config's version and diff MD5. Invalid patch files are deleted.
                if (!TextUtils.isEmpty(config.getDiffUrl()) && needsDownload(inFile, config.getVer(), config.getDiffMd5())) {
                    diffFileInvalid = true;
                } else {
                    diffFileInvalid = false;
                }

                if (diffFileInvalid && !inFile.delete()) {
                    logDebug(new StringBuilder("offline-> 下载升级包失败").append(config.getBaseUrl()).append(", 文件问题").toString());
                    return -5;
                }
            }
        }

        // The network is checked only when something must be downloaded. A failed lookup counts as
        // having no network.
        if (baseFileInvalid || diffFileInvalid) {
            NetworkInfo activeNetworkInfo;
            try {
                activeNetworkInfo = ((ConnectivityManager) AppUtils.appContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
            } catch (Exception e) {
                LogConfig.Holder2.instance.errorSink.logError("check net available", e);
                activeNetworkInfo = null;
            }

            if (!(activeNetworkInfo != null && activeNetworkInfo.isAvailable())) {
                logDebug(new StringBuilder("offline-> 下载升级包失败").append(config.getBaseUrl()).append(", 网络环境问题").toString());
                return -3;
            }
        }

        boolean baseDownloaded;
        if (baseFileInvalid) {
            String fileName = lastPathSegment(config.getBaseUrl());
            // The download file name comes from the URL's last segment and must also resolve
            // inside the bizid dir. Otherwise the download is skipped and counted as failed.
            if (isInsideDir(bizidDir, new File(bizidDir, fileName))) {
                baseDownloaded = FileUtils.downloadFile(config.getBaseUrl(), bizidDir.getAbsolutePath(), fileName);
            } else {
                baseDownloaded = false;
            }
            logDebug(new StringBuilder("offline-> 下载base包").append(config.getBaseUrl()).append(", ").append(baseDownloaded).toString());
        } else {
            baseDownloaded = true;
        }

        if (diffFileInvalid) {
            String fileName = lastPathSegment(config.getDiffUrl());
            if (isInsideDir(bizidDir, new File(bizidDir, fileName))) {
                diffDownloaded = FileUtils.downloadFile(config.getDiffUrl(), bizidDir.getAbsolutePath(), fileName);
            } else {
                diffDownloaded = false;
            }
            logDebug(new StringBuilder("offline-> 下载patch包").append(config.getDiffUrl()).append(", ").append(diffDownloaded).toString());
        }

        if (baseDownloaded && diffDownloaded) {
            return 0;
        }
        return -1;
    }

    /**
     * Accepts file only when its canonical path starts with dir's canonical path plus a separator.
     * Adding the separator stops "/root/abc" from passing for dir "/root/ab". Any IOException
     * while resolving gives false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @NonNull
    @WorkerThread
    public static PackageConfig[] loadPackageConfigs() {
        StringBuilder stringBuilder;
        String content = OfflinePackagePaths.configPath;
        if (new File(content).exists()) {
            if (!new File(content).exists()) {
                content = "";
            } else {
                stringBuilder = new StringBuilder();
                InputStreamReader inputStreamReader = null;
                try {
                    inputStreamReader = new InputStreamReader(new FileInputStream(content), "UTF-8");
                    char[] buffer = new char[1024];
                    for (;;) {
                        int len = inputStreamReader.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        // Only the first len characters of the buffer are appended, so the shorter
                        // final chunk adds no stale characters.
                        stringBuilder.append(String.copyValueOf(buffer, 0, len));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStreamReader != null) {
                        try {
                            inputStreamReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                content = stringBuilder.toString();
            }
            logDebug("offline-> 本地离线包配置:%s", content);
            // If reading failed partway, the text read so far is still parsed.
            PackageConfig[] configArray = AppUtils.fromJson(content, PackageConfig[].class);
            if (configArray != null) {
                return configArray;
            }
        }
        return new PackageConfig[0];
    }

    /**
     * Collects non-empty bizids in array order, keeping duplicates. A null array gives an empty
     * list.
     */
    public static java.util.List<String> getBizIds(final OfflineConfig[] offlineConfigs) {
        java.util.ArrayList<String> bizIds = new java.util.ArrayList<>();
        if (offlineConfigs != null) {
            int length = offlineConfigs.length;
            for (int i = 0; i < length; i++) {
                OfflineConfig config = offlineConfigs[i];
                if (!TextUtils.isEmpty(config.getBizid())) {
                    bizIds.add(config.getBizid());
                }
            }
        }
        return bizIds;
    }
}
