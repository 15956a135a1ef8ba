// Stand-in for the Scoreloop library: a score to submit, with its game mode.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {
	private Double result;
	private Map<String, Object> context;
	private Integer mode;

	public Score(Double result, Map<String, Object> context) {
		this.result = result;
		this.context = context;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}
}
