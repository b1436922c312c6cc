/*
 * Shows a list of alarm clocks as sliding rows. Each row has an on/off switch, an expand box that
 * reveals hour and minute pickers, and seven weekday boxes. getView binds a row from its MyClock,
 * sets fresh listeners that write user edits back into that same MyClock, and then calls
 * updateView. updateView is where the weekday title and the time label are derived from the
 * widgets and where the days, hour and minute are copied into the clock. The day boxes are read in
 * two orders: Monday first for titles and Sunday first for the clock's day list.
 */
package com.synoro.digitalgymnastic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.entitiy.MyClock;
import com.synoro.digitalgymnastic.view.PickerView;
import com.synoro.digitalgymnastic.view.UISwitchButton;
import com.dorletix.hosa.R;
import com.roamer.slidelistview.SlideBaseAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClockAdapter extends SlideBaseAdapter {

    Context context;
    /**
     * One Calendar shared by every row. The picker listeners set its hour and minute fields.
     */
    Calendar calendar;
    /**
     * Index 0 is Monday. This order must match the boxes rb_one to rb_seven, which updateView walks
     * with the same index. clock.getIdList() holds Sunday first, as MyClock says.
     */
    String[] weeks = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Null when built with the one-argument constructor; getCount then reports 0, so no row is
     * asked for.
     */
    List<MyClock> list;

    public ClockAdapter(Context context, List<MyClock> list) {
        super(context);
        this.context = context;
        this.list = list;
        calendar = Calendar.getInstance();
    }

    public ClockAdapter(Context context) {
        super(context);
        this.context = context;
        calendar = Calendar.getInstance();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 1 of the two types declared below, so all rows are recycled as
        // one kind.
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MyClock clock = (MyClock) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // The row view comes from the SlideBaseAdapter base class. Each id looked up below
            // must exist in it, or findViewById returns null for that field.
            convertView = createConvertView(position);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

            holder.ck_open_or_close = (UISwitchButton) convertView.findViewById(R.id.ck_open_or_close);
            holder.cb_expand = (CheckBox) convertView.findViewById(R.id.cb_expand);

            holder.ll_clock_time = (LinearLayout) convertView.findViewById(R.id.ll_clock_time);

            holder.pv_hh = (PickerView) convertView.findViewById(R.id.pv_hh);
            holder.pv_mm = (PickerView) convertView.findViewById(R.id.pv_mm);

            holder.rb_one = (CheckBox) convertView.findViewById(R.id.rb_one);
            holder.rb_two = (CheckBox) convertView.findViewById(R.id.rb_two);
            holder.rb_three = (CheckBox) convertView.findViewById(R.id.rb_three);
            holder.rb_four = (CheckBox) convertView.findViewById(R.id.rb_four);
            holder.rb_five = (CheckBox) convertView.findViewById(R.id.rb_five);
            holder.rb_six = (CheckBox) convertView.findViewById(R.id.rb_six);
            holder.rb_seven = (CheckBox) convertView.findViewById(R.id.rb_seven);

            holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // findViewById gives null when the row has no view with this id, so the listener is set
        // only when the button exists.
        if (holder.btn_delete != null) {
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
        // Hour labels "00" to "23" and minute labels "00" to "59". They are zero-padded, sit at
        // the index equal to their value, and parse back with Integer.parseInt.
        List<String> HH = new ArrayList<String>();
        List<String> MM = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            HH.add(i < 10 ? ("0" + i) : ("" + i));
        }
        for (int i = 0; i < 60; i++) {
            MM.add(i < 10 ? ("0" + i) : ("" + i));
        }
        holder.pv_hh.setData(HH);
        holder.pv_mm.setData(MM);
        // The value is used as the index, so the hour must be 0–23 and the minute 0–59, or the get
        // call throws IndexOutOfBoundsException. Example: hour 7 selects "07".
        holder.pv_hh.setSelected(HH.get(clock.getHour()));
        holder.pv_mm.setSelected(MM.get(clock.getMin()));
        // A copy, because each setChecked below rewrites the clock's day list from the boxes.
        List<Boolean> days = new ArrayList<Boolean>(clock.getIdList());

        // Listeners are bound again on each bind, so a recycled row acts on this row's clock and
        // not the one it showed before. The boxes are then set from this clock.
        setOnCheckedChangedListener(holder, clock);
        // These calls run after the new listeners are set. setChecked calls a listener only when
        // the state actually changes. So the switch and the expand box write the same values back
        // into clock, and each day box that flips runs updateView.
        holder.ck_open_or_close.setChecked(clock.isOpenorclose());
        holder.cb_expand.setChecked(clock.isExpanded());
        holder.ll_clock_time.setVisibility(clock.isExpanded() ? View.VISIBLE : View.GONE);
        CheckBox[] boxes = dayBoxes(holder);
        // Example: a day list of [true, false, true, false, false, false, false] ticks rb_seven
        // (Sunday) and rb_two (Tuesday). A list shorter than seven leaves the remaining boxes
        // unticked.
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setChecked(i < days.size() && days.get(i));
        }
        // Runs even when no box changed, so the title, the time label and the clock's fields agree
        // with the widgets after every bind.
        updateView(holder, clock);

        return convertView;
    }

    /**
     * Binds fresh listeners to the two pickers and the nine check buttons of this row, all closing
     * over this holder and clock. Each picker selection stores its value in the shared calendar
     * and then runs updateView, which copies the picked hour or minute into the clock.
     */
    private void setOnCheckedChangedListener(final ViewHolder holder, final MyClock clock) {
        holder.pv_hh.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                Log.v("MyLog", "---hh-----" + text);
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text));
                updateView(holder, clock);
            }
        });
        holder.pv_mm.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                Log.v("MyLog", "--mm----" + text);
                calendar.set(Calendar.MINUTE, Integer.parseInt(text));
                updateView(holder, clock);
            }
        });
        // One MyListener serves all nine buttons and tells them apart by view id.
        MyListener listener = new MyListener(holder, clock);
        holder.ck_open_or_close.setOnCheckedChangeListener(listener);
        holder.cb_expand.setOnCheckedChangeListener(listener);
        holder.rb_one.setOnCheckedChangeListener(listener);
        holder.rb_two.setOnCheckedChangeListener(listener);
        holder.rb_three.setOnCheckedChangeListener(listener);
        holder.rb_four.setOnCheckedChangeListener(listener);
        holder.rb_five.setOnCheckedChangeListener(listener);
        holder.rb_six.setOnCheckedChangeListener(listener);
        holder.rb_seven.setOnCheckedChangeListener(listener);
    }

    /**
     * Builds the day title from the seven boxes: Mon–Fri only, Sat+Sun only, or all seven. Any
     * other mix lists the ticked days. It then copies the ticked days and the picked time into
     * clock.
     */
    private void updateView(ViewHolder holder, MyClock clock) {
        // Each flag demands an exact state of all seven boxes, so at most one of the three is
        // true. If none is, the title falls through to the list of ticked days.
        boolean isWorkdays = holder.rb_one.isChecked() &&
                holder.rb_two.isChecked() &&
                holder.rb_three.isChecked() &&
                holder.rb_four.isChecked() &&
                holder.rb_five.isChecked() &&
                !holder.rb_six.isChecked() &&
                !holder.rb_seven.isChecked();

        boolean isWeekend =
                !holder.rb_one.isChecked() &&
                        !holder.rb_two.isChecked() &&
                        !holder.rb_three.isChecked() &&
                        !holder.rb_four.isChecked() &&
                        !holder.rb_five.isChecked() &&
                        holder.rb_six.isChecked() &&
                        holder.rb_seven.isChecked();
        boolean isEveryDay =
                holder.rb_one.isChecked() &&
                        holder.rb_two.isChecked() &&
                        holder.rb_three.isChecked() &&
                        holder.rb_four.isChecked() &&
                        holder.rb_five.isChecked() &&
                        holder.rb_six.isChecked() &&
                        holder.rb_seven.isChecked();

        String title;
        if (isWorkdays) {
            title = "工作日";
        } else if (isWeekend) {
            title = "周末";
        } else if (isEveryDay) {
            title = "每天";
        } else {
            // Example: boxes one and three ticked give "周一、周三".
            StringBuilder builder = new StringBuilder();
            int i = 0;
            // Monday-first order, so index i lines up with weeks[i].
            CheckBox[] boxes = new CheckBox[]{holder.rb_one, holder.rb_two, holder.rb_three,
                    holder.rb_four, holder.rb_five, holder.rb_six, holder.rb_seven};
            for (CheckBox box : boxes) {
                if (box.isChecked()) {
                    builder.append(weeks[i]);
                    builder.append("、");
                }
                i++;
            }
            // Drops the one-character "、" added after the last ticked day. With no box ticked the
            // builder stays empty and the title is an empty string.
            if (builder.toString().length() > 0) {
                builder.deleteCharAt(builder.toString().length() - 1);
            }

            title = builder.toString();
        }

        holder.tv_date.setText(title);
        // Rewrites the clock's day list in place, Sunday first, so it holds exactly seven entries
        // afterwards. Example: only rb_one (Monday) ticked gives [false, true, false, false,
        // false, false, false].
        clock.getIdList().clear();
        for (CheckBox box : dayBoxes(holder)) {
            clock.getIdList().add(box.isChecked());
        }
        // Example: pickers at "07" and "05" show "07:05" and store hour 7 and minute 5 in clock.
        String timestr = holder.pv_hh.getSelected() + ":" + holder.pv_mm.getSelected();
        holder.tv_time.setText(timestr);

        clock.setHour(Integer.parseInt(holder.pv_hh.getSelected()));
        clock.setMin(Integer.parseInt(holder.pv_mm.getSelected()));

    }

    /** The day boxes in the order of clock.getIdList(), Sunday first. */
    private CheckBox[] dayBoxes(ViewHolder holder) {
        return new CheckBox[]{holder.rb_seven, holder.rb_one, holder.rb_two, holder.rb_three,
                holder.rb_four, holder.rb_five, holder.rb_six};
    }

    @Override
    public int getFrontViewId(int position) {
        // Layout of the row's front face. The right back face has its own layout below. The left
        // back id is 0, which is never a valid resource id, so no layout is named for that face.
        return R.layout.menu_my_clock_list_item;
    }

    @Override
    public int getLeftBackViewId(int position) {
        return 0;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.menu_message_lv_item_righ_view;
    }

    /**
     * Listener for every check button of one row. It holds that row's holder and clock, so each
     * edit lands on the clock bound at the latest getView.
     */
    class MyListener implements CompoundButton.OnCheckedChangeListener {

        MyClock clock;
        ViewHolder holder;

        public MyListener(ViewHolder holder, MyClock clock) {
            this.clock = clock;
            this.holder = holder;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // The expand box shows or hides the time pickers and records the state in clock. The
            // on/off switch records its state in clock. Any day box refreshes the title and days.
            if (buttonView.getId() == R.id.cb_expand) {
                // The expansion state is kept in clock so that getView restores it when the row is
                // bound again or recycled.
                clock.setExpanded(isChecked);
                if (isChecked) {
                    holder.ll_clock_time.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_clock_time.setVisibility(View.GONE);
                }
            } else if (buttonView.getId() == R.id.ck_open_or_close) {
                clock.setOpenorclose(isChecked);
            } else {
                updateView(holder, clock);
            }

        }

    }

    /**
     * Views of one row, found once when the row is created and reused through the row's tag.
     */
    class ViewHolder {
        public UISwitchButton ck_open_or_close;
        public TextView tv_time;
        public TextView tv_date;
        public Button btn_delete;
        public CheckBox cb_expand;
        public LinearLayout ll_clock_time;
        public PickerView pv_hh;
        public PickerView pv_mm;
        CheckBox rb_one;
        CheckBox rb_two;
        CheckBox rb_three;
        CheckBox rb_four;
        CheckBox rb_five;
        CheckBox rb_six;
        CheckBox rb_seven;
    }
}
