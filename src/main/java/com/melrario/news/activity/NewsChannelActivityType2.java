/*
 * Hosts one MainTabTabFragment for the channel named by the launching intent, under a title bar
 * that shows only the back button and the channel name. onCreate inflates the layout, initView
 * caches the bar views and hides share and favorite, then initData reads the channelId and
 * channelName extras, adds the fragment on first creation only, and wires the title bar. Both the
 * back button and the hardware back key end the activity.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melrario.news.fragment.MainTabTabFragment;
import com.melrario.news.widget.MyTextView;
import com.melrario.nyrm.R;

public class NewsChannelActivityType2 extends BaseFragmentActivity {

	private static final String TAG = "YSChannelActivity";
	private String mChannelId;
	private String mChannelName;
	private FrameLayout mChannelLayout;

	/**
	 * Tag used both to add the fragment and to find it again after the activity is recreated.
	 */
	private static final String FRAGMENT_IN_LAYOUT_TAG = "tag";
	// 收藏按钮
	private RelativeLayout mFavorite_layout;
	private RelativeLayout mShare;
	private RelativeLayout mBack;
	private MyTextView mtitle;
	// 封装数据
	private String mChannelType;
	private String mH5Link;
	private String mDisplayType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_channel);
		initView();
		// initData must follow initView because the initTitleBar call at its end uses mtitle and
		// mBack.
		initData(savedInstanceState);
	}

	protected void initView() {
		mChannelLayout = (FrameLayout) findViewById(R.id.channel_layout);
		mtitle = (MyTextView) findViewById(R.id.title);
		mBack = (RelativeLayout) findViewById(R.id.back);
		mShare = (RelativeLayout) findViewById(R.id.share);
		mFavorite_layout = (RelativeLayout) findViewById(R.id.favorite_layout);

		mShare.setVisibility(View.GONE);
		mFavorite_layout.setVisibility(View.GONE);
	}

	protected void initTitleBar() {
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		mtitle.setText(mChannelName);
		mtitle.setVisibility(View.VISIBLE);
	}

	protected void initData(Bundle savedInstanceState) {
		mChannelId = getIntent().getStringExtra("channelId");
		mChannelName = getIntent().getStringExtra("channelName");
		// The channelId extra must be a numeric string, e.g. "12" gives 12; Integer.valueOf throws
		// NumberFormatException when the extra is absent or not digits.
		int channelId = Integer.valueOf(mChannelId);
		// On recreation the fragment manager restores the fragment itself, so adding only when
		// savedInstanceState is null keeps a single copy in channel_layout.
		if (savedInstanceState == null) {
			MainTabTabFragment fragment = new MainTabTabFragment(channelId);

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.channel_layout, fragment, FRAGMENT_IN_LAYOUT_TAG);
			transaction.commit();

		} else {

			MainTabTabFragment fragment = (MainTabTabFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_IN_LAYOUT_TAG);
		}
		initTitleBar();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the default handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();
	}
}
