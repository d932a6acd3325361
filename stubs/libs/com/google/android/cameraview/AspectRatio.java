/* Stand-in for Google's CameraView library (com.google.android.cameraview, not served by the registry): an aspect ratio. */
package com.google.android.cameraview;

public final class AspectRatio {
    public final int x;
    public final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }
}
