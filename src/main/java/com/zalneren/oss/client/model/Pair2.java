package com.zalneren.oss.client.model;

public final class Pair2<T> {
	private T first;
	private T second;

	@Override
	public final String toString() {
		return first.toString() + "-" + second.toString();
	}

}
