/*
 * Draws a horizontal progress bar from a left cap, repeated body tiles and a right cap, all taken
 * from ImagesFactory when the indicator is built. That is why the factory's indicator images must
 * already be loaded.
 */
package org.zalnovio.egyptianpyramid;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class StepsIndicator {

	private Bitmap left;
	private Bitmap body;
	private Bitmap right;
	private ImagesFactory imagesFactory;

	private int leftX;
	private int top;
	private int width;

	public StepsIndicator(int x, int y, int width) {
		
		leftX = x;
		top = y;					
		
		imagesFactory = ImagesFactory.getInstance();
		left 	= imagesFactory.indicatorLeft();
		body 	= imagesFactory.indicatorBody();
		right 	= imagesFactory.indicatorRight();
		
		// Space left between the two caps for body tiles.
		this.width = width - left.getWidth() - right.getWidth();
	}
	
	public void draw(Canvas canvas, int percentage) {
		
		// Capped at full width. Example: width 200 at 45% gives 90; with 20-pixel tiles that is 4
		// tiles, and the 10-pixel remainder is dropped.
		final int w = percentage < 100? width * percentage / 100 : width;		
		final int body_count = w / body.getWidth();
		
		canvas.drawBitmap(left, leftX, top, null);
		
		int x = leftX + left.getWidth();
		
		for (int i=0; i<body_count; i++) {			
			canvas.drawBitmap(body, x, top, null);
			x += body.getWidth();
		}
		
		// The right cap follows the last tile, so it moves as progress grows.
		canvas.drawBitmap(right, x, top, null); 
	}
	
}
