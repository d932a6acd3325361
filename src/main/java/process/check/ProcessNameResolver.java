/*
 * Decides whether the code runs in the app's main process by comparing the current process name
 * with the package name. The name is resolved once and cached in processName. Sources are tried in
 * order: Application.getProcessName on API 28 and later, then ActivityThread.currentProcessName
 * through reflection, then the start of /proc/<pid>/cmdline. Each later source runs only when the
 * earlier ones yield an empty name.
 */
package process.check;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.FileInputStream;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ProcessNameResolver {
    /**
     * Empty means not yet resolved, and a non-empty value is reused by every later call.
     */
    public String processName = "";

    public boolean isMainProcess(@NotNull Context context) {
        String processName;
        if (this.processName.length() > 0) {
            processName = this.processName;
        } else {
            // Application.getProcessName exists only from API 28 (P), so older versions go
            // straight to the fallbacks.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                processName = "";
            } else {
                processName = Application.getProcessName();
            }
            if (processName.length() > 0) {
                this.processName = processName;
            } else {
                // Ask ActivityThread for the current process name via reflection
                try {
                    Class<?> cls = Class.forName("android.app.ActivityThread", false, context.getClassLoader());
                    Method declaredMethod = cls.getDeclaredMethod("currentProcessName");
                    declaredMethod.setAccessible(true);
                    // currentProcessName is static, so it is invoked with a null receiver. A
                    // non-String result counts as empty.
                    Object result = declaredMethod.invoke(null);
                    processName = result instanceof String ? (String) result : "";
                } catch (Throwable unused) {
                    processName = "";
                }
                if (processName.length() > 0) {
                    this.processName = processName;
                } else {
                    // Last resort: read the name from /proc/<pid>/cmdline
                    int myPid = android.os.Process.myPid();
                    String cmdlineName = "";
                    if (myPid > 0) {
                        // Only the first 128 bytes are read, so a longer name is cut short.
                        byte[] buffer = new byte[128];
                        FileInputStream fileInputStream = null;
                        try {
                            fileInputStream = new FileInputStream("/proc/" + myPid + "/cmdline");
                            int read = fileInputStream.read(buffer);
                            if (read > 0) {
                                for (int i = 0; i < read; i++) {
                                    // cmdline ends each argument with a NUL byte, so a zero or
                                    // negative byte ends the name. For "com.app\0", read is 8, the
                                    // loop stops at i=7, and the name is "com.app".
                                    if (buffer[i] > 128 || buffer[i] <= 0) {
                                        read = i;
                                        break;
                                    }
                                }
                                cmdlineName = new String(buffer, 0, read, kotlin.text.Charsets.UTF_8);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fileInputStream != null) {
                                try {
                                    fileInputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The result is cached even when empty, and an empty cache sends the next call
                    // through the whole lookup chain again.
                    processName = cmdlineName;
                    this.processName = processName;
                }
            }
        }
        // Only an exact match counts, so a process named "com.app:remote" gives false for package
        // "com.app".
        return Intrinsics.areEqual(processName, context.getPackageName());
    }
}
