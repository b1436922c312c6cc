/*
 * Sends a feedback message with an optional contact field, and closes on success. Submit trims
 * both fields and refuses an empty message with a toast before any request is made. Success with
 * code 73 shows a message, clears the text and returns through MainMenuActivity.
 */
package com.synoro.digitalgymnastic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 意见反馈：内容（必填）与联系方式，提交 commitFeedback（请求码 73）
 */
public class FeedBackFrament extends BaseFragment {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.ed_message)
	private EditText ed_message;
	@ViewInject(R.id.ed_phone_email)
	private EditText ed_phone_email;

	private BaseDao dao;

	@OnClick({ R.id.ll_btn_left, R.id.btn_left, R.id.btn_submit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			String content = ed_message.getText().toString().trim();
			// Text made only of whitespace counts as empty because of the trim above.
			if (TextUtils.isEmpty(content)) {
				Utils.showMessage(activity, getString(R.string.menu_feedback_empty));
			} else {
				showProgress(true);
				// The contact field is sent trimmed even when it is empty; only the message is
				// required.
				dao.commitFeedback(content, ed_phone_email.getText().toString().trim());
			}
			break;
		// Both back buttons leave without sending.
		default:
			((MainMenuActivity) activity).fragmentBack();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.activity_menu_set_feedback, container, false);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title.setText(getString(R.string.menu_feedback));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		dao = new BaseDao(this, activity);
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// The progress shown at submit is hidden for any reply code.
		showProgress(false);
		// Only code 73 closes the page; other codes leave it open with the text kept.
		if (requestCode == 73) {
			Utils.showMessage(activity, getString(R.string.menu_feedback_success));
			// The box is cleared before leaving, so it is empty if this fragment instance is shown
			// again.
			ed_message.setText("");
			((MainMenuActivity) activity).fragmentBack();
		}
	}
}
