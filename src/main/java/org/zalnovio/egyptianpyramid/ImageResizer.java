/*
 * Keeps one source-to-target size ratio, set by init, and scales each bitmap passed to resize by
 * it, with filtering. init must run before resize: until then both divisors are zero and the
 * integer division throws ArithmeticException.
 */
package org.zalnovio.egyptianpyramid;

import android.graphics.Bitmap;

/**
 * Scales bitmaps by dstWidth/srcWidth across and dstHeight/srcHeight down. The art is made at the
 * size of one repeat_bg tile, so a tile becomes one cell and a strip of n tiles n cells.
 */
public class ImageResizer {
	private int srcWidth;
	private int srcHeight;
	private int dstWidth;
	private int dstHeight;

	public void init(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
		this.srcWidth = srcWidth;
		this.srcHeight = srcHeight;
		this.dstWidth = dstWidth;
		this.dstHeight = dstHeight;
	}

	public Bitmap resize(Bitmap bitmap) {
		// Multiplies before dividing so the ratio isn't cut to an integer. For example, a 48-pixel
		// strip with srcWidth 16 and dstWidth 30 gives 48 * 30 / 16 = 90, that is three 30-pixel
		// cells. Any remainder is dropped.
		int width = bitmap.getWidth() * dstWidth / srcWidth;
		int height = bitmap.getHeight() * dstHeight / srcHeight;
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
