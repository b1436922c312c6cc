/*
 * Binds CircleDiary items to list rows in one of two layouts, picked for the whole list by the
 * mode given to setType rather than per item. Activity mode shows an ActivityDiary's image, name
 * and details. Discovery mode shows a VenueDiary's avatar, photo, praise and comment counters,
 * owner name, time and text, and wires click handlers. Praise taps change the diary object in
 * place, send a request through the dao and refresh that row's counters. Avatar or name taps open
 * DiaryPageActivity for the diary's customer. Rows are recycled through holder objects kept as
 * view tags.
 */
package com.synoro.digitalgymnastic.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import com.synoro.digitalgymnastic.DiaryPageActivity;
import com.synoro.digitalgymnastic.entitiy.ActivityDiary;
import com.synoro.digitalgymnastic.entitiy.CircleDiary;
import com.synoro.digitalgymnastic.entitiy.VenueDiary;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.UtilBitmapHelp;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.CircleImageView;
import com.synoro.digitalgymnastic.view.ZanButton;
import com.dorletix.hosa.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class VenueCircleAdapter extends MyBaseAdapter<CircleDiary> {

	private String TAG = "VenueCircleAdapter";
	/**
	 * Assigned from the parent on every getConvertView call, so the parent must be a ListView or
	 * the cast throws ClassCastException.
	 */
	private ListView listView;
	BaseDao dao;
	Context context;
	/**
	 * The dao is kept for the praise click handlers, which send praise and unpraise requests
	 * through it.
	 */
	public VenueCircleAdapter(List<CircleDiary> list, Context context,BaseDao dao) {
		super(list, context);
		this.list = list;
		this.context = context;
		this.dao = dao;
	}

	/**
	 * Caches the child views of item_venuecircle so that rebinding a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolder {
		LinearLayout ll_item_bottom;
		ImageView iv_comment;
		TextView tv_publishtime;
		TextView tv_customername;
		ZanButton tv_zan;
		TextView tv_shuoshuo;
		TextView count_comment;
		TextView count_zan;
		RelativeLayout rl_comment;
		RelativeLayout rl_zan;
	}

	/**
	 * Holder for item_venuecircle_activity rows, kept apart from ViewHolder so the tag type shows
	 * which layout a recycled view was inflated from.
	 */
	class ActivityViewHolder{
		ImageView iv_comment;
		TextView tv_activity_title;
		TextView tv_activity_introduction;
	}

	/**
	 * Values for setType; mType starts as TYPE_ACTIVITY.
	 */
	public static final int TYPE_ACTIVITY = 1;
	public static final int TYPE_DISCOVERY = 2;

	private int mType = TYPE_ACTIVITY;

	/**
	 * Applies to every row, and takes effect on the next getConvertView calls.
	 */
	public void setType(int type) {
		mType = type;
	}

	@Override
	public View getConvertView(int pos, View convertView, ViewGroup parent) {
		listView = (ListView) parent;
		// Any mType other than the two constants gives null for the row.
		switch (mType) {
			case TYPE_ACTIVITY: {
				convertView = getActivityConvertView(pos, convertView, parent);
				break;
			}
			case TYPE_DISCOVERY: {
				convertView = getDiscoveryConvertView(pos, convertView, parent);
				break;
			}
			default: {
				convertView = null;
				break;
			}
		}
		return convertView;
	}

	private View getActivityConvertView(int pos, View convertView, ViewGroup parent) {
		final ActivityViewHolder holder;

		// A view is inflated again when there is none, or when its tag is not an
		// ActivityViewHolder, e.g. a row recycled from discovery mode after setType changed the
		// mode; casting that tag would throw ClassCastException.
		if (convertView == null || !(convertView.getTag() instanceof ActivityViewHolder)) {
			convertView = inflater.inflate(R.layout.item_venuecircle_activity, null);
			holder = new ActivityViewHolder();
			holder.iv_comment = (ImageView) convertView
					.findViewById(R.id.iv_comment);
			holder.tv_activity_title = (TextView) convertView.findViewById(R.id.tv_activity_title);
			holder.tv_activity_introduction = (TextView) convertView.findViewById(R.id.tv_activity_introduction);
			convertView.setTag(holder);
		} else {
			holder = (ActivityViewHolder) convertView.getTag();
		}

		// Binding happens only when the item at pos is an ActivityDiary.
		if (list.get(pos) instanceof ActivityDiary) {
			final ActivityDiary diary = (ActivityDiary) list.get(pos);

			// The picture view is not cached in the holder, so it is looked up on each bind.
			ImageView _iv_diarypic = (ImageView) convertView
					.findViewById(R.id.iv_diarypic);
			String photo = diary.getImage();
			// The shared BitmapUtils instance is reconfigured before each display, so the
			// placeholders match the row kind. The activity image path is used as given, while
			// discovery images get HttpConnectUtils.image_ip put in front.
			BitmapUtils _bit = UtilBitmapHelp.getInstance();
			_bit.configDefaultLoadingImage(R.mipmap.img_default_pic);
			_bit.configDefaultLoadFailedImage(R.mipmap.img_default_pic);// 建议配置默认的加载失败的图片
			_bit.display(_iv_diarypic, photo);
			holder.tv_activity_title.setText(diary.getName());
			holder.tv_activity_introduction.setText(diary.getDetails());
		}

		return convertView;
	}

	private View getDiscoveryConvertView(int pos, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// Same recycling test as the activity rows, but against ViewHolder.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = inflater.inflate(R.layout.item_venuecircle, null);
			holder = new ViewHolder();
			holder.tv_zan = (ZanButton) convertView.findViewById(R.id.tv_zan);
			holder.ll_item_bottom = (LinearLayout) convertView
					.findViewById(R.id.ll_item_bottom);
			holder.iv_comment = (ImageView) convertView
					.findViewById(R.id.iv_comment);
			holder.tv_publishtime = (TextView) convertView
					.findViewById(R.id.tv_publishtime);
			holder.tv_customername = (TextView) convertView
					.findViewById(R.id.tv_customername);

			holder.count_comment = (TextView) convertView
					.findViewById(R.id.count_comment);
			holder.tv_shuoshuo = (TextView) convertView
					.findViewById(R.id.tv_shuoshuo);
			holder.count_zan = (TextView) convertView
					.findViewById(R.id.count_zan);
			holder.rl_comment = (RelativeLayout) convertView
					.findViewById(R.id.rl_comment);
			holder.rl_zan = (RelativeLayout) convertView
					.findViewById(R.id.rl_zan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list.get(pos) instanceof VenueDiary) {
			final VenueDiary diary = (VenueDiary) list.get(pos);

			// Set visible on every bind.
			holder.ll_item_bottom.setVisibility(View.VISIBLE);

			String _avatar = diary.getAvatar();
			CircleImageView _iv_huoban_touxiang = (CircleImageView) convertView
					.findViewById(R.id.iv_huoban_touxiang);
			// The customer id goes on the avatar child view, not on convertView, so it does not
			// clash with the holder tag.
			_iv_huoban_touxiang.setTag(diary.getCustomerId());
			// The diary holds a server-relative path, so image_ip is put in front of it. Avatars
			// fall back to boy_head while loading or on failure.
			_avatar = HttpConnectUtils.image_ip + _avatar;
			BitmapUtils _bitmapUtils = UtilBitmapHelp.getInstance();
			_bitmapUtils.configDefaultLoadFailedImage(R.mipmap.boy_head);
			_bitmapUtils.configDefaultLoadingImage(R.mipmap.boy_head);
			_bitmapUtils.display(_iv_huoban_touxiang, _avatar);

			ImageView _iv_diarypic = (ImageView) convertView
					.findViewById(R.id.iv_diarypic);
			_iv_diarypic.setTag(diary.getCustomerId());

			// The click listeners below capture this holder and the diary, so each tap updates the
			// row and the item that were bound together.
			final ViewHolder holder1 = holder;
			String photo = diary.getPhoto();
			String _pic = HttpConnectUtils.image_ip + photo;
			BitmapUtils _bit = UtilBitmapHelp.getInstance();
			_bit.configDefaultLoadingImage(R.mipmap.img_default_pic);
			_bit.configDefaultLoadFailedImage(R.mipmap.img_default_pic);// 建议配置默认的加载失败的图片
			_bit.display(_iv_diarypic, _pic);
			// 点赞数
			fillZan(holder, diary);
			// 评论相关信息（评论数）
			fillCommentInfo(holder, diary);
			// 日记本拥有者信息
			fillOwnerInfo(holder, diary);
			// 日记相关信息（文字）
			fillDiaryRelInfo(holder, diary, pos);
			// Toggles the praise. If the diary was praised, the count drops by one, the unpraise
			// request goes out, the button count becomes 0, and the counter hides at 0. Otherwise
			// the count rises by one and is shown. E.g. praised with 3: one tap gives 2 and
			// unpraised, and a second tap gives 3 and praised. The model and views change at once;
			// nothing here waits on the request.
			holder.tv_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean praised = diary.isPraised();
					int praiseCount = diary.getPraiseCount();
					if (praised) {
						praiseCount -= 1;
						diary.setPraiseCount(praiseCount);
						diary.setPraised(false);
						dao.unpraiseDiary(null, diary.getDiaryId());
						holder1.tv_zan.setZanCount(0);
						if (praiseCount == 0){
							holder1.count_zan.setVisibility(View.GONE);
						} else {
							holder1.count_zan.setVisibility(View.VISIBLE);
							holder1.count_zan.setText(String.valueOf(praiseCount));
						}
					} else {
						praiseCount += 1;
						diary.setPraiseCount(praiseCount);
						diary.setPraised(true);
						dao.praiseDiary(null, diary.getDiaryId());
						holder1.tv_zan.setZanCount(praiseCount);
						holder1.count_zan.setVisibility(View.VISIBLE);
						holder1.count_zan.setText(String.valueOf(praiseCount));
					}
				}
			});
			// Repeats the button's toggle for taps on the area around it. Both listeners read and
			// write the same diary fields, so the state stays in step whichever one is tapped.
			holder.rl_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean praised = diary.isPraised();
					int praiseCount = diary.getPraiseCount();
					if (praised) {
						praiseCount -= 1;
						diary.setPraiseCount(praiseCount);
						diary.setPraised(false);
						dao.unpraiseDiary(null, diary.getDiaryId());
						holder1.tv_zan.setZanCount(0);
						if (praiseCount == 0){
							holder1.count_zan.setVisibility(View.GONE);
						} else {
							holder1.count_zan.setVisibility(View.VISIBLE);
							holder1.count_zan.setText(String.valueOf(praiseCount));
						}
					} else {
						praiseCount += 1;
						diary.setPraiseCount(praiseCount);
						diary.setPraised(true);
						dao.praiseDiary(null, diary.getDiaryId());
						holder1.tv_zan.setZanCount(praiseCount);
						holder1.count_zan.setVisibility(View.VISIBLE);
						holder1.count_zan.setText(String.valueOf(praiseCount));
					}
				}
			});
			// Passes diary.getAvatar(), the path without the image_ip prefix, because only the
			// local _avatar was prefixed.
			_iv_huoban_touxiang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToPersonalDiaryList(diary.getCustomerId(), diary.getName(),
							diary.getAvatar());
				}
			});
			holder.tv_customername.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToPersonalDiaryList(diary.getCustomerId(), diary.getName(),
							diary.getAvatar());
				}
			});
		}

		return convertView;
	}

	/**
	 * 跳转到别的顾客的日记列表
	 * 
	 * @param customerID
	 *            顾客ID
	 * @param customerName
	 *            顾客名称
	 * @param customerAvator
	 *            顾客头像
	 */
	private void jumpToPersonalDiaryList(long customerID, String customerName,
			String customerAvator) {
		// Extras are the customer id as a long, plus name and avatar strings, under the keys
		// customerId, customerName and customerAvator.
		Intent intent = new Intent(context, DiaryPageActivity.class);
		intent.putExtra("customerId", customerID);
		intent.putExtra("customerName", customerName);
		intent.putExtra("customerAvator", customerAvator);
		context.startActivity(intent);
	}

	/**
	 * A count of 0 or below hides the comment counter; a positive count shows it as text.
	 */
	private void fillCommentInfo(ViewHolder holder, VenueDiary diary) {
		int commentCount = diary.getCommentCount();
		if (commentCount > 0) {
			holder.count_comment.setVisibility(View.VISIBLE);
			holder.count_comment.setText(String.valueOf(commentCount));
		} else {
			holder.count_comment.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty or null name or time leaves that TextView as it is. The time string is reformatted
	 * by Utils.getStandardDate before display.
	 */
	private void fillOwnerInfo(ViewHolder holder, VenueDiary diaryDetail) {
		if (!TextUtils.isEmpty(diaryDetail.getName())) {
			holder.tv_customername.setText(diaryDetail.getName());
		}
		if (!TextUtils.isEmpty(diaryDetail.getCreatedTime())) {
			holder.tv_publishtime.setText(Utils.getStandardDate(diaryDetail
					.getCreatedTime()));
		}
	}

	/**
	 * Not praised: the button count is 0, and the counter shows the count when it is above 0,
	 * otherwise it hides. E.g. 5 gives the counter "5". Praised with a count above 0: both the
	 * button and the counter get the count. Praised with a count of 0 or below leaves the views as
	 * they were.
	 */
	private void fillZan(ViewHolder holder, VenueDiary diary) {
		int praiseCount = diary.getPraiseCount();
		boolean praised = diary.isPraised();
		if (praised) {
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
				holder.count_zan.setVisibility(View.GONE);
			}
		}
	}

	private void fillDiaryRelInfo(ViewHolder holder, VenueDiary diary,
			Integer position) {
		// Null or empty text hides the view, so recycled rows do not keep the previous item's
		// text.
		String idea = diary.getIdea();
		if (TextUtils.isEmpty(idea)) {
			holder.tv_shuoshuo.setVisibility(View.GONE);
		} else {
			holder.tv_shuoshuo.setVisibility(View.VISIBLE);
			holder.tv_shuoshuo.setText(idea);
		}
	}
}
