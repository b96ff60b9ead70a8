package com.fenreren.ie.lolaroid3.callback;

/**
 * Receives what an {@link EventDispatcher} reports: its start, then the values it produces (a
 * Boolean answer, a result message, or a step name such as "Finish").
 */
public interface DispatchListener {

	/**
	 * Called when the dispatcher starts its work.
	 */
	public void onStart();

	/**
	 * Called with each value the dispatcher reports.
	 */
	public void onValue(Object value);
}
