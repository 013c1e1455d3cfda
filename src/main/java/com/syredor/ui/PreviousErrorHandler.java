/*
 * Single shared error callback for the previous-video subscription, which prints the stack trace
 * of the Throwable it receives.
 */
package com.syredor.ui;

import io.reactivex.functions.Consumer;

final class PreviousErrorHandler implements Consumer {
    private static final PreviousErrorHandler instance = new PreviousErrorHandler();

    private PreviousErrorHandler() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object value) {
        ((Throwable) value).printStackTrace();
    }
}
