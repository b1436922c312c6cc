/*
 * Shows one alarm clock as a list row and keeps its MyClock in step with the widgets. The data
 * flow runs both ways: setData copies the clock's hour, minute, weekday flags, on/off and expanded
 * state into the widgets. In the other direction, picker selections and checkbox changes flow back
 * through updateView and setTime into the same MyClock object. Expand and on/off toggles are also
 * forwarded to an optional StateChangedListener. setData must run before any picker or checkbox
 * event, because every handler dereferences clock.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.entitiy.MyClock;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.dorletix.hosa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * One instance serves as the checked-change listener for the on/off switch, the expand box and all
 * seven weekday boxes, and tells them apart by view id in onCheckedChanged.
 */
public class ClockItemView extends LinearLayout implements android.widget.CompoundButton.OnCheckedChangeListener {

    private String TAG = "ClockItemView";
    public TextView tv_time;        //时间
    public TextView tv_date;        //星期
    public UISwitchButton ck_open_or_close;        //开启或关闭
    public CheckBox cb_expand;        //展开时间
    public LinearLayout ll_clock_time;        //闹钟时间
    public PickerView pv_hh;        //小时
    public PickerView pv_mm;        //分钟
    CheckBox rb_one;        //周一
    CheckBox rb_two;        //周二
    CheckBox rb_three;        //周三
    CheckBox rb_four;        //周四
    CheckBox rb_five;        //周五
    CheckBox rb_six;        //周六
    CheckBox rb_seven;        //周日
    Calendar calendar;        //日历
    Context context;         //上下文
    MyClock clock;          //数据
    /**
     * Indexed the same way as the clock's weekday list, so index 0 is Sunday's label and indexes 1
     * to 6 run Monday to Saturday.
     */
    String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};      //周

    public ClockItemView(Context context) {
        super(context);
        init(context);
    }

    public ClockItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClockItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MyClock getClock() {
        return clock;
    }

    /**
     * Every constructor ends up here, so the layout is inflated and wired identically however the
     * view is created.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.menu_my_clock_list_item, this);
        this.tv_time = (TextView) view.findViewById(R.id.tv_time);
        this.tv_date = (TextView) view.findViewById(R.id.tv_date);
        this.ck_open_or_close = (UISwitchButton) view.findViewById(R.id.ck_open_or_close);
        this.cb_expand = (CheckBox) view.findViewById(R.id.cb_expand);
        this.ll_clock_time = (LinearLayout) view.findViewById(R.id.ll_clock_time);
        this.pv_hh = (PickerView) view.findViewById(R.id.pv_hh);
        this.pv_mm = (PickerView) view.findViewById(R.id.pv_mm);
        this.rb_one = (CheckBox) view.findViewById(R.id.rb_one);
        this.rb_two = (CheckBox) view.findViewById(R.id.rb_two);
        this.rb_three = (CheckBox) view.findViewById(R.id.rb_three);
        this.rb_four = (CheckBox) view.findViewById(R.id.rb_four);
        this.rb_five = (CheckBox) view.findViewById(R.id.rb_five);
        this.rb_six = (CheckBox) view.findViewById(R.id.rb_six);
        this.rb_seven = (CheckBox) view.findViewById(R.id.rb_seven);
        // Each tag is the box's index in the clock's weekday list, with Sunday as 0; setData
        // matches list positions against these tags.
        rb_one.setTag(1);
        rb_two.setTag(2);
        rb_three.setTag(3);
        rb_four.setTag(4);
        rb_five.setTag(5);
        rb_six.setTag(6);
        rb_seven.setTag(0);
        // Sunday is added first so that cb_list follows the same Sunday-to-Saturday order as the
        // weekday list.
        cb_list.add(rb_seven);
        cb_list.add(rb_one);
        cb_list.add(rb_two);
        cb_list.add(rb_three);
        cb_list.add(rb_four);
        cb_list.add(rb_five);
        cb_list.add(rb_six);
        // Listeners are attached only after the tags are set, so no callback can see an untagged
        // box.
        this.ck_open_or_close.setOnCheckedChangeListener(this);
        this.cb_expand.setOnCheckedChangeListener(this);
        this.rb_one.setOnCheckedChangeListener(this);
        this.rb_two.setOnCheckedChangeListener(this);
        this.rb_three.setOnCheckedChangeListener(this);
        this.rb_four.setOnCheckedChangeListener(this);
        this.rb_five.setOnCheckedChangeListener(this);
        this.rb_six.setOnCheckedChangeListener(this);
        this.rb_seven.setOnCheckedChangeListener(this);
        initdata(pv_hh, pv_mm);
    }


    /**
     * Fills the hour picker with 24 and the minute picker with 60 two-digit strings; setData and
     * setTime rely on this exact format.
     */
    private void initdata(PickerView pv_hh, PickerView pv_mm) {
        calendar = Calendar.getInstance();
        List<String> HH = new ArrayList<String>();
        List<String> MM = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            // Pads to two digits, e.g. 5 becomes "05" and 14 stays "14".
            String str = i < 10 ? "0" + i : "" + i;
            HH.add(str);
        }
        for (int i = 0; i < 60; i++) {
            String str = i < 10 ? "0" + i : "" + i;
            MM.add(str);
        }
        pv_hh.setData(HH);
        pv_mm.setData(MM);
        // Choosing an hour stores it in the calendar, copies both picker values into the clock,
        // then refreshes the labels.
        pv_hh.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                UtilLog.e(TAG, "---hh-----" + text + "");
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text));
                setTime();
                updateView();
            }
        });
        pv_mm.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                UtilLog.e(TAG, "--mm----" + text + "");
                // Here the clock is updated from the pickers before the calendar minute is set;
                // the calendar only feeds setData's formatting.
                setTime();
                calendar.set(Calendar.MINUTE, Integer.parseInt(text));
                updateView();
            }
        });
    }

    /**
     * 设置数据源
     *
     * @param clock
     */
    public void setData(MyClock clock) {
        // Keeps a reference to the caller's MyClock rather than a copy, so later edits in this
        // view change that object directly.
        this.clock = clock;
        calendar.set(Calendar.HOUR_OF_DAY, clock.getHour());
        calendar.set(Calendar.MINUTE, clock.getMin());
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        tv_time.setText(formatter.format(calendar.getTime()));
        int i = 0;
        StringBuilder buider = new StringBuilder();
        // The flags are iterated from a copy because setChecked below fires onCheckedChanged,
        // which calls updateView and clears and refills the clock's own list. Collections.copy
        // throws if that list has more than seven entries; a shorter list leaves the remaining
        // days false.
        List<Boolean> list = new ArrayList<Boolean>();
        for (int j = 0; j < 7; j++) {
            list.add(false);
        }
        Collections.copy(list, clock.getIdList());
        for (Boolean ischecked : list) {
            if (ischecked) {
                buider.append(weeks[i]);
                buider.append("、");
                for (CheckBox obj_cb : cb_list) {
                    // Finds the box whose tag equals the list position, e.g. position 0 ticks
                    // rb_seven, the Sunday box.
                    if (i == (Integer) obj_cb.getTag()) {
                        obj_cb.setChecked(true);
                        break;
                    }
                }
            }
            i++;
        }
        // Drops the single-character separator left after the last day name.
        if (buider.length() > 0) {
            buider.deleteCharAt(buider.length() - 1);
        }
        tv_date.setText(buider.toString());
        // Changing the switch state fires onCheckedChanged, so a registered listener also hears
        // onTunerStateChanged during setData.
        if (clock.isOpenorclose()) {
            this.ck_open_or_close.setChecked(true);
        } else {
            this.ck_open_or_close.setChecked(false);
        }
        if (clock.isExpanded()) {
            ll_clock_time.setVisibility(VISIBLE);
        } else {
            ll_clock_time.setVisibility(GONE);
        }
        // Pads the same way as initdata so the string matches a picker entry, e.g. hour 7 selects
        // "07".
        pv_hh.setSelected(clock.getHour() < 10 ? "0" + clock.getHour() : String.valueOf(clock.getHour()));
        pv_mm.setSelected(clock.getMin() < 10 ? "0" + clock.getMin() : String.valueOf(clock.getMin()));
        // Recomputes the weekday title and replaces the time text with the pickers' selection.
        updateView();
    }

    /**
     * 关闭选择控件
     */
    public void closeExpanded() {
        // Only hides the picker panel; cb_expand and the clock's expanded flag are left as they
        // are.
        ll_clock_time.setVisibility(GONE);
    }

    /**
     * 勾选状态改变
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The expand box records its state in the clock before notifying, so the listener receives
        // an already-updated MyClock.
        if (buttonView.getId() == R.id.cb_expand) {
            clock.setExpanded(isChecked);
            if (isChecked) {
                ll_clock_time.setVisibility(VISIBLE);
            } else {
                ll_clock_time.setVisibility(GONE);
            }
            if (listener != null) {
                listener.onTimePickerExpandedStateChanged(isChecked, clock, ck_open_or_close, ll_clock_time);
            }
        } else if (buttonView.getId() == R.id.ck_open_or_close) {
            if (listener != null) {
                // Copies the picker time into the clock first, so the listener sees the current
                // hour and minute along with the new on/off state.
                setTime();
                listener.onTunerStateChanged(isChecked, clock, ck_open_or_close);
            }
        } else {
            // Any other sender is a weekday box, so the clock's day flags and the date label are
            // rebuilt.
            updateView();
        }
    }

    /**
     * Rebuilds the clock's weekday list from the checkboxes, Sunday first, and derives the date
     * label from it.
     */
    private void updateView() {
        clock.getIdList().clear();
        clock.getIdList().add(rb_seven.isChecked());
        clock.getIdList().add(rb_one.isChecked());
        clock.getIdList().add(rb_two.isChecked());
        clock.getIdList().add(rb_three.isChecked());
        clock.getIdList().add(rb_four.isChecked());
        clock.getIdList().add(rb_five.isChecked());
        clock.getIdList().add(rb_six.isChecked());
        //星期一至星期五
        boolean isworkday = rb_one.isChecked() && rb_two.isChecked() && rb_three.isChecked() && rb_four.isChecked() && rb_five.isChecked() && !rb_six.isChecked() && !rb_seven.isChecked();
        //周末
        boolean isweek = !rb_one.isChecked() && !rb_two.isChecked() && !rb_three.isChecked() && !rb_four.isChecked() && !rb_five.isChecked() && rb_six.isChecked() && rb_seven.isChecked();
        //每天
        boolean isalldays = rb_one.isChecked() && rb_two.isChecked() && rb_three.isChecked() && rb_four.isChecked() && rb_five.isChecked() && rb_six.isChecked() && rb_seven.isChecked();
        String title = "";
        // The branches are checked in order: Monday to Friday alone gives the workday label,
        // Saturday plus Sunday alone gives the weekend label, and all seven boxes give the
        // every-day label.
        if (isworkday) {
            title = "工作日";
        } else if (isweek) {
            title = "周末";
        } else if (isalldays) {
            title = "每天";
        } else {
            // Any other mix lists the day names, e.g. Monday and Wednesday give flags
            // [false,true,false,true,false,false,false] and the text "周一、周三".
            int i = 0;
            StringBuilder builder = new StringBuilder();
            for (Boolean ischecked : clock.getIdList()) {
                if (ischecked) {
                    builder.append(weeks[i]);
                    builder.append("、");
                }
                i++;
            }
            if (builder.toString().length() > 0)
                builder.deleteCharAt(builder.toString().length() - 1);
            title = builder.toString();
        }
        tv_date.setText(title);
        // Uses the picker strings directly, so the time text keeps their two-digit form such as
        // "07:05".
        String timestr = pv_hh.getSelected() + ":" + pv_mm.getSelected();
        tv_time.setText(timestr);
    }

    /**
     * 更新时间
     */
    public void setTime() {
        // Parses the selected picker strings, e.g. "08" becomes 8, and writes both values into the
        // clock.
        clock.setHour(Integer.parseInt(pv_hh.getSelected()));
        clock.setMin(Integer.parseInt(pv_mm.getSelected()));
    }

    /**
     * Ordered Sunday to Saturday by init; only setData reads it, to find a box by tag.
     */
    List<CheckBox> cb_list = new ArrayList<>();

    /**
     * May stay null; the expand and on/off handlers skip notifying when it is unset, and the
     * on/off handler then also skips setTime.
     */
    StateChangedListener listener;

    public void setListener(StateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the owner react to expand and on/off toggles; each callback receives the updated clock
     * together with the widgets involved.
     */
    public interface StateChangedListener {
        /**
         * 时间选择展开状态改变监听
         *
         * @param isExpanded
         * @param clock
         * @param checkBox
         * @param linearLayout
         */
        void onTimePickerExpandedStateChanged(boolean isExpanded, MyClock clock, UISwitchButton checkBox, LinearLayout linearLayout);

        /**
         * 闹钟开关状态改变监听
         *
         * @param isOpen
         * @param clock
         * @param checkBox
         */
        void onTunerStateChanged(boolean isOpen, MyClock clock, UISwitchButton checkBox);
    }
}
