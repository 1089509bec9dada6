/*
 * Lets the user reorder and delete home-page channels in a DragGrid filled from the list passed
 * under CHANNEL_LIST. The edit button toggles the adapter's delete mode, and while that mode is
 * on, a tap removes the tapped channel. Changes are written only in finish(), as a comma-separated
 * id list under MainTabNewsFragment.CHANNEL_ORDER_KEY.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melrario.news.adapter.DragAdapter;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.fragment.MainTabNewsFragment;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.DragGrid;
import com.melrario.nyrm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页频道管理：长按拖动排序，编辑状态下点频道删除；
 * 关闭时保存频道顺序（MainTabNewsFragment.CHANNEL_ORDER_KEY），首页按此顺序显示
 */
public class ChannelManageActivity extends BaseFragmentActivity {

    /**
     * 首页当前的频道（ArrayList<NewsChannel>）
     */
    public static final String CHANNEL_LIST = "channel_list";

    private DragAdapter mAdapter;
    private TextView mEdit;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_manage);
        List<NewsChannel> channels = (List<NewsChannel>) getIntent().getSerializableExtra(CHANNEL_LIST);
        // A missing extra gives an empty grid instead of handing a null list to the adapter.
        if (channels == null) {
            channels = new ArrayList<NewsChannel>();
        }
        mAdapter = new DragAdapter(this, channels);
        DragGrid grid = (DragGrid) findViewById(R.id.channel_grid);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 编辑状态下删除频道
                if (mAdapter.isShowDel) {
                    // The position is recorded first and remove() then acts on it, so these two
                    // calls must stay in this order.
                    mAdapter.setRemove(position);
                    mAdapter.remove();
                }
            }
        });
        mEdit = (TextView) findViewById(R.id.channel_edit);
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label follows the new mode: done while deleting is possible, edit otherwise.
                mAdapter.setShowDel(!mAdapter.isShowDel);
                mEdit.setText(mAdapter.isShowDel ? R.string.channel_manage_done : R.string.channel_manage_edit);
            }
        });
        findViewById(R.id.channel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if ((boolean) SPUtils.get(this, "isNight", false)) {
            findViewById(R.id.channel_manage_root).setBackgroundColor(getResources().getColor(R.color.main_news_bg_night));
        }
    }

    @Override
    public void finish() {
        // 排序或删除过才保存
        if (mAdapter != null && mAdapter.isListChanged()) {
            // Ids are joined in the adapter's current order; for example, channels with ids 5, 2
            // and 9 give "5,2,9", and an empty list gives an empty string.
            StringBuilder order = new StringBuilder();
            for (NewsChannel channel : mAdapter.getChannnelLst()) {
                if (order.length() > 0) order.append(",");
                order.append(channel.getId());
            }
            SPUtils.put(this, MainTabNewsFragment.CHANNEL_ORDER_KEY, order.toString());
        }
        // Saving comes before super.finish, so the back button and any other path through finish()
        // both write the order.
        super.finish();
    }
}
