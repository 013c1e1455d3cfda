/*
 * Builds a Video from a Cursor's current row via a new VideoCursorMapper over Video.FACTORY; it
 * backs Video.MAPPER and, being stateless, shares one instance.
 */
package com.syredor.database.impl;

import android.database.Cursor;

import io.reactivex.functions.Function;

import com.syredor.model.VideoModel;

final class CursorToVideoFunction
    implements Function
{
    private static final CursorToVideoFunction INSTANCE = new CursorToVideoFunction();

    private CursorToVideoFunction () {
    }

    public static Function getInstance () {
        return INSTANCE;
    }

    @Override
    public Object apply (Object object) throws Exception {
        return new VideoModel.VideoCursorMapper(Video.FACTORY).mapCursor((Cursor) object);
    }
}
