/*
 * Reports whether any network is active; a null result from getActiveNetworkInfo means the device
 * is offline.
 */
package org.zalnovio.egyptianpyramid;

import android.content.Context;
import android.net.ConnectivityManager;

public class GameUtility {


	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connManager.getActiveNetworkInfo() != null;
	}

}
