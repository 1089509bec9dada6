/*
 * Stores the logged-in user in the local SQLite user table and reads it back. getInstance keeps
 * one shared instance and replaces it when a different DatabaseHelper is passed. saveUserInfo
 * clears the table before inserting, and getUserInfo takes the newest row by _id, so readers see
 * the last saved user.
 */
package com.melrario.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrario.news.bean.User;

/**
 * 登录用户的本地存储(表 user, 只保存当前登录的一个用户)
 * 登录时除了 saveUserInfo 之外还要把 SP "login_status" 置为 true、"user_token" 存为 token
 */
public class UserManager {
    /**
     * 游客(未登录)的用户 id
     */
    public static String TOURIST_ID = "-1";

    private static UserManager instance;
    private final DatabaseHelper mHelper;

    private UserManager(DatabaseHelper helper) {
        this.mHelper = helper;
    }

    public static synchronized UserManager getInstance(DatabaseHelper helper) {
        if (instance == null || instance.mHelper != helper) {
            instance = new UserManager(helper);
        }
        return instance;
    }

    /**
     * 保存登录用户, 替换之前保存的用户
     */
    public synchronized void saveUserInfo(User user) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and the insert share one transaction. An exception between them rolls
            // back the delete, so the previously saved user stays.
            db.delete(DatabaseHelper.TABLE_USER, null, null);
            ContentValues values = new ContentValues();
            values.put("user_id", user.getUserId());
            values.put("user_name", user.getUserName());
            values.put("token", user.getToken());
            db.insert(DatabaseHelper.TABLE_USER, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 当前保存的登录用户, 没有时返回 null
     */
    public synchronized User getUserInfo() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // Sorting by _id descending with a limit of one picks the most recently inserted row,
        // should the table ever hold more than one.
        Cursor cursor = db.query(DatabaseHelper.TABLE_USER, new String[]{"user_id", "user_name", "token"},
                null, null, null, null, "_id DESC", "1");
        try {
            if (cursor.moveToFirst()) {
                return new User(cursor.getString(0), cursor.getString(1), cursor.getString(2));
            }
            return null;
        } finally {
            // Closing in finally releases the cursor on both the found path and the empty path.
            cursor.close();
        }
    }
}
