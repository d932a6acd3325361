/*
 * Singleton holding one mutable static tag string, which is empty until assigned.
 */
package app.privacy.info;

import org.jetbrains.annotations.NotNull;

public final class DefaultTagHolder {
    @NotNull
    public static final DefaultTagHolder INSTANCE = new DefaultTagHolder();
    @NotNull
    public static String tag = "";
}
