/*
 * Shows the game's rules, giving the screen the help title and then the help layout when the
 * activity is created.
 */
package org.zalnovio.egyptianpyramid;

import android.app.Activity;
import android.os.Bundle;

public class HelpActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.help_title);
		setContentView(R.layout.help);
	}
}
