/*
 * Runs one game screen. On creation it reads the language and search settings, restores a saved
 * game from the private preferences file when the intent says so, and loads the letter and word
 * images for the language. It then builds a GameView around a new GameController. onPause writes
 * the game back to the same file, including the language index that the menu compares on resume.
 * Selected letters are stored as characters of the current alphabet string and turned back into
 * indexes on restore. When a score submission finishes, it closes the progress dialog and opens
 * the leaderboards.
 */
package org.zalnovio.egyptianpyramid;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class GameActivity extends Activity implements OnScoreSubmitObserver{
	
	
	/**
	 * Both arrays are indexed by langIndex in the same order as letters: 0 for the Russian set and
	 * 1 for the English set.
	 */
	private int[] letterIds = {R.drawable.ru_letters,R.drawable.en_letters};
	private int[] wordIds = {R.drawable.ru_word,R.drawable.en_word}; 
	private String selLettersString;
	private int prevCurrentWordIndex;
	private int prevStepsCount;
	private String[] prevWords;
	/**
	 * Indexes into the current alphabet string; it is empty unless a game is restored.
	 */
	int[] selectedLetters;
	private int langIndex;
	private String[] letters;
	private GameView gameView;
	private ImagesFactory imagesFactory;
	private SoundManager soundManager;
	private GameController gameController;
	private int wordsCount;
	private int pyramidsCount;
	
	/**
	 * Every value goes into one editor and a single commit, and each word gets its own key: word0,
	 * word1 and so on.
	 */
	private void saveGameState(){
		SharedPreferences settings = getSharedPreferences(GameConsts.PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("GameRuning", true);
		editor.putInt("gameLangIndex", langIndex);
		editor.putInt("currentWordIndex", gameController.getCurrentWordIndex());
		String[] words = gameController.getWords();
		for(int i=0;i<words.length;i++){
			editor.putString("word"+i, words[i]);
		}
		
		int[] selLetters = gameView.getSelectedLetters();
		int countSelectedLetters = gameView.getCountSelectedLetters();
		selLettersString = "";
		// Each selected index becomes its character; for example, indexes {2,0} over the alphabet
		// "ABC" give "CA".
		for(int i=0;i<countSelectedLetters;i++){
			selLettersString += letters[langIndex].charAt(selLetters[i]);
		}
		editor.putString("selectedLeters", selLettersString);
		editor.putInt("stepsCount",gameView.getStepsCount());
		editor.putInt("wordsCount",gameView.getWordsCount());
		editor.putInt("pyramidsCount",gameView.getPyramidsCount());
		
		editor.commit();
	}

	/**
	 * Defaults match a new game: -1 for the word index, INITIAL_STEPS_COUNT steps and zero counts.
	 * onCreate must first allocate prevWords and set letters and langIndex.
	 */
	private void restoreGame(){
		SharedPreferences settings = getSharedPreferences(GameConsts.PREFS_NAME, MODE_PRIVATE);
		
		prevCurrentWordIndex = settings.getInt("currentWordIndex", -1);
		prevStepsCount = settings.getInt("stepsCount", GameConsts.INITIAL_STEPS_COUNT);
		wordsCount = settings.getInt("wordsCount", 0);
		pyramidsCount = settings.getInt("pyramidsCount", 0);
		for(int i=0;i<GameConsts.NUM_WORDS;i++){
			prevWords[i] =  settings.getString("word"+i,"");
		}
		
		
		
		selLettersString = settings.getString("selectedLeters","");
		selectedLetters = new int[selLettersString.length()];
		for(int i=0;i<selLettersString.length();i++){
			// indexOf returns -1 for a character that is not in the current alphabet.
			selectedLetters[i] = letters[langIndex].indexOf(selLettersString.charAt(i));
		}
		
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The singleton must already be set up by the application class.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
		
		// extras is used below without a null check, so the starting intent must carry extras.
		Bundle extras = getIntent().getExtras();
		
		letters = new String[2];
		letters[0] = getString(R.string.letters_ru);
		letters[1] = getString(R.string.letters_en);
		
		prevWords = new String[GameConsts.NUM_WORDS];//TODO get num words from gameController...
		prevCurrentWordIndex = -1;
		prevStepsCount = GameConsts.INITIAL_STEPS_COUNT;
		selectedLetters = new int[0];
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);		
		String lang = settings.getString(getString(R.string.pr_language),"0");
		// The index selects both the alphabet and the image resources below, so it must be 0 or 1.
		langIndex = Integer.parseInt(lang);
		
		String sm = settings.getString(getString(R.string.pr_search),"0");
		
		
		// read isNewGame status
		boolean isNewGame = extras.getBoolean("isNewGame",true);
		
		// restore state if not a new game
		if(!isNewGame)
			restoreGame();
		
		boolean isEnabled = settings.getBoolean(getString(R.string.pr_sound),true); 			
		
		soundManager = SoundManager.getInstance();
		soundManager.setIsEnabled(isEnabled);
		
		imagesFactory = ImagesFactory.getInstance();
		imagesFactory.loadLetters(this, letterIds[langIndex]);		
		imagesFactory.loadWordBitmap(this, wordIds[langIndex]);
		
		gameController = new GameController();
		// The prev values stay at their new-game defaults unless restoreGame ran. The last
		// argument tells the view whether the user rejected the Scoreloop terms.
		gameView = new GameView(this,gameController,letters[langIndex],langIndex,Integer.parseInt(sm),prevCurrentWordIndex,prevWords,selectedLetters,prevStepsCount,ScoreloopManagerSingleton.get().userRejectedTermsOfService(null));
		gameView.restoreState(wordsCount,pyramidsCount);
		setContentView(gameView);
		
		if(isNewGame){
			// start game sound
			soundManager.play(SoundManager.GONG);
		}
		
	}
	
	@Override
	public void onPause(){
		// Saving on every pause means a later start with isNewGame false picks up from this point.
		super.onPause();
		
		// save state of the game
		saveGameState();
	}
	
	@Override
	public void onScoreSubmit(int status,Exception error) {
		// Closes the posting dialog, then opens the leaderboards whatever status is reported.
		dismissDialog(GameConsts.PROGRESS_DIALOG_ID);
		
		Intent intent = new Intent(this, LeaderboardsScreenActivity.class);
	    // The language index is passed as the leaderboard mode.
	    intent.putExtra("mode",langIndex);
	    
	    if ( !GameUtility.isNetworkAvailable(this) ) {
			// offline leaderboard
			intent.putExtra("leaderboard" ,3);	
	    }
	    
	    startActivity(intent);
	}
	
	private Dialog createProgressDialog() {
	        final ProgressDialog dialog = new ProgressDialog(this);
	        // It can't be cancelled, so it stays up until onScoreSubmit dismisses it.
	        dialog.setCancelable(false);
	        dialog.setMessage(getResources().getString(R.string.game_sl_posting));
	        return dialog; 
	}
	   
	
	@Override
	protected Dialog onCreateDialog(int id) {
	        Dialog result = null;
	        // Only PROGRESS_DIALOG_ID builds a dialog; any other id yields null.
	        switch (id) {
	            case GameConsts.PROGRESS_DIALOG_ID:
	                result = createProgressDialog();
	                break;
	            default:
	                break;
	        }
	        return result;
	    }
	 	
}
