/*
 * A SearchView whose query text uses Roboto Regular loaded from the app's assets. Only the
 * constructor that takes attributes, which layout inflation uses, applies the font; clearFocus
 * just delegates to the superclass.
 */
package com.syredor.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.widget.TextView;

import se.helloplayer.R;

public class MusicSearchView extends SearchView {

    public MusicSearchView(Context context) {
        super(context, null);
    }

    public MusicSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    private void applyCustomFont(){
        // search_src_text is the query field inside the appcompat SearchView layout.
        TextView textView = (TextView)findViewById(R.id.search_src_text);
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "font/Roboto-Regular.ttf");
        textView.setTypeface(font);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
    }
}
