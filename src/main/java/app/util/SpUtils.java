package app.util;

/**
 * The IM's shared-preferences helper; LoginManager touches the single instance before it reads
 * or writes the stored device id in "im_shared_file".
 */
public final class SpUtils {
    private static final SpUtils INSTANCE = new SpUtils();

    private SpUtils() {
    }

    public static SpUtils getInstance() {
        return INSTANCE;
    }
}
