/*
 * Shows the logged-in user's collected news, reloaded from the cloud on every resume, and lets the
 * user open an item or long-press to remove it. Each network request runs on a new thread and
 * reports back through nHandler, which dispatches on msg.what to handleGetAllCollection or
 * handleDeleteCollection. Both handlers dismiss the loading dialog shown when the request started.
 * Fetched UserCollectionVo entries become NewsCollect beans that replace the adapter contents, and
 * a confirmed delete drops the matching row from the adapter. Night mode is read once in onCreate
 * and applied to the views.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserCollectionVo;

import com.melrario.news.AppContext;
import com.melrario.news.adapter.NewsCollectAdapter;
import com.melrario.news.bean.NewsCollect;
import com.melrario.news.bean.User;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.NewsCollectManager;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudDeleteUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetAllUserCollectionRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.dialog.DeleteItemDialog;
import com.melrario.nyrm.R;

import java.util.ArrayList;
import java.util.List;

public class NewsCollectActivity extends BaseNewsActivity{
	private static final String TAG = "NewsFavoriteActivity";
	private ListView mListView;
	private NewsCollectAdapter mAdapter;
	private ImageView mEmptyView;
	private View title_bar_divider;
	private View favorite_mask;
	private boolean isNight;
	private RelativeLayout favorite_list_layout;
	private TextView title;

	private TextView mPrompt;
	private List<NewsCollect> mDigestList;

	/**
	 * Bound to the thread that constructs the activity, so handleMessage runs there while the
	 * requests run elsewhere; each request delivers itself as msg.obj, cast by its what code, and
	 * other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler nHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 4165:
					// 获取用户的收藏列表
					MelrarioCloudGetAllUserCollectionRequest request = (MelrarioCloudGetAllUserCollectionRequest) msg.obj;
					handleGetAllCollection(request);
					break;
				case 4167:
					// 取消收藏
					MelrarioCloudDeleteUserCollectionRequest deleteRequest = (MelrarioCloudDeleteUserCollectionRequest) msg.obj;
					handleDeleteCollection(deleteRequest);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * A null request or a failed operation is only logged, while a completed call whose result is
	 * false shows a toast; only a true result removes rows, matched by the request's delete id.
	 */
	private void handleDeleteCollection(MelrarioCloudDeleteUserCollectionRequest deleteRequest) {
		dismissLoadingDlg();
		boolean success = false;
		if (deleteRequest != null) {
			success = deleteRequest.isOperationSuccess();
		}
		if (success) {
			boolean result = deleteRequest.getResult();
			if (result) {
				mAdapter.removeItems(deleteRequest.getDeleteId());
			} else {
				T.showShort(AppContext.getInstance(), "取消收藏失败", Toast.LENGTH_SHORT);
			}
		} else {
			L.e("取消收藏失败");
		}

	}

	/**
	 * Runnable that removes one NewsCollect from the local database through NewsCollectManager.
	 */
	class NewsCollectTask implements Runnable {

		private NewsCollect mNewsCollect;

		public NewsCollectTask(NewsCollect newsCollect) {
			this.mNewsCollect = newsCollect;
		}

		@Override
		public void run() {
			// deleteNewsCollect takes a list, so the single item is wrapped in a one-element list.
			List<NewsCollect> collects = new ArrayList<>();
			collects.add(mNewsCollect);
			NewsCollectManager collectManager = NewsCollectManager.getInstance(AppContext.getInstance().getDatabaseHelper());
			collectManager.deleteNewsCollect(collects);
		}

	}

	/**
	 * A null result shows a toast and leaves the list as it was; an empty result clears the
	 * adapter so the empty view appears; otherwise each entry is copied field by field, e.g. three
	 * entries replace the shown rows with three NewsCollect items.
	 */
	@Override
	protected void handleGetAllCollection(MelrarioCloudGetAllUserCollectionRequest request) {
		dismissLoadingDlg();
		boolean success = false;
		if (request != null) {
			success = request.isOperationSuccess();
		}
		if (success) {
			List<UserCollectionVo> result = request.getResult();
			if (result == null) {
				T.showShort(AppContext.getInstance(), "数据异常", 2);
				return;
			}
			if (result.isEmpty()) {
				mAdapter.clear();
				return;
			}
			List<NewsCollect> collects = new ArrayList<NewsCollect>();
			for (UserCollectionVo userCollectionVo : result) {
				NewsCollect collect = new NewsCollect();
				// The content id is kept as a string and parsed back with Integer.valueOf when an
				// item is opened or deleted.
				collect.setContentId(userCollectionVo.getContentId().toString());
				collect.setContentType(userCollectionVo.getContentType());
				collect.setTitle(userCollectionVo.getTitle());
				collect.setTitleImg(userCollectionVo.getTitleImg());
				collect.setH5Url(userCollectionVo.getH5Link());
				collects.add(collect);
			}
			if (!collects.isEmpty()) {
				// Clearing before appending makes each reload replace the list instead of growing
				// it.
				mAdapter.clear();
				mAdapter.appendList(collects, true);
			}
		} else {
			L.e("获取新闻收藏列表失败");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_favorite);
		// Read once here; a later change to the preference reaches this screen only when it is
		// created again.
		isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
		UIHelper.initWindowByDrawble(this);
		initView();
		// Must follow initView, since it styles the views that initView looks up.
		updateDayAndNight();
	}

	/**
	 * The night branch swaps backgrounds and the empty image; the day branch only sets the title
	 * color and leaves the layout defaults.
	 */
	public void updateDayAndNight() {
		super.updateDayAndNight();
		if (isNight) {
			title_bar_divider.setBackgroundResource(R.color.coclor_dddddd_night);
			favorite_mask.setBackgroundResource(R.drawable.bg_mask_night);
			favorite_list_layout.setBackgroundResource(R.color.white_night);
			mListView.setBackgroundResource(R.color.coclor_f8f8f8_night);
			title.setTextColor(0xff7e7e7e);
			mEmptyView.setImageResource(R.drawable.empty_news_favorite_night);
		} else {
			title.setTextColor(Color.WHITE);
		}
	}

	@Override
	protected void initView() {
		View title_layout = findViewById(R.id.title_bar);
		if (title_layout != null) {
			AppUtils.setViewHeight(title_layout, this);
		}
		initTitleBar();
		title_bar_divider = findViewById(R.id.title_bar_divider);
		favorite_mask = findViewById(R.id.favorite_mask);
		favorite_list_layout = (RelativeLayout) findViewById(R.id.favorite_list_layout);
		initEmptyView();
		initListView();
	}

	private void initEmptyView() {
		mEmptyView = (ImageView) findViewById(R.id.empty_view);
	}

	private void initListView() {
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setVisibility(View.VISIBLE);
		// The ListView shows mEmptyView whenever the adapter has no items, such as after clear().
		mListView.setEmptyView(mEmptyView);
		mAdapter = new NewsCollectAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Negative ids, which ListView reports for header or footer rows, have no collect
				// item behind them.
				if (id < 0) {
					return;
				}
				NewsCollect collect = (NewsCollect) mAdapter.getItem((int) id);
				ContentDigestVo contentDigestVo = new ContentDigestVo();
				// The stored string id is turned back into an int, and specialType is fixed at 0
				// for every opened item.
				contentDigestVo.setContentId(Integer.valueOf(collect.getContentId()));
				contentDigestVo.setSpecialType(0);
				contentDigestVo.setH5Link(collect.getH5Url());
				contentDigestVo.setContentType(collect.getContentType());
				contentDigestVo.setTitle(collect.getTitle());
				IntentSelector.openActivity(NewsCollectActivity.this, contentDigestVo, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {

				final DeleteItemDialog dlg = new DeleteItemDialog(NewsCollectActivity.this);
				dlg.setOnCallBack(new DeleteItemDialog.CallBack() {
					@Override
					public void onDelete() {
						dlg.dismiss();
						// The item is read by position when the delete is confirmed, not when the
						// long press happens.
						NewsCollect collect = (NewsCollect) mAdapter.getItem(pos);

						User user = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
						// Without a stored user id the dialog is already dismissed and nothing is
						// sent.
						if (user == null || user.getUserId() == null) {
							return;
						}
						List<Integer> deleteIds = new ArrayList<Integer>();
						deleteIds.add(Integer.valueOf(collect.getContentId()));
						MelrarioCloudDeleteUserCollectionRequest request = new MelrarioCloudDeleteUserCollectionRequest(Integer.valueOf(collect.getContentId()));
						request.setHandler(nHandler);
						new Thread(request).start();
						// The loading dialog stays up until handleDeleteCollection dismisses it
						// when the handler delivers the result.
						showLoadingDlg("操作中，请稍后...");
					}

					@Override
					public void onCancel() {

					}
				});
				dlg.show();

				return true;
			}
		});
	}

	@Override
	protected void initTitleBar() {
		// Any exception during title bar setup is printed and swallowed so initView still goes on
		// to the list and empty view.
		try {
			super.initTitleBar();
			findViewById(R.id.favorite_layout).setVisibility(View.GONE);
			findViewById(R.id.share).setVisibility(View.GONE);
			title = (TextView) findViewById(R.id.title);
			title.setVisibility(View.VISIBLE);
			title.setText("我的收藏");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on every onResume; when the login flag is false or no user id is stored it returns
	 * silently and keeps whatever list is showing, otherwise it shows the loading dialog and
	 * starts the fetch thread.
	 */
	@Override
	protected void initData() {
		super.initData();
		boolean isLogin = (boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
		if (!isLogin) {
			return;
		}

		User user = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
		if (user == null || user.getUserId() == null) {
			return;
		}
		showLoadingDlg("加载中，请稍后...");
		MelrarioCloudGetAllUserCollectionRequest request = new MelrarioCloudGetAllUserCollectionRequest();
		request.setHandler(nHandler);
		new Thread(request).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Stops any player held by the application context before the list reloads.
		final AppContext context = (AppContext) this.getApplicationContext();
		if (context.getPlayer() != null) {
			context.getPlayer().onPlayerDestroy();
		}
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
