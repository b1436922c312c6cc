/*
 * A dialog summarising a day's training and offering to share it with a photo. Each constructor
 * calls init, which sets the layout, finds the views and wires the share button. setData fills the
 * title with the number of completed items and lists each item in a grid through TypeAdapter.
 * Pressing share creates a capture file, closes the dialog and starts the camera from the
 * Activity. The caller can then read the file back through getCaptureFile.
 */
package com.synoro.digitalgymnastic.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.entitiy.DailySportData;
import com.synoro.digitalgymnastic.entitiy.HomeSportData;
import com.synoro.digitalgymnastic.utils.FileUtil;
import com.synoro.digitalgymnastic.utils.PhotoPicker;
import com.dorletix.hosa.R;
import com.lidroid.xutils.view.annotation.ContentView;

import java.io.File;
import java.util.List;

@ContentView(R.layout.sharedialog)
public class ShareDialog extends Dialog implements View.OnClickListener {
    public ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public ShareDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public ShareDialog(Context context) {
        super(context);

        init(context);
    }

    TextView tv_top_title;
    TextView tv_desc;
    GridView gv_sport_type;
    Button btn_share;
    Context context;
    HomeSportData hsd;

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.sharedialog);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        gv_sport_type = (GridView) findViewById(R.id.gv_sport_type);
        btn_share = (Button) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
        // Touching outside does not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setData(HomeSportData hsd, int gender) {
        // On null data it returns early, so the views keep whatever they showed before.
        if (hsd == null || hsd.getDailyList() == null) {
            return;
        }
        this.hsd = hsd;
        // The title embeds the list size; a list of three entries shows 3.
        tv_top_title.setText("你共完成" + hsd.getDailyList().size() + "项训练项目");
        // Gender values 1 and 0 get one fixed description and all other values get the other.
        if (gender == 1 || gender == 0) {
            tv_desc.setText("分享你的运动成果让你更好的坚持");
        } else {
            tv_desc.setText("运动后美美哒");
        }
        // The adapter holds the list itself, so later changes to that list show up on the next
        // refresh.
        TypeAdapter adapter = new TypeAdapter(context, hsd.getDailyList());
        gv_sport_type.setAdapter(adapter);
    }

    class TypeAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;

        public TypeAdapter(Context context, List<DailySportData> list) {
            this.context = context;
            this.list = list;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        List<DailySportData> list;

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            DailySportData dad = (DailySportData) getItem(position);
            Holder holder;
            // Recycled rows reuse their Holder from the tag, so findViewById runs only once for
            // each inflated row.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.sharedialog_item, null);
                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_type.setText(dad.getSportName());
            try {
                String temp = "icon_sport_type_" + dad.getSportType();
                // The icon is looked up by name from the sport type in the mipmap folder;
                // getIdentifier returns 0 when no such resource exists.
                int id = context.getResources().getIdentifier(temp, "mipmap", context.getPackageName());
                holder.iv_type.setImageResource(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class Holder {
            TextView tv_type;
            ImageView iv_type;
        }

    }

    File captureFile;

    public File getCaptureFile() {
        return captureFile;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_share:
                Intent share = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                share.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file is created before the camera starts so getCaptureFile can return it
                // when the result arrives, under request code 2015.
                captureFile = FileUtil.getCaptureFile(context);
                dismiss();
                // The dialog must have been built with an Activity context, or this cast throws.
                PhotoPicker.launchCamera((Activity) context, 2015, captureFile);
                break;

            default:
                break;
        }
    }
}
