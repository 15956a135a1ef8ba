// Stand-in for the Scoreloop library: told the outcome of a submitted score.
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
	void onScoreSubmit(int status, Exception error);
}
