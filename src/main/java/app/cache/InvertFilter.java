/*
 * Inverts each pixel in place: a stored 200 (byte -56) gives 311, which masks to 55.
 */
package app.cache;

public class InvertFilter implements ImageFilter {


    @Override
    public byte[] apply(byte[] data, int width, int height) {
        for (int i = 0; i < width * height; ++i) {
            data[i] = (byte) ((255 - data[i]) & 0xFF);
        }
        return data;
    }
}
