/*
 * Shared error consumer for next-video queries. It prints the stack trace of the Throwable that
 * RxJava passes in, and that subscription then ends.
 */
package com.syredor.ui;

import io.reactivex.functions.Consumer;

final class NextErrorConsumer implements Consumer {

    private static final NextErrorConsumer instance = new NextErrorConsumer();

    private NextErrorConsumer() {

    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object o) {
        ((Throwable) o).printStackTrace();
    }

}
