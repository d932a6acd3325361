/*
 * Singleton exposing one mutable static tag, initially an empty string.
 */
package app.privacy.info;

import org.jetbrains.annotations.NotNull;

public final class TagHolder {
    @NotNull
    public static final TagHolder INSTANCE = new TagHolder();
    @NotNull
    public static String tag = "";
}
