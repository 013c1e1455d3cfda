/*
 * Single shared error callback for the next-video subscription; it casts the error to Throwable
 * and prints its stack trace.
 */
package com.syredor.ui;

import io.reactivex.functions.Consumer;

final class NextErrorHandler implements Consumer {
    private static final NextErrorHandler instance = new NextErrorHandler();

    private NextErrorHandler() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object value) {
        ((Throwable) value).printStackTrace();
    }
}
