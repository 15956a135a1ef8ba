// Stand-in for the Mobclix ad library, which can't be had here: it shows no ads.
package com.mobclix.android.sdk;

import android.app.Activity;

public class Mobclix {
	public static void onCreate(Activity activity) {
	}
}
