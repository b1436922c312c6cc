/*
 * Lists heart-rate history records grouped by year and month in a pinned-header expandable list.
 * Records come page by page from the server through BaseDao, or all at once from the local
 * database when there is no network. initTitle picks the source. Server results come back through
 * the onRequestSuccess, onRequestFaild and onNoConnect callbacks, where setData splits each page
 * into parallel group and child lists and refeshListView pushes them into the adapter. A tappable
 * footer asks for the next page using the running count of loaded entries as the offset, and
 * mLoadingMore keeps one such request in flight at a time.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.EventAdapter.EventAdapter;
import com.synoro.digitalgymnastic.activity.ActivityHeartRateHistroyDetail;
import com.synoro.digitalgymnastic.adapter.HeartRatePinnedHeaderExpandableAdapter;
import com.synoro.digitalgymnastic.db.DBManager;
import com.synoro.digitalgymnastic.entitiy.BeanHeartRateClothData;
import com.synoro.digitalgymnastic.entitiy.HistoryHeartRateEntity;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.Constants;
import com.synoro.digitalgymnastic.utils.NetworkUtil;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.PinnedHeaderExpandableListView;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>功能:心率记录<br>
 * </p>
 *
 */
@ContentView(R.layout.activity_history_heart_rate)
public class ActivityHeartRateHistory extends BaseActivity {

    @ViewInject(R.id.explistview)
    private PinnedHeaderExpandableListView mListView;

    /**
     * Created in initTitle with this activity as the callback target; page requests and the parsed
     * response (getBeanHeartRateClothData) both go through it.
     */
    private BaseDao mBaseDao = null;

    private List<HistoryHeartRateEntity> mResponseList = null;


    private HeartRatePinnedHeaderExpandableAdapter mAdapter = null;

    private BeanHeartRateClothData beanHeartRateClothData = null;

    /**
     * Offset of the next page request; copied from mNowListSize before each load-more request and
     * reset to 0 in onDestroy.
     */
    private int mStartIndex = 0;
    private static final int PAGESIZE = 10;

    /**
     * True while a load-more request is pending; cleared by the success, failure and no-connection
     * callbacks.
     */
    private boolean mLoadingMore = false;

    private List<HistoryHeartRateEntity> mTotalList = new ArrayList<>();

    @ViewInject(R.id.btn_left)
    private ImageView btn_left;

    @ViewInject(R.id.title)
    private TextView title;

    private LinearLayout mLayoutFoot;

    private TextView mPbLoadMore;

    /**
     * Total entry count from the server, or the cached list size when offline. Zero means no page
     * has been shown yet, which gates initListView. It is static, so it outlives the activity
     * until onDestroy resets it.
     */
    private static int mAllDataCount = 0;

    /**
     * Running count of entries loaded so far; compared with mAllDataCount to decide whether a
     * load-more footer is needed.
     */
    private static int mNowListSize = 0;
    /**
     * Cloth style taken from the intent, sent as a string with each page request and passed back
     * to ActivityHeartRate on leaving.
     */
    private int mType = 5;
    @ViewInject(R.id.ll_btn_left)
    LinearLayout linearLayout;
    @ViewInject(R.id.img_noData)
    private ImageView img_noData;
    @ViewInject(R.id.tv_noData)
    private TextView tv_noData;

    /**
     * Carried back to ActivityHeartRate as the extra "1" when this screen is left.
     */
    private boolean isFromRegister;

