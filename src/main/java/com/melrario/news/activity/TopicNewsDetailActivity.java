/*
 * Adds a topic link bar to the news detail screen. showDetail shows the bar only when the loaded
 * content has a topic name. Clicking it builds a bare ContentDigestVo with the topic's id and
 * flags and hands it to IntentSelector to open the topic.
 */
package com.melrario.news.activity;

import android.view.View;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.topic.Topic;

import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.T;
import com.melrario.nyrm.R;

/**
 * 专题里的文字新闻: 新闻详情加上所属专题栏, 点击专题栏打开专题
 */
public class TopicNewsDetailActivity extends NewsDetailActivity {

	private View topic_link_layout;
	private TextView mTopicLinkTitle;

	@Override
	protected void initView() {
		super.initView();
		topic_link_layout = findViewById(R.id.topic_link_layout);
		mTopicLinkTitle = (TextView) findViewById(R.id.topic_link_title);
		topic_link_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Topic topic = mContent == null ? null : mContent.getTopic();
				// mContent and the topic id are both checked; if either is missing, a toast is
				// shown and nothing opens.
				if (topic == null || topic.getId() == null) {
					T.showLong(TopicNewsDetailActivity.this, "数据异常", 2);
					return;
				}
				ContentDigestVo vo = new ContentDigestVo();
				// Only special type, topic flag and topic id are set on this digest before it is
				// passed to IntentSelector.
				vo.setSpecialType(2);
				vo.setTopicFlag(1);
				vo.setTopicId(topic.getId());
				IntentSelector.openActivity(TopicNewsDetailActivity.this, vo, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
			}
		});
	}

	@Override
	protected void showDetail() {
		super.showDetail();
		// mContent is used without a null check, so showDetail expects the content to be loaded.
		Topic topic = mContent.getTopic();
		if (topic != null && topic.getTopicName() != null) {
			mTopicLinkTitle.setText(topic.getTopicName());
			topic_link_layout.setVisibility(View.VISIBLE);
		} else {
			topic_link_layout.setVisibility(View.GONE);
		}
	}
}
