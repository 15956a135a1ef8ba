/*
 * Picks and checks the hidden words of a game. generateWords draws one random line from each of
 * the eight raw word lists of a language, and setWords loads saved words instead. Play moves
 * through the words by currentWordIndex. checkLetter and checkWord add to the count of found
 * letters that isWordFound tests, and nextWord moves to the next word until none are left.
 */
package org.zalnovio.egyptianpyramid;

import android.app.AlertDialog;
import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class GameController {
	
	/**
	 * Rows are languages in GameActivity's 0/1 order; columns follow the resource suffixes from 10
	 * down to 3.
	 */
	private int[][] wordsResources = {{R.raw.words_ru_10,R.raw.words_ru_9,R.raw.words_ru_8,R.raw.words_ru_7,R.raw.words_ru_6,R.raw.words_ru_5,R.raw.words_ru_4,R.raw.words_ru_3},
							 {R.raw.words_en_10,R.raw.words_en_9,R.raw.words_en_8,R.raw.words_en_7,R.raw.words_en_6,R.raw.words_en_5,R.raw.words_en_4,R.raw.words_en_3}}; 
	private int langIndex = 0;
	/**
	 * Sized from the first row, so both languages need the same number of lists.
	 */
	private String[] words = new String[wordsResources[0].length];
	private Random rand = new Random();
	private int currentWordIndex = 0;
	private int foundLetters;
	
	
	
	public String[] getWords(){
		return words;
	}
	
	public void generateWords(Context context,int lIndex){
		langIndex = lIndex;
		
		for(int i=0;i<wordsResources[langIndex].length;i++){
			words[i] = generateOneWord(context,wordsResources[langIndex][i]);
		}
		resetCounters(0);
	}
	
	public void  setWords(String[] prevWords, int prevCurrentWordIndex,int lIndex) {
		langIndex = lIndex;
		for(int i=0;i<prevWords.length;i++){
			words[i] = prevWords[i]; 
		}
		resetCounters(prevCurrentWordIndex);
	}
	
	public void  resetCounters(int prevCurrentWordIndex){
		currentWordIndex = prevCurrentWordIndex;
		foundLetters = 0;
	}

	private String generateOneWord(Context context,int resource_id){
		
		InputStream wordsFile = context.getResources().openRawResource(resource_id);
		String word = "          ";
		try {
			BufferedReader wordsIO = new BufferedReader(new InputStreamReader(wordsFile,"UTF-8"));
			
			
			// the first line holds the number of words that follow
			int word_number = rand.nextInt(Integer.parseInt(wordsIO.readLine())) + 1;
			for(int i=0;i<word_number;i++){
				word = wordsIO.readLine();
			}
			wordsIO.close();
			wordsFile.close();
		} catch (Exception e) {
			
			// On any failure the word keeps its blank default and an alert shows the message.
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("An Exception Occured");
			dialog.setMessage(e.getMessage());
			dialog.setNeutralButton("Close",null);
			dialog.create().show();
			
			
		}
		
		return word;
		
	}
	
	public boolean nextWord(){
		currentWordIndex++;
		foundLetters = 0;
		// Returns true once the index passes the last list; after the eighth word the index
		// reaches 8.
		return ( currentWordIndex >= wordsResources[langIndex].length ) ;
	}
	
	public int[] checkLetter(char letter){
		int[] indexes = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1}; 
		int fromIndex = 0;
		
		
		// Each search starts just after the previous match, so checking 'P' in "PAPYRUS" fills
		// slots with positions 0 and 2 and leaves -1 after them.
		for(int i=0;i<words[currentWordIndex].length();i++){
			int pos = words[currentWordIndex].indexOf(letter,fromIndex);
			if(pos!=-1){
				foundLetters++;
				indexes[i] = pos;
				fromIndex = pos+1;
			}
			else
				break;
		}
		return indexes;
	}
	
	public boolean isWordFound(){
		
		return (foundLetters == words[currentWordIndex].length());
	}
	
	public int getCurrentWordIndex(){
		return currentWordIndex;
	}
	
	public boolean checkWord(String word){
		boolean result = false;
		
		// Case is ignored, and a match marks every letter as found.
		if ( words[currentWordIndex].equalsIgnoreCase(word) ) {
			foundLetters = words[currentWordIndex].length();
			result = true;
		}
		
		
		return result;
	}
	
	
}
