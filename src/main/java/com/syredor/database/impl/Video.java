/*
 * Base type for stored videos that also owns the query factory: FACTORY pairs a creator yielding
 * VideoModelImpl with the Calendar adapter, so every query, mapper and insert built from it
 * produces and encodes the same type.
 */
package com.syredor.database.impl;

import android.database.Cursor;

import io.reactivex.functions.Function;

import com.syredor.model.VideoModel;

import java.util.Calendar;

public abstract class Video
    implements VideoModel
{
    private static final CalendarTimestampAdapter CALENDAR_ADAPTER = new CalendarTimestampAdapter();
    public static final VideoQueries<Video> FACTORY = new VideoQueries<>(new VideoCreator<Video>() {

        @Override
        public Video create (long _id,
                             String yt_id,
                             String np_token,
                             String title,
                             String channel_id,
                             String channel_title,
                             String image,
                             String duration,
                             String views,
                             Calendar added_on,
                             Boolean is_favorite,
                             Boolean is_search)
        {
            // Arguments arrive in table column order and go straight to the constructor, which
            // throws on a null yt_id, np_token or added_on.
            return new VideoModelImpl(_id,
                                      yt_id,
                                      np_token,
                                      title,
                                      channel_id,
                                      channel_title,
                                      image,
                                      duration,
                                      views,
                                      added_on,
                                      is_favorite,
                                      is_search);
        }
    }, CALENDAR_ADAPTER);
    /**
     * Cursor-to-Video function, the same conversion the mappers in the database package perform
     * per call.
     */
    public static final Function<Cursor, Video> MAPPER = CursorToVideoFunction.getInstance();

}
