/*
 * Creates the video table in a SQLite file on first open; getInstance lazily keeps one helper,
 * though the public constructor also allows others.
 */
package com.syredor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "yt_videos.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the old and new versions.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_NAME = "video";

    private static VideoDbHelper instance;

    public static VideoDbHelper getInstance (Context context) {
        if (instance == null) {
            instance = new VideoDbHelper(context);
        }

        return instance;
    }

    public VideoDbHelper (Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate (SQLiteDatabase db) {
        // Column order matters because VideoCursorMapper reads SELECT * results by index 0 to 11.
        // AUTOINCREMENT keeps _id rising and never reused, which the next and previous queries
        // rely on for ordering, and both flags default to 0.
        String createSQL = "CREATE TABLE video (\n"
                           + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
                           + "    yt_id TEXT NOT NULL,\n"
                           + "    np_token TEXT NOT NULL,\n"
                           + "    title TEXT,\n"
                           + "    channel_id TEXT,\n"
                           + "    channel_title TEXT,\n"
                           + "    image TEXT,\n"
                           + "    duration TEXT,\n"
                           + "    views TEXT,\n"
                           + "    added_on INTEGER NOT NULL,\n"
                           + "    is_favorite INTEGER DEFAULT 0,\n"
                           + "    is_search INTEGER DEFAULT 0\n"
                           + ")";

        db.execSQL(createSQL);
    }

    @Override
    public void onUpgrade (SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
