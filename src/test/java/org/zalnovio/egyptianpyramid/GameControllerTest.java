/*
 * Tests the word rules on a bare GameController with no Android views. Each test first loads words
 * with setWords, then checks letters, guesses or moves on, and reads the resulting state back.
 */
package org.zalnovio.egyptianpyramid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules of one word: where a letter stands, when the word is found, when the pyramid ends. */
public class GameControllerTest {
	private final GameController controller = new GameController();

	@Test
	public void aLetterStandsAtEachOfItsPlacesAndTheWordIsFoundLetterByLetter() {
		controller.setWords(new String[] {"BANANA"}, 0, 1);
		// checkLetter returns eleven slots filled with the letter's positions in the word and
		// padded with -1. A in BANANA sits at 1, 3 and 5.
		assertArrayEquals(new int[] {1, 3, 5, -1, -1, -1, -1, -1, -1, -1, -1}, controller.checkLetter('A'));
		// A missing letter leaves every slot at -1, so the first slot alone tells a miss.
		assertEquals(-1, controller.checkLetter('Z')[0]);
		controller.checkLetter('B');
		assertFalse(controller.isWordFound());
		// B alone is not enough: the word counts as found only once each distinct letter, here A,
		// B and N, has been checked.
		controller.checkLetter('N');
		assertTrue(controller.isWordFound());
	}

	@Test
	public void checkWordIgnoresCaseAndTakesOnlyTheWholeWord() {
		controller.setWords(new String[] {"BANANA"}, 0, 1);
		assertFalse(controller.checkWord("BANAN"));
		assertFalse(controller.isWordFound());
		assertTrue(controller.checkWord("banana"));
		assertTrue(controller.isWordFound());
	}

	@Test
	public void nextWordTellsWhenTheLastWordIsPassed() {
		// Starting at index 6 of eight words, the first nextWord reaches index 7 and returns
		// false. The second goes past the last word and returns true.
		controller.setWords(new String[] {"PYRAMIDION", "PHARAOHS", "OBELISK", "SPHINX", "NILE", "ANKH", "ORE", "RA"}, 6, 1);
		assertFalse(controller.nextWord());
		assertEquals(7, controller.getCurrentWordIndex());
		assertTrue(controller.nextWord());
	}
}
