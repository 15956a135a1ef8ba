/*
 * Runs and draws a word-guessing game on a view. Finished words stack into rows that narrow toward
 * the top, the current row shows random hieroglyphs, and a letter grid with a word button sits at
 * the bottom. onTouchEvent sends taps to letterClick, or through a prompt to checkWord; both ask
 * GameController where a letter fits or whether a typed word matches, write hits into the words
 * grid and spend steps on misses. wordFound adds steps and moves on a row, or through nextPyramid
 * to a new pyramid, and zero steps opens the end dialog. onSizeChanged must run before onDraw,
 * because it lays out the regions and builds the steps indicator.
 */
package org.zalnovio.egyptianpyramid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.util.Random;

public class GameView extends EgyptianPyramidView
{
    private Context context;
    private SoundManager soundManager;
    private ImagesFactory imagesFactory;
    
    /**
     * Hieroglyph indexes shown in the current row; they are regenerated each time a word is found.
     */
    private int[] currentWord = new int[GameConsts.WORD_LENGTH];
    private int wordsRectBottom;
    private int countSelectedLetters;
    /**
     * Positions in letters of the letters tapped for the current word, in tap order; only the
     * first countSelectedLetters entries are live, and cleared slots hold -1.
     */
    private int[] selectedLetters;
    private int wordsCount, pyramidsCount;
    private int stepsCount, stepsCountY;
    
    /**
     * langIndex picks one of these two codes, and the translate link uses 1 - langIndex for the
     * other one, so langIndex must be 0 or 1.
     */
    private String[] langCode = { "ru", "en" };
    private int langIndex;
    /**
     * 0 opens Wikipedia for a tapped finished word; any other value opens Google Translate.
     */
    private int searchMode;
    /**
     * Grid indexed by word number, then letter position; a space marks an unfilled cell, and row 0
     * is drawn at the bottom of the pyramid.
     */
    private char [][] words;
    private GameController gameController;
    private Random rand;
    private String letters;
    private Rect lettersRect = new Rect();
    private Paint selectPaint;
    private Paint selectedLetterPaint;
    /**
     * Set to false once the end dialog is shown; while it is false, a tap starts a new pyramid
     * instead of acting on the field.
     */
    private boolean isGameRunning;
    
    private StepsIndicator stepsIndicator;
    
    private boolean isSLRejected;

    public GameView(Context _context, GameController gc, String aLetters, int lIndex,
            int _searchMode, int prevCurrentWordIndex, String[] prevWords, int[] selLetters,
            int prevStepsCount, boolean _isSLRejected)
    {
        super(_context);
        context = _context;
        soundManager = SoundManager.getInstance();
        imagesFactory = ImagesFactory.getInstance();
        rand = new Random();
        setFocusable(true);
        setFocusableInTouchMode(true);
        langIndex = lIndex;
        searchMode = _searchMode;
        letters = aLetters;
        selectedLetters = new int[letters.length()];
        gameController = gc;
        words = new char [GameConsts.NUM_WORDS][GameConsts.WORD_LENGTH];
        selectPaint = new Paint();
        selectPaint.setColor(getResources().getColor(R.color.currentWord));
        selectedLetterPaint = new Paint();
        selectedLetterPaint.setColor(getResources().getColor(R.color.selectedLetter));
        // A negative prevCurrentWordIndex starts with fresh words; otherwise the rows before that
        // index are rebuilt from prevWords.
        startGame(prevCurrentWordIndex, prevWords);
        
        // restore selected letters
        for (int i = 0; i < selLetters.length; i++)
            letterClick(selLetters[i]);
        stepsCount = prevStepsCount;
        
        // when set, the end dialog offers no Scoreloop posting button
        isSLRejected = _isSLRejected;
    }
    
    /**
     * startGame in the constructor zeroes both counters, so saved totals must be put back through
     * this call after construction.
     */
    public void restoreState(int wordsCount, int pyramidsCount)
    {
        this.wordsCount = wordsCount;
        this.pyramidsCount = pyramidsCount;
    }
    
