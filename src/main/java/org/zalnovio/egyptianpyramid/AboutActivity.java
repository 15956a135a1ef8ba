/*
 * Shows the about screen, giving it the about title and then the about layout when the activity is
 * created.
 */
package org.zalnovio.egyptianpyramid;

import android.app.Activity;
import android.os.Bundle;

public class AboutActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.about_title);
		setContentView(R.layout.about);
	}
}
