/*
 * Draws the main menu as centered text rows and maps the vertical position of a touch to a row
 * index that opens the matching screen. Each onDraw reads the "GameRuning" preference into
 * isRuning, then drawMenu lays out the rows and records menuRectTop and menuRectBottom, which
 * onTouchEvent relies on. As a result, touch hit-testing uses the bounds from the most recent
 * draw. onSizeChanged loads the shared ImagesFactory bitmaps, sized from the base view's cell
 * metrics, before drawMenu asks for the badge. The Continue row is both hidden and ignored unless
 * a game is saved and isTheSameLang is true.
 */
package org.zalnovio.egyptianpyramid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class MenuView extends EgyptianPyramidView {
	/**
	 * Row indexes in the order of the menuItems string array; onTouchEvent matches the touched row
	 * against them and drawMenu uses them to place the badge.
	 */
	private final int CONTINUE 		= 0;
	private final int NEW_GAME 		= 1;
	private final int HIGH_SCORES 	= 2;
	private final int SETTINGS 		= 3;
	private final int SCORELOOP		= 4;
	private final int HELP 			= 5;
	private final int ABOUT 		= 6;
	private final int RATING 		= 7;
	
	/**
	 * Kept for launching activities; the Scoreloop calls cast it to Activity, so it must be one.
	 */
	private Context viewContext;
	/**
	 * Starts true; when false, the Continue row is neither drawn nor clickable.
	 */
	private boolean isTheSameLang;
	/**
	 * Passed to the leaderboard screen as its "mode" extra.
	 */
	private int langIndex;
	/**
	 * Refreshed from preferences on every draw, so onTouchEvent sees the state of the last frame.
	 */
	private boolean isRuning;	
	/**
	 * Vertical band of touchable rows, written by drawMenu.
	 */
	private int menuRectTop;
	private int menuRectBottom;

	public MenuView(Context context) {
		super(context);
		viewContext = context;
		isTheSameLang = true;		
		langIndex = 0;
		// Menu text uses the italic default typeface on the base view's linePaint.
		linePaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewContext = context;
		isTheSameLang = true;		
		langIndex = 0;
		linePaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
	}	
	
	public void setLangIndex(int langIndex) {
		this.langIndex = langIndex;
	}	
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {		
		super.onSizeChanged(w, h, oldw, oldh);
		
		//
		// Load images
		//
		Bitmap origImg=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.repeat_bg);
		// The repeat_bg bitmap is decoded only to give setSizes its original width and height.
		ImagesFactory factory = ImagesFactory.getInstance();
		factory.setSizes(cellWidth, lineHeight, origImg.getWidth(), origImg.getHeight());
		factory.loadHieroglyphs(viewContext, R.drawable.hieroglyphs);
		factory.loadEmptyBar(viewContext, R.drawable.empty_bar);
		factory.loadSpaceCell(viewContext, R.drawable.space);
		factory.loadDigits(viewContext, R.drawable.digits);		
		factory.loadIndicatorLeft(viewContext, R.drawable.indicator_left);
		factory.loadIndicatorRight(viewContext, R.drawable.indicator_right);
		factory.loadIndicatorBody(viewContext, R.drawable.indicator_body);		
		// drawMenu calls SLBadge, so this load has to happen before the first draw.
		factory.loadSLBadge(viewContext, R.drawable.sl_icon_badge);
	}	
	
	public void setIsTheSameLang(boolean aIsTheSameLang) {
		isTheSameLang = aIsTheSameLang;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every ACTION_DOWN is consumed, even outside the menu; other actions go to the base view.
		boolean retVal = true;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//menu clicked?
			int y = (int)event.getY(); 
			
			if (y >= menuRectTop && y <= menuRectBottom) {
				// Row = (y - top) / (3 cells). Example: gridCellHeight 10, top 40, y 105 gives 65
				// / 30 = 2, which is HIGH_SCORES. Touches in the slack below the last row give 8
				// or 9 and fall to default.
				switch ((y-menuRectTop)/(gridCellHeight*3)) {
				case CONTINUE:
					// Only where drawMenu shows the row: a game of the other language can't be resumed.
					if (isRuning && isTheSameLang)
						game(false);
					break;
				case NEW_GAME:
					game(true);
					break;
				case HIGH_SCORES:
					highScores();
					break;
				case SETTINGS:
					showSettings();
					break;
				case SCORELOOP:
					ScoreloopProfile();					
					break;
				case HELP:
					showHelp();
					break;
				case ABOUT:
					showAbout();
					break;
				case RATING:
					openRating();
					break;
				default:
					break;
				}
			}
			
			break;

		default:
			retVal = super.onTouchEvent(event);
			break;
		}

		return retVal;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Read before drawing so that a game saved or ended elsewhere shows or hides Continue on
		// the next redraw.
		isRuning = isGameRuning();
		drawMenu(canvas);
	}

	private boolean isGameRuning() {
		SharedPreferences settings = viewContext.getSharedPreferences(GameConsts.PREFS_NAME, Activity.MODE_PRIVATE);
		// Missing key counts as no running game.
		return settings.getBoolean("GameRuning", false);
	}

	private void drawMenu(Canvas canvas) {
		final ImagesFactory factory = ImagesFactory.getInstance();
		final String[] menuItems = getResources().getStringArray(R.array.menuItems);
		
		// Menu starts four cells down; the first baseline is one cell lower, and rows are three
		// cells apart, the same step onTouchEvent divides by.
		menuRectTop = gridCellHeight * 4;
		int y = menuRectTop + gridCellHeight;
		final int deltaY = gridCellHeight * 3;
		final int menuCenterX = fieldWidth / 2;
		final int SLlogoX = menuCenterX - factory.SLBadge().getWidth()/2;
		
		for (int i=0; i<menuItems.length; i++) {
			// Row 0 is Continue; its slot is kept even when hidden, so later rows stay aligned
			// with the touch index.
			if (i>0 || (isRuning && isTheSameLang)){
				canvas.drawText(menuItems[i], menuCenterX, y, linePaint);
			}				
		
			if (i == HIGH_SCORES || i == SCORELOOP) {				
				// The badge's top edge is at the text baseline, so it sits just below the item's
				// text.
				canvas.drawBitmap(factory.SLBadge(), SLlogoX, y, null);
			}
			
			y += deltaY;			
		}
		
		// Adds one extra step. Example: top 40, cell 10, eight items leave y at 290, so the bottom
		// is 320.
		menuRectBottom = y + deltaY;
	}

	private void game(boolean isNewGame) {
		Intent i = new Intent(viewContext, GameActivity.class);
		// false tells GameActivity to resume the saved game rather than start over.
		i.putExtra("isNewGame", isNewGame);
		viewContext.startActivity(i);
	}
	
	private void showAbout() {
		Intent i = new Intent(viewContext, AboutActivity.class);
		viewContext.startActivity(i);		
	}	
	
	private void showHelp() {
		Intent i = new Intent(viewContext, HelpActivity.class);
		viewContext.startActivity(i);		
	}
	
	private void showSettings() {		
		Intent i = new Intent(viewContext, PrefsActivity.class);
		viewContext.startActivity(i);
	}
	
	private void openRating() {
        
		final Resources r = getResources();
		final SharedPreferences settings = 
				viewContext.getSharedPreferences(GameConsts.PREFS_NAME, Activity.MODE_PRIVATE);

		// Defaults to true until the user has once accepted, which switches the dialog to the
		// second question text.
		boolean isRatingNew = settings.getBoolean("isRatingNew", true);
		String question = isRatingNew?r.getString(R.string.rating_new):r.getString(R.string.rating_old);
		
		new AlertDialog.Builder(getContext())
				.setTitle(r.getString(R.string.rate))
				.setMessage(question)
				.setPositiveButton(r.getString(R.string.ok_button), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences.Editor editor = settings.edit();
						// Commit happens before leaving for the store, so the flag persists even
						// if this process is stopped.
						editor.putBoolean("isRatingNew", false);
						editor.commit();

						// Store page for this app's own package name.
						String url = "https://play.google.com/store/apps/details?id=" + viewContext.getPackageName();
						Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
						getContext().startActivity(intent);
						dialog.dismiss();
					}
				})
				.setNegativeButton(r.getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
					// Cancel leaves isRatingNew unchanged.
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();						
					}
				}).show();
		
	}	
	
	private void ScoreloopProfile() {
		// The profile screen opens only after the Scoreloop terms are accepted; a null value is
		// treated as refusal.
		ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService((Activity) viewContext,
				new Continuation<Boolean>() {
					@Override
					public void withValue(Boolean value, Exception e) {
						if ((value != null) && value) {
							viewContext.startActivity(new Intent(viewContext, EntryScreenActivity.class));
						}
					}
				});
	}
	
	private void highScores() {
		ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService((Activity) viewContext,
				new Continuation<Boolean>() {
					@Override
					public void withValue(Boolean value, Exception e) {
						if ((value != null) && value) {
							Intent intent = new Intent(viewContext, LeaderboardsScreenActivity.class);
							// Leaderboard mode follows the menu's language index.
							intent.putExtra("mode", langIndex);
							
							// Without a network connection, the extra "leaderboard" value 3 is
							// added.
							if (!GameUtility.isNetworkAvailable(viewContext))
								intent.putExtra("leaderboard", 3);
							
							viewContext.startActivity(intent);
						}
					}
				});
	}	
}