    /**
     * Returns the live array, not a copy; only the first getCountSelectedLetters entries are
     * meaningful.
     */
    public int[] getSelectedLetters()
    {
        return selectedLetters;
    }
    
    public int getCountSelectedLetters()
    {
        return countSelectedLetters;
    }
    
    public int getStepsCount()
    {
        return stepsCount;
    }
    
    public int getWordsCount()
    {
        return wordsCount;
    }
    
    public int getPyramidsCount()
    {
        return pyramidsCount;
    }
    
    /**
     * Resets the selection to -1 and blanks every cell, then copies only the first
     * prevCurrentWordIndex strings of prevWords; with a negative index prevWords is never read.
     */
    private void clearField(int prevCurrentWordIndex, String[] prevWords)
    {
        for (int i = letters.length() - 1; i >= 0; i--)
            selectedLetters[i] = -1;

        countSelectedLetters = 0;
        for (int i = GameConsts.NUM_WORDS_1; i >= 0; i--)
            for (int j = 0; j < GameConsts.WORD_LENGTH; j++)
                words[i][j] = ' ';

        for (int i = 0; i < prevCurrentWordIndex; i++)
            for (int j = 0; j < prevWords[i].length(); j++)
                words[i][j] = prevWords[i].charAt(j);
    }
    
    /**
     * Counts a finished pyramid, asks the controller for new words and blanks the grid;
     * pyramidsCount grows and wordsCount is kept.
     */
    private void nextPyramid()
    {
        soundManager.play(SoundManager.GONG);
        pyramidsCount++;
        gameController.generateWords(getContext(), langIndex);
        clearField(-1, langCode);
        invalidate();
    }

    /**
     * Resets the counters and steps after restoring the grid; the controller gets either fresh
     * words or the saved list with its current index.
     */
    private void startGame(int prevCurrentWordIndex, String[] prevWords)
    {
        clearField(prevCurrentWordIndex, prevWords);
        genCurrentWord(GameConsts.WORD_LENGTH);
        isGameRunning = true;
        wordsCount = 0;
        pyramidsCount = 0;
        stepsCount = GameConsts.INITIAL_STEPS_COUNT;
        
        if (prevCurrentWordIndex < 0)
            gameController.generateWords(getContext(), langIndex);
        else
            gameController.setWords(prevWords, prevCurrentWordIndex, langIndex);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh); 
        
        // The word rows fill the top NUM_WORDS lines, and the steps row sits half a line below
        // them.
        wordsRectBottom = lineHeight * GameConsts.NUM_WORDS;
        stepsCountY = wordsRectBottom + lineHeight / 2;
        lettersRect.left = cellWidth / 2;
        // The letter area is anchored to the field bottom; it is LETTERS_RECT_HEIGHT lines tall
        // and MAX_LETTERS cells wide, inset half a cell from the left.
        lettersRect.top = fieldHeight - lineHeight * GameConsts.LETTERS_RECT_HEIGHT;
        lettersRect.bottom = fieldHeight;
        lettersRect.right = lettersRect.left + cellWidth * GameConsts.MAX_LETTERS;
        
