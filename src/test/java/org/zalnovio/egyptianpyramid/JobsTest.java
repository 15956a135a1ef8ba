/*
 * Plays the whole app under Robolectric through Player's helpers. Each test starts from the menu,
 * taps the drawn views and answers dialogs, then checks started intents, saved preferences, played
 * sounds and the game view's counters. Player's fields carry the menu, game and view from one
 * helper to the next within a test. The step counts traced below follow one rule: a game starts at
 * 100, a missed letter or a wrong or empty guess costs one, a correct letter costs nothing, and a
 * found word adds three.
 */
package org.zalnovio.egyptianpyramid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** One test for each job of the app, started from the menu as a player would. */
public class JobsTest extends Player {

	@Test
	@Config(qualifiers = "w360dp-h780dp")
	public void launchDrawsTheMenuWithItsImages() {
		// The qualifiers give a tall, narrow screen, so cell width and line height differ.
		MenuView view = startMenu();
		assertTrue(app() instanceof EgyptianPyramidApplication);
		// On a tall screen a cell is narrower than a line is high; a text scale of 0 would draw nothing.
		assertEquals((float) view.cellWidth / view.lineHeight, view.linePaint.getTextScaleX(), 0.01f);
		// Continue is not drawn on a fresh start because no game has been saved yet, so seven
		// texts are listed.
		assertEquals(Arrays.asList("New game", "High scores", "Settings", "Scoreloop", "Help", "About", "Rate"),
				drawMenu());
		ImagesFactory images = ImagesFactory.getInstance();
		assertEquals(8, images.hieroglyphsCount());
		// The images come out in cell units: a digit is one cell wide, emptyBar(7) spans ten
		// cells, and the indicator body is one line high.
		assertEquals(view.cellWidth, images.digit(9).getWidth());
		assertEquals(10 * view.cellWidth, images.emptyBar(7).getWidth());
		assertEquals(view.lineHeight, images.indicatorBody().getHeight());
	}

	@Test
	public void newGameDrawsEightWordsFromTheListsAndPlaysTheGong() throws Exception {
		play(NEW_GAME);
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		// New game sends isNewGame as true; Continue sends false, as the resume test checks.
		assertTrue(started.getBooleanExtra("isNewGame", false));
		String[] words = words();
		// Word i comes from the Russian list of length 10 - i, so the pyramid runs from ten
		// letters at row 0 down to three at row 7.
		for (int i = 0; i < 8; i++)
			assertTrue(words[i], wordList("ru", 10 - i).contains(words[i]));
		assertTrue(played(R.raw.gong));
	}

	@Test
	public void lettersFillTheWordAndEightWordsMakeAPyramid() {
		play(NEW_GAME);
		String[] words = words();
		// A letter missing from the word costs one step: 100 becomes 99.
		tapLetter(miss(words[0]));
		assertEquals(99, view.getStepsCount());
		assertTrue(played(R.raw.click_bad));
		tapLetter(words[0].charAt(0));
		assertTrue(played(R.raw.click_ok));
		// The miss and the hit both count as selected letters.
		assertEquals(2, view.getCountSelectedLetters());
		tapWord(words[0]);
		// Finding the word adds three steps to the 99 left and clears the selection for the next
		// word.
		assertEquals(102, view.getStepsCount());
		assertEquals(1, view.getWordsCount());
		assertEquals(0, view.getCountSelectedLetters());
		assertTrue(played(R.raw.word_found));
		// Seven more words at three steps each: 102 + 21 = 123.
		for (int i = 1; i < 8; i++)
			tapWord(words[i]);
		assertEquals(123, view.getStepsCount());
		assertEquals(8, view.getWordsCount());
		assertEquals(1, view.getPyramidsCount());
		assertTrue(played(R.raw.applause));
		// Called again only so the game saves its state. After the pyramid, the saved word index
		// is back at 0.
		words();
		assertEquals(0, saved().getInt("currentWordIndex", -1));
	}

