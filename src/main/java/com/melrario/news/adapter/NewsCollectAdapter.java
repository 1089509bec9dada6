package com.melrario.news.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.bean.NewsCollect;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的收藏列表
 */
public class NewsCollectAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<NewsCollect> mList = new ArrayList<NewsCollect>();
	private boolean isNight;

	public NewsCollectAdapter(Activity activity) {
		mActivity = activity;
		isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * 行 id 即位置, NewsCollectActivity 用点击的 id 取数据
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_news_title_img, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.img = (ImageView) convertView.findViewById(R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsCollect collect = mList.get(position);
		holder.title.setText(collect.getTitle());
		holder.title.setTextColor(isNight ? 0xff7e7e7e : 0xff222222);
		if (TextUtils.isEmpty(collect.getTitleImg())) {
			holder.img.setVisibility(View.GONE);
		} else {
			holder.img.setVisibility(View.VISIBLE);
			if (AppUtils.isShowImg(mActivity)) {
				PicassoUtils.loadImage(mActivity, holder.img, collect.getTitleImg(), AppUtils.getImageForbg_moment_medium(),
						AppUtils.getImageForbg_moment_medium(), null);
			} else {
				holder.img.setImageResource(AppUtils.getImageForbg_moment_medium());
			}
		}
		return convertView;
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * 追加数据
	 *
	 * @param isRefresh 是否马上刷新列表
	 */
	public void appendList(List<NewsCollect> list, boolean isRefresh) {
		if (list != null) {
			mList.addAll(list);
		}
		if (isRefresh) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 删除内容 id 为 contentId 的收藏
	 */
	public void removeItems(Integer contentId) {
		if (contentId == null) {
			return;
		}
		Iterator<NewsCollect> it = mList.iterator();
		while (it.hasNext()) {
			if (String.valueOf(contentId).equals(it.next().getContentId())) {
				it.remove();
			}
		}
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView title;
		ImageView img;
	}
}
