/*
 * Holds one shared set of game bitmaps; each is decoded from a resource, passed through
 * ImageResizer and, for strips, cut into cell-sized frames. setSizes must run before any load
 * call, because it sets up the resizer and slicing uses cellWidth and cellHeight. Each getter
 * returns what the matching load call stored; before that call, it yields null or fails on the
 * null array.
 */
package org.zalnovio.egyptianpyramid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImagesFactory
{
    /**
     * Created eagerly; every caller of getInstance shares this one object.
     */
    private static ImagesFactory instance = new ImagesFactory();

    private Bitmap[] hieroglyphs;
    private Bitmap[] emptyBarsBitmap;
    private Bitmap[] letters;
    private Bitmap spaceCellBitmap;
    private Bitmap wordBitmap;
    private Bitmap[] digits;
    private Bitmap indicatorLeftBitmap;
    private Bitmap indicatorRightBitmap;
    private Bitmap indicatorBodyBitmap;
    private Bitmap slBadgeBitmap;

    private ImageResizer imageResizer;

    private int cellWidth;
    private int cellHeight;
    
    private ImagesFactory()
    {
        imageResizer = new ImageResizer();
    }
    
    public static ImagesFactory getInstance()
    {
        return instance;
    }

    /**
     * w and h are the cell size; imgWidth and imgHeight go to the resizer together with it.
     */
    public void setSizes(int w, int h, int imgWidth, int imgHeight)
    {
        cellWidth = w;
        cellHeight = h;
        imageResizer.init(imgWidth, imgHeight, w, h);
    }

    public void loadHieroglyphs(Context context, int resourceId)
    {
        Bitmap origHieroglyphs = BitmapFactory.decodeResource(context.getResources(), resourceId);
        // Frames are square in the source, so count is width divided by height, taken before
        // resizing; for example, an 800×100 strip gives 8 frames.
        int count = origHieroglyphs.getWidth() / origHieroglyphs.getHeight();
        origHieroglyphs = imageResizer.resize(origHieroglyphs);
        hieroglyphs = new Bitmap[count];
        // Cuts consecutive cellWidth-wide frames from the resized strip, which must be at least
        // count cells wide or createBitmap throws.
        for (int i = 0, x = 0; i < count; i++, x += cellWidth)
            hieroglyphs[i] = Bitmap.createBitmap(origHieroglyphs, x, 0, cellWidth, cellHeight);
    }
    
    public int hieroglyphsCount()
    {
        return hieroglyphs.length;
    }
    
    public Bitmap hieroglyph(int num)
    {
        return hieroglyphs[num];
    }
    
    public Bitmap hieroglyphFootRight()
    {
        // Uses fixed frames of the hieroglyph strip, which therefore needs at least eight frames.
        return hieroglyph(7);
    }

    public Bitmap hieroglyphFootLeft()
    {
        return hieroglyph(6);
    }
    
    public void loadEmptyBar(Context context, int resourceId)
    {
        Bitmap emptyBarBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        emptyBarBitmap = imageResizer.resize(emptyBarBitmap);
        emptyBarsBitmap = new Bitmap[GameConsts.NUM_WORDS];
        // Each bar is cut from the left edge of one image: three cells wide for bar 0 and one cell
        // wider for each later bar, so the image needs NUM_WORDS + 2 cells.
        for (int i = 0, w = cellWidth * 3; i < GameConsts.NUM_WORDS; i++)
        {
            emptyBarsBitmap[i] = Bitmap.createBitmap(emptyBarBitmap, 0, 0, w, cellHeight); 
            w += cellWidth;
        }
    }
    
    public Bitmap emptyBar(int num)
    {
        return emptyBarsBitmap[num];
    }
    
    public void loadSpaceCell(Context context, int resourceId)
    {
        spaceCellBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        spaceCellBitmap = imageResizer.resize(spaceCellBitmap);
    }

    public Bitmap spaceCell()
    {
        return spaceCellBitmap;
    }

    public void loadLetters(Context context, int resourceId)
    {
        Bitmap origLetters = BitmapFactory.decodeResource(context.getResources(), resourceId);
        // Same slicing as loadHieroglyphs; frame k is drawn for the k-th char of the game's
        // letters.
        int count = origLetters.getWidth() / origLetters.getHeight();
        origLetters = imageResizer.resize(origLetters);
        letters = new Bitmap[count];
        for (int i = 0, x = 0; i < count; i++, x += cellWidth)
            letters[i] = Bitmap.createBitmap(origLetters, x, 0, cellWidth, cellHeight);
    }
    
    public Bitmap letter(int num)
    {
        return letters[num];
    }

    public void loadWordBitmap(Context context, int resourceId)
    {
        wordBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        wordBitmap = imageResizer.resize(wordBitmap);
    }

    public Bitmap word()
    {
        return wordBitmap;
    }
    
    public void loadDigits(Context context, int resourceId)
    {
        Bitmap origDigits = BitmapFactory.decodeResource(context.getResources(), resourceId);
        origDigits = imageResizer.resize(origDigits);
        // Exactly ten frames; digit(n) returns frame n, which drawNumber uses for the digit n.
        digits = new Bitmap[10];
        for (int i = 0, x = 0; i < 10; i++, x += cellWidth)
            digits[i] = Bitmap.createBitmap(origDigits, x, 0, cellWidth, cellHeight);
    }

    public Bitmap digit(int num)
    {
        return digits[num];
    }

    public void loadIndicatorLeft(Context context, int resourceId)
    {
        indicatorLeftBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        indicatorLeftBitmap = imageResizer.resize(indicatorLeftBitmap);
    }

    public Bitmap indicatorLeft()
    {
        return indicatorLeftBitmap;
    }

    public void loadIndicatorRight(Context context, int resourceId)
    {
        indicatorRightBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        indicatorRightBitmap = imageResizer.resize(indicatorRightBitmap);
    }

    public Bitmap indicatorRight()
    {
        return indicatorRightBitmap;
    }

    public void loadIndicatorBody(Context context, int resourceId)
    {
        indicatorBodyBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        indicatorBodyBitmap = imageResizer.resize(indicatorBodyBitmap);
    }

    public Bitmap indicatorBody()
    {
        return indicatorBodyBitmap;
    }
    
    public void loadSLBadge(Context context, int resourceId)
    {
        // Unlike the other images, the badge is not passed through the resizer.
        slBadgeBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
    }
    
    public Bitmap SLBadge()
    {
        return slBadgeBitmap;
    }
}
