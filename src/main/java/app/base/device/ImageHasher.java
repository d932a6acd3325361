/*
 * Computes a perceptual DCT hash of an image file. The bitmap is decoded, scaled to 32x32 and
 * desaturated, and the low byte of each pixel goes into a full 2D DCT. The top-left 8x8
 * coefficients are compared with their mean, which leaves out the first coefficient, giving 64
 * bits returned as a binary string or as hex. Each intermediate bitmap is recycled as soon as its
 * step is done.
 */
package app.base.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.math.BigInteger;

@NBSInstrumented
public class ImageHasher {

    /*
     * The image is scaled to size x size pixels before the DCT.
     */
    private static final int size = 32;

    /*
     * Only the top-left smallerSize x smallerSize DCT block goes into the hash.
     */
    private static final int smallerSize = 8;
    /**
     * DCT normalisation per frequency index: the constructor sets 1/√2 for index 0 and 1 for the
     * rest.
     */
    public double[] scaleFactors = new double[size];

    public ImageHasher() {
        for (int i = 1; i < size; i++) {
            scaleFactors[i] = 1;
        }
        scaleFactors[0] = 1 / Math.sqrt(2.0);
    }

    public String computeHash(String localPath, boolean isBinary) {
        Bitmap bit = NBSBitmapFactoryInstrumentation.decodeFile(localPath);

        Bitmap img = null;
        try {
            // A failed decode leaves bit null, and createScaledBitmap then throws
            // NullPointerException; that is caught, so the method returns null below.
            img = Bitmap.createScaledBitmap(bit, ImageHasher.size, ImageHasher.size, false);
            if (img != bit) {
                if (bit != null && !bit.isRecycled()) {
                    bit.recycle();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (img == null) return null;

        long time = System.currentTimeMillis();

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);

        // Copied to a mutable ARGB_8888 bitmap because a Canvas draws only into a mutable one; the
        // grayscale filter is then applied by drawing the bitmap over itself.
        Bitmap temp = img.copy(Bitmap.Config.ARGB_8888, true);
        if (!img.isRecycled()) {
            img.recycle();
        }
        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);
        Canvas canvas = new Canvas(temp);
        canvas.drawBitmap(temp, 0, 0, paint);

        double[][] vals = new double[size][size];

        time = System.currentTimeMillis();
        for (int x = 0; x < temp.getWidth(); x++) {
            for (int y = 0; y < temp.getHeight(); y++) {
                // The lowest ARGB byte is blue; after saturation 0 the three channels are equal,
                // so it serves as the gray value from 0 to 255.
                vals[x][y] = (temp.getPixel(x, y)) & 0xff;
            }
        }
        if (!temp.isRecycled()) {
            temp.recycle();
        }

        long time_init = System.currentTimeMillis();
        long time_extract = System.currentTimeMillis();

        double[][] dctVals = new double[size][size];
        // Direct 2D DCT with four nested loops: 32^4, about one million cosine-pair terms per
        // image.
        for (int u = 0; u < size; u++) {
            for (int v = 0; v < size; v++) {
                double sum = 0.0;
                for (int i = 0; i < size; i++) {
                    for (int j = 0; j < size; j++) {
                        sum += Math.cos(((2 * i + 1) / (2.0 * size)) * u * Math.PI)
                                * Math.cos(((2 * j + 1) / (2.0 * size)) * v * Math.PI) * (vals[i][j]);
                    }
                }
                // A constant scale here cannot change the hash, since each bit only compares a
                // coefficient with the average of the same coefficients.
                sum *= ((scaleFactors[u] * scaleFactors[v]) / 4.0);
                dctVals[u][v] = sum;
            }
        }

        long time_dct = System.currentTimeMillis();

        double total = 0;
        for (int x = 0; x < smallerSize; x++) {
            for (int y = 0; y < smallerSize; y++) {
                total += dctVals[x][y];
            }
        }
        // The [0][0] term is the overall brightness and would dominate, so the mean is taken over
        // the other 63 coefficients.
        total -= dctVals[0][0];
        double avg = total / (double) ((smallerSize * smallerSize) - 1);

        StringBuilder sb = new StringBuilder();
        for (int x = 0; x < smallerSize; x++) {
            for (int y = 0; y < smallerSize; y++) {
                if (dctVals[x][y] > avg) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
            }
        }
        System.gc();
        if (!isBinary) {
            String binary = sb.toString();
            if (!TextUtils.isEmpty(binary)) {
                try {
                    // BigInteger drops leading zeros, so a hash whose first four bits are 0 comes
                    // out as 15 hex digits instead of 16.
                    return new BigInteger(binary, 2).toString(16);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        return sb.toString();
    }
}
