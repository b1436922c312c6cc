/*
 * Fills a ListView with one row per jump-rope history record, taken from the list given at
 * construction. getView inflates the row layout only when no recycled view is offered. It caches
 * the five text views in a ViewHolder set as the view's tag, so a recycled row skips the lookups.
 * Each bind writes the record's date text, its time as hours:minutes:seconds, its count, its
 * per-minute speed and its calories with unit suffixes.
 */
package com.synoro.digitalgymnastic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synoro.digitalgymnastic.entitiy.HistoryJumpEntitiy;
import com.dorletix.hosa.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class AdapterItemHistoryJump extends BaseAdapter {
    /**
     * Held by reference, so later changes to the list show on the next bind. It must not be null,
     * since getCount calls size() on it.
     */
    private List<HistoryJumpEntitiy> list;
    private Context context;

    public AdapterItemHistoryJump(Context context, List<HistoryJumpEntitiy> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the positions themselves.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup arg2) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Only a fresh row inflates and looks up its views. A recycled row takes the cached
            // holder from its tag in the else branch.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_history_jump, null);

            mHolder.tv_date_jump = (TextView) convertView.findViewById(R.id.tv_date_jump);
            mHolder.tv_time_jump = (TextView) convertView.findViewById(R.id.tv_time_jump);
            mHolder.tv_frequency_jump = (TextView) convertView.findViewById(R.id.tv_frequency_jump);
            mHolder.tv_speed_jump = (TextView) convertView.findViewById(R.id.tv_speed_jump);
            mHolder.tv_calorie_jump = (TextView) convertView.findViewById(R.id.tv_calorie_jump);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        HistoryJumpEntitiy entitiy = list.get(i);
        mHolder.tv_date_jump.setText(entitiy.getDateTime());
        // The time is in seconds. format() takes it as milliseconds and, in UTC on a 24-hour
        // clock, shows it as the elapsed hours, minutes and seconds.
        SimpleDateFormat formater = new SimpleDateFormat("HH:mm:ss");
        formater.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Example: 125 s becomes 125,000 ms and prints "00:02:05". The pattern covers only one
        // day, so 86400 s prints "00:00:00".
        String time = formater.format(entitiy.getTime() * 1000L);
        mHolder.tv_time_jump.setText(time);

        mHolder.tv_frequency_jump.setText(entitiy.getFrequency() + "次");
        mHolder.tv_speed_jump.setText(entitiy.getSpeed()+"次/分钟");
        mHolder.tv_calorie_jump.setText(entitiy.getCalorie()+"kcal");

        return convertView;
    }

    /**
     * Cached child views of one row, created with the row and reached through its tag.
     */
    class ViewHolder {
        private TextView tv_date_jump;
        private TextView tv_time_jump;
        private TextView tv_frequency_jump;
        private TextView tv_speed_jump;
        private TextView tv_calorie_jump;
    }
}
