/*
 * Describes the video table for SQLDelight and sqlbrite: getters per column, a creator callback, a
 * cursor mapper, query builders and compiled insert and favorite-update statements. VideoQueries
 * carries the creator and Calendar adapter that the mapper and insert statement both use, so a row
 * read and a row written go through the same conversion. Queries return SqlDelightStatement
 * objects naming the video table so that sqlbrite re-runs them when that table changes; the
 * statements compile once per instance and are rebound before each run.
 */
package com.syredor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.SqlDelightCompiledStatement;
import com.squareup.sqldelight.SqlDelightStatement;
import com.syredor.database.VideoDbHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public interface VideoModel
{

    /**
     * _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT
     */
    long getRowId ();

    // yt_id TEXT NOT NULL
    String getYtId ();

    // np_token TEXT NOT NULL
    String getNpToken ();

    // title TEXT
    String getTitle ();

    // channel_id TEXT
    String getChannelId ();

    // channel_title TEXT
    String getChannelTitle ();

    // image TEXT
    String getImage ();

    // duration TEXT
    String getDuration ();

    // views TEXT
    String getViews ();

    // added_on INTEGER NOT NULL
    Calendar getAddedOn ();

    // is_favorite INTEGER DEFAULT 0
    Boolean getIsFavorite ();

    // is_search INTEGER DEFAULT 0
    Boolean getIsSearch ();

    /**
     * Builds a model from one row's values, given in column order.
     */
    interface VideoCreator<T extends VideoModel> {
        T create (long _id,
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
                  Boolean is_search);
    }

    final class VideoCursorMapper<T extends VideoModel> {
        private final VideoQueries<T> queries;

        public VideoCursorMapper (VideoQueries<T> queries) {
            this.queries = queries;
        }

        /**
         * Reads by position, so the cursor must come from SELECT * over the table as created.
         * Nullable text columns are checked with isNull first; the flags become null for NULL,
         * true for 1 and false for any other value, so 2 reads as false. added_on is read as a
         * long and decoded by the adapter.
         */
        public T mapCursor (Cursor cursor) {
            return queries.creator.create(cursor.getLong(0),
                                          cursor.getString(1),
                                          cursor.getString(2),
                                          cursor.isNull(3) ? null : cursor.getString(3),
                                          cursor.isNull(4) ? null : cursor.getString(4),
                                          cursor.isNull(5) ? null : cursor.getString(5),
                                          cursor.isNull(6) ? null : cursor.getString(6),
                                          cursor.isNull(7) ? null : cursor.getString(7),
                                          cursor.isNull(8) ? null : cursor.getString(8),
                                          queries.calendarAdapter.decode(cursor.getLong(9)),
                                          cursor.isNull(10) ? null : cursor.getInt(10) == 1,
                                          cursor.isNull(11) ? null : cursor.getInt(11) == 1);
        }
    }

    final class VideoQueries<T extends VideoModel> {
        /**
         * Called by every VideoCursorMapper built on this instance.
         */
        public final VideoCreator<T> creator;

        /**
         * Shared by reads (decode) and inserts (encode) of added_on.
         */
        public final ColumnAdapter<Calendar, Long> calendarAdapter;

        public VideoQueries (VideoCreator<T> creator, ColumnAdapter<Calendar, Long> calendarAdapter) {
            this.creator = creator;
            this.calendarAdapter = calendarAdapter;
        }

        /**
         * Has no ORDER BY, so row order is left to SQLite.
         */
        public SqlDelightStatement searchVideos () {
            return new SqlDelightStatement("SELECT * FROM video WHERE is_search = 1", new String[0],
                                 Collections.singleton("video"));
        }

        public SqlDelightStatement searchVideoAfter (long id) {
            List<String> args = new ArrayList<>();

            // args stays empty, so argArray has length zero; id is spliced into the SQL text as a
            // number.
            String[] argArray = args.toArray(new String[args.size()]);
            // Smallest search _id above id: with search rows 10, 13 and 15 and id 12, this yields
            // 13; with id 15, none.
            return new SqlDelightStatement("SELECT * FROM video WHERE _id > " + id + " AND is_search = 1 ORDER BY _id LIMIT 1",
                                 argArray,
                                 Collections.singleton(VideoDbHelper.TABLE_NAME));
        }

        public SqlDelightStatement favoriteVideos () {
            // Newest first, the order that the neighbour queries in VideoDao step through.
            return new SqlDelightStatement("SELECT * FROM video WHERE is_favorite = 1 ORDER BY _id DESC",
                                 new String[0],
                                 Collections.singleton("video"));
        }

        public SqlDelightStatement searchVideoBefore (long id) {
            List<String> args = new ArrayList<>();

            String[] argArray = args.toArray(new String[args.size()]);
            // Largest search _id below id: with rows 10, 13 and 15 and id 13, this yields 10.
            return new SqlDelightStatement(
                    "SELECT * FROM video WHERE _id < " + id + " AND is_search = 1 ORDER BY _id DESC LIMIT 1",
                    argArray, Collections.singleton(VideoDbHelper.TABLE_NAME));
        }

        public SqlDelightStatement favoriteVideoBefore (long id) {
            List<String> args = new ArrayList<>();

            String[] argArray = args.toArray(new String[args.size()]);
            // Largest favorite _id below id, the favorite after the current one in the descending
            // favorites list.
            return new SqlDelightStatement(
                    "SELECT * FROM video WHERE _id < " + id + " AND is_favorite = 1 ORDER BY _id DESC LIMIT 1",
                    argArray, Collections.singleton(VideoDbHelper.TABLE_NAME));
        }

        public SqlDelightStatement favoriteVideoAfter (long id) {
            List<String> args = new ArrayList<>();

            String[] argArray = args.toArray(new String[args.size()]);
            // Smallest favorite _id above id, the one listed just before the current favorite.
            return new SqlDelightStatement(
                    "SELECT * FROM video WHERE _id > " + id + " AND is_favorite = 1 ORDER BY _id LIMIT 1",
                    argArray, Collections.singleton(VideoDbHelper.TABLE_NAME));
        }
    }

    final class InsertVideoStatement
        extends SqlDelightCompiledStatement.Insert
    {
        private final VideoQueries<? extends VideoModel> factory;

        public InsertVideoStatement (SQLiteDatabase database,
                                     VideoQueries<? extends VideoModel> factory)
        {
            // _id is omitted so SQLite assigns the next AUTOINCREMENT value; compiling once lets
            // the same statement be rebound for many inserts.
            super(VideoDbHelper.TABLE_NAME, database.compileStatement(
                    "INSERT INTO " + VideoDbHelper.TABLE_NAME
                    + " (yt_id, np_token, title, channel_id, channel_title, image, duration, views, added_on, is_favorite, is_search)\n"
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"));
            this.factory = factory;
        }

        public void bindVideo (String yt_id,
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
            // Indexes are 1-based and follow the column list above. yt_id and np_token go through
            // bindString, which rejects null with an IllegalArgumentException.
            program.bindString(1, yt_id);
            program.bindString(2, np_token);
            if (title == null) {
                program.bindNull(3);
            }
            else {
                program.bindString(3, title);
            }
            if (channel_id == null) {
                program.bindNull(4);
            }
            else {
                program.bindString(4, channel_id);
            }
            if (channel_title == null) {
                program.bindNull(5);
            }
            else {
                program.bindString(5, channel_title);
            }
            if (image == null) {
                program.bindNull(6);
            }
            else {
                program.bindString(6, image);
            }
            if (duration == null) {
                program.bindNull(7);
            }
            else {
                program.bindString(7, duration);
            }
            if (views == null) {
                program.bindNull(8);
            }
            else {
                program.bindString(8, views);
            }
            // With CalendarTimestampAdapter, a null added_on throws NullPointerException. Every
            // index is bound on each call, so no value from an earlier row lingers.
            program.bindLong(9, factory.calendarAdapter.encode(added_on));
            if (is_favorite == null) {
                program.bindNull(10);
            }
            else {
                // Flags are stored as 1 or 0, the values the mapper and queries test.
                program.bindLong(10, is_favorite ? 1 : 0);
            }
            if (is_search == null) {
                program.bindNull(11);
            }
            else {
                program.bindLong(11, is_search ? 1 : 0);
            }
        }
    }

    final class FavoriteUpdateStatement
        extends SqlDelightCompiledStatement.Update
    {
        public FavoriteUpdateStatement (SQLiteDatabase database) {
            // Placeholder 1 is the new flag and placeholder 2 the row's _id.
            super(VideoDbHelper.TABLE_NAME,
                  database.compileStatement(
                          "UPDATE " + VideoDbHelper.TABLE_NAME + "\nSET is_favorite = ?\nWHERE _id = ?"));
        }

        public void bindFavorite (Boolean favorite, long id) {
            // A null stores NULL, which neither = 1 nor = 0 matches in SQL, so the row leaves
            // favoriteVideos yet is kept by the is_favorite = 0 delete in VideoDao.
            if (favorite == null) {
                program.bindNull(1);
            }
            else {
                program.bindLong(1, favorite ? 1 : 0);
            }
            program.bindLong(2, id);
        }
    }
}
