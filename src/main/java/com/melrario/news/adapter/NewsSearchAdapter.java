/*
 * Renders search results as a title, with the keyword marked in red, and a formatted time, and
 * greys out titles already marked as read. The keyword set through setmSearchKeyWords applies the
 * next time rows are bound. Read state comes from AppContext.newsRead, keyed by the content id as
 * text. Both title shades depend on the night-mode flag read once at construction.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;

import java.text.SimpleDateFormat;

/**
 * 搜索结果列表适配器
 * 标题中的关键字标红；已读的新闻(AppContext.newsRead 中 contentId 为 true)标题置灰
 */
public class NewsSearchAdapter extends BaseListAdapter<ContentDigestVo> {
    private LayoutInflater mInflater;
    private String mSearchKeyWords;
    private boolean isNight;

    public NewsSearchAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    }

    /**
     * The adapter does not redraw itself here; the new keyword shows only when rows are next
     * bound.
     */
    public void setmSearchKeyWords(String searchKeyWords) {
        mSearchKeyWords = searchKeyWords;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_news_search, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.news_search_title);
            holder.time = (TextView) convertView.findViewById(R.id.news_search_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentDigestVo vo = mList.get(position);
        // If no newsRead store exists, every item counts as unread instead of failing.
        boolean isRead = AppContext.newsRead != null
                && AppContext.newsRead.getBoolean(String.valueOf(vo.getContentId()), false);
        // There are four shades: read or unread, each with a day and a night variant.
        int color;
        if (isRead) {
            color = isNight ? 0xff5a5a5a : 0xff999999;
        } else {
            color = isNight ? 0xff898989 : 0xff333333;
        }
        holder.title.setTextColor(color);
        holder.title.setText(highlight(vo.getTitle()));
        // A null sort date leaves the time blank; otherwise it is shown as year-month-day
        // hour:minute in the device's default time zone.
        holder.time.setText(vo.getSortDate() == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(vo.getSortDate()));
        return convertView;
    }

    /**
     * 标题中出现的关键字标红
     */
    private CharSequence highlight(String title) {
        if (title == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        // An empty keyword is skipped because indexOf with an empty string and a zero step would
        // return the same index forever and the loop would never end.
        if (!TextUtils.isEmpty(mSearchKeyWords)) {
            // Matching is case-sensitive and non-overlapping. For title "abcab" and keyword "ab",
            // spans cover 0–2 and 3–5. In "aaa" with "aa", only 0–2 is marked, because the next
            // search starts at 2.
            int index = title.indexOf(mSearchKeyWords);
            while (index >= 0) {
                builder.setSpan(new ForegroundColorSpan(0xFFEE191A), index,
                        index + mSearchKeyWords.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = title.indexOf(mSearchKeyWords, index + mSearchKeyWords.length());
            }
        }
        return builder;
    }

    static class ViewHolder {
        TextView title;
        TextView time;
    }
}
