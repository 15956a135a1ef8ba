// Stand-in for the Scoreloop library's manager. There is no server: the terms count as accepted
// and a score as submitted at once.
package com.scoreloop.client.android.ui;

import android.app.Activity;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;

public class ScoreloopManager {
	private OnScoreSubmitObserver observer;

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	public boolean userRejectedTermsOfService(Continuation<Boolean> continuation) {
		return false;
	}

	public void askUserToAcceptTermsOfService(Activity activity, Continuation<Boolean> continuation) {
		continuation.withValue(Boolean.TRUE, null);
	}

	public void onGamePlayEnded(Score score, Boolean submitLocallyOnly) {
		// status 0: the score was taken
		if (observer != null)
			observer.onScoreSubmit(0, null);
	}
}
