/*
 * Typed reads and writes on the share_data preferences file. The SharedPreferences method is
 * chosen from the runtime type of the value or the default. A key must be read with a default of
 * the same type it was written with. get returns Object, which callers cast, as AppUtils and the
 * insert request do.
 */
package com.melrario.news.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类, 所有设置都存放在同一个文件里
 */
public class SPUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "share_data";

    /**
     * 保存数据, 按值的类型选择对应的 put 方法
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only the first matching branch runs. A Double or any other type falls through to
        // toString and is stored as a String, so 2.5d becomes "2.5".
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, object.toString());
        }
        // commit writes synchronously, blocking the calling thread until the file is written.
        editor.commit();
    }

    /**
     * 读取数据, 按默认值的类型选择对应的 get 方法
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A key holding a different type than the default makes SharedPreferences throw
        // ClassCastException, for example an int key read with a String default.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // With a null default, or one of another type, the stored value is returned as is, or the
        // default when the key is absent.
        return sp.getAll().containsKey(key) ? sp.getAll().get(key) : defaultObject;
    }
}
