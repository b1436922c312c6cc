/*
 * Lets the user decorate a photo with sport icons, stickers or calorie pictures fetched from the
 * server, then saves the decorated area and opens the share screen. onCreate reads the sport
 * summary and photo path from the intent and checks the first tab, which triggers
 * onCheckedChanged; that either requests the tab's image set through dao or rebuilds from the
 * cached set. onRequestSuccess stores the reply in the slot chosen by the current type and calls
 * buildView, which fills that tab's row. Taps on icons come back through onCheckStateChanged,
 * which updates the selected row, the top-right sticker and the calorie count. Confirming renders
 * fl_top on a worker thread and hands the saved path to handler.
 */
package com.synoro.digitalgymnastic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import com.synoro.digitalgymnastic.entitiy.DailySportData;
import com.synoro.digitalgymnastic.entitiy.HomeSportData;
import com.synoro.digitalgymnastic.entitiy.ShareImage;
import com.synoro.digitalgymnastic.entitiy.ShareImageData;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.ImageViewWihtBonder;
import com.dorletix.enterprisedigital.SocialShareActivity;
import com.dorletix.hosa.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.util.List;

/**
 * Acts as the listener for every bordered icon it creates, so all icon check changes across the
 * three rows arrive in onCheckStateChanged.
 */
@ContentView(R.layout.activity_sharededitpage) public class SharedEditedPage extends BaseActivity implements ImageViewWihtBonder.OnCheckStateChangedListener {

  @ViewInject(R.id.iv_top_right)  ImageView iv_top_right;
  @ViewInject(R.id.tv_total)  TextView tv_total;
  @ViewInject(R.id.iv_close)  ImageView iv_close;
  @ViewInject(R.id.iv_cofirm)  ImageView iv_cofirm;
  @ViewInject(R.id.rb_sport_pro)  RadioButton rb_sport_pro;
  @ViewInject(R.id.rb_sport_wall)  RadioButton rb_sport_wall;
  @ViewInject(R.id.rb_sport_cal)  RadioButton rb_sport_cal;
  /**
   * Holds small copies of the checked sport icons; its child count is the current selection size,
   * capped at five by onCheckStateChanged.
   */
  @ViewInject(R.id.ll_wall_selected)  LinearLayout ll_wall_selected;
  @ViewInject(R.id.ll_type)  LinearLayout ll_type;
  @ViewInject(R.id.ll_wall)  LinearLayout ll_wall;
  @ViewInject(R.id.ll_cal)  LinearLayout ll_cal;
  @ViewInject(R.id.hs_type)  HorizontalScrollView hs_type;
  @ViewInject(R.id.hs_wall)  HorizontalScrollView hs_wall;
  @ViewInject(R.id.hs_cal)  HorizontalScrollView hs_cal;
  @ViewInject(R.id.iv_picture)  ImageView iv_picture;
  @ViewInject(R.id.tv_count)  TextView tv_count;
  @ViewInject(R.id.tv_yuedeng)  TextView tv_yuedeng;
  @ViewInject(R.id.fl_top)  FrameLayout fl_top;

  BitmapUtils bitmapUtils;
  BaseDao dao;

  String imageCachePath;


  /**
   * Sport summary from the intent extra "homesport"; may be null, in which case totals, the sport
   * row and calorie counts are skipped.
   */
  HomeSportData hsd;

  /**
   * File path of the photo from the intent extra "path", decoded again on every buildView.
   */
  String path;

  /**
   * Per-tab caches of the server reply for types 1, 2 and 3; null means that tab has not been
   * fetched yet.
   */
  ShareImageData shareImageData_one;
  ShareImageData shareImageData_two;
  ShareImageData shareImageData_three;

  /**
   * Current tab: 1 sport icons, 2 stickers, 3 calories. It starts at 2, but init checks the sport
   * tab, which sets it to 1 before any request goes out.
   */
  int type = 2;