        // Spans from cell 4 to one cell short of the right edge, between the two foot glyphs that
        // drawCounter draws.
        stepsIndicator = new StepsIndicator(cellWidth * 4, stepsCountY, fieldWidth - cellWidth * 5);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        // Order matters: the current row's hieroglyphs go over the empty bars, and selected
        // letters are blanked after the letter grid is drawn.
        drawWordsSection(canvas);
        drawWordSelection(canvas);
        drawLettersSection(canvas);
        checkSelectedLetters(canvas);
        drawWords(canvas);
        drawCounter(canvas);
    }

    private void drawWordsSection(Canvas canvas)
    {
        // Bar i is drawn on screen row i and moves half a cell further right for each row up;
        // emptyBar(i) grows by one cell per row, so the bars form a pyramid.
        for (int i = 0, y = 0; i < GameConsts.NUM_WORDS; i++, y += lineHeight)
            canvas.drawBitmap(imagesFactory.emptyBar(i), (GameConsts.NUM_WORDS_1 - i) * cellWidth / 2, y, null);
    }
    
    private void drawWordSelection(Canvas canvas)
    {
        // Word index k is drawn on screen row NUM_WORDS_1 - k, indented k half-cells and
        // WORD_LENGTH - k cells long; for example, index 0 is the full-length bottom row.
        int curWordIndex = gameController.getCurrentWordIndex();
        int startX = cellWidth * curWordIndex / 2;
        int startY = lineHeight * (GameConsts.NUM_WORDS_1 - curWordIndex);
        int letCount = GameConsts.WORD_LENGTH - curWordIndex;
        for (int i = 0; i < letCount; i++, startX += cellWidth)
           canvas.drawBitmap(imagesFactory.hieroglyph(currentWord[i]), startX, startY, null);
    }
    
    private void drawLettersSection(Canvas canvas)
    {
        int k = 0;
        int y = lettersRect.top;
        int startX = lettersRect.left;
        int lettersCount = letters.length();
        // Draws three full rows of MAX_LETTERS cells; k keeps counting past lettersCount, so the
        // next loop starts at 3 * MAX_LETTERS.
        for (int i = 0; i < 3; i++, y += lineHeight)
            for (int j = 0, x = startX; j < GameConsts.MAX_LETTERS; j++, k++, x += cellWidth)
                if (k < lettersCount)
                    canvas.drawBitmap(imagesFactory.letter(k), x, y, null);
        // Any remaining letters fill a fourth row, and the word button is drawn right after the
        // last letter; with 3 * MAX_LETTERS letters or fewer, the button lands at the start of
        // that row.
        int x = startX;
        for (int j = 0; k < lettersCount; j++, k++, x += cellWidth)
            canvas.drawBitmap(imagesFactory.letter(k), x, y, null);
        canvas.drawBitmap(imagesFactory.word(), x, y, null);
    }

    private void drawWords(Canvas canvas)
    {
        for (int i = 0; i < GameConsts.NUM_WORDS; i++)
        {
            // Screen row i shows grid row NUM_WORDS_1 - i, so the highest word index is at the
            // top.
            int startX = (GameConsts.NUM_WORDS_1 - i) * cellWidth / 2;
            int startY = lineHeight * i;
            for (int j = 0; j < GameConsts.WORD_LENGTH; j++)
                if (words[GameConsts.NUM_WORDS_1 - i][j] != ' ')
                    canvas.drawBitmap(imagesFactory.letter(words[GameConsts.NUM_WORDS_1 - i][j] - letters.charAt(0)),
                            startX + cellWidth * j, startY, null);
        }
    }

    private void drawCounter(Canvas canvas)
    {
        // draw words count and pyramids count
        drawNumber(canvas, 0, 0, wordsCount, 3);
        // The word count uses three cells at the top left, and the pyramid count uses two cells at
        // the top right.
        drawNumber(canvas, fieldWidth - cellWidth * 2, 0, pyramidsCount, 2);

        // draw steps count
        canvas.drawBitmap(imagesFactory.hieroglyphFootRight(), cellWidth * 3, stepsCountY, null);
        canvas.drawBitmap(imagesFactory.hieroglyphFootLeft(), fieldWidth - cellWidth, stepsCountY, null);
        // The steps number fills cells 0 to 2, the right foot sits in cell 3 and the left foot in
        // the last cell.
        drawNumber(canvas, 0, stepsCountY, stepsCount, 3);
        stepsIndicator.draw(canvas, stepsCount);
    }
    
    /**
     * Splits number into numDigits decimal digits from the right, then draws leading zeros as
     * blank cells. For example, 42 with 3 digits gives 0, 4, 2 and draws blank, 4, 2. Zero draws
     * as all blanks, and digits beyond numDigits are dropped.
     */
    private void drawNumber(Canvas canvas, int x, int y, int number, int numDigits)
    {
        int[] digits = new int[numDigits];
        for (int i = numDigits - 1; i >= 0; i--, number /= 10)
            digits[i] = number % 10;
        boolean zeroDigit = true;
        for (int i = 0; i < numDigits; i++, x += cellWidth) {
            if (zeroDigit && digits[i] != 0)
                zeroDigit = false;
            canvas.drawBitmap(zeroDigit ? imagesFactory.spaceCell() : imagesFactory.digit(digits[i]), x, y, null);
        }
    }
    
    private boolean isLetterSelected(int letterNum)
    {
        boolean isSelected = false;
        for (int i = 0; i < countSelectedLetters; i++)
            if (letterNum == selectedLetters[i])
            {
                isSelected = true;
                break;
            }
        return isSelected;
    }
    
    /**
     * Covers each tapped letter with a blank cell so it reads as used.
     */
    private void checkSelectedLetters(Canvas canvas)
    {
        for (int i = 0; i < countSelectedLetters; ++i)
        {
            Point p = numToPoint(selectedLetters[i]);
            canvas.drawBitmap(imagesFactory.spaceCell(), p.x, p.y, null);
        }
    }
    
    /**
     * Maps a cell number to its top-left pixel: column num % MAX_LETTERS and row num / MAX_LETTERS
     * within lettersRect.
     */
    private Point numToPoint(int num)
    {
        return new Point(num % GameConsts.MAX_LETTERS * cellWidth + lettersRect.left,
                num / GameConsts.MAX_LETTERS * lineHeight + lettersRect.top);
    }
    
    /**
     * Inverse of numToPoint. For example, with cellWidth 40 and lineHeight 50, a touch 95 px right
     * of and 60 px below the rect's corner is row 1, column 2, which gives MAX_LETTERS + 2.
     */
    private int pointToNum(int x, int y)
    {
        return (y - lettersRect.top) / lineHeight * GameConsts.MAX_LETTERS + (x - lettersRect.left) / cellWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean ret = true;
        
        // Only ACTION_DOWN is handled here; other actions go to the superclass, and its result is
        // returned.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            ret = super.onTouchEvent(event);
        else
        {
            if (!isGameRunning)
                nextPyramid();
            else
            {
                int x = (int)event.getX();
                int y = (int)event.getY();
                // Touches in the word rows may open a lookup; touches between the rows and the
                // letter area do nothing.
                if (y < wordsRectBottom)
                    onWordClick(y);
                else if (lettersRect.contains(x, y))
                {
                    int num = pointToNum(x, y);
                    // A letter that was already tapped is ignored, so each position enters
                    // selectedLetters at most once.
                    if (!isLetterSelected(num))
                    {
                        boolean isOk = true;
                        // Any cell past the last letter, including empty cells before the drawn
                        // button, opens the word prompt.
                        if (num < letters.length())
                        {
                            isOk = letterClick(num);
                            // A found word gets its own sound in wordFound; otherwise the click
                            // sound tells a hit from a miss.
                            if (gameController.isWordFound())
                                wordFound();
                            else
                                soundManager.play(isOk ? SoundManager.CLICK_OK : SoundManager.CLICK_BAD);
                        }
                        else
                            onWordButtonClick();
                        invalidate();
                    }
                }
            }
        }
        return ret;
    }

    private void onWordClick(int y)
    {
        // Screen rows count down from the top; for example, a y below lineHeight gives NUM_WORDS -
        // 1.
        int wordNum = GameConsts.NUM_WORDS - y / lineHeight - 1;
        // Only finished rows, below the current index, hold a word to look up.
        if (wordNum < gameController.getCurrentWordIndex())
        {
            String word = new String(words[wordNum]);
            String url;
            // The page is in the current language, and the translate link goes to the other of the
            // two codes.
            if (searchMode == 0) // wikipedia.org
                url = "http://" + langCode[langIndex] + ".wikipedia.org/wiki/" + word.toLowerCase();
            else // translate.google.com
                url = "http://translate.google.com/#" + langCode[langIndex] + "|"
                        + langCode[1 - langIndex] + "|" + word.toLowerCase();

            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
            getContext().startActivity(intent);
        }
    }
    
    private boolean letterClick(int num)
    {
        boolean isOk = true;
        // The tap is recorded even when it misses, so the letter stays used.
        selectedLetters[countSelectedLetters++] = num;
        char ch = letters.charAt(num);
        int[] indexes = gameController.checkLetter(ch);
        int i;
        // checkLetter's result lists the current word's positions that hold ch and ends with -1;
        // ch is written into each of those positions in the current row.
        for (i = 0; indexes[i] != -1; i++)
            words[gameController.getCurrentWordIndex()][indexes[i]] = ch;
        // No position means a miss, which costs a step; reaching zero ends the game.
        if (i == 0)
        {
            isOk = false;
            if (--stepsCount == 0)
                showEndDialog();
        }
        return isOk;
    }

    private void genCurrentWord(int numLetters)
    {
        for (int i = 0; i < numLetters; i++)
            currentWord[i] = rand.nextInt(imagesFactory.hieroglyphsCount());
    }

    /**
     * A found word earns three steps and new hieroglyphs for the next row.
     */
    private void wordFound()
    {
        stepsCount += 3;
        wordsCount++;
        genCurrentWord(GameConsts.WORD_LENGTH);
        // On false, the filled rows stay and only the letter selection is reset for the next row;
        // on true, applause plays and nextPyramid starts a new pyramid.
        if (!gameController.nextWord())
        {
            // dont clear words
            for (int i = letters.length() - 1; i >= 0; --i)
                selectedLetters[i] = -1;
            countSelectedLetters = 0;
            soundManager.play(SoundManager.WORD_FOUND);
        }
        else
        {
            soundManager.play(SoundManager.APPLAUSE);
            nextPyramid();
        }
    }
    
    private void showEndDialog()
    {
        isGameRunning = false;
        // Captured before any button runs, because startGame in the handlers zeroes wordsCount
        // before the score is built.
        final double scoreValue = wordsCount;
        Resources res = getResources();
        String msg = String.format(res.getString(R.string.game_stats),
                wordsCount, pyramidsCount);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getContext()).
                setTitle(res.getString(R.string.game_congrats)).
                setMessage(msg).
                setNegativeButton(res.getString(R.string.game_label), new DialogInterface.OnClickListener()
                    {
                        // Dismisses the dialog and starts a new game with fresh words.
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            dialog.dismiss();
                            startGame(-1, langCode);
                            invalidate();
                        }
                    }).
                // Back closes the dialog without a button; like the negative button, it starts a
                // new game.
                setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        public void onCancel(DialogInterface dialog)
                        {
                            startGame(-1, langCode);
                            invalidate();
                        }
                    });
        if (!isSLRejected)
        {
            dlg.setPositiveButton(
                res.getString(R.string.game_sl_post), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.dismiss();
                        startGame(-1, langCode);
                        invalidate();
                        // Posts the captured word count with langIndex as the score mode; the
                        // progress dialog is shown first, which needs context to be an Activity
                        // for the cast.
                        Score score = new Score(scoreValue, null);
                        score.setMode(langIndex);

                        ((Activity)context).showDialog(GameConsts.PROGRESS_DIALOG_ID);
                        // The second argument is true when no network is available.
                        ScoreloopManagerSingleton.get().onGamePlayEnded(score, !GameUtility.isNetworkAvailable(context));
                    }
                } );
        }
            dlg.show();
    }
    
    /**
     * Opens a text prompt; the input is upper-cased before it is checked.
     */
    private void onWordButtonClick()
    {
        PromptDialog dlg = new PromptDialog(getContext(),
                R.string.prompt_title, R.string.prompt_enter_comment)
        {
            @Override
            public boolean onOkClicked(String input)
            {
                checkWord(input.toUpperCase());
                return true;
            }
        }; 
        dlg.show();
    }
    
    /**
     * The controller decides the match. A hit copies the typed chars into the current row before
     * wordFound advances it; a miss costs a step and ends the game at zero.
     */
    private void checkWord(String word)
    {
        gameController.checkWord(word);
        if (gameController.isWordFound())
        {
            int curInd = gameController.getCurrentWordIndex();
            int curWordLen = word.length();
            for (int i = 0; i < curWordLen; i++)
                words[curInd][i] = word.charAt(i);
            wordFound();
        }
        else
        {
            stepsCount--;
            soundManager.play(SoundManager.CLICK_BAD);
            if (stepsCount == 0)
                showEndDialog();
        }
        invalidate();
    }
}
