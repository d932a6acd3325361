/*
 * Multiplies each pixel by one random integer from 2 to 6 and keeps the low byte, so 100×3 = 300
 * becomes 44.
 */
package app.cache;

public class RandomScaleFilter implements ImageFilter {


    @Override
    public byte[] apply(byte[] data, int width, int height) {
        short scale = (short) (Math.random() * (5) + 2);
        for (int i = 0; i < width * height; i++) {
            data[i] = (byte) ((data[i]) * scale);
        }
        return data;
    }
}
