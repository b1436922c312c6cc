/*
 * Keeps user, login and device state, mostly in the private "customer" SharedPreferences file, so
 * it survives between app starts. Every setter writes through commit(), which saves synchronously
 * before returning. The customer profile is stored field by field, and "goalCalories" defaults to
 * "500" both when saved and when read. Alarms are stored as one JSON array string, and any
 * Serializable object can be stored as Base64 of its Java serialization. Device MAC and name are
 * mirrored into fields of the application object after they are saved.
 */
package com.synoro.digitalgymnastic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.entitiy.MyClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalDataUtils {
	/**
	 * Used as the log tag when saveObject fails.
	 */
	private static String TAG = "LocalDataUtils";

	public static boolean getIsFirstEntered(Context context) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install with no stored key counts as the first entry.
		boolean isfirst = sp.getBoolean("isFirstEntered", true);
		return isfirst;
	}

	public static void setIsFirstEntered(Context context, boolean isFirstEntered) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();// 获取编辑器
		edit.putBoolean("isFirstEntered", isFirstEntered);
		edit.commit();
	}

	public static void saveCustomer(Context context, Customer customer) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();// 获取编辑器
		// Passing null to putString removes that key, so a null field reads back as null from
		// readCustomer.
		edit.putString("id", customer.id);
		edit.putString("status", customer.status);
		edit.putString("name", customer.name);
		edit.putString("phone", customer.phone);
		edit.putString("avatar", customer.avatar);
		edit.putString("gender", customer.gender);
		edit.putString("year", customer.year);
		edit.putString("height", customer.height);
		edit.putString("weight", customer.weight);
		// Both null and "" are stored as "500", which matches the default readCustomer uses when
		// the key is absent.
		if (TextUtils.isEmpty(customer.goalCalories)) {
			edit.putString("goalCalories", "500");
		} else {
			edit.putString("goalCalories", customer.goalCalories);
		}
		edit.putString("source", customer.source);
		edit.putString("loginToken", customer.loginToken);
		edit.putString("bandId", customer.bandId);
		edit.putString("description", customer.description);
		edit.commit();
	}

	public static Customer readCustomer(Context context) {
		// A new Customer is built on each call, so later changes to the returned object are not
		// saved until saveCustomer is called again.
		Customer customer = new Customer();
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		customer.id = sp.getString("id", null);
		customer.status = sp.getString("status", null);
		customer.name = sp.getString("name", null);
		customer.phone = sp.getString("phone", null);
		customer.avatar = sp.getString("avatar", null);
		customer.gender = sp.getString("gender", null);
		customer.year = sp.getString("year", null);
		customer.height = sp.getString("height", null);
		customer.weight = sp.getString("weight", null);
		customer.goalCalories = sp.getString("goalCalories", "500");
		customer.source = sp.getString("source", null);
		customer.loginToken = sp.getString("loginToken", null);
		customer.bandId = sp.getString("bandId", null);
		customer.description = sp.getString("description", null);
		return customer;
	}

	public static void saveLoginInfo(Context context, String mobile, String password) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();// 获取编辑器
		// Read back by readLoginInfo, which returns "" when no mobile has been stored.
		edit.putString("mobile", mobile);
		// The password is not kept (and one kept before is dropped): only the phone fills the sign-in page again.
		edit.remove("password");
		edit.commit();
	}

	public static String readLoginInfo(Context context) {

		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		return sp.getString("mobile", "");
	}

	public static String readLoginPwdInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		// Returns "" when there is no "password" key, and that is the state saveLoginInfo(Context,
		// String, String) leaves behind.
		return sp.getString("password", "");
	}

	public static void saveBindMAC(Context context, String watchMAC) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();// 获取编辑器

		// A null MAC removes the key, so getBindMAC returns null afterwards instead of a stale
		// address.
		if (watchMAC != null) {
			edit.putString("bindMAC", watchMAC);
		} else {
			edit.remove("bindMAC");
		}

		edit.commit();
		// The cast requires the application object to be a HikoDigitalgyApplication, otherwise a
		// ClassCastException is thrown. The in-memory copy is set after the commit, so it matches
		// the stored value.
		HikoDigitalgyApplication app = (HikoDigitalgyApplication) context.getApplicationContext();
		app.bindMAC = watchMAC;
	}

	public static String getBindMAC(Context context) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		return sp.getString("bindMAC", null);
	}

	public static void saveBindName(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();// 获取编辑器
		// Stored under "devicename", which getBindName reads back; app.name is then kept in step.
		edit.putString("devicename", name);
		edit.commit();
		HikoDigitalgyApplication app = (HikoDigitalgyApplication) context.getApplicationContext();
		app.name = name;
	}

	public static String getBindName(Context context) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		return sp.getString("devicename", null);
	}

	public static void saveBindTag(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();// 获取编辑器
		// Stored under "deviceTag", which getBindTag reads back.
		edit.putString("deviceTag", name);
		edit.commit();
		HikoDigitalgyApplication app = (HikoDigitalgyApplication) context.getApplicationContext();
	}

	public static String getBindTag(Context context) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		return sp.getString("deviceTag", null);
	}

	public static void saveConnectedInfo(Context context, boolean isConnected) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();// 获取编辑器
		edit.putBoolean("isConnected", isConnected);

		edit.commit();
	}

	public static boolean getConnectedInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		// Returns false when no value has been saved.
		return sp.getBoolean("isConnected", false);
	}

	/**
	 * This overload stores the boolean "isLoged" flag, which is separate from the "mobile" string
	 * written by the overload that takes a phone number.
	 */
	public static void saveLoginInfo(Context context, boolean isLoged) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();// 获取编辑器
		edit.putBoolean("isLoged", isLoged);

		edit.commit();
	}

	public static boolean getLoginInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		return sp.getBoolean("isLoged", false);
	}

	public static String getLoginToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		// "loginToken" is written by saveCustomer; "" is returned when it is missing.
		return sp.getString("loginToken", "");
	}

	/** 存当天的分享标志 */
	public static void setSharedTag(Context context, boolean sharedTag) {
		// The key is "sharedTag" followed by today's year-month-day in the default time zone, so
		// each day has its own key. A new day therefore reads false until the flag is set again.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd");
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();// 获取编辑器
		edit.putBoolean("sharedTag" + simpleDateFormat.format(new Date()), sharedTag);
		edit.commit();
	}

	/** 取当天的分享标志 */
	public static boolean getSharedTag(Context context) {
		SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd");
		// This pattern must stay the same as the one in setSharedTag, or the lookup misses and
		// always returns false.
		return sp.getBoolean("sharedTag" + simpleDateFormat.format(new Date()), false);
	}

	/** 保存所以的闹钟到本地 */
	public static void saveClockData(List<MyClock> clockList) {
		// The whole list replaces the earlier "ClockData" value. Each clock becomes an object with
		// keys ids, hour, min, isOpened and date, the same keys getClockData reads. A clock whose
		// put throws is left out.
		JSONArray clockArray = new JSONArray();
		for (MyClock clock : clockList) {
			JSONObject clockGroupJSON = new JSONObject();
			try {
				clockGroupJSON.put("ids", clock.getGroup_id());
				clockGroupJSON.put("hour", clock.getHour());
				clockGroupJSON.put("min", clock.getMin());
				clockGroupJSON.put("isOpened", clock.isOpenorclose());
				clockGroupJSON.put("date", clock.getWorkTime());
				clockArray.put(clockGroupJSON);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Uses the application singleton rather than a passed context, but reaches the same
		// "customer" file.
		SharedPreferences sp = HikoDigitalgyApplication.getInstance().getSharedPreferences("customer", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();// 获取编辑器
		edit.putString("ClockData", clockArray.toString());
		edit.commit();
	}

	/** 清除所以的闹钟 */
	public static void clearClock() {
		SharedPreferences sp = HikoDigitalgyApplication.getInstance().getSharedPreferences("customer", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();// 获取编辑器
		// An empty string is read by getClockData as having no alarms.
		edit.putString("ClockData", "");
		edit.commit();
	}

	/** 取所有本地闹钟 */
	public static ArrayList<MyClock> getClockData(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		String clockString = sharedPreferences.getString("ClockData", "");
		ArrayList<MyClock> clockGroup = new ArrayList<MyClock>();

		// A missing or empty value gives an empty list, never null.
		if (!TextUtils.isEmpty(clockString)) {
			try {
				JSONArray array = new JSONArray(clockString);
				for (int i = 0; i < array.length(); i++) {
					MyClock clock = new MyClock();
					JSONObject obj = (JSONObject) array.get(i);
					clock.setGroup_id(obj.getInt("ids"));
					clock.setHour(obj.getInt("hour"));
					clock.setMin(obj.getInt("min"));
					clock.setOpenorclose(obj.getBoolean("isOpened"));
					clock.setWorkTime(obj.getString("date"));
					clockGroup.add(clock);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return clockGroup;
	}

	/** 存储对象 */
	public static void saveObject(Context context, String SharedName, String ObjectName, Object obj) {
		SharedPreferences preferences = context.getSharedPreferences(SharedName, Context.MODE_PRIVATE);
		String userImo;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// Base64.DEFAULT adds line breaks to long output; readObject decodes with the same
			// flag, which accepts them.
			userImo = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(ObjectName, userImo);
			editor.commit();
		} catch (IOException e) {
			Log.e(TAG, "saveObject failed", e);
			// The finally block still closes both streams before this return, and the success log
			// below is skipped.
			return;
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.i("ok", "存储成功");
	}

	/** 读取对象 */
	public static Object readObject(Context context, String SharedName, String ObjectName) {
		SharedPreferences preferences = context.getSharedPreferences(SharedName, Context.MODE_PRIVATE);
		String productBase64 = preferences.getString(ObjectName, "");
		Object object = null;

		// A missing key gives "", which decodes to an empty array. The ObjectInputStream
		// constructor then finds no stream header and throws, so the method returns null.
		byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);

		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		try {
			ObjectInputStream bis = new ObjectInputStream(bais);

			try {
				object = bis.readObject();
			} catch (ClassNotFoundException e) {
				// An unknown class also leaves object null, so callers cannot tell a missing entry
				// from one that could not be read.
				e.printStackTrace();
			}

		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return object;
	}

	public static void clearSleepTime() {
		SharedPreferences sp = HikoDigitalgyApplication.getInstance().getApplicationContext().getSharedPreferences("sleeptime", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();// 获取编辑器
		// Writing null removes the key, in the separate "sleeptime" file.
		edit.putString("sleeptime", null);
		edit.commit();
	}

	public static void saveSleepTime(String pTime) {
		SharedPreferences sp = HikoDigitalgyApplication.getInstance().getApplicationContext().getSharedPreferences("sleeptime", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();// 获取编辑器
		edit.putString("sleeptime", pTime);
		edit.commit();
	}

	public static String getWhereFrom(Context context){
		SharedPreferences customerPreference=context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		// The key comes from Contants.WHERE_FROM; null is returned when nothing has been set.
		return customerPreference.getString(Contants.WHERE_FROM, null);
	}
	
	public static void setWhereFrom(Context context, String fromWhere){
		SharedPreferences customerPreference=context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=customerPreference.edit();
		editor.putString(Contants.WHERE_FROM, fromWhere);
		editor.commit();
	}	
	
	public static String getThirdLoginFlag ( Context context){
		SharedPreferences customerPreference=context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		// Returns null until setThirdLoginFlag has stored a value under "thirdType".
		return customerPreference.getString("thirdType", null);
	}
	
	public static void setThirdLoginFlag ( Context context , String flag){
		SharedPreferences customerPreference=context.getSharedPreferences("customer", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = customerPreference.edit();
		editor.putString("thirdType", flag);
		editor.commit();
	}
}
