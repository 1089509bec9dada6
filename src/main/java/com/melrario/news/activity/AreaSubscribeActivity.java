/*
 * Loads a list of areas on a worker thread, shows them in a ListView, and saves the tapped area
 * with a second worker-thread request. Both requests post their replies to one main-thread
 * Handler, which tells them apart by message code. mAreas is the adapter's own backing list, so
 * the handler refills it in place and then notifies the adapter. mPicked is set before the save
 * request starts and is read when its reply arrives, to build the result Intent. The state layout
 * shows loading, then content or error, and tapping the error background starts the load again.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.AreaVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryAreaRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUpdateInitAreaRequest;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.nyrm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换地域: 列出 MelrarioCloudQueryAreaRequest(4177) 的地域, 选中一个后用
 * MelrarioCloudUpdateInitAreaRequest(4161) 保存, 成功后带着 "areaCode"/"areaName" 返回 RESULT_OK。
 */
public class AreaSubscribeActivity extends BaseCtrlActivity {
    /**
     * Keys for the result Intent extras; after RESULT_OK the caller reads the chosen area's code
     * and name under these keys.
     */
    public static final String EXTRA_AREA_CODE = "areaCode";
    public static final String EXTRA_AREA_NAME = "areaName";

    /**
     * Passed to the ArrayAdapter by reference and never replaced, so the handler clears and
     * refills this same list, then calls notifyDataSetChanged.
     */
    private final List<AreaVo> mAreas = new ArrayList<>();
    private ArrayAdapter<AreaVo> mAdapter;
    /**
     * The area whose save is in flight; the 4161 reply reads it to fill the result extras.
     */
    private AreaVo mPicked;
    /**
     * Read only in onCreate; both the row colors and updateDayAndNight use this value.
     */
    private boolean isNight;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4177) {
                MelrarioCloudQueryAreaRequest req = (MelrarioCloudQueryAreaRequest) msg.obj;
                // A failed request or a null result keeps the old items and shows the error
                // background; a successful empty list shows an empty content area.
                if (req.isOperationSuccess() && req.getResult() != null) {
                    mAreas.clear();
                    mAreas.addAll(req.getResult());
                    mAdapter.notifyDataSetChanged();
                    showContent(BackGroundType.CONTENT);
                } else {
                    showContent(BackGroundType.DEFAULT_ERROR);
                }
            } else if (msg.what == 4161) {
                // Closed before checking the result, so the dialog goes away on both success and
                // failure.
                dismissLoadingDlg();
                MelrarioCloudUpdateInitAreaRequest req = (MelrarioCloudUpdateInitAreaRequest) msg.obj;
                if (req.isOperationSuccess() && mPicked != null) {
                    T.showShort(AppContext.getInstance(), getString(R.string.list_area_saved, mPicked.getAreaName()), 1);
                    Intent data = new Intent();
                    data.putExtra(EXTRA_AREA_CODE, mPicked.getAreaCode());
                    data.putExtra(EXTRA_AREA_NAME, mPicked.getAreaName());
                    // The result is set before finish so the caller gets RESULT_OK with both
                    // extras.
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    T.showShort(AppContext.getInstance(), getString(R.string.list_area_save_failed), 0);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_subscribe);
        // SPUtils.get returns Object, and false is passed as the default; the cast expects a
        // Boolean to be stored under "isNight".
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        initListTitleBar(getString(R.string.list_area_title));

        ListView list = (ListView) findViewById(R.id.area_list);
        mAdapter = new ArrayAdapter<AreaVo>(this, R.layout.item_area, R.id.area_name, mAreas) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView fills the row from the item's toString, so the text is replaced
                // with the area name here; the cast needs the inflated item_area row itself to be
                // a TextView.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getAreaName());
                view.setTextColor(getResources().getColor(isNight ? R.color.list_title_color_night : R.color.list_title_color));
                return view;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mAreas directly because the adapter shows that same list
                // with no header rows.
                saveArea(mAreas.get(position));
            }
        });
        // This view is in the included state layout; tapping the error background runs the whole
        // load again.
        findViewById(R.id.default_background_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAreas();
            }
        });
        updateDayAndNight();
        loadAreas();
    }

    private void loadAreas() {
        // Loading state stays up until the 4177 reply switches it to CONTENT or DEFAULT_ERROR.
        showContent(BackGroundType.DEFAULT);
        MelrarioCloudQueryAreaRequest req = new MelrarioCloudQueryAreaRequest();
        req.setHandler(mHandler);
        new Thread(req).start();
    }

    private void saveArea(AreaVo area) {
        // Stored before the request starts; a second tap during a save replaces it, and the reply
        // then reports the later pick.
        mPicked = area;
        showLoadingDlg("正在保存...");
        MelrarioCloudUpdateInitAreaRequest req = new MelrarioCloudUpdateInitAreaRequest(area.getAreaCode());
        req.setHandler(mHandler);
        new Thread(req).start();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        findViewById(R.id.area_root).setBackgroundResource(isNight ? R.color.news_digest_background_color_night : R.color.news_digest_background_color);
    }

    @Override
    protected void onDestroy() {
        // Removes replies already queued on the handler, so they are not processed after the
        // activity is torn down.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
