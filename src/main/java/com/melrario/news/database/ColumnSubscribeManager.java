/*
 * Stores and reads channel subscriptions in the column_subscribe table through one shared instance
 * tied to a DatabaseHelper. An insert records a channel as subscribed for the user id the channel
 * object carries. A read rebuilds one user's channels from the rows. Both methods are synchronized
 * on the instance.
 */
package com.melrario.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.melrario.news.common.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地订阅栏目(表 column_subscribe): 订阅时先写入本地, 我的订阅从这里读
 */
public class ColumnSubscribeManager {
    private static ColumnSubscribeManager instance;
    private final DatabaseHelper mHelper;

    private ColumnSubscribeManager(DatabaseHelper helper) {
        this.mHelper = helper;
    }

    public static synchronized ColumnSubscribeManager getInstance(DatabaseHelper helper) {
        // Passing a different helper replaces the shared instance, so later callers use the new
        // helper's database.
        if (instance == null || instance.mHelper != helper) {
            instance = new ColumnSubscribeManager(helper);
        }
        return instance;
    }

    /**
     * 保存栏目的用户(栏目里的 userId)订阅了这个栏目; 同一用户同一栏目只有一行(已有时不变)
     */
    public synchronized void insertSubscribeColumns(UserChannelVo column) {
        ContentValues values = new ContentValues();
        values.put("user_id", column.getUserId());
        values.put("channel_id", column.getChannelId());
        values.put("channel_name", column.getChannelName());
        values.put("channel_img", column.getChannelImg());
        // Always stored as "1", whatever status the incoming object had.
        values.put("status", Constant.STATUS_OK.toString());
        // Because of the UNIQUE (user_id, channel_id) constraint, CONFLICT_IGNORE skips a repeated
        // subscription and leaves the existing row, including its name and image, unchanged.
        mHelper.getWritableDatabase().insertWithOnConflict(DatabaseHelper.TABLE_COLUMN_SUBSCRIBE, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 用户订阅的栏目, 按订阅先后
     */
    public synchronized List<UserChannelVo> getSubscribeColumns(Integer userId) {
        List<UserChannelVo> columns = new ArrayList<UserChannelVo>();
        // The user id is bound as text. Ordering by the autoincrement _id returns channels in the
        // order they were first stored.
        Cursor cursor = mHelper.getReadableDatabase().query(DatabaseHelper.TABLE_COLUMN_SUBSCRIBE,
                new String[]{"user_id", "channel_id", "channel_name", "channel_img", "status"},
                "user_id = ?", new String[]{String.valueOf(userId)}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                UserChannelVo column = new UserChannelVo();
                // Indexes 0 to 4 follow the order of the projection array, so any change to that
                // array must be matched here.
                column.setUserId(cursor.getInt(0));
                column.setChannelId(cursor.getInt(1));
                column.setChannelName(cursor.getString(2));
                column.setChannelImg(cursor.getString(3));
                column.setStatus(cursor.getString(4));
                columns.add(column);
            }
        } finally {
            // Closed in finally so the cursor is released even if building a row throws.
            cursor.close();
        }
        return columns;
    }
}
