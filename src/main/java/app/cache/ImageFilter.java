/*
 * Transforms a width*height grayscale byte buffer and returns the resulting buffer.
 */
package app.cache;

public interface ImageFilter {

    byte[] apply(final byte[] data, final int width, final int height);
}
