/*
 * Shared error consumer for previous-video queries. It prints the stack trace of the Throwable
 * passed in, after which that subscription is finished.
 */
package com.syredor.ui;

import io.reactivex.functions.Consumer;

final class PreviousErrorConsumer implements Consumer {

    private static final PreviousErrorConsumer instance = new PreviousErrorConsumer();

    private PreviousErrorConsumer() {

    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object o) {
        ((Throwable)o).printStackTrace();
    }
}
