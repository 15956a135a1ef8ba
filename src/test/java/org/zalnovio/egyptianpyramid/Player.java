/*
 * Shared base for the Robolectric tests. Fields hold the menu and game controllers, the game view,
 * the last started intent and the game alphabet, and the helpers turn rows, letters, cells and
 * words into touch points computed from the views' own cell and line sizes. Every tap sends one
 * ACTION_DOWN and then runs the main looper, so the dialogs, sounds and intents it triggers exist
 * when the test checks. play must come before any game helper, since it sets game, view and
 * letters.
 */
package org.zalnovio.egyptianpyramid;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the app as a person would: starts it from the launcher, taps the drawn menu and the game
 * screen, and follows the intents that the code starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Player {
	/**
	 * tapMenu places a row by this index alone, so the numbers assume Continue keeps its slot
	 * whether or not it is drawn.
	 */
	static final int CONTINUE = 0, NEW_GAME = 1, HIGH_SCORES = 2, SETTINGS = 3, SCORELOOP = 4, HELP = 5,
			ABOUT = 6, RATING = 7;

	ActivityController<EgyptianPyramidActivity> menu;
	ActivityController<GameActivity> game;
	GameView view;
	Intent started;
	String letters;

	Context app() {
		return RuntimeEnvironment.getApplication();
	}

	MenuView startMenu() {
		menu = Robolectric.buildActivity(EgyptianPyramidActivity.class).setup();
		return menuView();
	}

	MenuView menuView() {
		return menu.get().findViewById(R.id.menu_view);
	}

	/** Draws the menu, as the screen does before any tap reaches it, and returns its texts. */
	List<String> drawMenu() {
		// A Canvas with no bitmap is enough, since the shadow canvas records the drawn text
		// instead of rendering it.
		Canvas canvas = new Canvas();
		menuView().draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++)
			texts.add(shadow.getDrawnTextEvent(i).text);
		return texts;
	}

	void tapMenu(int row) {
		MenuView view = menuView();
		// Drawn first so the grid sizes the tap uses are set.
		drawMenu();
		tap(view, view.getWidth() / 2, view.gridCellHeight * (4 + 3 * row + 1));
	}

	static void tap(View view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Only a press is sent, with no release, so a view registers a tap on ACTION_DOWN.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		idle();
	}

	static void idle() {
		// Runs everything queued on the main thread, such as click handlers and posted work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent nextStarted() {
		// Takes the intent off Robolectric's queue, so each started activity is returned once and
		// null when none is waiting.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the game from the menu's row, New game or Continue, in the language of the settings. */
	GameView play(int row) {
		// The menu is built only the first time, so a later play, after back, reuses the same
		// menu.
		if (menu == null)
			startMenu();
		tapMenu(row);
		started = nextStarted();
		// The menu is paused and stopped while the game covers it, as on a device.
		menu.pause().stop();
		game = Robolectric.buildActivity(GameActivity.class, started).setup();
		// The default "0" means Russian; only "1" switches the alphabet to English.
		String lang = PreferenceManager.getDefaultSharedPreferences(app()).getString(app().getString(R.string.pr_language), "0");
		letters = app().getString(lang.equals("1") ? R.string.letters_en : R.string.letters_ru);
		view = (GameView) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		return view;
	}

	/** Leaves the game for the menu. */
	void back() {
		// Takes the game through pause, stop and destroy as Back would, then brings the stopped
		// menu back through restart, start and resume.
		game.pause().stop().destroy();
		menu.restart().start().resume();
	}

	static boolean played(int sound) {
		// Reads SoundManager's private soundPool field by reflection, so renaming that field
		// breaks these checks.
		SoundPool pool = ReflectionHelpers.getField(SoundManager.getInstance(), "soundPool");
		return shadowOf(pool).wasResourcePlayed(sound);
	}

	void offline() {
		// With no active network info, the connectivity service reports no connection.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** A word list as the app ships it: the count line, then the words. */
	List<String> wordList(String lang, int length) throws IOException {
		// Finds the list by name, for example words_en_5. getIdentifier gives 0 when no such list
		// exists, and openRawResource then throws.
		int id = app().getResources().getIdentifier("words_" + lang + "_" + length, "raw", app().getPackageName());
		try (BufferedReader in = new BufferedReader(new InputStreamReader(app().getResources().openRawResource(id), "UTF-8"))) {
			List<String> lines = new ArrayList<>();
			for (String line; (line = in.readLine()) != null;)
				lines.add(line);
			return lines;
		}
	}

	/** The game's words, as GameActivity saves them when it is left. */
	String[] words() {
		// The pause makes GameActivity store its words; the resume returns it to play.
		game.pause().resume();
		String[] words = new String[GameConsts.NUM_WORDS];
		for (int i = 0; i < words.length; i++)
			words[i] = saved().getString("word" + i, null);
		return words;
	}

	SharedPreferences saved() {
		return app().getSharedPreferences(GameConsts.PREFS_NAME, 0);
	}

	/** Taps cell number n of the letter grid; the cell after the last letter is the word button. */
	void tapCell(int n) {
		// The grid is nine cells wide, starts half a cell from the left, and its top is four lines
		// above the field's bottom. Cell 10, for example, is column 1 of row 1: x = 2 cell widths,
		// y = top + 1.5 lines.
		int left = view.cellWidth / 2, top = view.fieldHeight - view.lineHeight * 4;
		tap(view, left + n % 9 * view.cellWidth + view.cellWidth / 2, top + n / 9 * view.lineHeight + view.lineHeight / 2);
	}

	void tapLetter(char letter) {
		// A character outside the alphabet gives index -1, which lands at x = 0 on the first grid
		// row.
		tapCell(letters.indexOf(letter));
	}

	/** Taps each letter of the word once. */
	void tapWord(String word) {
		for (int i = 0; i < word.length(); i++)
			if (word.indexOf(word.charAt(i)) == i)
				tapLetter(word.charAt(i));
	}

	/** The first letter of the alphabet that the word lacks. */
	char miss(String word) {
		for (char c : letters.toCharArray())
			if (word.indexOf(c) < 0)
				return c;
		// Reached only when the word holds every letter of the alphabet.
		return 0;
	}

	/** Opens the word prompt with the word button and answers it with OK. */
	void guess(String word) {
		// The word button sits at cell letters.length(), right after the last letter.
		tapCell(letters.length());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText(word);
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the outcome of the guess, its sounds and any dialog, settle before the caller
		// checks it.
		idle();
	}

	/** Taps the row of word number w of the pyramid, 0 being the bottom one. */
	void tapRow(int w) {
		tap(view, view.getWidth() / 2, view.lineHeight * (7 - w) + view.lineHeight / 2);
	}
}
