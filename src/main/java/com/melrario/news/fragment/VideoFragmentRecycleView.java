/*
 * Lets video channels reuse CustomFragment. It replaces the ChannelInfoVo argument with an
 * equivalent NewsChannel before CustomFragment's onCreate runs.
 */
package com.melrario.news.fragment;

import android.os.Bundle;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.melrario.news.bean.NewsChannel;

/**
 * 视频频道（频道类型5、6）的列表。参数"arguments"是ChannelInfoVo，换成NewsChannel后
 * 与CustomFragment一样加载和显示该频道的视频新闻
 */
public class VideoFragmentRecycleView extends CustomFragment {

    public VideoFragmentRecycleView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The instanceof check skips the swap when the bundle already holds a NewsChannel, for
        // example in a fragment recreated with its saved arguments.
        if (arguments != null && arguments.getSerializable("arguments") instanceof ChannelInfoVo) {
            ChannelInfoVo channelBean = (ChannelInfoVo) arguments.getSerializable("arguments");
            // Only the constructor fields and displayType are copied, and the order is always 0.
            NewsChannel newsChannel = new NewsChannel("174", channelBean.getChannelId(), channelBean.getChannelName(), 0,
                    channelBean.getStuats(), channelBean.getAreaCode());
            newsChannel.setDisplayType(channelBean.getDisplayType());
            arguments.putSerializable("arguments", newsChannel);
        }
        // Called last, so from here on CustomFragment sees the converted argument.
        super.onCreate(savedInstanceState);
    }
}
