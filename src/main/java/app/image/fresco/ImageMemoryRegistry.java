/*
 * Keeps the memory-trimmable objects Fresco registers in one static list that every instance
 * shares, created on the first register or unregister call.
 */
package app.image.fresco;

import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.ArrayList;
import java.util.List;

public class ImageMemoryRegistry implements MemoryTrimmableRegistry {
    /**
     * Backed by an ArrayList, so registering the same trimmable twice stores it twice, and one
     * unregister removes only one occurrence.
     */
    public static List<MemoryTrimmable> trimmables;

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable memoryTrimmable) {
        if (trimmables == null) {
            trimmables = new ArrayList<>();
        }
        trimmables.add(memoryTrimmable);
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable memoryTrimmable) {
        if (trimmables == null) {
            trimmables = new ArrayList<>();
        }
        trimmables.remove(memoryTrimmable);
    }
}
