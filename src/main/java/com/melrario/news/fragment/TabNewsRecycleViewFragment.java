/*
 * Adds nothing to CustomFragment; the pager uses it for ordinary channel types.
 */
package com.melrario.news.fragment;

/**
 * 普通频道的新闻列表（频道类型1、4及其它），与CustomFragment相同
 */
public class TabNewsRecycleViewFragment extends CustomFragment {

    public TabNewsRecycleViewFragment() {
    }
}
