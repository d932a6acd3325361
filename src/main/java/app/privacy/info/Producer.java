/*
 * Single-method callback that receives a LayoutBounds and an AppContextHolder.
 */
package app.privacy.info;

import org.jetbrains.annotations.NotNull;

public interface Producer {
    void produce(@NotNull LayoutBounds layout, @NotNull AppContextHolder context);
}