  /**
   * Blocks a second save while one is running. It is cleared when the handler gets the save result.
   */
  boolean isSaving = false;

  /**
   * The confirm id is spelled iv_cofirm in both the field and the layout id, so both must stay in
   * step.
   */
  @OnClick({ R.id.iv_close, R.id.iv_cofirm }) public void onclick(View v) {
    switch (v.getId()) {
      case R.id.iv_close:
        close();
        break;
      case R.id.iv_cofirm:
        jump2ShareActivity();
        break;
    }
  }

  /**
   * Each tab switch shows only its own scroll row and either fetches its images (category is
   * always 2) or rebuilds from the cache.
   */
  @OnCompoundButtonCheckedChange({ R.id.rb_sport_pro, R.id.rb_sport_wall, R.id.rb_sport_cal })
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Events for a button losing its check are ignored, so each switch is handled once, for the
    // newly checked button.
    if (!isChecked) return;
    switch (buttonView.getId()) {
      case R.id.rb_sport_pro:
        hs_type.setVisibility(View.VISIBLE);
        hs_cal.setVisibility(View.INVISIBLE);
        hs_wall.setVisibility(View.INVISIBLE);
        type = 1;
        if (shareImageData_one == null) {
          getImage(type, 2);
        } else {
          buildView();
        }
        break;
      case R.id.rb_sport_wall:
        hs_type.setVisibility(View.INVISIBLE);
        hs_cal.setVisibility(View.INVISIBLE);
        hs_wall.setVisibility(View.VISIBLE);
        type = 2;
        if (shareImageData_two == null) {
          getImage(type, 2);
        } else {
          buildView();
        }
        break;
      case R.id.rb_sport_cal:
        hs_type.setVisibility(View.INVISIBLE);
        hs_cal.setVisibility(View.VISIBLE);
        hs_wall.setVisibility(View.INVISIBLE);
        type = 3;
        if (shareImageData_three == null) {
          getImage(type, 2);
        } else {
          buildView();
        }
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must run before init, because init touches injected views and its setChecked call
    // relies on the injected check listener to start the first fetch.
    ViewUtils.inject(SharedEditedPage.this);
    init();
  }

  private void init() {
    // Runs before imageCachePath is assigned below.
    initBitmapUtils();
    dao = new BaseDao(SharedEditedPage.this, this);
    imageCachePath =
      Environment.getExternalStorageDirectory()
        + "/"
        + getString(R.string.app_name)
        + "/share/sport_icon/";

    hsd = (HomeSportData) getIntent().getSerializableExtra("homesport");
    path = getIntent().getStringExtra("path");
    // If the button was not already checked, this fires onCheckedChanged, which sets type to 1 and
    // requests the first image set.
    rb_sport_pro.setChecked(true);
  }

  /**
   * Async: the reply arrives in onRequestSuccess, which also hides the progress shown here.
   */
  private void getImage(int type, int category) {
    showProgress(this, true);
    dao.getShareImageData(type, category);
  }

  /**
   * Sets the total text, redraws the photo and fills the row for the current type; the fill
   * methods return early if their row already has children, so returning to a tab adds no
   * duplicates.
   */
  private void buildView() {
    if (hsd != null) {
      if (hsd.getDailyList() != null) {
        // The total is shown as the raw string with "kcal" appended, e.g. "1200" becomes
        // "1200kcal".
        tv_total.setText(hsd.getTotalCalories() + "kcal");
      }
    }
    fillPicture();
    if (type == 1) {
      fillSportTypeListLast(shareImageData_one);
    } else if (type == 2) {
      fillTiezhiListLast(shareImageData_two);
    }
    if (type == 3) {
      fillCalListLast(shareImageData_three);
    }
  }

  private void fillPicture() {
    // Reads the photo's rotation so it can be turned upright after decoding.
    int degree = Utils.readPictureDegree(path);
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Decodes at half width and height, e.g. a 4000x3000 photo becomes 2000x1500, a quarter of the
    // pixels.
    options.inSampleSize = 2;
    Bitmap bm = BitmapFactory.decodeFile(path, options);
    bm = Utils.rotaingImageView(degree, bm);

    iv_picture.setImageBitmap(bm);
  }

