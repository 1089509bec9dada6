/*
 * Describes the six entries of the main tab bar. Each entry bundles a string resource for its
 * name, a drawable resource for its icon, a string resource held in `clz`, and an optional
 * `content` string. TAB2 and TAB3 carry a short string as `content`, TAB4 carries a page URL, and
 * the other three leave `content` null.
 */
package com.melrario.news.support.utils;

import com.melrario.nyrm.R;

public enum MainTab {

    TAB1(R.string.main_tab_name_1, R.drawable.main_tab_1, R.string.main_tab_class_1),

    TAB2(R.string.main_tab_name_2, R.drawable.main_tab_2, R.string.main_tab_class_2, "15703"),

    TAB3(R.string.main_tab_name_3, R.drawable.main_tab_3, R.string.main_tab_class_3, "15719"),

    TAB4(R.string.main_tab_name_4, R.drawable.main_tab_4, R.string.main_tab_class_4, "http://wap.portal.example/discovery/index.html"),

    TAB5(R.string.main_tab_name_5, R.drawable.main_tab_5, R.string.main_tab_class_5),

    TAB6(R.string.main_tab_name_6, R.drawable.main_tab_6, R.string.main_tab_class_6);

    private int resName;
    private int resIcon;
    /**
     * This holds a string resource id, not a `Class` object.
     */
    private int clz;
    /**
     * This stays null for every tab built with the three-argument constructor.
     */
    private String content;

    private MainTab(int name, int res, int clz, String content) {
        this.resName = name;
        this.resIcon = res;
        this.clz = clz;
        this.content = content;
    }

    /**
     * This constructor leaves `content` null, so callers of `getContent()` must handle null for
     * TAB1, TAB5 and TAB6.
     */
    private MainTab(int name, int res, int clz) {
        this.resName = name;
        this.resIcon = res;
        this.clz = clz;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public int getClz() {
        return clz;
    }

    public String getContent() {
        return content;
    }

}
