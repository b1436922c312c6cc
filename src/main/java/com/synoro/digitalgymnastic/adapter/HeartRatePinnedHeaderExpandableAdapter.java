/*
 * Feeds an ExpandableListView of heart-rate history: groups are the titles in groupData, and
 * children are the records. childrenData runs parallel to groupData, so entry g is a map holding
 * group g's records under the key groupData.get(g). Child rows show a record's date, clock time,
 * minimum, average and maximum rates, and its duration. Group rows and the pinned header show the
 * group title. The HeaderAdapter methods report the header's state for a position and keep a click
 * status per group.
 */
package com.synoro.digitalgymnastic.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.synoro.digitalgymnastic.entitiy.HistoryHeartRateEntity;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.PinnedHeaderExpandableListView;
import com.dorletix.hosa.R;

import java.util.List;
import java.util.Map;

public class HeartRatePinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> groupData;
    private List<Map<String, List<HistoryHeartRateEntity>>> childrenData;
    private PinnedHeaderExpandableListView listView;

    /**
     * Click status per group position, as stored by setGroupClickStatus. Groups never set read as
     * 0.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    public HeartRatePinnedHeaderExpandableAdapter(List<Map<String, List<HistoryHeartRateEntity>>> childrenData,
                                                  List<String> groupData, Context context, PinnedHeaderExpandableListView listView) {
        this.groupData = groupData;
        this.childrenData = childrenData;
        this.context = context;
        this.listView = listView;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Swaps the reference only, and the new list must stay parallel with childrenData. Rows change
     * once the list calls the adapter again, for example after notifyDataSetChanged().
     */
    public void setGroupData(List<String> pGroupData) {
        this.groupData = pGroupData;
    }

    public void setChildrenData(List<Map<String, List<HistoryHeartRateEntity>>> pChildrenData) {
        this.childrenData = pChildrenData;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the group's map, then the list stored under the group's own title. If the map
        // lacks that key, the lookup yields null and the next call throws NullPointerException.
        // getChildrenCount and getChildView follow the same path.
        return childrenData.get(groupPosition).get(groupData.get(groupPosition)).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Every child and group id is 0, and hasStableIds() reports false.
        return 0;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        View view;
        // A recycled view is reused as it is, and its text views are looked up again on each bind
        // because no holder is kept.
        if (convertView != null) {
            view = convertView;
        } else {
            view = createChildrenView();
        }
        TextView _tvHHMMSS = (TextView)view.findViewById(R.id.textView22);
        TextView tv_date_heart = (TextView)view.findViewById(R.id.tv_createTime);
        TextView tv_min_heart = (TextView)view.findViewById(R.id.tv_min_heart_rate);
        TextView tv_avg_heart = (TextView)view.findViewById(R.id.tv_avg_heart_rate);
        TextView tv_max_heart = (TextView)view.findViewById(R.id.tv_max_heart_rate);
        TextView tv_duration_heart = (TextView)view.findViewById(R.id.tv_duration_heart);

        HistoryHeartRateEntity entitiy = childrenData.get(groupPosition).get(groupData.get(groupPosition)).get(childPosition);
        String _itemCreateTime = entitiy.getDateTime();

        // The record's date-time text is turned into a long once and then formatted twice: as
        // month and day for the date label and as HH:mm:ss for the time label.
        long _longTime = Utils.getLongByString(_itemCreateTime);

        String _date = Utils.getDateByFormat(_longTime,"MM月dd日");
        tv_date_heart.setText("---- " + _date);
        _tvHHMMSS.setText(Utils.getDateByFormat(_longTime,"HH:mm:ss"));
        tv_min_heart.setText(entitiy.getMinRate() + "");
        // The average is rounded to the nearest whole number: 72.5 shows 73, and 72.4 shows 72.
        tv_avg_heart.setText(Math.round(entitiy.getAverage().doubleValue())+"");
        tv_max_heart.setText(entitiy.getMaxRate() + "");
        // The duration is multiplied by 1000 before Utils.formateTimer, so 90 becomes 90000.0.
        tv_duration_heart.setText("  " + Utils.formateTimer(Double.valueOf(entitiy.getDuration().doubleValue() * 1000.0)));
        return view;
    }

    public int getChildrenCount(int groupPosition) {
        return childrenData.get(groupPosition).get(groupData.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    public int getGroupCount() {
        return groupData.size();
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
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

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View createChildrenView() {
        return inflater.inflate(R.layout.item_listview_history_heart, null);
    }

    private View createGroupView() {
        return inflater.inflate(R.layout.group_item_history_jump, null);
    }

    // 0: header hidden, 1: header visible, 2: header pushed up by the last child
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Example: for a group with 5 children, childPosition 4 gives 2 and childPosition 2 gives
        // 1. childPosition -1 gives 1 only if the group is expanded. A group with no children and
        // childPosition -1 gives 2, since childCount - 1 is also -1. A negative groupPosition
        // gives 0.
        int state = 0;
        if (groupPosition >= 0) {
            int childCount = getChildrenCount(groupPosition);
            if (childPosition == childCount - 1) {
                state = 2;
            } else if (childPosition != -1 || listView.isGroupExpanded(groupPosition)) {
                state = 1;
            }
        }
        return state;
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The header view is reused, so only its title text is rewritten for the given group.
        String _groupData = groupData.get(groupPosition);
        ((TextView) header.findViewById(R.id.tv_hint)).setText(_groupData);
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }
}
