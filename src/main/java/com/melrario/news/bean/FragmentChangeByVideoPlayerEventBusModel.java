package com.melrario.news.bean;

/**
 * EventBus 事件: 页面切换时通知列表里的视频; videoType 为 false 表示切到了非视频页面
 */
public class FragmentChangeByVideoPlayerEventBusModel {
    private boolean videoType;

    public FragmentChangeByVideoPlayerEventBusModel(boolean videoType) {
        this.videoType = videoType;
    }

    public boolean getVideoType() {
        return videoType;
    }
}
