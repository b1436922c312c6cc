/*
 * Fills a ListView with one row per heart-rate history record, taken from the list given at
 * construction. getView inflates the row layout only when no recycled view is offered. It caches
 * the five text views in a ViewHolder stored as the view's tag, and recycled rows reuse that
 * holder. Each bind writes the record's date text, its duration as hours:minutes:seconds, and its
 * minimum, maximum and average rates with unit suffixes.
 */
package com.synoro.digitalgymnastic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synoro.digitalgymnastic.entitiy.HistoryHeartRateEntity;
import com.dorletix.hosa.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class AdapterItemHistoryHeart extends BaseAdapter {
    /**
     * The adapter keeps this reference, so getCount and getView read the list as it is now. It
     * must not be null, since getCount calls size() on it.
     */
    private List<HistoryHeartRateEntity> list;
    private Context context;

    public AdapterItemHistoryHeart(Context context, List<HistoryHeartRateEntity> list) {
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Reached only for a fresh row. The holder is filled once here and travels with the
            // view through setTag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_history_heart, null);
            mHolder.tv_date_jump = (TextView) convertView.findViewById(R.id.tv_date_jump);
            mHolder.tv_minRate = (TextView) convertView.findViewById(R.id.tv_min_heart_rate);
            mHolder.tv_maxRate = (TextView) convertView.findViewById(R.id.tv_max_heart_rate);
            mHolder.tv_avgRate = (TextView) convertView.findViewById(R.id.tv_avg_heart_rate);
            mHolder.tv_durationTime = (TextView) convertView.findViewById(R.id.tv_duration_heart);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        HistoryHeartRateEntity entitiy = list.get(i);
        mHolder.tv_date_jump.setText(entitiy.getDateTime());
        // The duration is in seconds. format() takes it as milliseconds and, in UTC on a 24-hour
        // clock, shows it as the elapsed hours, minutes and seconds.
        SimpleDateFormat formater = new SimpleDateFormat("HH:mm:ss");
        formater.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Example: 3725 s becomes 3,725,000 ms and prints "01:02:05". The pattern covers only one
        // day, so 90000 s (25 h) prints "01:00:00".
        String time = formater.format(entitiy.getDuration() * 1000L);
        mHolder.tv_durationTime.setText(time);

        mHolder.tv_maxRate.setText(entitiy.getMaxRate() + "次");
        mHolder.tv_minRate.setText(entitiy.getMinRate() + "次/分钟");
        mHolder.tv_avgRate.setText(entitiy.getAverage()+"次/分钟");

        return convertView;
    }

    /**
     * Cached child views of one row, created once per inflated row and reached through the row's
     * tag.
     */
    class ViewHolder {
        private TextView tv_date_jump;
        private TextView tv_durationTime;
        private TextView tv_minRate;
        private TextView tv_maxRate;
        private TextView tv_avgRate;
    }
}
