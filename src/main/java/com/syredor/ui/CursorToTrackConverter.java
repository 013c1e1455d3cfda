/*
 * Shared, stateless RxJava function used by loadFavorites. Through sqlbrite's mapToList, it turns
 * the cursor's current row into a Video with VideoCursorMapper on Video.FACTORY, and builds a new
 * mapper on each call.
 */
package com.syredor.ui;

import android.database.Cursor;

import com.syredor.database.impl.Video;
import com.syredor.model.VideoModel;

import io.reactivex.functions.Function;

final class CursorToTrackConverter implements Function {

    private static final CursorToTrackConverter instance = new CursorToTrackConverter();

    private CursorToTrackConverter() {

    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return new VideoModel.VideoCursorMapper<>(Video.FACTORY).mapCursor((Cursor) o);
    }

}
