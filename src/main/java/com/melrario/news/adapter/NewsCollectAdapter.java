/*
 * Shows the user's saved news items as rows with a title and an image, and lets the list drop
 * entries by content id. Rows reuse their views through a holder stored as the view's tag. Text
 * color follows the night-mode flag read once when the adapter is built.
 */
package com.melrario.news.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.bean.NewsCollect;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;

import java.util.Iterator;

/**
 * 我的收藏列表
 */
public class NewsCollectAdapter extends BaseListAdapter<NewsCollect> {
	private Activity mActivity;
	/**
	 * Read only in the constructor, so a night-mode change reaches these rows only when a new
	 * adapter is created.
	 */
	private boolean isNight;

	public NewsCollectAdapter(Activity activity) {
		mActivity = activity;
		isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row yet; otherwise the tagged holder
		// avoids repeating the findViewById lookups.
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
		PicassoUtils.loadNewsImage(mActivity, holder.img, collect.getTitleImg(), AppUtils.getImageForbg_moment_medium());
		return convertView;
	}

	/**
	 * 删除内容 id 为 contentId 的收藏
	 */
	public void removeItems(Integer contentId) {
		if (contentId == null) {
			return;
		}
		// Removing through the iterator lets rows be dropped while the list is walked; every entry
		// whose id matches is removed, not just the first.
		Iterator<NewsCollect> it = mList.iterator();
		while (it.hasNext()) {
			// Collection ids are strings, so the Integer is turned into text first: 42 matches a
			// stored "42".
			if (String.valueOf(contentId).equals(it.next().getContentId())) {
				it.remove();
			}
		}
		// Runs even when nothing matched, which only redraws the same rows.
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView title;
		ImageView img;
	}
}
