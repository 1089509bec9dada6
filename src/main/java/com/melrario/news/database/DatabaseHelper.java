/*
 * Creates and versions the local SQLite database that holds the user, news_collect and
 * column_subscribe tables. onCreate builds all three on first open. A higher version runs
 * onUpgrade, which drops and recreates them.
 */
package com.melrario.news.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: 登录用户、新闻收藏、栏目订阅
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "nyrm.db";
    /**
     * Raising this triggers onUpgrade, which discards every stored user, collection and
     * subscription.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_USER = "user";
    public static final String TABLE_NEWS_COLLECT = "news_collect";
    public static final String TABLE_COLUMN_SUBSCRIBE = "column_subscribe";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user_id is UNIQUE, so the table holds at most one row per user id.
        db.execSQL("CREATE TABLE " + TABLE_USER + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id TEXT NOT NULL UNIQUE, "
                + "user_name TEXT, "
                + "token TEXT)");
        // content_id is UNIQUE, so each news item can be stored as collected only once.
        db.execSQL("CREATE TABLE " + TABLE_NEWS_COLLECT + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "content_id TEXT NOT NULL UNIQUE, "
                + "content_type INTEGER, "
                + "title TEXT, "
                + "title_img TEXT, "
                + "h5_url TEXT)");
        // The composite UNIQUE key is what lets ColumnSubscribeManager's CONFLICT_IGNORE insert
        // skip a repeat for the same user and channel.
        db.execSQL("CREATE TABLE " + TABLE_COLUMN_SUBSCRIBE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id INTEGER, "
                + "channel_id INTEGER NOT NULL, "
                + "channel_name TEXT, "
                + "channel_img TEXT, "
                + "status TEXT, "
                + "UNIQUE (user_id, channel_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS_COLLECT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COLUMN_SUBSCRIBE);
        // The tables are rebuilt on the same database handle, so they exist again before the
        // upgrade returns.
        onCreate(db);
    }
}
