/*
 * Reworks a grayscale image, stored one byte per pixel row by row, in place and returns the same
 * array. It runs one to three passes over 2x2 pixel blocks. Each pass first darkens every block
 * that holds a pixel below 150 to four fifths of the block's minimum. It then fills each block
 * holding at most two such pixels with its brightest value.
 */
package app.cache;

import android.graphics.Rect;

public class BlockSmoothFilter implements ImageFilter {


    @Override
    public byte[] apply(byte[] data, int width, int height) {
        // The pass count is 1, 2 or 3. Pass l starts the block grid at row l and column l, so
        // later passes straddle the block edges of earlier ones.
        int loop = (int) (Math.random() * (3) + 1);
        Rect cropRect = new Rect(0, 0, width, height);
        for (int l = 0; l < loop; ++l) {
            // A block is taken only while its start plus 2 is still inside the bound. For example,
            // height 5 with l=0 gives blocks at rows 0 and 2 but not at row 4.
            for (int i = cropRect.top + l; i + 2< cropRect.bottom; i += 2) {
                for (int j = cropRect.left + l; j + 2< cropRect.right; j += 2) {
                    int max = 0;
                    int min = Integer.MAX_VALUE;
                    int blackCount = 0;
                    for (int x = i; x < i + 2; ++x) {
                        for (int y = j; y < j + 2; ++y) {
                            int index = x * width + y;
                            if ((data[index] & 0xFF) < 150) {
                                ++blackCount;
                            }
                            max += data[index] & 0xFF;
                            if ((data[index] & 0xFF) < min) {
                                min = data[index] & 0xFF;
                            }
                        }
                    }
                    if (blackCount != 0) {
                        int avg = max / 4;
                        for (int x = i; x < i + 2; ++x) {
                            for (int y = j; y < j + 2; ++y) {
                                // Integer division runs first, so a minimum of 100 writes 100/5*4
                                // = 80 to all four pixels.
                                data[x * width + y] = (byte) ((min) / 5 * 4);
                            }
                        }
                    }
                }
            }
            for (int i = cropRect.top + l; i + 2< cropRect.bottom; i += 2) {
                for (int j = cropRect.left + l; j + 2< cropRect.right; j += 2) {
                    int whiteCount = 0;
                    int max = 0;
                    for (int x = i; x < i + 2; ++x) {
                        for (int y = j; y < j + 2; ++y) {
                            int index = x * width + y;
                            if ((data[index] & 0xFF) < 150) {
                                ++whiteCount;
                            }
                            if ((data[index] & 0xFF) > max) {
                                max = data[index] & 0xFF;
                            }

                        }
                    }
                    // This test sees the image after the darkening loop. A block with zero, one or
                    // two pixels below 150 becomes uniformly its brightest pixel.
                    if (whiteCount <= 2) {
                        for (int x = i; x < i + 2; ++x) {
                            for (int y = j; y < j + 2; ++y) {
                                data[x * width + y] = (byte) (max);
                            }
                        }
                    }
                }
            }
        }
        return data;
    }
}