  /**
   * Builds the sport row only from server images whose name equals a sport name in the daily list;
   * unmatched sports get no icon, and a sport matching two images gets two.
   */
  private void fillSportTypeListLast(ShareImageData shareImageData) {
    if (ll_type.getChildCount() <= 0) {
      if (hsd != null) {
        if (hsd.getDailyList() != null) {
          int size = (int) getResources().getDimension(R.dimen.x45);
          int margin = (int) getResources().getDimension(R.dimen.x5);
          // Counts matched icons, not daily entries, so the first five matches are pre-checked and
          // mirrored in ll_wall_selected.
          int i = 0;
          List<DailySportData> sport_list = hsd.getDailyList();
          for (DailySportData dsd : sport_list) {
            String name = dsd.getSportName();
            for (ShareImage shareImage : shareImageData.getImageList()) {
              if (TextUtils.equals(name, shareImage.getImageName())) {
                ImageViewWihtBonder iv = new ImageViewWihtBonder(this);
                // The tag carries the ShareImage that onCheckStateChanged casts back.
                iv.setTag(shareImage);
                iv.setListener(this);
                ll_type.addView(iv);
                displayIcon(iv, shareImage.getImageUrl());
                if (i < 5) {
                  iv.setChecked(true);
                  ImageView iv_checked = new ImageView(this);
                  // The mirror copy loads the same URL separately instead of reusing the row
                  // icon's bitmap.
                  bitmapUtils.display(iv_checked, HttpConnectUtils.image_ip + shareImage.getImageUrl());
                  LinearLayout.LayoutParams param =
                    new LinearLayout.LayoutParams(size, size);
                  param.setMargins(margin, margin, margin, margin);
                  iv_checked.setLayoutParams(param);
                  ll_wall_selected.addView(iv_checked);
                }
                i++;
              }
            }
          }
        }
      }
    }
  }

