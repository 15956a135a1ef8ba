// Stand-in for the Scoreloop library (a game's server: leaderboards, terms of service, score
// posting), which can't be had here. It keeps the one manager of the process.
package com.scoreloop.client.android.ui;

import android.content.Context;

public class ScoreloopManagerSingleton {
	private static ScoreloopManager manager;

	public static void init(Context context, String gameSecret) {
		manager = new ScoreloopManager();
	}

	public static ScoreloopManager get() {
		return manager;
	}

	public static void destroy() {
		manager = null;
	}
}
