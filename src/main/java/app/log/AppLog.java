package app.log;

import com.orhanobut.logger.Logger;

/** The app's log, written through Orhanobut Logger (whose adapters App sets up). */
public final class AppLog {
    private AppLog() {
    }

    public static void log(String message, Object... args) {
        Logger.d(message, args);
    }

    public static void info(String message) {
        Logger.i(message);
    }

    public static void debug(String message) {
        Logger.d(message);
    }
}
