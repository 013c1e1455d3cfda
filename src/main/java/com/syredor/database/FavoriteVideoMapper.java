/*
 * Turns the current row of a Cursor into a Video by building a VideoCursorMapper over
 * Video.FACTORY on each call; it holds no state, so one shared instance serves every caller.
 */
package com.syredor.database;

import android.database.Cursor;

import com.syredor.database.impl.Video;
import com.syredor.model.VideoModel;

import io.reactivex.functions.Function;

final class FavoriteVideoMapper
    implements Function
{
    private static final FavoriteVideoMapper INSTANCE = new FavoriteVideoMapper();

    private FavoriteVideoMapper () {
    }

    public static Function getInstance () {
        return INSTANCE;
    }

    @Override
    public Object apply (Object object) throws Exception {
        return new VideoModel.VideoCursorMapper(Video.FACTORY).mapCursor((Cursor) object);
    }
}
