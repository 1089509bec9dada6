/*
 * Shows one topic: a header with the topic image and name above a list of its news. initView reads
 * the topic id and builds the header and list, and initData parses that id and starts the topic
 * request on a background thread, so initView must run first. The request posts message 4169 to
 * nHandler. On success it fills the header, share info and adapter; otherwise it shows the error
 * view. Tapping a news row opens it through IntentSelector.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.TopicInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.adapter.BaseListAdapter;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryListByTopicRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudShareLogRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;

/**
 * 专题页: "news_detail" 是专题 id, 展示专题图、专题名和专题下的新闻(4169), 点击新闻打开详情
 */
public class TopicDetailActivity extends BaseNewsActivity {

	private static final String TAG = "TopicDetailActivity";

	/**
	 * Kept as the raw string extra; initData parses it as an int, and the response is searched
	 * with this same string.
	 */
	private String mTopicId;
	private ImageView mTopicImg;
	private TextView mTopicName;
	private TopicNewsAdapter mAdapter;

	@SuppressLint("HandlerLeak")
	private Handler nHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 4169 is handled; a failed request and a missing topic info both lead to
			// the error background.
			if (msg.what != 4169) {
				return;
			}
			MelrarioCloudQueryListByTopicRequest request = (MelrarioCloudQueryListByTopicRequest) msg.obj;
			TopicInfoVo info = request.getTopicInfo();
			if (!request.isOperationSuccess() || info == null) {
				L.e(TAG, "获取专题失败");
				showContent(BackGroundType.DEFAULT_ERROR);
				return;
			}
			mTopicName.setText(info.getTopicName());
			// Share info is set only after a successful load, using the topic name.
			setShareInfo(MelrarioCloudShareLogRequest.NEWS_TOPIC, info.getTopicName(), null);
			PicassoUtils.loadNewsImage(TopicDetailActivity.this, mTopicImg, info.getTopicImg(), AppUtils.getImageForbg_moment_big());
			// Replaces the rows rather than appending, so a reload does not duplicate news.
			mAdapter.setList(request.getTopicNewsList(mTopicId));
			showContent(BackGroundType.CONTENT);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDetailPage(R.layout.activity_topic_detail);
	}

	@Override
	protected void initView() {
		super.initView();
		mTopicId = getIntent().getStringExtra("news_detail");
		initTitleBar(mTopicId);
		initShareView();
		// 专题不能收藏
		findViewById(R.id.favorite_layout).setVisibility(View.GONE);
		setTitleText(getString(R.string.news_detail_topic));

		ListView listView = (ListView) findViewById(R.id.topic_news_list);
		View header = LayoutInflater.from(this).inflate(R.layout.header_topic_detail, listView, false);
		mTopicImg = (ImageView) header.findViewById(R.id.topic_img);
		mTopicName = (TextView) header.findViewById(R.id.topic_name);
		// The header carries null data and is not selectable, but it still takes list position 0.
		listView.addHeaderView(header, null, false);
		mAdapter = new TopicNewsAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the header, so the item comes from the ListView, which accounts
				// for header rows. The header yields its null data, which the instanceof check
				// skips.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof ContentDigestVo) {
					IntentSelector.openActivity(TopicDetailActivity.this, (ContentDigestVo) item, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
				}
			}
		});
	}

	/**
	 * 加载专题
	 */
	@Override
	protected void initData() {
		// Integer.parseInt throws NumberFormatException on a missing or non-numeric id, before the
		// loading state is shown.
		int topicId = Integer.parseInt(mTopicId);
		showContent(BackGroundType.DEFAULT);
		MelrarioCloudQueryListByTopicRequest request = new MelrarioCloudQueryListByTopicRequest(topicId);
		request.setHandler(nHandler);
		new Thread(request).start();
	}

	@Override
	public void updateDayAndNight() {
		super.updateDayAndNight();
		// Night mode is read again from preferences on each call rather than cached.
		boolean isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
		findViewById(R.id.topic_detail_layout).setBackgroundResource(isNight ? R.color.coclor_f8f8f8_night : R.color.news_detail_bg);
		// mTopicName is bound in initView, so it must be set before this runs.
		mTopicName.setTextColor(isNight ? 0xff7e7e7e : 0xff222222);
	}

	@Override
	protected void onDestroy() {
		nHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 专题下的新闻
	 */
	private class TopicNewsAdapter extends BaseListAdapter<ContentDigestVo> {

		void setList(List<ContentDigestVo> list) {
			// Clears without notifying; appendList then adds the rows and notifies once, and a
			// null list leaves the adapter empty.
			mList.clear();
			appendList(list, true);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: only a new row inflates the layout, and every field is rewritten
			// on reused ones.
			if (convertView == null) {
				convertView = LayoutInflater.from(TopicDetailActivity.this).inflate(R.layout.item_news_title_img, parent, false);
			}
			ContentDigestVo vo = mList.get(position);
			// Night mode is read from preferences for each row bound.
			boolean isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
			TextView title = (TextView) convertView.findViewById(R.id.item_title);
			title.setText(vo.getTitle());
			title.setTextColor(isNight ? 0xff7e7e7e : 0xff222222);
			PicassoUtils.loadNewsImage(TopicDetailActivity.this, (ImageView) convertView.findViewById(R.id.item_img),
					vo.getTitleImg(), AppUtils.getImageForbg_moment_medium());
			return convertView;
		}
	}
}
