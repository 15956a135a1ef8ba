/*
 * Checks the bundled data: each alphabet must be a run of consecutive characters, and each list
 * for lengths 3 to 10 must start with its word count and hold only words of that length spelled in
 * that alphabet.
 */
package org.zalnovio.egyptianpyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/** The game data as the app ships it. */
public class WordListsTest extends Player {

	@Test
	public void everyWordListIsWellFormedInItsAlphabet() throws Exception {
		String[][] languages = {{"ru", app().getString(R.string.letters_ru)}, {"en", app().getString(R.string.letters_en)}};
		for (String[] language : languages) {
			String alphabet = language[1];
			// GameView draws a letter as image number (letter - first letter).
			for (int i = 0; i < alphabet.length(); i++)
				assertEquals(alphabet.charAt(0) + i, alphabet.charAt(i));
			// Three to ten letters covers the eight pyramid rows.
			for (int length = 3; length <= 10; length++) {
				List<String> lines = wordList(language[0], length);
				// The first line is the count, so a list starting with 250 must have 251 lines.
				assertEquals(Integer.parseInt(lines.get(0)) + 1, lines.size());
				for (String word : lines.subList(1, lines.size())) {
					assertEquals(word, length, word.length());
					for (char c : word.toCharArray())
						assertTrue(word, alphabet.indexOf(c) >= 0);
				}
			}
		}
	}
}
