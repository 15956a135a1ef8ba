/*
 * Process-wide singleton that preloads five effect samples into a SoundPool and plays them by
 * index at the current music-stream volume. loadSounds must run before play, since it sets the
 * context and the pool. It also re-enables sound, overriding an earlier setIsEnabled(false).
 */
package org.zalnovio.egyptianpyramid;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
	/**
	 * Indexes into soundIds; play expects one of these.
	 */
	public static final int CLICK_OK 	= 0;
	public static final int CLICK_BAD 	= 1;		
	public static final int WORD_FOUND 	= 2;	
	public static final int APPLAUSE 	= 3;		
	public static final int GONG 		= 4;	
	
	private static SoundManager instance = new SoundManager();
	
	private SoundPool soundPool;
	private int[] soundIds = new int[5];
	private Context context;
	private boolean isEnabled;

	private SoundManager() {
		
	}
	
	public static SoundManager getInstance() {
		return instance;
	}	
	
	public void loadSounds(Context context) {
		this.context = context;
		// A repeated load replaces the pool, so the old one and its samples are released first.
		if (soundPool != null)
			soundPool.release();
		// At most four effects sound at once, on the music stream, so they follow the media
		// volume.
		soundPool = new SoundPool(4 /* maxStreams */, AudioManager.STREAM_MUSIC /* streamType */, 100 /* srcQuality */);
		
		soundIds[GONG] 			= soundPool.load(context, R.raw.gong, 1);		
		soundIds[CLICK_OK] 		= soundPool.load(context, R.raw.click_ok, 1);
		soundIds[CLICK_BAD] 	= soundPool.load(context, R.raw.click_bad, 1);
		soundIds[WORD_FOUND] 	= soundPool.load(context, R.raw.word_found, 1);
		soundIds[APPLAUSE] 		= soundPool.load(context, R.raw.applause, 1);
		
		// Loading turns sound on; callers apply the user setting afterwards.
		this.isEnabled = true;		
	}
	
	public void setIsEnabled(boolean value) {
		isEnabled = value;
	}
	
	public void play(int soundType) {
		if (isEnabled) {
	        final AudioManager amgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	        final float streamVolumeCurrent = amgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	        final float streamVolumeMax = amgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        // Current level as a fraction of the maximum, e.g. 6 of 15 gives 0.4 for both
	        // channels.
	        float volume = streamVolumeCurrent / streamVolumeMax;
	        
			soundPool.play(soundIds[soundType], volume, // left volume
					volume, // right volume
					1, // priority
					0, // loop
					1.0f); // playback rate
		}
	}	
}
