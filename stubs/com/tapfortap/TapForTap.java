// Stand-in for the TapForTap ad library, which can't be had here: it reaches no ad server.
package com.tapfortap;

import android.content.Context;

public class TapForTap {
	private static String appId;

	public static void setDefaultAppId(String id) {
		appId = id;
	}

	public static void checkIn(Context context) {
	}
}
