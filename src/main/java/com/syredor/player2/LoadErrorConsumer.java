package com.syredor.player2;

import io.reactivex.functions.Consumer;

/**
 * Shared handler that only logs errors of the next lookup.
 */
final class LoadErrorConsumer implements Consumer {
	private static final LoadErrorConsumer INSTANCE = new LoadErrorConsumer();

	private LoadErrorConsumer() {}

	public static Consumer instance() {
		return INSTANCE;
	}

	@Override
	public void accept(Object throwable) {
		((Throwable)throwable).printStackTrace();
	}
}
