/*
 * Shared, stateless RxJava function used by the list query. Through sqlbrite's mapToList, it turns
 * each cursor row into a Video with a VideoCursorMapper built on Video.FACTORY for that call.
 */
package com.syredor.ui;

import android.database.Cursor;

import com.syredor.database.impl.Video;
import com.syredor.model.VideoModel;

import io.reactivex.functions.Function;

final class CursorToTrackMapper implements Function {

    private static final CursorToTrackMapper instance = new CursorToTrackMapper();

    private CursorToTrackMapper() {

    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return new VideoModel.VideoCursorMapper<>(Video.FACTORY).mapCursor((Cursor) o);
    }

}
