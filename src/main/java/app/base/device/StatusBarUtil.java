/*
 * Controls an activity window's status bar: transparency, background color, and whether its icons
 * are drawn dark or light. setImmersiveWindow switches the icon mode. On MIUI it tries the decor
 * view visibility bit, then MIUI's reflective window flag, before falling back to the generic
 * visibility bit. The static flags record which routes still work: a route that throws sets its
 * flag false for the process, so later calls skip it and isSupported can change. The status bar
 * height is fetched from DeviceInfo once and cached.
 */
package app.base.device;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import app.lifecycle.contract.Emitter;

import java.lang.reflect.Method;

public class StatusBarUtil implements Emitter {

    /**
     * Cached status bar height, -1 until first queried.
     */
    public static int statusBarHeight = -1;

    public static boolean miuiFlag = true;
    public static boolean flymeFlag = true;
    public static boolean osFlag = true;

    public int getStatusBarHeight() {
        // The -1 sentinel lets a zero or positive height be cached after one lookup.
        if (statusBarHeight < 0) {
            statusBarHeight = Registry.deviceInfo.getStatusBarHeight();
        }
        return statusBarHeight;
    }

    /**
     * Makes the status bar transparent and applies the light or dark icon mode.
     */
    public boolean setImmersiveStatusBar(Activity activity, boolean dark) {

        Window window = activity.getWindow();

        // Order matters: setTransparentStatusBar replaces the visibility flags, which would clear
        // an icon-mode bit set earlier. It returns true for any non-null window, so the result is
        // that of setImmersiveWindow.
        return window != null

                && setTransparentStatusBar(window)

                && setImmersiveWindow(window, dark);
    }

    public boolean isStatusBarImmersive(Activity activity) {
        if (activity == null) {
            return false;
        }
        return isWindowImmersive(activity.getWindow());
    }

    /**
     * Whether the window lays out behind the status bar and draws its background.
     */
    public boolean isWindowImmersive(Window window) {
        if (window == null) {
            return false;
        }
        // True only if every flag that setTransparentStatusBar sets is still present.
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0 &&
                (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) != 0 &&
                window.getAttributes() != null &&
                (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0;
    }

    /**
     * Whether any way of switching the status bar icon mode is still available.
     */
    public boolean isSupported() {
        // osFlag stays true until the generic route has thrown, so normally the ROM checks are
        // skipped by short-circuit.
        return osFlag || ((miuiFlag) && Registry.romUtil.isMiuiRom()) || ((flymeFlag) && Registry.romUtil.isFlymeRom());
    }

    /**
     * Sets the status bar color after applying the icon mode; returns whether it was applied.
     */
    public boolean setStatusBarColor(Activity activity, @ColorInt int color, boolean immersive) {
        if (!isSupported() || activity == null) {
            return false;
        }
        Window window = activity.getWindow();
        if (!isSupported() || window == null) {
            return false;
        }
        // If the icon mode cannot be applied, the color is left unchanged and false is returned.
        if (!setImmersiveWindow(window, immersive)) {
            return false;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
        return true;
    }

    /**
     * Switches the status bar icons to dark or light mode, trying MIUI first and then the system flag.
     */
    public boolean setImmersiveWindow(Window window, boolean dark) {
        if (!isSupported() || window == null) {
            return false;
        }

        if (Registry.romUtil.isMiuiRom()) {
            boolean isSetMiuiOk = miuiFlag;
            if (isSetMiuiOk) {
                try {
                    View decorView = window.getDecorView();
                    int systemUiVisibilityFlag = decorView.getSystemUiVisibility();
                    // dark sets the 0x2000 visibility bit and also makes the window draw its own
                    // status bar background; light clears the bit and leaves the window flags
                    // alone.
                    if (dark) {
                        systemUiVisibilityFlag |= 0x00002000;
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    } else {
                        systemUiVisibilityFlag &= ~0x00002000;
                    }
                    decorView.setSystemUiVisibility(systemUiVisibilityFlag);
                    miuiFlag = isSetMiuiOk = true;
                } catch (Exception e) {
                    miuiFlag = isSetMiuiOk = false;
                    String.format("%s -> %s %s", "StatusBarUtil ", "MIUI setImmersionStatusBar1 Exception\uff1a", e);
                }
                // Runs only when the first MIUI attempt threw.
                if (!isSetMiuiOk) {
                    // Fall back to MIUI's own window flag
                    try {
                        Class<? extends Window> wClazz = window.getClass();
                        Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                        int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                        Method extraFlagField = wClazz.getMethod("setExtraFlags", int.class, int.class);
                        if (dark) {
                            // setExtraFlags takes a value and then a mask: dark sets the bit
                            // within the mask, light writes 0 to it.
                            extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                        } else {
                            extraFlagField.invoke(window, 0, darkModeFlag);
                        }
                        miuiFlag = isSetMiuiOk = true;
                    } catch (Exception e) {
                        miuiFlag = isSetMiuiOk = false;
                        String.format("%s -> %s %s", "StatusBarUtil ", "MIUI setImmersionStatusBar2 Exception\uff1a", e);
                    }
                }
                // If both MIUI attempts failed, miuiFlag is now false and the generic route below
                // is tried.
                if (isSetMiuiOk) {
                    return true;
                }
            }
        }

        Registry.romUtil.isFlymeRom();

        boolean isSetOsOk = osFlag;
        if (isSetOsOk) {
            try {
                View decorView = window.getDecorView();
                int systemUiVisibilityFlag = decorView.getSystemUiVisibility();
                if (dark) {
                    systemUiVisibilityFlag |= 0x00002000;
                } else {
                    systemUiVisibilityFlag &= ~0x00002000;
                }
                decorView.setSystemUiVisibility(systemUiVisibilityFlag);
                // After an exception osFlag stays false, so this route is skipped and returns
                // false on every later call in the process.
                osFlag = isSetOsOk = true;
            } catch (Exception e) {
                osFlag = isSetOsOk = false;
                String.format("%s -> %s %s", "StatusBarUtil ", "OsM setImmersionStatusBar Exception\uff1a", e);
            }
        }
        return isSetOsOk;
    }


    /**
     * Makes the status bar transparent with the content laid out behind it.
     */
    public boolean setTransparentStatusBar(Window w) {
        if (w == null) {
            return false;
        }
        // Assigning the visibility flags replaces earlier ones, including any icon-mode bit.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        return true;
    }
}
