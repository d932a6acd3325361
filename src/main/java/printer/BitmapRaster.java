/*
 * Turns an Android Bitmap into packed one-bit raster rows for printing, by one of three methods:
 * an Otsu global threshold, Floyd–Steinberg error diffusion or 8×8 ordered dithering. Each method
 * converts pixels to gray with the weights 0.29891 R, 0.58661 G and 0.11448 B. It then packs eight
 * pixels per byte, with the leftmost pixel in the high bit and a set bit meaning a dark dot. Each
 * call also stores bytesPerRow and height on the instance, and callers read those fields
 * afterwards to size the raster, so concurrent conversions on one instance would overwrite each
 * other's sizes.
 */
package printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;


public class BitmapRaster
{
  /**
   * Bytes per packed row: the width rounded up to a multiple of 8, divided by 8. A 100-pixel width
   * gives 13.
   */
  public int bytesPerRow = 0;
  public int height = 0;
  public byte flag = 1;

  public final byte[] binarizeOtsu(Bitmap bitmapOrg, int intensity) {
		try {
			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();
			int paddedWidth = width;
		  	// Pads the width up to the next multiple of 8 so each row starts on a byte boundary;
		  	// the padding bits stay 0, which prints as white.
		  	if(width % 8 != 0){ paddedWidth = (width / 8 + 1) * 8;}
		  this.height=height;
		  this.bytesPerRow = (paddedWidth / 8);
		  byte[] printerdata = new byte[this.bytesPerRow*height];
		  //initialize the pixel size
		  int pixelsoutput = width * height;
		  int[] pixels = new int[pixelsoutput];
		  bitmapOrg.getPixels(pixels, 0, width, 0, 0, width, height);
		  for (int j = 0; j < pixelsoutput; j++) {
			  int col = pixels[j];
            // 用公式X = 0.29891×R+0.58661×G+0.11448×B计算灰度
            pixels[j] = (byte) (int) (Color.blue(col) * 0.11448 + (Color.green(col) * 0.58661 + Color.red(col) * 0.29891)) & 0xff;
		  }
		    
		  //get the gray sum and histogram of the image
		  int sum = 0;
		  // Histogram of the 256 gray levels; sum holds the total of all gray values and feeds the
		  // class means below.
		  int bitmap[] = new int[256];
		  for (int i = 0; i < pixelsoutput; i++) {
			  int g = pixels[i];
		      sum = sum + g;
		      bitmap[g]++ ;
		  }
		  
		  
		  //otsu
		  double sumb = -1;
		  double fmax = 0;
		  int th = 0;
		  int threshold;
		  
		  int w0 = 0, w1 = 0;
		  int sum0 = 0, sum1 = 0;
		  double u0 = 0, u1 = 0;

		  // Otsu search: for each candidate level j, pixels at or below j form one class and the
		  // rest form the other. The j that maximises wb·wf·(u0−u1)² becomes the threshold, and
		  // the loop stops once no pixels remain above j.
		  for (int j = 0; j < 256; j++)
		  {
			  //background
			  sum0 += j * bitmap[j]; w0 += bitmap[j];
			      
		      if (w0 != 0) {
		    	  w1 = pixelsoutput - w0; sum1 = sum - sum0;
		          if (w1 != 0) {
		        	  u0 = (1.0 * sum0) / (1.0 * w0); u1 = (1.0 * sum1) / (1.0 * w1);
		              double wb = (1.0 * w0) / (1.0 * pixelsoutput);
		              double wf = 1.0 - wb;
		              sumb = wb * wf * (u0 - u1) * (u0 - u1);
		              if(sumb > fmax) {fmax = sumb; th = j;}        // maximum between-class variance
		          }
		          else break;
		      }
		   }
		    threshold = th;
		    
			for(int i = 0; i < printerdata.length; i++ ){
				printerdata[i] = 0x00;
			}
			int q = 0;
			int pix[] = new int[width];
			for (int row = 0; row < height; row++) {
				bitmapOrg.getPixels(pix, 0, width, 0, row, width, 1);

				int k = 0;
				int binarization = 0;  // 定义二值化数值的变量
				// k counts 1 to 8 inside the current byte. On the ninth pixel it wraps to 1 and q
				// advances, so column 8 lands in the high bit of the second byte.
				for (int column = 0; column < width; column++) {
					k++;
					if (k > 8) {
						k = 1;
						q += 1;
					}
					// Pure white pixels are skipped outright. All other pixels are converted to
					// gray again and set dark when the gray is at or below the Otsu threshold.
					if (pix[column] != Color.WHITE) {
						int gray1 = pix[column];

						//否则根据阈值来算出是否是黑色
						int gray = (int) (Color.blue(gray1) * 0.11448 + (Color.green(gray1) * 0.58661
								+ Color.red(gray1) * 0.29891));
						binarization = 1 << (8 - k);
						if (gray <= threshold) {
							printerdata[q] = (byte) (printerdata[q] | binarization);
						}
					}

				}
				// 每行从新的字节开始
				q = this.bytesPerRow * (row + 1);
			}
		  return printerdata;
		}catch (Exception ex){
			ex.printStackTrace();
			// Any failure returns null rather than a partial raster, so callers must check for
			// null.
			return null;
		}
	}
  
