/*
 * Asks the server for the user's rope records as soon as the screen opens. On success it replaces
 * the per-user local table with the answer before showing it. On a failed request or no connection
 * it shows whatever that table holds. All three paths meet in showList, which sorts the records,
 * groups them by month into two parallel lists and hands both to the pinned-header adapter.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.activity.ActivityJump;
import com.synoro.digitalgymnastic.adapter.PinnedHeaderExpandableAdapter;
import com.synoro.digitalgymnastic.db.DBManager;
import com.synoro.digitalgymnastic.entitiy.HistoryJumpEntitiy;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.PinnedHeaderExpandableListView;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>功能:跳绳记录<br>
 * 从服务器取当前用户的跳绳记录（新的在前）并缓存到本地库；没有网络或请求失败时显示缓存的记录。按月分组显示。
 * </p>
 */
@ContentView(R.layout.activity_history_jump)
public class ActivityRopeHistory extends BaseActivity {

    @ViewInject(R.id.explistview)
    private PinnedHeaderExpandableListView mListView;
    @ViewInject(R.id.btn_left)
    private ImageView btn_left;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.img_noData)
    private ImageView img_noData;
    @ViewInject(R.id.tv_noData)
    private TextView tv_noData;

    private BaseDao mBaseDao = null;

    /**
     * 与 mGroupData 一一对应：第 i 项只有一个键 mGroupData[i]，值是该月的记录。
     */
    private List<Map<String, List<HistoryJumpEntitiy>>> mChildrenData = new ArrayList<Map<String, List<HistoryJumpEntitiy>>>();
    /**
     * Month labels in display order; index i names the single key of mChildrenData at index i.
     */
    private List<String> mGroupData = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title.setText("跳绳记录");
        title.setTextColor(getResources().getColor(R.color.device_rel_text_normal));
        btn_left.setImageResource(R.mipmap.back_login_3x);
        mBaseDao = new BaseDao(this, this);
        showProgress(this, true);
        // The answer arrives through onRequestSuccess, onRequestFaild or onNoConnect.
        mBaseDao.getRopeSkipping();
    }

    @OnClick({R.id.btn_left, R.id.ll_btn_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_btn_left:
            case R.id.btn_left:
                // 跳绳界面打开记录时已关闭，返回时重新打开它
                startActivity(new Intent(this, ActivityJump.class));
                finish();
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        showProgress(this, false);
        List<HistoryJumpEntitiy> _list = mBaseDao.getHistoryJumpList();
        // The local database is opened per customer id, so each user's cache is kept apart.
        DBManager _manager = DBManager.getIntance(this, customer.getId());
        // Clearing first makes the cache mirror the server's list exactly, so records missing from
        // the answer do not linger.
        _manager.clearTable(HistoryJumpEntitiy.class);
        _manager.saveOrupdateAll(_list);
        showList(_list);
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        super.onRequestFaild(errorNo, errorMessage);
        // Here the cached copy stands in for the server list, and it may be empty on first use,
        // which leads to the no-data view.
        showList(DBManager.getIntance(this, customer.getId()).getAllObject(HistoryJumpEntitiy.class));
    }

    @Override
    public void onNoConnect() {
        super.onNoConnect();
        showList(DBManager.getIntance(this, customer.getId()).getAllObject(HistoryJumpEntitiy.class));
    }

    /**
     * 按时间倒序、按月分组显示；没有记录时显示无数据。
     */
    private void showList(List<HistoryJumpEntitiy> pList) {
        if (pList == null || pList.isEmpty()) {
            mListView.setVisibility(View.GONE);
            img_noData.setVisibility(View.VISIBLE);
            tv_noData.setVisibility(View.VISIBLE);
            return;
        }
        Collections.sort(pList, new Comparator<HistoryJumpEntitiy>() {
            @Override
            public int compare(HistoryJumpEntitiy a, HistoryJumpEntitiy b) {
                // Compares the dateTime strings lexically, newest first; this matches time order
                // only while all of them share one fixed-width format.
                return b.getDateTime().compareTo(a.getDateTime());
            }
        });
        // The first record always opens a group because mGroupData starts empty, so this null is
        // replaced before any add.
        List<HistoryJumpEntitiy> _monthList = null;
        for (HistoryJumpEntitiy _item : pList) {
            String _month = Utils.getDateByFormat(Utils.getLongByString(_item.getDateTime()), "yyyy年MM月");
            // After the sort, each month's records are adjacent, so comparing with the last label
            // is enough. For example, two records of one month followed by one of the month before
            // give two groups holding two and one records.
            if (mGroupData.isEmpty() || !mGroupData.get(mGroupData.size() - 1).equals(_month)) {
                _monthList = new ArrayList<HistoryJumpEntitiy>();
                Map<String, List<HistoryJumpEntitiy>> _map = new HashMap<String, List<HistoryJumpEntitiy>>();
                _map.put(_month, _monthList);
                mGroupData.add(_month);
                mChildrenData.add(_map);
            }
            _monthList.add(_item);
        }
        // The pinned header reuses the group row layout so it looks like the group it covers.
        mListView.setHeaderView(getLayoutInflater().inflate(R.layout.group_item_history_jump, mListView, false));
        mListView.setAdapter(new PinnedHeaderExpandableAdapter(mChildrenData, mGroupData, this, mListView));
        // Every month is expanded so all records are visible without tapping.
        for (int i = 0; i < mGroupData.size(); i++) {
            mListView.expandGroup(i);
        }
        img_noData.setVisibility(View.GONE);
        tv_noData.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }
}
