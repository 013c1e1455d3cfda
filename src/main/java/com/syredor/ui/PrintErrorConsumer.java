/*
 * Shared error consumer used by the favorites query. It prints the Throwable's stack trace and
 * does nothing else.
 */
package com.syredor.ui;

import io.reactivex.functions.Consumer;

final class PrintErrorConsumer implements Consumer {

    private static final PrintErrorConsumer instance = new PrintErrorConsumer();

    private PrintErrorConsumer() {

    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object o) {
        ((Throwable)o).printStackTrace();
    }
}
