/*
 * Runs the main menu screen. On creation it loads sounds, starts the ad services and passes the
 * language index from the default preferences to the MenuView in the main layout. On each resume
 * it reads that language again and compares it with the language index saved with the last game in
 * the game's own preferences file. It then tells the menu whether the stored game is in the
 * current language and redraws the menu, so a language change made in settings shows up on return.
 */
package org.zalnovio.egyptianpyramid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.mobclix.android.sdk.Mobclix;
import com.tapfortap.AdView;
import com.tapfortap.TapForTap;

public class EgyptianPyramidActivity extends Activity {
    private SoundManager soundManager;
    private String curLang;
    private MenuView menuView;
    
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mobclix.onCreate(this);
        
        //Инициализация SoundPool
        soundManager = SoundManager.getInstance();
        soundManager.loadSounds(this);
        
        //Загрузка настроек
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        
        // The language setting is stored as a string and parsed to an index; "0" is used when
        // nothing is set.
        curLang = settings.getString(getString(R.string.pr_language),"0");
                
        
        // TapForTap
        TapForTap.setDefaultAppId("YOUR_TAPFORTAP_APP_ID"); 
        TapForTap.checkIn(this);
        
        // View
        setContentView(R.layout.main);
        menuView = (MenuView)findViewById(R.id.menu_view);
        menuView.setLangIndex(Integer.parseInt(curLang));
        
        AdView adv = (AdView) findViewById(R.id.tapfortap_ad_view); 
        if (adv != null) {
        	adv.loadAds(); 
        	adv.invalidate();	
        }

	}
	
	@Override
	public void onResume(){
		super.onResume();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences loc_settings = getSharedPreferences(GameConsts.PREFS_NAME, MODE_PRIVATE);
		
		curLang = settings.getString(getString(R.string.pr_language),"0");
		int gameLang = loc_settings.getInt("gameLangIndex", 0);
		int intCurLang = Integer.parseInt(curLang);
		menuView.setLangIndex(intCurLang);
		
		boolean gameExists = true;
		// For example, a game saved in language 1 while the setting now reads 0 leaves gameExists
		// false.
		if(gameLang != intCurLang)
			gameExists = false;
		
		menuView.setIsTheSameLang(gameExists);
		
		menuView.invalidate();
	}
	
	
}
