/*
 * Shows a two-tab list. The activity tab fills from dao.getPromotion (reply code 82), and the
 * discovery tab pages diaries through queryVenueDiary (reply code 80). type names the current tab,
 * list is the single list backing the adapter, and startIndex holds the offset of the latest
 * request. Each tab switch and each onResume clears the list and loads from offset 0. Pull-down
 * reloads offset 0, and pull-up asks for the page starting at the list's size. Replies are matched
 * against the current tab, so a reply meant for the other tab adds nothing.
 */
package com.synoro.digitalgymnastic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synoro.digitalgymnastic.DiaryPublishActivity;
import com.synoro.digitalgymnastic.MainActivity;
import com.synoro.digitalgymnastic.VenueDiaryDetailActivity;
import com.synoro.digitalgymnastic.adapter.VenueCircleAdapter;
import com.synoro.digitalgymnastic.entitiy.CircleDiary;
import com.synoro.digitalgymnastic.entitiy.VenueDiary;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子（首页进入）：“活动”页为 getPromotion 的活动，“发现”页为大家的日记（queryVenueDiary，下拉刷新、上拉加载）；
 * 日记一行打开详情，“发布”打开 DiaryPublishActivity；回到本页时重新加载
 */
public class CircleFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.tv_activity)
	private TextView tv_activity;
	@ViewInject(R.id.tv_discovery)
	private TextView tv_discovery;
	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;

	private BaseDao dao;
	private VenueCircleAdapter adapter;
	/**
	 * Shared with the adapter, which renders it; this class changes it and then calls
	 * notifyDataSetChanged.
	 */
	private List<CircleDiary> list = new ArrayList<CircleDiary>();
	/**
	 * Starts on the activity tab; onResume then shows whichever tab was chosen last.
	 */
	private int type = VenueCircleAdapter.TYPE_ACTIVITY;
	/**
	 * Offset of the latest load; onRequestSuccess treats 0 as replace and any other value as
	 * append.
	 */
	private int startIndex = 0;
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.fragment_circle, container, false);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title.setText(getString(R.string.circle));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		dao = new BaseDao(this, activity);
		adapter = new VenueCircleAdapter(list, activity, dao);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from offset 0 on every resume, including on return from the publish screen or a
		// diary detail.
		showType(type);
	}

	@OnClick({ R.id.ll_btn_left, R.id.btn_left, R.id.ll_btn_right, R.id.tv_activity, R.id.tv_discovery })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_btn_right:
			startActivity(new Intent(activity, DiaryPublishActivity.class));
			break;
		case R.id.tv_activity:
			showType(VenueCircleAdapter.TYPE_ACTIVITY);
			break;
		case R.id.tv_discovery:
			showType(VenueCircleAdapter.TYPE_DISCOVERY);
			break;
		// Both back buttons pop MainActivity's fragment back stack.
		default:
			((MainActivity) activity).getManager().popBackStack();
			break;
		}
	}

	/** 换页时先清空列表，行的类型总与页一致 */
	private void showType(int type) {
		this.type = type;
		tv_activity.setSelected(type == VenueCircleAdapter.TYPE_ACTIVITY);
		tv_discovery.setSelected(type == VenueCircleAdapter.TYPE_DISCOVERY);
		list.clear();
		adapter.setType(type);
		adapter.notifyDataSetChanged();
		load(0);
	}

	private void load(int start) {
		startIndex = start;
		// The activity tab has no paging: getPromotion takes no offset, so startIndex has no
		// effect there.
		if (type == VenueCircleAdapter.TYPE_ACTIVITY) {
			dao.getPromotion();
		} else {
			// Example: with 20 diaries shown, pull-up calls load(20) and asks for 10 starting at
			// 20.
			dao.queryVenueDiary(startIndex, pageSize);
		}
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Drops replies that arrive after the view is gone, and any code other than 80 or 82.
		// Because && binds tighter than ||, the test reads "no view, or neither code".
		if (getView() == null || requestCode != 80 && requestCode != 82) {
			return;
		}
		listView.onRefreshComplete();
		// Promotions always replace the whole list and turn pull-up off.
		if (requestCode == 82 && type == VenueCircleAdapter.TYPE_ACTIVITY) {
			list.clear();
			list.addAll(dao.getPromotionList());
			listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		} else if (requestCode == 80 && type == VenueCircleAdapter.TYPE_DISCOVERY) {
			List<VenueDiary> page = dao.getDiaryList();
			// Offset 0 replaces the list; later pages are appended.
			if (startIndex == 0) {
				list.clear();
			}
			list.addAll(page);
			// A short page means no more data. Example: 7 of 10 leaves pull-down only, while a
			// full 10 keeps both directions so another page can be requested.
			listView.setMode(page.size() < pageSize ? PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH
					: PullToRefreshBase.Mode.BOTH);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestFaild(String type, String message) {
		super.onRequestFaild(type, message);
		// Stops the refresh spinner; the list and the pull mode keep their earlier values.
		listView.onRefreshComplete();
	}

	/**
	 * The header row shifts positions by one, hence position - 1. Only diary rows open a detail,
	 * and they pass the diary id and the customer id parsed to long.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position includes the pull-to-refresh header row
		CircleDiary item = list.get(position - 1);
		if (item instanceof VenueDiary) {
			Intent intent = new Intent(activity, VenueDiaryDetailActivity.class);
			intent.putExtra("diaryId", ((VenueDiary) item).getDiaryId());
			intent.putExtra("customerId", Long.parseLong(customer.getId()));
			startActivity(intent);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next offset is the number of rows already held.
		load(list.size());
	}
}
