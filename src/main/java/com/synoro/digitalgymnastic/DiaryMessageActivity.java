/*
 * Shows a paged list of diary messages that refreshes when the user pulls. Startup wires up the
 * views and image loader, then asks the DAO for the first page. Each reply arrives in
 * onRequestSuccess, and buildView appends it to totallist, the one list the adapter displays.
 * Pulling down reloads from offset 0 and replaces the list. Pulling up moves startIndex forward by
 * one page and appends. Tapping a row opens that message's diary detail.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synoro.digitalgymnastic.adapter.MessageAdapter;
import com.synoro.digitalgymnastic.entitiy.Message;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.dorletix.hosa.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.activity_diarymessage)
public class DiaryMessageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	private BaseDao dao;
	@ViewInject(R.id.listView)
	PullToRefreshListView listView;
	@ViewInject(R.id.ll_btn_left)
	private LinearLayout ll_btn_left;
	@ViewInject(R.id.ll_btn_right)
	private LinearLayout ll_btn_right;
	@ViewInject(R.id.ll_blank)
	LinearLayout ll_blank;
	BitmapUtils bitmapUtils;
	private MessageAdapter adapter;
	private View v;
	/**
	 * Holds every page loaded so far; the adapter is built on this same list, so addAll followed
	 * by notifyDataSetChanged is enough to show new rows.
	 */
	List<Message> totallist = new ArrayList<Message>();
	/**
	 * Offset of the last page requested; only pull-up advances it, and buildView resets it when a
	 * pull-down reply arrives.
	 */
	int unread;
	int startIndex = 0;
	int pageSize = 10;
	/**
	 * True between a pull-down and the next pull-up, so each reply arriving in that span replaces
	 * the list instead of being appended.
	 */
	boolean isDownFresh = false;
	@OnClick({ R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_btn_left:
		case R.id.btn_left:

			// The result intent carries no extras; the caller only gets RESULT_OK.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);

			finish();
			break;
		}
	}


	@Override
	public void onRequestSuccess(
			int requestCode) {
		super.onRequestSuccess(requestCode);
		// Only replies for request code 95 are handled here; any other code only reaches the
		// superclass.
		if (requestCode == 95) {
			showProgress(this, false);
			listView.onRefreshComplete();
			List<Message> messageList = dao.getMscontext()
					.getMessageList();
			buildView(messageList);
		}
	}

	private void buildView(List<Message> messageList) {
		// Clearing happens when the reply arrives, not when the pull starts, so the old rows stay
		// visible while the reload is in progress.
		if(isDownFresh){
			totallist.clear();
			startIndex = 0;
		}
		if (messageList != null) {
			// A short page means there is nothing more to load, so pull-up is switched off. With
			// pageSize 10, a 7-item reply allows only pull-down, while a 10-item reply allows both
			// directions.
			if (messageList.size() < pageSize) {
				listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			} else {
				listView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			totallist.addAll(messageList);
			if (messageList.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				ll_blank.setVisibility(View.GONE);
				if (adapter == null) {
					adapter = new MessageAdapter(totallist, this,
							bitmapUtils, dao);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else if (totallist.isEmpty()) {
				listView.setVisibility(View.GONE);
				ll_blank.setVisibility(View.VISIBLE);
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		title.setTextColor(getResources().getColor(
				R.color.umeng_socialize_list_item_textcolor));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		dao = new BaseDao(this, this);
		title.setText(getString(R.string.menu_message_str));
		initListView();
		// bitmapUtils is created before the first query so that the adapter, built on the first
		// reply, receives it.
		initBitmapUtils();
		getMessage(startIndex,pageSize);
	}

	private void initBitmapUtils() {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ getString(R.string.app_name)
				+ "/cache";
		bitmapUtils = new BitmapUtils(this, path);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.boy_head);
		bitmapUtils.configDefaultShowOriginal(false);
		// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(this));
		bitmapUtils.configDefaultLoadingImage(R.mipmap.boy_head);
		bitmapUtils.configThreadPoolSize(5);
	}

	private void initListView() {
		// These labels apply only to the pull-down header. The last-updated time is set once,
		// here, and is not refreshed after later loads.
		ILoadingLayout loadingLayoutProxy = listView.getLoadingLayoutProxy(
				true, false);
		loadingLayoutProxy.setReleaseLabel("松开刷新数据");
		loadingLayoutProxy.setPullLabel("下拉刷新");
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String time = sdf.format(new Date());
		loadingLayoutProxy.setLastUpdatedLabel("更新时间:" + time);
		loadingLayoutProxy.setRefreshingLabel("正在刷新....");
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}


	private void getMessage(int startIndex,int pageSize) {
		showProgress(this, true);
		dao.queryMessage(startIndex,pageSize);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) parent
				.getAdapter();
		MessageAdapter msadapter = (MessageAdapter) adapter
				.getWrappedAdapter();
		// position includes the pull-to-refresh header row
		Message message = (Message) msadapter.getItem(position-1);
		long diaryId = message.getDiaryId();
		Intent intent = new Intent(this,VenueDiaryDetailActivity.class);
		intent.putExtra("diaryId", diaryId);
		intent.putExtra("customerId", Long.parseLong(customer.getId()));
		startActivity(intent);
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isDownFresh = true;
		// Requests offset 0 but leaves startIndex alone; buildView resets it once the reply comes
		// back.
		getMessage(0,pageSize);
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The offset advances before the request: 0, then 10, then 20 with pageSize 10.
		startIndex += pageSize;
		isDownFresh = false;
		getMessage(startIndex,pageSize);
	}

}
