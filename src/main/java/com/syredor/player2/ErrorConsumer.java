package com.syredor.player2;

import io.reactivex.functions.Consumer;

/**
 * Shared handler that only logs errors of the previous lookup.
 */
final class ErrorConsumer implements Consumer {
	private static final ErrorConsumer INSTANCE = new ErrorConsumer();

	private ErrorConsumer() {}

	public static Consumer instance() {
		return INSTANCE;
	}

	@Override
	public void accept(Object throwable) {
		((Throwable)throwable).printStackTrace();
	}
}
