package app.util;

import org.jetbrains.annotations.Nullable;

/**
 * Holds a status code together with an optional message and value.
 */
public final class TaggedValue<T> {
    public final int code;
    public final @Nullable String message;
    public final @Nullable T value;

    /**
     * Fields are final, so an instance never changes after construction.
     */
    public TaggedValue(int code, @Nullable String message, @Nullable T value) {
        this.code = code;
        this.message = message;
        this.value = value;
    }

    /**
     * Default-argument constructor: bit 2 of {@code mask} drops the message; bit 4 drops the value.
     */
    public TaggedValue(int code, String message, Object value, int mask) {
        // Mask bit 2 set gives a null message. For example, mask 2 or 6 drops it and mask 0 or 4
        // keeps it.
        String actualMessage = (mask & 2) != 0 ? null : message;
        int valueMask = mask & 4;
        this.code = code;
        this.message = actualMessage;
        @SuppressWarnings("unchecked")
        T actualValue = valueMask != 0 ? null : (T) value;
        this.value = actualValue;
    }
}
