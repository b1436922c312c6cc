/*
 * Binds each Message into a recycled row with the sender's avatar, sender name, a summary line
 * chosen by message type and a formatted creation time. On every bind, fillItem also calls
 * dao.ReadMessage with that message's id, so rows that scroll back into view send it again. The
 * BitmapUtils and BaseDao passed to the constructor serve all rows. Tapping the avatar opens
 * DiaryPageActivity for the sender.
 */
package com.synoro.digitalgymnastic.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import com.synoro.digitalgymnastic.DiaryPageActivity;
import com.synoro.digitalgymnastic.entitiy.Message;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.CircleImageView;
import com.dorletix.hosa.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MessageAdapter extends MyBaseAdapter<Message>{
	
	BitmapUtils bm;
	Context context;
	List<Message> list;
	BaseDao dao;
	public MessageAdapter(List<Message> list, Context context, BitmapUtils bm, 
			BaseDao dao) {
		super(list, context);
		this.list = list;
		this.bm = bm;
		this.context = context;
		this.dao=dao;
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its holder stored in the tag, and a recycled row gets its
		// holder back from that tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_diarymessage, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem comes from MyBaseAdapter and returns Object, hence the cast; message is final so
		// the click listener below can capture it.
		final Message message = (Message) getItem(position);
		String sourceAvatar = message.getSourceAvatar();
		//设置画廊的头像
		initSourceAvater(holder,sourceAvatar);
		
		//设置画廊name
		holder.tv_name.setText(message.getSourceName());
		
		// Besides tv_type, this resets tv_name only when the name is non-empty and sends the read
		// call for this message.
		fillItem(holder,message);
		
		//处理日期
		String createdTime = message.getCreatedTime();
		compareTime(holder, createdTime);
		
		//条目中头像的点击事件
		holder.iv_customer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击但前条目的头像，显示某个用户的日记列表
				jump2OtherDiarylist(message.getSourceId(),message.getSourceName());
			}
		});
		return convertView;
	}
	
	/**
	 * Sets tv_type by message type: 3 shows the title alone; 4, 5 and 6 show the title plus 的 and
	 * the quoted content, or 的日记 when content is empty. Types 1, 2, 8 and any other value leave
	 * tv_type empty.
	 */
	private void fillItem(ViewHolder holder, Message message){
		if(message==null || holder==null){
			return;
		}
		short type = message.getType();
		String content = message.getContent();
		String title = message.getTitle();
		String name = message.getSourceName();
		if(!TextUtils.isEmpty(name)){
			holder.tv_name.setText(name);
		}
		// Cleared first so that a recycled row showing type 1, 2, 8 or an unknown type does not
		// keep the text of an earlier message.
		holder.tv_type.setText("");
		switch (type) {
		case 1:  //系统消息

			break;
			
		case 2://教练发的课程
			
			break;
		case 8://商户预约
			
			break;
		case 3://分享的课程通知
			holder.tv_type.setText(title);
			break;
		case 4://分享日记通知
		case 5://评论日记通知
		case 6://点赞日记通知
			// For title Run: content "good" gives Run的"good"; content "" or null gives Run的日记.
			if(title!=null && content!=null){
				if(TextUtils.isEmpty(content)){  //分享的日记无内容
					holder.tv_type.setText(title+"的日记");
				}else{
					holder.tv_type.setText(title+"的"+"\""+content+"\"");
				}
			}else{	
				holder.tv_type.setText(title+"的日记");
			}
			break;
		}
		//设置消息已读
		dao.ReadMessage(String.valueOf(message.getMessageId()));
	}

	/**
	 * DiaryPageActivity receives the sender id under the extra customerId, as a long, and the name
	 * under customerName.
	 */
	private void jump2OtherDiarylist(long customerID, String customerName) {
		Intent intent = new Intent(context, DiaryPageActivity.class);
		intent.putExtra("customerId", customerID);
		intent.putExtra("customerName", customerName);
		context.startActivity(intent);
	}

	private void compareTime(ViewHolder holder, String createdTime) {
			// Whatever Utils.getStandardDate returns for the raw string is shown unchanged.
			String timeGap = Utils.getStandardDate(createdTime);
			holder.tv_time.setText(timeGap);
	}
	
	
	/**
	 * A null or empty avatar path shows the default head; otherwise the relative path is appended to the
	 * fixed media base.
	 */
	private void initSourceAvater(ViewHolder holder, String sourceAvatar) {
		if(TextUtils.isEmpty(sourceAvatar)){
			holder.iv_customer.setImageResource(R.mipmap.boy_head);
			return;
		}else{
			bm.display(holder.iv_customer, HttpConnectUtils.image_ip+sourceAvatar);
		}
	}

	/**
	 * Caches the four views of item_diarymessage; getConvertView keeps each instance in its row's
	 * tag.
	 */
	class ViewHolder {  
		CircleImageView iv_customer;
		TextView tv_name;
		TextView tv_time;
		TextView tv_type;
		public ViewHolder(View view) {
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_type = (TextView) view.findViewById(R.id.tv_type);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			iv_customer = (CircleImageView) view
					.findViewById(R.id.iv_customer);
		}
	}
}
