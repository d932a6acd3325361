/*
 * Forwards Android low-memory and trim-memory callbacks to each MemoryTrimmable in
 * ImageMemoryRegistry.trimmables, reading them by index through Registry.defaultConfig. The single
 * instance comes from Holder. The stored registry field acts only as a gate: until
 * setFrescoMemoryTrimmableRegistry receives a non-null value, both callbacks return without
 * trimming anything. Null entries returned by getOrNull are skipped.
 */
package com.ralsavex.uilib.image;

import android.content.ComponentCallbacks2;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;

import app.base.device.Registry;
import app.image.fresco.ImageMemoryRegistry;

/**
 * 按系统内存回调裁剪 Fresco 缓存的入口,可裁剪对象见{@link ImageMemoryRegistry}
 */
public class FrescoMemoryTrimHelper {

    public static FrescoMemoryTrimHelper getInstance() {
        return FrescoMemoryTrimHelper.Holder.frescoMemoryTrimHelper;
    }

    /**
     * Set through setFrescoMemoryTrimmableRegistry, and only its nullness is read, to decide
     * whether trimming runs at all.
     */
    private ImageMemoryRegistry mFrescoMemoryTrimmableRegistry;

    public void onLowMemory() {
        if (mFrescoMemoryTrimmableRegistry == null) {
            return;
        }

        // The size is read again on each pass, so the loop bound follows the current entry count.
        for (int i = 0; i < Registry.defaultConfig.sizeOf(ImageMemoryRegistry.trimmables); i++) {
            MemoryTrimmable memoryTrimmable = Registry.defaultConfig.getOrNull(ImageMemoryRegistry.trimmables, i);
            if(memoryTrimmable != null) {
                memoryTrimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
            }
        }
    }

    public void onTrimMemory(int level) {
        if (mFrescoMemoryTrimmableRegistry == null) {
            return;
        }

        for (int i = 0; i < Registry.defaultConfig.sizeOf(ImageMemoryRegistry.trimmables); i++) {
            MemoryTrimmable memoryTrimmable =Registry.defaultConfig.getOrNull(ImageMemoryRegistry.trimmables,i);
            if (memoryTrimmable != null) {
                // The three running levels map to OnCloseToDalvikHeapLimit, UI_HIDDEN maps to
                // OnAppBackgrounded, and the background, moderate and complete levels map to
                // OnSystemLowMemoryWhileAppInBackground; a level matching no case trims nothing
                // for that entry.
                switch (level) {
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                        memoryTrimmable.trim(MemoryTrimType.OnCloseToDalvikHeapLimit);
                        break;
                    case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                        memoryTrimmable.trim(MemoryTrimType.OnAppBackgrounded);
                        break;
                    case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                    case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                    case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                        memoryTrimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
                        break;
                }
            }
        }
    }

    public void setFrescoMemoryTrimmableRegistry(ImageMemoryRegistry frescoMemoryTrimmableRegistry) {
        this.mFrescoMemoryTrimmableRegistry = frescoMemoryTrimmableRegistry;
    }

    public static class Holder {
        /**
         * Created when Holder is first initialized, which the first getInstance call triggers.
         */
        public static FrescoMemoryTrimHelper frescoMemoryTrimHelper = new FrescoMemoryTrimHelper();
    }

    private FrescoMemoryTrimHelper() {
    }
}
