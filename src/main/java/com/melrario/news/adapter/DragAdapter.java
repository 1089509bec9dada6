/*
 * Backs a draggable grid of news channels; the public channelList is the one list that getView
 * draws and that addItem, exchange and remove edit in place before calling notifyDataSetChanged.
 * Deleting takes two steps: deleteItem or setRemove stores remove_position, which blanks that
 * cell, and remove later takes the entry out of the list. isChanged, holdPosition, isVisible and
 * isItemShow tell getView which cell to draw as an empty slot, and isListChanged records that the
 * list was edited.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DragAdapter extends BaseAdapter {
    private static final String TAG = "DragAdapter";

    /**
     * 是否显示底部的ITEM
     */
    private boolean isItemShow = false;
    /**
     * Set by exchange and deleteItem and cleared by getView once it has blanked the cell at
     * holdPosition, so the blank shows for one redraw only.
     */
    private boolean isChanged = false;
    private boolean isListChanged = false;
    boolean isVisible = true;
    /**
     * 要删除的position
     */
    public int remove_position = -1;
    public List<NewsChannel> channelList;
    private int holdPosition;
    private final Context context;
    public boolean isNight;
    public boolean isShowDel;
    private TextView item_text;
    private ImageView channel_btn_del;

    public DragAdapter(Context context, List<NewsChannel> channelList) {
        this.context = context;
        this.channelList = channelList;
        // Night mode is read once here from the "isNight" preference, so a later change takes
        // effect only in a new adapter or by setting the public field.
        this.isNight=(boolean)SPUtils.get(AppContext.getInstance(),"isNight",false);
        this.isShowDel=false;
    }

    @Override
    public int getCount() {
        return (channelList == null) ? 0 : channelList.size();
    }

    @Override
    public NewsChannel getItem(int position) {
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call instead of reusing convertView; item_text and
        // channel_btn_del are fields, so after each call they point at the newest row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_channel, null);
        item_text = (TextView) convertView.findViewById(R.id.text_item);
        channel_btn_del=(ImageView)convertView.findViewById(R.id.channel_btn_del);
        if(isNight){
            item_text.setTextColor(context.getResources().getColor(R.color.subscribe_item_text_color_night));
            item_text.setBackgroundResource(R.drawable.subscribe_item_bg_my_night);
        }else{
            item_text.setBackgroundResource(R.drawable.subscribe_item_bg_my);
        }
        if(isShowDel){
            channel_btn_del.setVisibility(View.VISIBLE);
        }else{
            channel_btn_del.setVisibility(View.INVISIBLE);
        }
        convertView.findViewById(R.id.channel_btn_del_word).setVisibility(channel_btn_del.getVisibility());
        NewsChannel channel = getItem(position);
        item_text.setText(channel.getName());

        // The dropped cell at holdPosition is drawn empty and selected unless
        // setShowDropItem(true) was called.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
            isChanged = false;
        }
        // With isVisible false, the last cell, at index size minus one, is drawn as an empty
        // selected placeholder.
        if (!isVisible && (position == channelList.size() - 1)) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
        }
        if(remove_position == position){
            item_text.setText("");
        }

        return convertView;
    }

    /**
     * 添加频道列表
     */
    public void addItem(NewsChannel channel) {
        channelList.add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 按id标记要删除的频道
     */
    public void deleteItem(int id) {
        // The loop does not stop at a match, so with duplicate ids the last matching index is
        // marked; an unknown id changes nothing.
        int pos = -1;
        for (int i = 0; i < this.channelList.size(); i++) {
            if (this.channelList.get(i).getId() == id) {
                pos = i;
            }
        }
        if (pos != -1) {
            setRemove(pos);
            isChanged = true;
            isListChanged = true;
            notifyDataSetChanged();
        }
    }
    /**
     * 排序
     */
    public void exchange(int dragPostion, int dropPostion) {
        MobclickAgent.onEvent(context, "sorting_column");
        holdPosition = dropPostion;
        NewsChannel dragItem = getItem(dragPostion);
        Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
        // Forward moves insert after the drop slot, then remove the original: B from 1 to 3 in
        // A,B,C,D,E gives A,B,C,D,B,E, then A,C,D,B,E. Backward moves insert first, shifting the
        // original right, hence dragPostion + 1: D from 3 to 1 gives A,D,B,C,D,E, then A,D,B,C,E.
        if (dragPostion < dropPostion) {
            this.channelList.add(dropPostion + 1, dragItem);
            this.channelList.remove(dragPostion);
        } else {
            this.channelList.add(dropPostion, dragItem);
            this.channelList.remove(dragPostion + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<NewsChannel> getChannnelLst() {
        return channelList;
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }
    /**
     * 是否显示删除按钮
     */
    public void setShowDel(boolean isShowDel) {
        this.isShowDel = isShowDel;
        notifyDataSetChanged();
    }


    public void remove() {
        MobclickAgent.onEvent(context, "delete_column");
        // The analytics event above fires and isListChanged is set even when nothing was marked;
        // after a removal the mark resets to -1, so the next getView blanks no cell.
        if (-1 != remove_position) {
            channelList.remove(remove_position);
            remove_position = -1;
        }
        isListChanged = true;
        notifyDataSetChanged();
    }

    /***
     * 传入新的频道列表
     */
    public void setListDate(List<NewsChannel> list) {
        // Replaces the list reference without notifyDataSetChanged, so the grid shows the new list
        // only at its next refresh.
        channelList = list;
    }

    /**
     * 获取是否可见
     */
    public boolean isVisible() {
        return isVisible;
    }

    /***
     * 获取频道列表是否改变
     */
    public boolean isListChanged() {
        return isListChanged;
    }

    /**
     * 设置是否可见
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }
}