  /**
   * Local-resource variant of the sport row: each daily entry maps to mipmap "icon_sport_type_"
   * plus its sport type, and the first five are pre-checked and mirrored.
   */
  private void fillSportTypeList() {
    if (hsd != null) {
      if (hsd.getDailyList() != null) {
        int size = (int) getResources().getDimension(R.dimen.x45);
        int margin = (int) getResources().getDimension(R.dimen.x5);
        int i = 0;
        List<DailySportData> sport_list = hsd.getDailyList();
        for (DailySportData dsd : sport_list) {
          String name = "icon_sport_type_" + dsd.getSportType();
          // getIdentifier returns 0 when no such mipmap exists; this loop does not check for that.
          int drawable_id = getResources().getIdentifier(name, "mipmap", getApplicationContext().getPackageName());
          ImageViewWihtBonder iv = new ImageViewWihtBonder(this);
          iv.setImageResouce(drawable_id);
          iv.setListener(this);
          ll_type.addView(iv);
          if (i < 5) {
            iv.setChecked(true);
            ImageView iv_checked = new ImageView(this);
            iv_checked.setImageResource(drawable_id);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, size);
            param.setMargins(margin, margin, margin, margin);
            iv_checked.setLayoutParams(param);
            ll_wall_selected.addView(iv_checked);
          }
          i++;

        }
      }
    }
  }

  /**
   * Adds one tagged icon per server image; an exception stops the loop but keeps the icons already
   * added.
   */
  private void fillCalListLast(ShareImageData shareImageData) {
    if (ll_cal.getChildCount() <= 0) {
      try {
        for (int i = 0; i < shareImageData.getImageList().size(); i++) {
          ImageViewWihtBonder iv = new ImageViewWihtBonder(this);
          iv.setTag(shareImageData.getImageList().get(i));
          iv.setListener(this);
          ll_cal.addView(iv);
          displayIcon(iv, shareImageData.getImageList().get(i).getImageUrl());
        }
      } catch (Exception e) {
        return;
      }
    }
  }

  /**
   * Local-resource variant of the calorie row: tries icon_cal_1 to icon_cal_9 and skips any that
   * are missing, so gaps are allowed.
   */
  private void fillCalList() {
    String name;
    try {
      for (int i = 0; i < 9; i++) {
        name = "icon_cal_" + (i + 1);
        int drawable_id = getResources().getIdentifier(name, "mipmap", getApplicationContext().getPackageName());
        if (drawable_id == 0) continue;
        ImageViewWihtBonder iv = new ImageViewWihtBonder(this);
        iv.setImageResouce(drawable_id);
        iv.setListener(this);
        ll_cal.addView(iv);
      }
    } catch (Exception e) {
      return;
    }
  }

  private void fillTiezhiListLast(ShareImageData shareImageData) {
    if (ll_wall.getChildCount() <= 0) {
      try {
        for (int i = 0; i < shareImageData.getImageList().size(); i++) {
          ImageViewWihtBonder iv = new ImageViewWihtBonder(this);
          iv.setTag(shareImageData.getImageList().get(i));
          iv.setListener(this);
          ll_wall.addView(iv);
          displayIcon(iv, shareImageData.getImageList().get(i).getImageUrl());
        }
      } catch (Exception e) {
        return;
      }
    }
  }

  /**
   * Local-resource variant of the sticker row: counts up from icon_tiezhi_1 and stops at the first
   * missing number, so a gap hides every later sticker.
   */
  private void fillTiezhiList() {
    String name;
    try {
      for (int i = 0; ; i++) {
        name = "icon_tiezhi_" + (i + 1);
        int drawable_id = getResources().getIdentifier(name, "mipmap", getApplicationContext().getPackageName());
        if (drawable_id == 0) break;
        ImageViewWihtBonder iv = new ImageViewWihtBonder(this);
        iv.setImageResouce(drawable_id);
        iv.setListener(this);
        ll_wall.addView(iv);
      }
    } catch (Exception e) {
      return;
    }
  }

  @Override protected void onResume() {
    super.onResume();
  }

  /**
   * On the sticker tab the total, count and approximation sign are hidden; otherwise the count is
   * how many of the chosen item the day's calories equal.
   */
  private void updateKcal(int kcal) {
    if (type == 2) {
      tv_total.setVisibility(View.INVISIBLE);
      tv_count.setVisibility(View.INVISIBLE);
      tv_yuedeng.setVisibility(View.INVISIBLE);
    } else {
      tv_total.setVisibility(View.VISIBLE);
      if (hsd != null) {
        if (hsd.getDailyList() != null) {
          if (!TextUtils.isEmpty(hsd.getTotalCalories())) {
            // Example: total "1200" and kcal 250 give 4.8, shown as "X  4" after truncation. A
            // non-numeric total throws NumberFormatException; kcal 0 gives Infinity, cast to
            // Integer.MAX_VALUE, or NaN cast to 0 when the total is also 0.
            double total = Double.parseDouble(hsd.getTotalCalories());
            tv_count.setText("X  " + (int) (total / kcal));
            tv_yuedeng.setText("≈");
            tv_count.setVisibility(View.VISIBLE);
            tv_yuedeng.setVisibility(View.VISIBLE);
          } else {
            tv_count.setVisibility(View.INVISIBLE);
            tv_yuedeng.setVisibility(View.INVISIBLE);
          }
        }
      }
    }
  }

  /**
   * The tag must be a ShareImage, which holds for icons built by the fill*Last methods; icons from
   * the local-resource fill methods carry no tag, so si is null for them.
   */
  @Override public void onCheckStateChanged(boolean isChecked, ImageViewWihtBonder iv) {
    ShareImage si = (ShareImage) iv.getTag();
    if (isChecked) {
      if (rb_sport_pro.isChecked()) {
        // At five selections, checking another first unchecks the earliest other checked icon in
        // row order, e.g. checking a sixth drops the first so the rebuilt row still shows five.
        if (ll_wall_selected.getChildCount() == 5) {
          for (int i = 0; i < ll_type.getChildCount(); i++) {
            ImageViewWihtBonder child = (ImageViewWihtBonder) ll_type.getChildAt(i);
            if (child.isChecked() && !iv.equals(child)) {
              child.setChecked(false);
              break;
            }
          }
        }
        // The selected row is always rebuilt from scratch from the checked state of ll_type, so
        // its order follows the sport row, not the click order.
        ll_wall_selected.removeAllViews();
        int size = (int) getResources().getDimension(R.dimen.x45);
        int margin = (int) getResources().getDimension(R.dimen.x5);
        for (int i = 0; i < ll_type.getChildCount(); i++) {
          ImageViewWihtBonder child = (ImageViewWihtBonder) ll_type.getChildAt(i);
          if (child.isChecked()) {
            ImageView iv_checked = new ImageView(this);
            iv_checked.setBackground(Utils.bitmap2Drawable(child.getBitmap()));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, size);
            param.setMargins(margin, margin, margin, margin);
            iv_checked.setLayoutParams(param);
            ll_wall_selected.addView(iv_checked);
          }
        }
      } else if (rb_sport_cal.isChecked()) {
        // Calorie and sticker tabs are single-choice: the tapped icon becomes the top-right
        // picture and every other icon in its row is unchecked.
        iv_top_right.setBackground(Utils.bitmap2Drawable(iv.getBitmap()));
        for (int i = 0; i < ll_cal.getChildCount(); i++) {
          ImageViewWihtBonder child = (ImageViewWihtBonder) ll_cal.getChildAt(i);
          if (!child.equals(iv)) {
            child.setChecked(false);
          }
        }
        // Only the calorie and sticker branches refresh the count; on the sticker tab updateKcal
        // just hides it.
        updateKcal(si.getKaluli());
      } else {
        iv_top_right.setBackground(Utils.bitmap2Drawable(iv.getBitmap()));
        for (int i = 0; i < ll_wall.getChildCount(); i++) {
          ImageViewWihtBonder child = (ImageViewWihtBonder) ll_wall.getChildAt(i);
          if (!child.equals(iv)) {
            child.setChecked(false);
          }
        }
        updateKcal(si.getKaluli());
      }
    } else {
      if (rb_sport_pro.isChecked()) {
        // Unchecking a sport icon rebuilds the selected row the same way as checking does, without
        // the five-item limit step.
        ll_wall_selected.removeAllViews();
        int size = (int) getResources().getDimension(R.dimen.x45);
        int margin = (int) getResources().getDimension(R.dimen.x5);
        for (int i = 0; i < ll_type.getChildCount(); i++) {
          ImageViewWihtBonder child = (ImageViewWihtBonder) ll_type.getChildAt(i);
          if (child.isChecked()) {
            ImageView iv_checked = new ImageView(this);
            iv_checked.setBackground(Utils.bitmap2Drawable(child.getBitmap()));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, size);
            param.setMargins(margin, margin, margin, margin);
            iv_checked.setLayoutParams(param);
            ll_wall_selected.addView(iv_checked);
          }
        }
      } else if (rb_sport_cal.isChecked()) {
        // Unchecking a calorie or sticker icon resets iv_top_right's background and unchecks the
        // others in both the calorie and sticker rows.
        iv_top_right.setBackgroundResource(getResources().getColor(R.color.transparent));
        for (int i = 0; i < ll_cal.getChildCount(); i++) {
          ImageViewWihtBonder child = (ImageViewWihtBonder) ll_cal.getChildAt(i);
          if (!child.equals(iv)) {
            child.setChecked(false);
          }
        }
        for (int i = 0; i < ll_wall.getChildCount(); i++) {
          ImageViewWihtBonder child = (ImageViewWihtBonder) ll_wall.getChildAt(i);
          if (!child.equals(iv)) {
            child.setChecked(false);
          }
        }
      } else {
        iv_top_right.setBackgroundResource(getResources().getColor(R.color.transparent));
        for (int i = 0; i < ll_cal.getChildCount(); i++) {
          ImageViewWihtBonder child = (ImageViewWihtBonder) ll_cal.getChildAt(i);
          if (!child.equals(iv)) {
            child.setChecked(false);
          }
        }
        for (int i = 0; i < ll_wall.getChildCount(); i++) {
          ImageViewWihtBonder child = (ImageViewWihtBonder) ll_wall.getChildAt(i);
          if (!child.equals(iv)) {
            child.setChecked(false);
          }
        }
      }
    }
  }

  private void jump2ShareActivity() {
    // Guard against double taps; isSaving is cleared only by handler, so a save that never posts
    // back leaves confirm blocked.
    if (isSaving) return;
    showProgress(this, true);
    isSaving = true;

    new Thread(new Runnable() {
      @Override public void run() {

        // fl_top is the area captured into the shared image; the bitmap is saved under the name
        // "sport_xuanyao" and the resulting path, possibly null, is posted to handler.
        String filePath = Utils.savePic(Utils.getBitmapByView(fl_top, 0), "sport_xuanyao");
        Message msg = new Message();
        msg.what = 0;
        msg.obj = filePath;
        handler.sendMessage(msg);
      }
    }).start();
  }

  private void close() {
    // Asks for confirmation; the negative button has no listener and only dismisses, while the
    // positive one finishes the activity.
    new AlertDialog.Builder(this).setMessage("是否确定放弃编辑图片").setNegativeButton("取消", null)
      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      }).show();
  }

  /**
   * Created with the activity on the main thread, so handleMessage runs there. What 0 means a
   * finished save. A null path clears isSaving and hides the progress so confirm can be tapped again.
   */
  Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          // A null path means the save failed, so no share screen is opened; the flag and progress
          // are reset either way.
          if (msg.obj != null) {
            String filePath = (String) msg.obj;
            Intent intent = new Intent(SharedEditedPage.this, SocialShareActivity.class);
            intent.putExtra("filePath", filePath);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          }
          isSaving = false;
          showProgress(SharedEditedPage.this, false);
          break;
      }
    }
  };

  /**
   * RGB_565 uses two bytes per pixel instead of four, images are capped at screen size, and up to
   * five loads run at once.
   */
  private void initBitmapUtils() {
    bitmapUtils = new BitmapUtils(this, imageCachePath);
    bitmapUtils.configDefaultShowOriginal(false);
    bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));
    bitmapUtils.configThreadPoolSize(5);
  }

  /**
   * The full URL is the server image prefix plus the relative path; on success the bitmap is set
   * through the bordered view's own setImageBitmap, and on failure the view is left unchanged.
   */
  private void displayIcon(final ImageViewWihtBonder ivwb, String uri) {

    String url = HttpConnectUtils.image_ip + uri;
    bitmapUtils.display(ivwb, url, new BitmapLoadCallBack<View>() {
      @Override public void onLoadFailed(View o, String s, Drawable drawable) {

      }

      @Override public void onLoadCompleted(View o, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
        ivwb.setImageBitmap(bitmap);
      }
    });

  }

  /**
   * Progress is hidden for every successful request, but only code 78, the share image reply, is
   * handled.
   */
  @Override public void onRequestSuccess(int requestCode) {
    super.onRequestSuccess(requestCode);
    showProgress(this, false);
    if (requestCode == 78) {
      // The reply is stored by the type current when it arrives, not when it was requested, then
      // the current tab is rebuilt.
      if (type == 1) {
        shareImageData_one = dao.getShareImageData();
      } else if (type == 2) {
        shareImageData_two = dao.getShareImageData();
      } else {
        shareImageData_three = dao.getShareImageData();
      }
      buildView();
    }
  }

}
