// Stand-in for the Scoreloop library's leaderboard screen: a plain, empty screen.
package com.scoreloop.client.android.ui;

import android.app.Activity;

public class LeaderboardsScreenActivity extends Activity {
}
