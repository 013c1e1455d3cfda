package com.syredor.notification;

import io.reactivex.functions.Consumer;

final class LargeThumbnailErrorConsumer implements Consumer {
    /**
     * A single shared instance is enough because the consumer holds no state.
     */
    private static final LargeThumbnailErrorConsumer INSTANCE = new LargeThumbnailErrorConsumer();

    private LargeThumbnailErrorConsumer() {
    }

    public static Consumer get() {
        return INSTANCE;
    }

    @Override
    public void accept(Object throwable) {
        ((Throwable)throwable).printStackTrace();
    }
}
