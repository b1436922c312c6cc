/*
 * Binds VenueDiary rows showing praise state, comment count, date and time, photo and text. The
 * two tap targets tv_zan and rl_zan run the same praise toggle. It changes the VenueDiary object
 * in the list, calls dao.praiseDiary or dao.unpraiseDiary and updates the row at once, without
 * waiting for any reply. Later binds redraw from the changed object. Tapping the photo opens
 * ImageDetailPage with the full image URL and a fallback drawable id.
 */
package com.synoro.digitalgymnastic.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import com.synoro.digitalgymnastic.ImageDetailPage;
import com.synoro.digitalgymnastic.entitiy.VenueDiary;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.UtilBitmapHelp;
import com.synoro.digitalgymnastic.view.ZanButton;
import com.dorletix.hosa.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class PersonalDiaryAdapter extends MyBaseAdapter<VenueDiary> {
	List<VenueDiary> list;
	Context context;
	BaseDao dao;

	public PersonalDiaryAdapter(List<VenueDiary> list, Context context,
			BaseDao dao) {
		super(list, context);
		this.list = list;
		this.context = context;
		this.dao = dao;
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pd, null);
			holder = new ViewHolder();
			// xUtils ViewUtils.inject fills each @ViewInject field of the holder by looking up its
			// id in convertView.
			ViewUtils.inject(holder, convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads the adapter's own list directly; diary is final so the listeners can change this
		// same object.
		final VenueDiary diary = list.get(position);
		fillZan( holder,diary);

		fillCommentInfo(holder, diary);

		fillOwnerInfo(holder, diary);

		fillDiaryRelInfo(holder, diary);

		// Anonymous classes need a final reference, and holder itself is not final.
		final ViewHolder holder1 = holder;
		holder.tv_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Example: praised with count 3 becomes unpraised with count 2, the icon gets 0
				// and the label shows 2. Unpraised with count 0 becomes praised with count 1, and
				// the icon and label both show 1.
				boolean praised = diary.isPraised();
				int praiseCount = diary.getPraiseCount();
				if (praised) {
					--praiseCount;
					diary.setPraiseCount(praiseCount);
					diary.setPraised(false);
					dao.unpraiseDiary(null, diary.getDiaryId());

					// As in fillZan, an unpraised entry passes 0 to the icon whatever its count.
					holder1.tv_zan.setZanCount(0);
					// When the count drops to zero the label is hidden, while fillZan shows an
					// empty label for the same state.
					if (praiseCount == 0) {
						holder1.count_zan.setVisibility(View.GONE);
					} else {
						holder1.count_zan.setVisibility(View.VISIBLE);
						holder1.count_zan.setText(String.valueOf(praiseCount));
					}
				} else {
					++praiseCount;
					diary.setPraiseCount(praiseCount);
					diary.setPraised(true);
					dao.praiseDiary(null, diary.getDiaryId());

					holder1.tv_zan.setZanCount(praiseCount);
					holder1.count_zan.setVisibility(View.VISIBLE);
					holder1.count_zan.setText(String.valueOf(praiseCount));
				}

			}
		});
		// Same toggle as tv_zan, so a tap on the icon or on its surrounding layout changes the
		// praise state.
		holder.rl_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean praised = diary.isPraised();
				int praiseCount = diary.getPraiseCount();
				if (praised) {
					--praiseCount;
					diary.setPraiseCount(praiseCount);
					diary.setPraised(false);
					dao.unpraiseDiary(null, diary.getDiaryId());

					holder1.tv_zan.setZanCount(0);
					if (praiseCount == 0) {
						holder1.count_zan.setVisibility(View.GONE);
					} else {
						holder1.count_zan.setVisibility(View.VISIBLE);
						holder1.count_zan.setText(String.valueOf(praiseCount));
					}
				} else {
					++praiseCount;
					diary.setPraiseCount(praiseCount);
					diary.setPraised(true);
					dao.praiseDiary(null, diary.getDiaryId());

					holder1.tv_zan.setZanCount(praiseCount);
					holder1.count_zan.setVisibility(View.VISIBLE);
					holder1.count_zan.setText(String.valueOf(praiseCount));
				}

			}
		});

		holder.iv_diarypic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is built from the media base and the photo path, the same way
				// fillDiaryRelInfo builds the thumbnail.
				Intent intent = new Intent(context, ImageDetailPage.class);
				intent.putExtra("image_url",
						HttpConnectUtils.image_ip + diary.getPhoto());
				intent.putExtra("defaultID",
						R.mipmap.img_default_pic);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private void fillDiaryRelInfo(ViewHolder holder, VenueDiary diary) {
		String idea = diary.getIdea();
		String photo = diary.getPhoto();
		// The default loading and failure images are set on the returned instance on every bind,
		// before display is called.
		BitmapUtils _bit = UtilBitmapHelp.getInstance();
		_bit.configDefaultLoadFailedImage(R.mipmap.img_default_pic);
		_bit.configDefaultLoadingImage(R.mipmap.img_default_pic);
		_bit.display(holder.iv_diarypic, HttpConnectUtils.image_ip + photo);
		// The text shows whenever idea is non-empty. With a photo and no idea it hides; with
		// neither, tv_shuoshuo is left as it was.
		if (!TextUtils.isEmpty(photo) && TextUtils.isEmpty(idea)) {
			holder.tv_shuoshuo.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(idea)) {
			holder.tv_shuoshuo.setVisibility(View.VISIBLE);
			holder.tv_shuoshuo.setText(idea);
		}
	}

	private void fillCommentInfo(ViewHolder holder, VenueDiary diary) {
		int commentCount = diary.getCommentCount();
		// Above zero the number is shown. Otherwise the label stays visible with empty text, so a
		// recycled row drops its old count.
		if (commentCount > 0) {
			holder.count_comment.setVisibility(View.VISIBLE);
			holder.count_comment.setText(String.valueOf(commentCount));
		} else {
			holder.count_comment.setVisibility(View.VISIBLE);
			holder.count_comment.setText("");
		}
	}

	/**
	 * Only a praised entry with a count above 0 passes its count to the icon; unpraised entries
	 * pass 0. The count label shows the count only when the count is above 0.
	 */
	private void fillZan(ViewHolder holder, VenueDiary diary) {
		int praiseCount = diary.getPraiseCount();
		boolean praised = diary.isPraised();
		if (praised) {
			// A praised entry with count 0 changes neither view, so the row keeps what it last
			// showed.
			if (praiseCount > 0) {
				holder.tv_zan.setZanCount(praiseCount);
				holder.count_zan.setVisibility(View.VISIBLE);
				holder.count_zan.setText(String.valueOf(praiseCount));
			}

		} else {
			if (praiseCount > 0) {
				holder.tv_zan.setZanCount(0);
				holder.count_zan.setVisibility(View.VISIBLE);
				holder.count_zan.setText(String.valueOf(praiseCount));
			} else {
				holder.tv_zan.setZanCount(0);
				holder.count_zan.setVisibility(View.VISIBLE);
				holder.count_zan.setText("");
			}
		}
	}

	private void fillOwnerInfo(ViewHolder holder, VenueDiary diaryDetail) {
		String createdTime = diaryDetail.getCreatedTime();
		// For a value shaped like yyyy-MM-dd HH:mm:ss, date gets the first ten characters and time
		// gets the rest, including the leading space.
		String date = createdTime.substring(0, 10);
		String time = createdTime.substring(10, createdTime.length());
		if (!TextUtils.isEmpty(diaryDetail.getCreatedTime())) {
			holder.tv_date.setText(date);
		}
		if (!TextUtils.isEmpty(diaryDetail.getCreatedTime())) {
			holder.tv_publishtime.setText(time);
		}
	}

	/**
	 * Each field is filled by ViewUtils.inject from the view with the id named in its annotation.
	 */
	class ViewHolder {
		@ViewInject(R.id.rl_zan)
		RelativeLayout rl_zan;
		@ViewInject(R.id.count_zan)
		TextView count_zan;
		@ViewInject(R.id.tv_zan)
		ZanButton tv_zan;
		@ViewInject(R.id.rl_comment)
		RelativeLayout rl_comment;
		@ViewInject(R.id.count_comment)
		TextView count_comment;
		@ViewInject(R.id.iv_comment)
		ImageView iv_comment;
		@ViewInject(R.id.ll_item_bottom)
		LinearLayout ll_item_bottom;
		@ViewInject(R.id.tv_publishtime)
		TextView tv_publishtime;
		@ViewInject(R.id.tv_date)
		TextView tv_date;
		@ViewInject(R.id.tv_shuoshuo)
		TextView tv_shuoshuo;
		@ViewInject(R.id.iv_diarypic)
		ImageView iv_diarypic;
	}
}
