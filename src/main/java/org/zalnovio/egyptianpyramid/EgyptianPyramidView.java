/*
 * Paints a custom view with a tiled background. When the view gets its size, the height is split
 * into NUM_ROWS lines and the width into ten cells, and the text paint is sized to one cell. The
 * repeat_bg bitmap is then scaled to one cell, and onDraw repeats that tile across the whole view.
 * The line paint, grid paint and cell sizes are computed here, but this class draws only the
 * bitmap.
 */
package org.zalnovio.egyptianpyramid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class EgyptianPyramidView extends View {
	
	
	protected Paint linePaint;
	protected Paint gridPaint;
	protected int lineHeight;
	protected int cellWidth;
	protected int fieldHeight;
	protected int fieldWidth;
	protected int gridCellHeight;
	protected int gridCellWidth;
	private Bitmap backgroundImage;
	
	
	
	
	public EgyptianPyramidView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint = new Paint();
		linePaint.setStrokeWidth(3);
		linePaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(getResources().getColor(R.color.lineColor));
		gridPaint = new Paint();
		gridPaint.setColor(getResources().getColor(R.color.gridColor));
		
		
	}
	
	public EgyptianPyramidView(Context context) {
		super(context);
		linePaint = new Paint();
		linePaint.setStrokeWidth(3);
		linePaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(getResources().getColor(R.color.lineColor));
		gridPaint = new Paint();
		gridPaint.setColor(getResources().getColor(R.color.gridColor));
        
	}

	
	@Override
	public void onSizeChanged(int w,int h,int oldw, int oldh){
		super.onSizeChanged(w,h,oldw,oldh);
		
		fieldHeight = h;
		fieldWidth = w;
		// Integer division drops the remainder, so a 720-pixel-high view gives 720/14 = 51 pixels
		// per line.
		lineHeight = fieldHeight/GameConsts.NUM_ROWS;
		cellWidth = w/10;
		
		// Text is three quarters of a line high, so a 51-pixel line gives 38.25-pixel text.
		linePaint.setTextSize(lineHeight*0.75f);
		// Squeezes or widens the text by the cell's aspect; for example, 48/51 gives 0.94.
		linePaint.setTextScaleX((float)cellWidth/lineHeight);
		
		// размер ячеек на игровом поле
		gridCellHeight = lineHeight/2;
		gridCellWidth = cellWidth/2;
		
		// Подготовка фоновой картинки
		ImageResizer imageResizer = new ImageResizer();
		
		backgroundImage = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.repeat_bg);
		
		imageResizer.init( backgroundImage.getWidth(), backgroundImage.getHeight(), cellWidth, lineHeight );
		backgroundImage = imageResizer.resize( backgroundImage );
	}
		
	
	@Override
    protected void onDraw(Canvas canvas) {
        // Draw the grid 
        drawGrid(canvas);
    }
	
	private void drawGrid(Canvas canvas){
		// backgroundImage is set only in onSizeChanged, so drawing relies on the view having been
		// sized first.
		int imgWidth = backgroundImage.getWidth();
		int imgHeight = backgroundImage.getHeight();
		
		float left,top;
		
		// Columns step by the tile width and rows by the tile height; the last row and column may
		// run past the edge and are clipped by the canvas. A 48-pixel tile on a 480-wide view
		// gives ten columns.
		for(left = 0f;left<fieldWidth;left+=imgWidth)
			for(top=0f;top<fieldHeight;top+=imgHeight)
				canvas.drawBitmap(backgroundImage,left,top,null);
	}		
}
