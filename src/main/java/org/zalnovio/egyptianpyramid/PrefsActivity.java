/*
 * Shows the settings screen built from the preferences XML. The language, search and sound values
 * it stores are read back from the default shared preferences.
 */
package org.zalnovio.egyptianpyramid;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PrefsActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
