/*
 * Constants shared by the game: board and word sizes, the starting step count, the preferences
 * file name and dialog ids.
 */
package org.zalnovio.egyptianpyramid;

public class GameConsts {
	
	public static final int NUM_ROWS = 14;
	public static final int MAX_LETTERS = 9;
	public static final int LETTERS_RECT_HEIGHT = 4;
	/**
	 * Matches the eight word lists per language in GameController.
	 */
	public static final int NUM_WORDS = 8;
	public static final int NUM_WORDS_1 = 7;
	public static final int WORD_LENGTH = 10;
	public static final int INITIAL_STEPS_COUNT = 100;
	public static final String PREFS_NAME = "EgyptianPyramids";
	public static final int PROGRESS_DIALOG_ID = 101;
	
	public static final int PLAYERS_ACTIVITY_ID = 100;
}