    /**
     * Group key of the last entry processed by setData; kept across pages so a page that continues
     * the previous month appends to the existing group.
     */
    String mDateFlag;
    /**
     * Parallel to mGroupData: index i holds a one-entry map from the group key at mGroupData index
     * i to that group's entries.
     */
    private List<Map<String, List<HistoryHeartRateEntity>>> mChildrenData = new ArrayList<Map<String, List<HistoryHeartRateEntity>>>();
    private List<String> mGroupData = new ArrayList<String>();
    /**
     * Entry list of the current group, shared by reference with the map stored in mChildrenData,
     * so adding to it also changes the adapter's data.
     */
    private List<HistoryHeartRateEntity> mEnptyList = new ArrayList<HistoryHeartRateEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTitle();
        // Stops any BLE scanning and closes the heart-rate connection before the history loads.
        EventAdapter.getInstance().stopScanningForBLEWithOutMac(getApplicationContext());
        EventAdapter.getInstance().closeHeartRateConnect(getApplicationContext());

    }


    /**
     * Runs once, before the first refresh. It attaches the pinned header view and an adapter
     * holding references to mChildrenData and mGroupData, then routes child taps to the detail
     * screen.
     */
    private void initListView() {

        mListView.setHeaderView(getLayoutInflater().inflate(R.layout.group_item_history_jump, mListView, false));
        mAdapter = new HeartRatePinnedHeaderExpandableAdapter(mChildrenData, mGroupData, this, mListView);
        mListView.setAdapter(mAdapter);

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Finds the tapped entry through both parallel lists: the group key at
                // groupPosition looks up that group's list in its map, and childPosition indexes
                // into that list.
                String _groupString = mGroupData.get(groupPosition);
                Map<String, List<HistoryHeartRateEntity>> _Map = mChildrenData.get(groupPosition);
                List<HistoryHeartRateEntity> _hadList = _Map.get(_groupString);
                HistoryHeartRateEntity _history = _hadList.get(childPosition);
                _history.getDateTime();
                String _id = _history.id;
                // Only the entry id is passed to the detail screen; returning true marks the click
                // as handled.
                parent.getContext().startActivity(new Intent(parent.getContext(), ActivityHeartRateHistroyDetail.class).putExtra
                        (Constants.heart_history_id, _id));
                return true;
            }

        });
    }

    /**
     * Hands the lists to the adapter, adds the load-more footer when entries remain, then expands
     * every group so no month is shown collapsed.
     */
    private void refeshListView() {

        mAdapter.setChildrenData(mChildrenData);
        mAdapter.setGroupData(mGroupData);
        // Example: with 25 entries on the server and 10 loaded, 10 < 25, so a fresh footer is
        // inflated and added. onRequestSuccess removes it again before the next update.
        if (mNowListSize < mAllDataCount) {
            mLayoutFoot = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_follow_account_list_foot, null);
            mPbLoadMore = (TextView) mLayoutFoot.findViewById(R.id.id_add_more_tv);
            mLayoutFoot.findViewById(R.id.layout_foot).setOnClickListener(onClickAddMore);
            mListView.addFooterView(mLayoutFoot);
        }
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mGroupData.size(); i++) {
            mListView.expandGroup(i);
        }
        mListView.setVisibility(View.VISIBLE);

    }

    /**
     * Besides setting up the title bar, this reads the intent extras and starts the first load.
     */
    private void initTitle() {
        title.setText("\u5fc3\u7387\u8bb0\u5f55");
        title.setTextColor(this.getResources().getColor(R.color.device_rel_text_normal));
        btn_left.setImageResource(R.mipmap.back_login_3x);
        if (getIntent() != null) {
            // Missing extras fall back to Constants.HEART_RATE_CLOTH_MAN and false.
            mType = getIntent().getIntExtra("mHeartRateClothStyle", Constants.HEART_RATE_CLOTH_MAN);
            isFromRegister = getIntent().getBooleanExtra("1", false);

        }
        mBaseDao = new BaseDao(this, this);

        // Offline, the whole cached list is shown at once; a null result shows the no-data views
        // instead.
        if (!NetworkUtil.isNetwork(this)) {
            mResponseList = mBaseDao.getHistoryHeartRateDataFromDB();
            if (mResponseList == null) {
                mListView.setVisibility(View.GONE);
                img_noData.setVisibility(View.VISIBLE);
                tv_noData.setVisibility(View.VISIBLE);
            } else {
                img_noData.setVisibility(View.GONE);
                // mAllDataCount is then set to this same size, so starting from zero the two
                // counts are equal and refeshListView adds no footer.
                mNowListSize += mResponseList.size();
                setData(mResponseList);
                if (mAllDataCount == 0)
                    initListView();
                mAllDataCount = mResponseList.size();
                refeshListView();
            }


        } else {
            showProgress(this, true);
            // Online, this requests the first page; the result arrives in onRequestSuccess or in
            // one of the failure callbacks.
            mBaseDao.getHeartRateData(mStartIndex, PAGESIZE, mType + "");
        }

    }

    @OnClick({R.id.btn_left, R.id.ll_btn_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_btn_left:
            case R.id.btn_left:
                // Leaving reopens ActivityHeartRate with the same cloth style, plus the register
                // flag if it was set, and finishes this screen.
                Intent _intent = new Intent(this, ActivityHeartRate.class).putExtra("mHeartRateClothStyle", mType);
                if (isFromRegister) {
                    _intent.putExtra("1", true);
                }
                startActivity(_intent);
                finish();
                break;
        }
    }

    private View.OnClickListener onClickAddMore = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The offset becomes the running loaded count, then the next page of PAGESIZE entries
            // is requested.
            if (mLoadingMore) {
                return;
            }
            // Set before the request is sent, so a second tap while it is pending returns early.
            mLoadingMore = true;
            mStartIndex = mNowListSize;
            mBaseDao.getHeartRateData(mStartIndex, PAGESIZE, mType + "");

        }
    };

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        super.onRequestFaild(errorNo, errorMessage);
        showProgress(this, false);
        // Clearing the flag lets the footer start a new request after a failure.
        mLoadingMore = false;

    }

    @Override
    public void onNoConnect() {
        super.onNoConnect();
        mLoadingMore = false;
    }


    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        showProgress(this, false);
        mLoadingMore = false;
        // The footer is removed on every success; refeshListView or the no-more branch adds it
        // back when it is needed.
        mListView.removeFooterView(mLayoutFoot);
        img_noData.setVisibility(View.GONE);
        tv_noData.setVisibility(View.GONE);
        beanHeartRateClothData = mBaseDao.getBeanHeartRateClothData();
        mResponseList = beanHeartRateClothData.getHeartRateClothDataList();
        // An empty page with nothing shown yet means there is no history at all, so the no-data
        // views replace the list.
        if (mResponseList.size() == 0 && mAllDataCount == 0) {
            mListView.setVisibility(View.GONE);
            img_noData.setVisibility(View.VISIBLE);
            tv_noData.setVisibility(View.VISIBLE);
        } else if (mResponseList.size() == 0 && mAllDataCount != 0) {
            // An empty page after earlier pages means the end was reached, so the footer text
            // switches to the no-more string and the footer is added again.
            mPbLoadMore.setText(R.string.string_no_more);
            mListView.addFooterView(mLayoutFoot);
        } else {
            // The list is hidden here and made visible again at the end of refeshListView.
            mListView.setVisibility(View.GONE);
            img_noData.setVisibility(View.GONE);
            tv_noData.setVisibility(View.GONE);
            mNowListSize += mResponseList.size();
            // Pages of up to 10 entries are saved or updated in the customer's database, obtained
            // from DBManager by customer id.
            if (mResponseList.size() <= 10) {
                LogUtils.e(mResponseList.size() + "");
                DBManager mDBManager = DBManager.getIntance(this, customer.getId());
                mDBManager.saveOrupdateAll(mResponseList);
            }
            if (beanHeartRateClothData != null) {
                setData(mResponseList);
                if (mAllDataCount == 0)
                    initListView();
                // The server total overwrites the count only after the initListView check, so that
                // check sees zero on the first page alone.
                mAllDataCount = beanHeartRateClothData.getTotal();
                refeshListView();
            }
        }
    }

    @Override
    public void onRequestSuccess(ResponseInfo responseInfo) {
        super.onRequestSuccess(responseInfo);
    }

    /**
     * Walks pList in order and groups entries by a year-and-month key formatted from each entry's
     * time; entries with an empty time are skipped. With times in months A, A, B, the first entry
     * creates group A and its list, the second finds A in mGroupData and appends to it, and the
     * third starts a new list, map and group B. Only the previous key is compared, so a month that
     * reappears after another month gets a second group.
     */
    private void setData(List<HistoryHeartRateEntity> pList) {
        if (pList != null) {
            for (int i = 0; i < pList.size(); i++) {
                String _time = pList.get(i).getDateTime();
                if (!TextUtils.isEmpty(_time)) {

                    String _CreateTime = Utils.getDateByFormat(Utils.getLongByString(_time), "yyyy         MM\u6708");
                    if (TextUtils.isEmpty(mDateFlag)) {
                        mDateFlag = _CreateTime;
                        mGroupData.add(_CreateTime);
                        mEnptyList.add(pList.get(i));
                        // keep the children list aligned with the group list
                        Map<String, List<HistoryHeartRateEntity>> map = new HashMap<String, List<HistoryHeartRateEntity>>();
                        map.put(mDateFlag, mEnptyList);
                        mChildrenData.add(map);
                    } else if (mDateFlag.equals(_CreateTime)) {
                        // With the same key as the previous entry, the entry goes into the
                        // existing group's list, found through mGroupData.indexOf.
                        if (mGroupData.contains(mDateFlag) && mChildrenData.size() > 0) {
                            int x = mGroupData.indexOf(mDateFlag);
                            Map<String, List<HistoryHeartRateEntity>> _Map = mChildrenData.get(x);
                            List<HistoryHeartRateEntity> _hadList = _Map.get(mDateFlag);
                            _hadList.add(pList.get(i));
                        } else {
                            mEnptyList.add(pList.get(i));
                            if (i == pList.size() - 1) {
                                Map<String, List<HistoryHeartRateEntity>> map = new HashMap<String, List<HistoryHeartRateEntity>>();
                                map.put(mDateFlag, mEnptyList);
                                mChildrenData.add(map);
                            }
                        }
                    } else if (!mDateFlag.equals(_CreateTime)) {
                        // A different key starts a new group: a new list, its map appended to
                        // mChildrenData, and the key appended to mGroupData at the same index.
                        mDateFlag = _CreateTime;
                        mEnptyList = new ArrayList<>();
                        Map<String, List<HistoryHeartRateEntity>> map = new HashMap<String, List<HistoryHeartRateEntity>>();
                        map.put(mDateFlag, mEnptyList);
                        mChildrenData.add(map);
                        mEnptyList.add(pList.get(i));
                        mGroupData.add(_CreateTime);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static counters and the offset so the next opening of this screen starts from
        // zero and treats its first page as new.
        mAllDataCount = 0;
        mNowListSize = 0;
        mStartIndex = 0;
    }
}
