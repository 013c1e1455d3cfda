package com.syredor.notification;

import io.reactivex.functions.Consumer;

final class MessageThumbnailErrorConsumer implements Consumer {
    /**
     * A single stateless instance, shared by every message thumbnail load.
     */
    private static final MessageThumbnailErrorConsumer INSTANCE = new MessageThumbnailErrorConsumer();

    private MessageThumbnailErrorConsumer() {
    }

    public static Consumer get() {
        return INSTANCE;
    }

    @Override
    public void accept(Object throwable) {
        ((Throwable)throwable).printStackTrace();
    }
}
