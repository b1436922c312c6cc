/*
 * Shows the number of unread diary messages and opens the diary message list. The count is
 * requested when the view is set up, and again whenever any activity started from here returns. It
 * is written only when reply 97 arrives while the view still exists.
 */
package com.synoro.digitalgymnastic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.DiaryMessageActivity;
import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.request.MessageDao;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 消息：日记消息一行（未读条数），进入 DiaryMessageActivity，回来后重新取未读条数
 */
public class MessageFrament extends BaseFragment {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.tv_message_count)
	private TextView tv_message_count;

	private MessageDao dao;

	@OnClick({ R.id.ll_btn_left, R.id.btn_left, R.id.rl_diary_message })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_diary_message:
			// Started for a result only so onActivityResult fires on return; the request code 1
			// and the result are not checked.
			startActivityForResult(new Intent(activity, DiaryMessageActivity.class), 1);
			break;
		default:
			((MainMenuActivity) activity).fragmentBack();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.activity_menu_message, container, false);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title.setText(getString(R.string.menu_message_str));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		dao = new MessageDao(this, activity);
		dao.GetUnreadMessageCount();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refetches regardless of request code or result, so reading messages updates the count.
		dao.GetUnreadMessageCount();
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// getView guards against replies that arrive after the view is gone.
		if (requestCode == 97 && getView() != null) {
			int count = dao.getMessageCount().getMessageCount();
			// Example: 3 shows 3条未读, while 0 or a negative count clears the text.
			tv_message_count.setText(count > 0 ? count + "条未读" : "");
		}
	}
}
