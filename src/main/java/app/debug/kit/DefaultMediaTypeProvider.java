/*
 * Supplies one shared MediaType.Provider instance; the class declares no members of its own.
 */
package app.debug.kit;

import com.ralsavex.uilib.vo.MediaType;

public final class DefaultMediaTypeProvider implements MediaType.Provider {
    public static final DefaultMediaTypeProvider INSTANCE = new DefaultMediaTypeProvider();
}
