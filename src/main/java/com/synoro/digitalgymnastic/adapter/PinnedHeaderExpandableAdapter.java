/*
 * Shows history records as an expandable list with a pinned group header. Group titles come from
 * groupData. The children of group i are found in childrenData.get(i) under the key
 * groupData.get(i), so both lists must line up by index and each map must hold its group's title
 * as a key. Through HeaderAdapter, getHeaderState tells the list whether to hide, show or push up
 * the pinned header, and configureHeader writes the group title into it. The setters only swap
 * list references; they never call notifyDataSetChanged.
 */
package com.synoro.digitalgymnastic.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.synoro.digitalgymnastic.entitiy.HistoryJumpEntitiy;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.PinnedHeaderExpandableListView;
import com.dorletix.hosa.R;

import java.util.List;
import java.util.Map;

public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter{
	
	/**
	 * 分组数据集合
	 */
	private List<String> groupData;
	
	/**
	 * 子条目数据集合
	 */
	private List<Map<String, List<HistoryJumpEntitiy>>> childrenData;
	
	
	
	private Context context;
	private PinnedHeaderExpandableListView listView;
	private LayoutInflater inflater;
	
	/**
	 * Maps group position to a click status; every put writes 0.
	 */
	private SparseIntArray groupStatusMap = new SparseIntArray();
	
	
	public PinnedHeaderExpandableAdapter(List<Map<String, List<HistoryJumpEntitiy>>> childrenData,
			List<String> groupData, Context context
			, PinnedHeaderExpandableListView listView) {
		
		this.groupData = groupData;
		this.childrenData = childrenData;
		
		this.context = context;
		this.listView = listView;
		// Built once from the context and used by both create methods.
		inflater = LayoutInflater.from(this.context);
	}
	
	
	/**
	 * Only the reference changes; the list is not redrawn until it is notified.
	 */
	public void setGroupData(List<String> pGroupData){
		groupData = pGroupData;
	}

	public void setChildrenData(List<Map<String, List<HistoryJumpEntitiy>>> pChildrenData){
		childrenData = pChildrenData;
	}

	// 返回一个子条目数据
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// If the map at this index has no entry for the group title, get returns null and the
		// following call throws NullPointerException.
		return childrenData.get(groupPosition).get(groupData.get(groupPosition)).get(childPosition);
	}

	// 返回子条目id
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child and group id is 0, and hasStableIds reports false to match.
		return 0;
	}

	// 返回子条目View
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		if(convertView != null){
			view = convertView;
		}else{
			view = createChildrenView();
		}
		
		// There is no holder here, so the six views are looked up again on every bind, including
		// for recycled rows.
		TextView _tvHHMMSS = (TextView) view.findViewById(R.id.textView9);
		TextView tv_date_jump = (TextView) view.findViewById(R.id.tv_date_jump);
		TextView tv_time_jump = (TextView) view.findViewById(R.id.tv_time_jump);
		TextView tv_frequency_jump = (TextView) view.findViewById(R.id.tv_frequency_jump);
		TextView tv_speed_jump = (TextView) view.findViewById(R.id.tv_speed_jump);
		TextView tv_calorie_jump = (TextView) view.findViewById(R.id.tv_calorie_jump);
		
		HistoryJumpEntitiy entitiy = childrenData.get(groupPosition).get(groupData.get(groupPosition)).get(childPosition);
		String _itemCreateTime = entitiy.getDateTime();
		// The record's date-time string becomes epoch milliseconds and is formatted twice, once as
		// month and day for the date label and once as HH:mm:ss.
		long _longTime = Utils.getLongByString(_itemCreateTime);
		String _date = Utils.getDateByFormat(_longTime,"MM月dd日");
		
		tv_date_jump.setText("---- "+_date);
		_tvHHMMSS.setText(Utils.getDateByFormat(_longTime,"HH:mm:ss"));
		// The stored time is multiplied by 1000 before formatting, so a value of 90 reaches
		// formateTimer as 90000.
		tv_time_jump.setText(Utils.formateTimer(entitiy.getTime().longValue() * 1000));
		// Each number gets its unit from string resources, so the suffix follows the device
		// locale.
		tv_frequency_jump.setText(entitiy.getFrequency()+context.getString(R.string.string_ci));
		tv_speed_jump.setText(entitiy.getSpeed()+context.getString(R.string.string_ci_per_min));
		tv_calorie_jump.setText(entitiy.getCalorie()+context.getString(R.string.string_kaluli));
		return view;
	}

	// 分组中的条目数量
	@Override
	public int getChildrenCount(int groupPosition) {
		return childrenData.get(groupPosition).get(groupData.get(groupPosition)).size();
	}

	// 返回一个分组条目
	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	// 返回分组条目的数量
	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	// 分组条目id
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	// 返回分组条目的View
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view;
		if(convertView != null){
			view = convertView;
		}else{
			view = createGroupView();
		}
		
		TextView text = (TextView) view.findViewById(R.id.tv_hint);
		text.setText(groupData.get(groupPosition));
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	// 子条目是否可点击，一般都为true
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	// 创建子视图
	private View createChildrenView() {
		View view = inflater.inflate(R.layout.item_listview_history_jump, null);
		return view;
	}

	// 创建分组视图
	private View createGroupView() {
		View view = inflater.inflate(R.layout.group_item_history_jump, null);
		return view;
	}

	// 判断悬浮标题的状态：0 隐藏，1 显示，2 被推上去
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// Example with 5 children: childPosition 4 gives 2, so the header is pushed up by the next
		// group. childPosition -1 on a collapsed group gives 0, and every other position gives 1.
		// A negative groupPosition gives 0.
		if (groupPosition >= 0) {
			final int childCount = getChildrenCount(groupPosition);
			if (childPosition == childCount - 1) {
				return 2;
			} else if (childPosition == -1
					&& !listView.isGroupExpanded(groupPosition)) {
				return 0;
			} else {
				return 1;
			}
		}
		return 0;
	}
	
	// 对悬浮标题视图设定部分数据
	@Override
	public void configureHeader(View header, int groupPosition,
			int childPosition, int alpha) {
			// Uses the same title as the group row at that position, so the pinned header matches
			// the group it covers.
			String _groupData = groupData.get(groupPosition);
			((TextView) header.findViewById(R.id.tv_hint)).setText(_groupData);
	}
	
	// 每次点击都设定为0
	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		groupStatusMap.put(groupPosition, 0);
	}
	
	// 返回分组的点击状态，未记录时为0
	@Override
	public int getGroupClickStatus(int groupPosition) {
		// setGroupClickStatus stores only 0, so this returns 0 for every group, recorded or not.
		if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

}
