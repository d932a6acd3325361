/*
 * Darkens every pixel in place with one random gamma exponent. For example, exponent 2 maps 128 to
 * about 64.
 */
package app.cache;

public class GammaRandomFilter implements ImageFilter {


    @Override
    public byte[] apply(byte[] data, int width, int height) {
        // 随机生成一个范围在2到12之间的 Gamma 校正值
        double gammaValue = Math.random() * (12 - 2) + 2;
        for (int i = 0; i < width * height; ++i) {
            data[i] = (byte) ((Math.pow((float) (data[i] & 0xFF) / 255, gammaValue) * 255));
        }
        return data;
    }
}
