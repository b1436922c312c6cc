/*
 * Lists one customer's diaries in pages of ten and opens a diary's detail on tap. The first page
 * is requested on creation. Pulling down resets startIndex to 0, pulling up sets it to the number
 * of rows already shown, and onRequestSuccess replaces or extends totallist, which the adapter
 * displays. Pull-up is turned off once a page comes back shorter than pageSize, and the blank view
 * appears when nothing is listed.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synoro.digitalgymnastic.adapter.PersonalDiaryAdapter;
import com.synoro.digitalgymnastic.entitiy.VenueDiary;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个顾客（customerId、customerName）的日记，分页（queryDiaryHome），下拉刷新、上拉加载；一行打开日记详情
 */
@ContentView(R.layout.activity_diary_page)
public class DiaryPageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.listView)
	PullToRefreshListView listView;
	@ViewInject(R.id.ll_blank)
	LinearLayout ll_blank;

	private BaseDao dao;
	private PersonalDiaryAdapter adapter;
	/**
	 * Shared with the adapter, so changes show up after notifyDataSetChanged.
	 */
	private List<VenueDiary> totallist = new ArrayList<VenueDiary>();
	/**
	 * Whose diaries are listed; 0 when the extra is missing.
	 */
	private long customerId;
	/**
	 * Offset of the next request: 0 means a new first page whose result replaces the list.
	 */
	private int startIndex = 0;
	private int pageSize = 10;

	@OnClick({ R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		customerId = getIntent().getLongExtra("customerId", 0);
		String name = getIntent().getStringExtra("customerName");
		title.setText((TextUtils.isEmpty(name) ? "" : name) + getString(R.string.diary_of));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		dao = new BaseDao(this, this);
		adapter = new PersonalDiaryAdapter(totallist, this, dao);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		showProgress(this, true);
		dao.queryDiaryHome(customerId, startIndex, pageSize);
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		if (requestCode == 81) {
			showProgress(this, false);
			listView.onRefreshComplete();
			List<VenueDiary> page = dao.getDiaryList();
			// Only a first page clears the list; later pages append, so offsets 0, 10 and 20 build
			// up 30 rows.
			if (startIndex == 0) {
				totallist.clear();
			}
			totallist.addAll(page);
			// A short page means no more diaries: with 25 in all the pages bring 10, 10 and 5, and
			// after the 5 only pull-down remains.
			listView.setMode(page.size() < pageSize ? PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH
					: PullToRefreshBase.Mode.BOTH);
			adapter.notifyDataSetChanged();
			ll_blank.setVisibility(totallist.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onRequestFaild(String type, String message) {
		super.onRequestFaild(type, message);
		// The base class hides the dialog and shows the message; the spinner of the pull gesture
		// has to be stopped here as well.
		listView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position includes the pull-to-refresh header row
		VenueDiary diary = totallist.get(position - 1);
		Intent intent = new Intent(this, VenueDiaryDetailActivity.class);
		intent.putExtra("diaryId", diary.getDiaryId());
		// The customerId sent is the signed-in customer's id from BaseActivity, parsed from its
		// string form, not the id of the listed customer.
		intent.putExtra("customerId", Long.parseLong(customer.getId()));
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		startIndex = 0;
		dao.queryDiaryHome(customerId, startIndex, pageSize);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page starts where the loaded rows end.
		startIndex = totallist.size();
		dao.queryDiaryHome(customerId, startIndex, pageSize);
	}
}