  public final byte[] ditherFloydSteinberg(Bitmap paramBitmap, int intensity) {
	  int intwidth = paramBitmap.getWidth();
	  int intheight = paramBitmap.getHeight();

	  byte[] printerdata = null;
	  try {
	    this.height = intheight;
	    this.bytesPerRow = (intwidth + 7 >> 3);

	    int[] grays = new int[intwidth * intheight];
		paramBitmap.getPixels(grays, 0, intwidth, 0, 0, intwidth, intheight);
		 // 图片灰度处理
		for (int index = 0; index < intwidth * intheight; index++) {
			int color = grays[index];
			int gray = (int) (Color.blue(color) * 0.11448 + (Color.green(color) * 0.58661 + Color.red(color) * 0.29891));
			// Subtracting intensity darkens every pixel before dithering, so larger values print
			// more black dots.
			grays[index] = ((byte) gray & 255) - intensity;
		}
		// 依次处理每个像素
		int x, y;

		for (int row = 0; row < intheight; row++) {
			for (int k = 0; k < intwidth; k++) {
				y = row * intwidth;
				float error;

				// Values above 128 become white and the rest black; the difference from 255 or 0
				// is the error spread to later pixels.
				if (grays[y + k] > 128) {
					// 就采用白色点
					error = (float) grays[y + k] - 255.0F;
					grays[y + k] = 255;
				} else {
					// 就采用黑色点
					error = (float) grays[y + k] - 0;
					grays[y + k] = 0;
				}
				// 将误差扩散分布到周围像素
				if (k < intwidth - 1) {
					// Floyd–Steinberg weights are 7/16 to the right, 3/16 below-left, 5/16 below
					// and 1/16 below-right. Each share is truncated to int, so an error of 100
					// adds 43, 18, 31 and 6.
					x = (int) (error * 0.4375F);
					grays[y + k + 1] += x;
				}

				if (row < intheight - 1) {
					if (k > 0) {
						x = (int) (error * 0.1875F);
						grays[(row + 1) * intwidth + k - 1] += x;
					}

					x = (int) (error * 0.3125F);
					grays[(row + 1) * intwidth + k] += x;
					if (k < intwidth - 1) {
						x = (int) (error * 0.0625F);
						grays[(row + 1) * intwidth + k + 1] += x;
					}
				}
			}
		}
		printerdata = new byte[this.bytesPerRow * intheight];
		// 每行按8个像素打包成一个字节
		for (int row = 0; row < intheight; row++) {
			int index = row * this.bytesPerRow;
			int bits = 0;
			for (int column = 0; column < intwidth; column++) {
				// 二值化
				if (grays[row * intwidth + column] <= 128) {
					// Pixels at or below 128 set their bit, from 128 for column%8 == 0 down to 1
					// for column%8 == 7.
					bits |= 128 >> column % 8;
				}
				// A byte is stored after every eighth column and after the last column. A 10-pixel
				// row therefore writes 2 bytes, and the second holds only columns 8 and 9 in its
				// top bits.
				if ((column % 8 == 7) || (column == intwidth - 1)) {
					printerdata[index] = (byte) bits;
					index++;
					bits = 0;
				}
			}
		}
		return printerdata;
	  }catch (Exception ex){
		ex.printStackTrace();
	  }
	return  null;
  }
  
