/*
 * Applies a gamma curve with one random exponent in [0.4, 0.9) to every pixel in place, which
 * brightens midtones.
 */
package app.cache;

public class GammaFilter implements ImageFilter {


    @Override
    public byte[] apply(byte[] data, int width, int height) {
        double randomNum = Math.random() / 2 + .4f;
        for (int i = 0; i < width * height; ++i) {
            data[i] = (byte) ((Math.pow((float) (data[i] & 0xFF) / 255, randomNum) * 255));
        }
        return data;
    }
}
