/*
 * Maps two MatrixCursor rows through VideoCursorMapper with Video.FACTORY. Null text columns and a
 * null is_favorite stay null. added_on 1500 comes back as 1500 ms. Flags read 1 as true, while 0
 * and 2 read false.
 */
package com.syredor;

import static org.junit.Assert.*;

import android.database.MatrixCursor;

import com.syredor.database.impl.Video;
import com.syredor.model.VideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCursorMapperTest {

    @Test
    public void nullColumnsStayNullAndOnlyOneIsTrue() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "yt_id", "np_token", "title", "channel_id",
                "channel_title", "image", "duration", "views", "added_on", "is_favorite", "is_search"});
        // The first row puts edge values in: an empty np_token, nulls in most columns, and 2 in
        // is_search.
        cursor.addRow(new Object[]{7, "abc", "", null, null, "Channel", null, null, null, 1500L, null, 2});
        cursor.addRow(new Object[]{8, "def", "page-15", "Title", "c1", "Channel", "url", "PT1S", "9", 1500L, 1, 0});
        VideoModel.VideoCursorMapper<Video> mapper = new VideoModel.VideoCursorMapper<>(Video.FACTORY);

        cursor.moveToFirst();
        Video first = mapper.mapCursor(cursor);
        assertEquals(7, first.getRowId());
        assertNull(first.getTitle());
        assertEquals("Channel", first.getChannelTitle());
        assertEquals(1500L, first.getAddedOn().getTimeInMillis());
        assertNull(first.getIsFavorite());
        assertFalse(first.getIsSearch());

        cursor.moveToNext();
        Video second = mapper.mapCursor(cursor);
        assertTrue(second.getIsFavorite());
        assertFalse(second.getIsSearch());
    }
}
