/*
 * Deletes saved news favorites from the local SQLite favorites table by content id. getInstance
 * keeps one shared instance and swaps it for a new one whenever a different DatabaseHelper is
 * passed.
 */
package com.melrario.news.database;

import android.database.sqlite.SQLiteDatabase;

import com.melrario.news.bean.NewsCollect;

import java.util.List;

/**
 * 新闻收藏的本地存储(表 news_collect)
 */
public class NewsCollectManager {
    private static NewsCollectManager instance;
    private final DatabaseHelper mHelper;

    private NewsCollectManager(DatabaseHelper helper) {
        this.mHelper = helper;
    }

    public static synchronized NewsCollectManager getInstance(DatabaseHelper helper) {
        if (instance == null || instance.mHelper != helper) {
            instance = new NewsCollectManager(helper);
        }
        return instance;
    }

    /**
     * 按新闻 id 删除收藏
     */
    public synchronized void deleteNewsCollect(List<NewsCollect> collects) {
        if (collects == null || collects.isEmpty()) {
            return;
        }
        // All deletions share one transaction. If any delete throws, endTransaction runs without
        // setTransactionSuccessful and rolls back the earlier ones, so the list is removed
        // entirely or not at all. A content id with no matching row deletes nothing and is not an
        // error.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (NewsCollect collect : collects) {
                db.delete(DatabaseHelper.TABLE_NEWS_COLLECT, "content_id = ?", new String[]{collect.getContentId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
