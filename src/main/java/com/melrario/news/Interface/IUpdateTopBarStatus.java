/*
 * One-method callback that takes a visibility flag; the implementer owns the top bar being
 * toggled.
 */
package com.melrario.news.Interface;

/**
 * 全屏播放时隐藏/恢复顶部栏
 */
public interface IUpdateTopBarStatus {
    void updateTopBarStatus(boolean visibility);
}