  public final byte[] ditherOrdered(Bitmap map, int intensity) {
	int srcWidth = map.getWidth();
	int srcHeight = map.getHeight();
	// 设置宽度
	int byteWidth = srcWidth + 7 >> 3;

	// 宽度不是8的倍数时将位图缩放到8的倍数宽
	if (srcWidth % 8 != 0) {

		// Drawing into the wider rect stretches the image horizontally to byteWidth*8 pixels
		// rather than adding a blank margin, so every row is a whole number of bytes for the
		// unrolled loop below.
		Bitmap padded = Bitmap.createBitmap(byteWidth * 8, srcHeight, map.getConfig());
		Canvas canvas = new Canvas(padded);
		canvas.drawBitmap(map, (Rect) null, new Rect(0, 0, padded.getWidth(), padded.getHeight()),
				null);
		map = padded;
	}

	// 设置宽度
	int mapWidth = map.getWidth();

	 // Bitmap 8*8块灰度矩阵
	 byte[][] bitmaps = { { 24, 10, 12, 26, 35, 47, 49, 37 }, { 8, 0, 2, 14, 45, 59, 61, 51 }, { 22, 6, 4, 16, 43, 57, 63, 53 },
		 { 30, 20, 18, 28, 33, 41, 55, 39 }, { 34, 46, 48, 36, 25, 11, 13, 27 }, { 44, 58, 60, 50, 9, 1, 3, 15 },
		 { 42, 56, 62, 52, 23, 7, 5, 17 }, { 32, 40, 54, 38, 31, 21, 19, 29 } };
	 
	this.height = srcHeight;
	this.bytesPerRow = byteWidth;
	
	int[] grays = new int[srcHeight * mapWidth];
	// 计算图像灰度
    map.getPixels(grays, 0, mapWidth, 0, 0, mapWidth, srcHeight);
    // 计算图片灰度
    for (int index = 0; index < mapWidth * srcHeight; index++) {
        int color = grays[index];
        int gray = (int) (Color.blue(color) * 0.11448 + (Color.green(color) * 0.58661 + Color.red(color) * 0.29891));
        // Stores darkness rather than brightness: 255 minus gray, plus intensity, so a higher
        // intensity pushes more pixels past the matrix thresholds.
        grays[index] = 255 - ((byte) gray & 255) + intensity;
    }
        
	// 调整写入的字节数
	int rowBytes = mapWidth + 7 >> 3;
	// 调整写入印表机
	byte[] printerdata = new byte[this.height * rowBytes];
	for (int row = 0; row < srcHeight; row++) {

		int index = row * rowBytes;
		int column = 0;

		// Each pass fills one byte from eight columns, bit 128 down to 1; mapWidth is a multiple
		// of 8, so column never runs past the row. A pixel prints when darkness/4 is nonzero and
		// not below the matrix entry at (row&7, column&7). Darkness 100 gives 25, which prints
		// against 24 at row 0, column 0 but not against 35 at column 4.
		while (column < mapWidth) {
			printerdata[index] = (byte) (printerdata[index]
					| (grays[row * mapWidth + column] >> 2 == 0
							|| grays[row * mapWidth + column] >> 2 < bitmaps[(row & 7)][(column & 7)] ? 0 : 128));

			column++;

			printerdata[index] = (byte) (printerdata[index] | (
					grays[row * mapWidth + column] >> 2 == 0 ||
							grays[row * mapWidth + column] >> 2 < bitmaps[(row & 7)][(column & 7)] ? 0 : 64));

			column++;

			printerdata[index] = (byte) (printerdata[index] | (
					grays[row * mapWidth + column] >> 2 == 0 ||
							grays[row * mapWidth + column] >> 2 < bitmaps[(row & 7)][(column & 7)] ? 0 : 32));

			column++;

			printerdata[index] = (byte) (printerdata[index] | (
					grays[row * mapWidth + column] >> 2 == 0 ||
							grays[row * mapWidth + column] >> 2 < bitmaps[(row & 7)][(column & 7)] ? 0 : 16));

			column++;

			printerdata[index] = (byte) (printerdata[index] | (
					grays[row * mapWidth + column] >> 2 == 0 ||
							grays[row * mapWidth + column] >> 2 < bitmaps[(row & 7)][(column & 7)] ? 0 : 8));

			column++;

			printerdata[index] = (byte) (printerdata[index] | (
					grays[row * mapWidth + column] >> 2 == 0 ||
							grays[row * mapWidth + column] >> 2 < bitmaps[(row & 7)][(column & 7)] ? 0 : 4));

			column++;

			printerdata[index] = (byte) (printerdata[index] | (
					grays[row * mapWidth + column] >> 2 == 0 ||
							grays[row * mapWidth + column] >> 2 < bitmaps[(row & 7)][(column & 7)] ? 0 : 2));

			column++;

			printerdata[index] = (byte) (printerdata[index] | (
					grays[row * mapWidth + column] >> 2 == 0 ||
							grays[row * mapWidth + column] >> 2 < bitmaps[(row & 7)][(column & 7)] ? 0 : 1));

			column++;
			index++;
		}
	}

	return printerdata;
  }
}
