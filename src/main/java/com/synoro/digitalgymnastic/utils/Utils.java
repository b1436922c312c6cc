package com.synoro.digitalgymnastic.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.Toast;

import com.synoro.digitalgymnastic.HikoDigitalgyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通用工具：提示、日期、MD5、截图与图片处理
 */
public class Utils {
	/** The app's date-time text, as the server sends and takes it. */
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showNoNetMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/** 沉浸式状态栏 */
	public static void setTranslucentStatus(boolean on, Activity activity) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/** 关闭软键盘 */
	public static void closeInputMetherUI(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** 32 lower-case hex digits of the MD5 of the UTF-8 text. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String DateToStr(Date date) {
		return new SimpleDateFormat(DATE_TIME).format(date);
	}

	/** Now moved by the given number of days (negative = earlier). */
	public static Date dateAdd(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/** A duration in milliseconds as "HH:mm:ss", e.g. 3725000 gives "01:02:05". */
	public static String formateTimer(double ms) {
		long seconds = (long) (ms / 1000);
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	public static String getDateByFormat(long time, String format) {
		return new SimpleDateFormat(format).format(new Date(time));
	}

	/** "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when the text is not such a date. */
	public static long getLongByString(String time) {
		try {
			return new SimpleDateFormat(DATE_TIME).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** How long ago a "yyyy-MM-dd HH:mm:ss" time was: 刚刚, n分钟前, n小时前, n天前, else its date. */
	public static String getStandardDate(String time) {
		long then = getLongByString(time);
		long minutes = (System.currentTimeMillis() - then) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return getDateByFormat(then, "yyyy-MM-dd");
	}

	/** The band's MAC as the server keys it: without the colons. */
	public static String disposeAdress(String mac) {
		return mac == null ? null : mac.replace(":", "");
	}

	/** Height the view wants when nothing limits it (also before it is laid out). */
	public static int getHeight(View view) {
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return view.getMeasuredHeight();
	}

	public static int getWidth(View view) {
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return view.getMeasuredWidth();
	}

	/**
	 * A picture of a view that is not on screen (inflated only): it is laid out at the screen's width
	 * and its own height (callers pass width 0).
	 */
	public static Bitmap getBitmapByViewCache(View view, int width) {
		int w = view.getResources().getDisplayMetrics().widthPixels;
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return getBitmapByView(view, width);
	}

	/** A picture of a laid-out view at its own size (callers pass width 0). */
	public static Bitmap getBitmapByView(View view, int width) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * A picture of the whole content of a scroll view, not only the part on screen, on a colour, at
	 * the view's width (callers pass width 0).
	 */
	public static Bitmap getBitmapByView(ScrollView scrollView, int color, int width) {
		int h = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(scrollView.getWidth(), 1), Math.max(h, 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(color);
		scrollView.draw(canvas);
		return bitmap;
	}

	/** The pictures one below the other on a colour, as wide as the widest. */
	public static Bitmap getBitmapSportList(int color, List<Bitmap> bitmaps) {
		int w = 1;
		int h = 0;
		for (Bitmap b : bitmaps) {
			w = Math.max(w, b.getWidth());
			h += b.getHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(w, Math.max(h, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(color);
		int top = 0;
		for (Bitmap b : bitmaps) {
			canvas.drawBitmap(b, 0, top, null);
			top += b.getHeight();
		}
		return bitmap;
	}

	/** Saves the picture as <storage>/分享/<name>.jpg and returns its path (null if it fails). */
	public static String savePic(Bitmap bitmap, String name) {
		File dir = new File(FileUtil.getStoragePathIfMounted(HikoDigitalgyApplication.getInstance()), "分享");
		dir.mkdirs();
		File file = new File(dir, name + ".jpg");
		return bitmap2JPG(bitmap, file) ? file.getPath() : null;
	}

	/** Writes the picture to the file as JPEG; false when the file cannot be written. */
	public static boolean bitmap2JPG(Bitmap bitmap, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The rotation the camera recorded in the photo (0, 90, 180 or 270). */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Drawable bitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(HikoDigitalgyApplication.getInstance().getResources(), bitmap);
	}

	public static Bitmap bitmapToScale(Bitmap bitmap, float rate) {
		Matrix matrix = new Matrix();
		matrix.postScale(rate, rate);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
