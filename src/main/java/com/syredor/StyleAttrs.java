package com.syredor;

import se.helloplayer.R;

/**
 * Styleable attribute sets of the app's custom views.
 */
public final class StyleAttrs {

    private StyleAttrs() {
    }

    public static final class Styleable {
        /**
         * Index 0 showControls, 1 topRightIcon, 2 bottomRightIcon, as declared in attrs.xml.
         */
        public static final int[] PlayerHostView = R.styleable.PlayerHostView;

        private Styleable() {
        }
    }
}
