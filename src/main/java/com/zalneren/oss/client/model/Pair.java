/*
 * Holds two values of one type and prints them joined by a hyphen.
 */
package com.zalneren.oss.client.model;

public final class Pair<T> {
	private T first;
	private T second;

	@Override
	public final String toString() {
		return first.toString() + "-" + second.toString();
	}

}
