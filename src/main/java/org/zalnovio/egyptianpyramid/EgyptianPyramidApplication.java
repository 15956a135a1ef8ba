/*
 * Starts the Scoreloop singleton when the process starts, so GameActivity's later get() calls find
 * it ready, and destroys it on termination.
 */
package org.zalnovio.egyptianpyramid;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class EgyptianPyramidApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ScoreloopManagerSingleton.init(this, "YOUR_SCORELOOP_GAME_SECRET");
    }
	
	@Override
	public void  onTerminate() {
		super.onTerminate();
		ScoreloopManagerSingleton.destroy();
    }
}
