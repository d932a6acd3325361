/*
 * Immutable holder for a toast display duration. The constructor is private and the builder has no
 * build method, so DEFAULT, at 3000 ms, is the only instance this code creates.
 */
package app.toast;

/**
 * Toast 的显示时长配置。
 */
public class ToastConfiguration {
    public static final ToastConfiguration DEFAULT;
    public final int durationInMilliseconds;

    static {
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.durationInMilliseconds = 3000;
        DEFAULT = new ToastConfiguration(builder);
    }

    private ToastConfiguration(ConfigurationBuilder builder) {
        durationInMilliseconds = builder.durationInMilliseconds;
    }

    @Override
    public String toString() {
        // Animation ids are printed as fixed zeros; the class has no such fields.
        return "Configuration{" +
                "durationInMilliseconds=" + durationInMilliseconds +
                ", inAnimationResId=" + 0 +
                ", outAnimationResId=" + 0 +
                '}';
    }

    public static class ConfigurationBuilder {
        public int durationInMilliseconds = 3000;
    }
}
