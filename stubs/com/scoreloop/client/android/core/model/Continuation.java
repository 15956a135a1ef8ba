// Stand-in for the Scoreloop library: receives the result of a call that may finish later.
package com.scoreloop.client.android.core.model;

public interface Continuation<T> {
	void withValue(T value, Exception error);
}
