/*
 * Loads one diary by id through BaseDao and renders it. Each action (praise, unpraise, comment,
 * delete) is another BaseDao request, and its success arrives in onRequestSuccess as a numeric
 * code. Praise and comment successes trigger a fresh detail fetch. The detail reply (83) refills
 * the whole view through fillDiary, so the screen shows the server's counts rather than local
 * guesses.
 */
package com.synoro.digitalgymnastic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.entitiy.DiaryComment;
import com.synoro.digitalgymnastic.entitiy.VenueDiary;
import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.UtilBitmapHelp;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.ZanButton;
import com.dorletix.hosa.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 日记详情：diaryId 的日记（getDiaryDetail），点赞/取消点赞、评论；customerId（看的人自己）是作者时可删除
 */
@ContentView(R.layout.activity_venue_diary_detail)
public class VenueDiaryDetailActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.btn_delete)
	private TextView btn_delete;
	@ViewInject(R.id.iv_huoban_touxiang)
	private ImageView iv_huoban_touxiang;
	@ViewInject(R.id.tv_customername)
	private TextView tv_customername;
	@ViewInject(R.id.tv_publishtime)
	private TextView tv_publishtime;
	@ViewInject(R.id.tv_shuoshuo)
	private TextView tv_shuoshuo;
	@ViewInject(R.id.iv_diarypic)
	private ImageView iv_diarypic;
	@ViewInject(R.id.tv_zan)
	private ZanButton tv_zan;
	@ViewInject(R.id.count_zan)
	private TextView count_zan;
	@ViewInject(R.id.count_comment)
	private TextView count_comment;
	@ViewInject(R.id.ll_comment_list)
	private LinearLayout ll_comment_list;
	@ViewInject(R.id.ed_comment)
	private EditText ed_comment;

	private BaseDao dao;
	private long diaryId;
	private long customerId;
	private VenueDiary diary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Both ids default to 0 when missing; customerId is used only to compare with the diary
		// author, which decides whether delete is shown.
		diaryId = getIntent().getLongExtra("diaryId", 0);
		customerId = getIntent().getLongExtra("customerId", 0);
		title.setText(getString(R.string.diary_detail));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		dao = new BaseDao(this, this);
		showProgress(this, true);
		dao.getDiaryDetail(diaryId);
	}

	@OnClick({ R.id.ll_btn_left, R.id.btn_left, R.id.btn_delete, R.id.rl_zan, R.id.tv_zan, R.id.btn_send })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
			showProgress(this, true);
			dao.deleteDiary(diaryId);
			break;
		case R.id.rl_zan:
		case R.id.tv_zan:
			// Praise taps are ignored until the first detail reply has set diary, because its
			// praised state picks which request to send.
			if (diary == null) {
				break;
			}
			if (diary.isPraised()) {
				// No progress dialog is shown here, unlike delete and comment.
				dao.unpraiseDiary(null, diaryId);
			} else {
				dao.praiseDiary(null, diaryId);
			}
			break;
		case R.id.btn_send:
			String content = ed_comment.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Utils.showMessage(this, getString(R.string.diary_comment_empty));
			} else {
				showProgress(this, true);
				dao.commentDiary(diaryId, content);
			}
			break;
		// The remaining bound ids are the two back controls.
		default:
			finish();
			break;
		}
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		showProgress(this, false);
		switch (requestCode) {
		case 83:
			diary = dao.getDiaryDetail();
			fillDiary();
			break;
		// No break: after a comment succeeds the input is cleared and the code falls through to
		// the refetch, as for 84 and 85.
		case 86:
			ed_comment.setText("");
			// 点赞、评论后重新取详情，显示服务器的计数与评论
		case 84:
		case 85:
			dao.getDiaryDetail(diaryId);
			break;
		case 87:
			Utils.showMessage(this, getString(R.string.diary_deleted));
			// RESULT_OK is set before finishing so that an activity which started this one for a
			// result can see the deletion.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	private void fillDiary() {
		if (diary == null) {
			return;
		}
		// Authorship check: with customerId 12 and author 12 the delete button shows, while an
		// author of 34 hides it.
		btn_delete.setVisibility(diary.getCustomerId() == customerId ? View.VISIBLE : View.GONE);
		tv_customername.setText(diary.getName());
		if (!TextUtils.isEmpty(diary.getCreatedTime())) {
			tv_publishtime.setText(Utils.getStandardDate(diary.getCreatedTime()));
		}
		tv_shuoshuo.setText(diary.getIdea());
		tv_shuoshuo.setVisibility(TextUtils.isEmpty(diary.getIdea()) ? View.GONE : View.VISIBLE);
		// The same BitmapUtils object displays both images, so its placeholders are reset before
		// each display: the head image for the avatar and the default picture for the photo.
		BitmapUtils bit = UtilBitmapHelp.getInstance();
		bit.configDefaultLoadingImage(R.mipmap.boy_head);
		bit.configDefaultLoadFailedImage(R.mipmap.boy_head);
		bit.display(iv_huoban_touxiang, HttpConnectUtils.image_ip + diary.getAvatar());
		bit.configDefaultLoadingImage(R.mipmap.img_default_pic);
		bit.configDefaultLoadFailedImage(R.mipmap.img_default_pic);
		bit.display(iv_diarypic, HttpConnectUtils.image_ip + diary.getPhoto());
		// The zan button gets the count only when the viewer has praised the diary; otherwise it
		// gets 0.
		tv_zan.setZanCount(diary.isPraised() ? diary.getPraiseCount() : 0);
		count_zan.setText(String.valueOf(diary.getPraiseCount()));
		count_comment.setText(String.valueOf(diary.getCommentCount()));
		// Cleared first because every refetch calls fillDiary again, and without this the comments
		// would repeat.
		ll_comment_list.removeAllViews();
		if (diary.getCommentList() != null) {
			for (DiaryComment comment : diary.getCommentList()) {
				TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_diary_comment, ll_comment_list, false);
				// Each row shows the name, a full-width colon, then the content.
				tv.setText(comment.getName() + "：" + comment.getContent());
				ll_comment_list.addView(tv);
			}
		}
	}
}