	@Test
	public void aGuessedWordFillsItsRowAndAWrongOrEmptyOneCostsAStep() {
		play(NEW_GAME);
		String[] words = words();
		// An empty guess and a guess of the next word instead of the current one each cost a step,
		// so 100 becomes 98.
		guess("");
		guess(words[1]);
		assertEquals(98, view.getStepsCount());
		// The cell after the last letter opens the word prompt. Cancelling it costs nothing.
		tapCell(letters.length());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.prompt_title), shadowOf(prompt).getTitle());
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(prompt.isShowing());
		assertEquals(98, view.getStepsCount());
		// Case is ignored: the lowercase word is taken, and 98 + 3 = 101.
		guess(words[0].toLowerCase());
		assertEquals(101, view.getStepsCount());
		assertEquals(1, view.getWordsCount());
		tapRow(0);
		assertTrue(nextStarted().getDataString().endsWith("/wiki/" + words[0].toLowerCase()));
	}

	/** Ends the game: wrong guesses down to one step, then a missed letter. */
	AlertDialog runOutOfSteps(String word) {
		while (view.getStepsCount() > 1)
			guess("");
		tapLetter(miss(word));
		// The latest dialog is the game-over one, since the miss took the last step.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void gameOverShowsTheStatsAndNewGameRestarts() {
		play(NEW_GAME);
		String[] words = words();
		guess(words[0]);
		// One word is found by guessing, then the steps run out during the second word.
		AlertDialog end = runOutOfSteps(words[1]);
		assertEquals(app().getString(R.string.game_congrats), shadowOf(end).getTitle());
		assertEquals("Words found: 1\nPyramids built: 0", shadowOf(end).getMessage().toString());
		// The negative button restarts the game: 100 steps and no words.
		end.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(100, view.getStepsCount());
		assertEquals(0, view.getWordsCount());
		// The miss is computed against the words saved after the restart, not the old list.
		tapLetter(miss(words()[0]));
		assertEquals(99, view.getStepsCount());
	}

	@Test
	public void postingTheScoreOpensTheLeaderboard() {
		// Without a network, the score goes to leaderboard 3 in mode 0, the same one High scores
		// opens offline.
		offline();
		play(NEW_GAME);
		AlertDialog end = runOutOfSteps(words()[0]);
		// The positive button posts the score. The ScoreloopManager here reports it taken at once,
		// so the progress dialog is already closed when this is checked.
		end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Searches every dialog shown so far, since the game-over and progress dialogs were both
		// shown and only the ProgressDialog matters.
		Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog)
				.findFirst().get();
		assertFalse(progress.isShowing());
		Intent board = nextStarted();
		assertEquals(LeaderboardsScreenActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(0, board.getIntExtra("mode", -1));
		assertEquals(3, board.getIntExtra("leaderboard", -1));
	}

	@Test
	public void backOnGameOverStartsANewGame() {
		play(NEW_GAME);
		// Cancelling the game-over dialog, as Back does, starts a new game just as the negative
		// button would: one miss leaves 99 steps and no pyramid.
		runOutOfSteps(words()[0]).cancel();
		idle();
		tapLetter(miss(words()[0]));
		assertEquals(99, view.getStepsCount());
		assertEquals(0, view.getPyramidsCount());
	}

	@Test
	public void aFoundWordIsLookedUpInWikipedia() {
		play(NEW_GAME);
		String[] words = words();
		// Before its word is found, a row opens nothing.
		tapRow(0);
		tap(view, view.getWidth() / 2, view.lineHeight * 8);
		assertNull(nextStarted());
		tapWord(words[0]);
		tapRow(0);
		Intent lookUp = nextStarted();
		assertEquals(Intent.ACTION_VIEW, lookUp.getAction());
		// Russian words are looked up on the Russian Wikipedia, in lowercase.
		assertEquals("http://ru.wikipedia.org/wiki/" + words[0].toLowerCase(), lookUp.getDataString());
	}

	@Test
	public void leavingSavesTheGameAndContinueResumesIt() {
		play(NEW_GAME);
		String[] words = words();
		guess(words[0]);
		tapLetter(words[1].charAt(0));
		tapLetter(miss(words[1]));
		// Only the first two selected-letter slots are compared, the ones set by the two taps.
		int[] chosen = Arrays.copyOf(view.getSelectedLetters(), 2);
		back();
		assertTrue(drawMenu().contains("Continue"));
		play(CONTINUE);
		assertFalse(started.getBooleanExtra("isNewGame", true));
		// 100 + 3 for the guessed word - 1 for the miss = 102, restored as it was left.
		assertEquals(102, view.getStepsCount());
		assertEquals(1, view.getWordsCount());
		assertEquals(2, view.getCountSelectedLetters());
		assertArrayEquals(chosen, Arrays.copyOf(view.getSelectedLetters(), 2));
		// The saved index points at the second word, the one still in play.
		assertEquals(1, saved().getInt("currentWordIndex", -1));
		tapRow(0);
		assertTrue(nextStarted().getDataString().endsWith("/wiki/" + words[0].toLowerCase()));
		tapWord(words[1]);
		assertEquals(2, view.getWordsCount());
		// Saving and restoring leaves the eight words unchanged.
		assertArrayEquals(words, words());
	}

	@Test
	public void settingsTakeEffectInTheNextGame() throws Exception {
		startMenu();
		tapMenu(SETTINGS);
		// Builds the settings screen from the intent the menu started. Values set through its
		// preferences are written to the default shared preferences.
		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, nextStarted()).setup().get();
		((ListPreference) prefs.findPreference(app().getString(R.string.pr_language))).setValue("1");
		((ListPreference) prefs.findPreference(app().getString(R.string.pr_search))).setValue("1");
		((CheckBoxPreference) prefs.findPreference(app().getString(R.string.pr_sound))).setChecked(false);
		// Pausing and resuming lets the menu pick up the new settings before the next game starts.
		menu.pause().resume();
		play(NEW_GAME);
		assertFalse(played(R.raw.gong));
		String[] words = words();
		// Language 1 takes the words from the English lists, ten letters down to three.
		for (int i = 0; i < 8; i++)
			assertTrue(words[i], wordList("en", 10 - i).contains(words[i]));
		tapWord(words[0]);
		tapRow(0);
		// Search 1 sends the found word to a translation page from English to Russian instead of
		// Wikipedia.
		assertEquals("http://translate.google.com/#en|ru|" + words[0].toLowerCase(), nextStarted().getDataString());
	}

	@Test
	public void highScoresOpenTheLeaderboardOfTheLanguageAndTheOfflineOne() {
		startMenu();
		tapMenu(HIGH_SCORES);
		Intent board = nextStarted();
		assertEquals(LeaderboardsScreenActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(0, board.getIntExtra("mode", -1));
		// Online, no leaderboard is named in the intent; offline, the one asked for is 3.
		assertFalse(board.hasExtra("leaderboard"));
		offline();
		tapMenu(HIGH_SCORES);
		assertEquals(3, nextStarted().getIntExtra("leaderboard", -1));
	}

	@Test
	public void scoreloopOpensTheProfile() {
		startMenu();
		tapMenu(SCORELOOP);
		assertEquals(EntryScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void helpShowsTheRules() {
		startMenu();
		tapMenu(HELP);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, nextStarted()).setup().get();
		assertEquals(app().getString(R.string.help_title), help.getTitle());
		// Only a phrase from the step rule is checked, not the whole help text.
		assertTrue(((TextView) help.findViewById(R.id.help_content)).getText().toString().contains("costs a step"));
	}

	@Test
	public void aboutShowsTheAboutText() {
		startMenu();
		tapMenu(ABOUT);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup().get();
		assertEquals(app().getString(R.string.about_title), about.getTitle());
		assertEquals(app().getString(R.string.about_text),
				((TextView) about.findViewById(R.id.about_content)).getText().toString());
	}

	@Test
	public void rateAsksUntilOkWasPressedAndOkOpensTheStore() {
		startMenu();
		tapMenu(RATING);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.rating_new), shadowOf(ask).getMessage());
		// Cancel opens nothing and keeps asking with the new message on the next tap.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(nextStarted());
		tapMenu(RATING);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.rating_new), shadowOf(ask).getMessage());
		// OK opens the app's store page. Every later ask uses the rating_old message.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("https://play.google.com/store/apps/details?id=org.zalnovio.egyptianpyramid",
				nextStarted().getDataString());
		tapMenu(RATING);
		assertEquals(app().getString(R.string.rating_old), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void continueIsHiddenAfterALanguageChange() {
		play(NEW_GAME);
		back();
		assertTrue(drawMenu().contains("Continue"));
		// Switching the language hides Continue, and its row then starts nothing.
		PreferenceManager.getDefaultSharedPreferences(app()).edit()
				.putString(app().getString(R.string.pr_language), "1").commit();
		menu.pause().resume();
		assertFalse(drawMenu().contains("Continue"));
		tapMenu(CONTINUE);
		assertNull(nextStarted());
	}
}
