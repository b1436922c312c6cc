/*
 * Robolectric tests of the home screen, the sleep page and sharing, each starting from a signed-in
 * account on BackendServer's shared Store. Data is put in the way the app would get it: walks and
 * sleep are saved to the account's local database, then sent by the application's upload calls,
 * and a rope session runs through the device picker. The tests then check the home's calorie total
 * and sport list, the sleep figures and history, and the photo-sharing flow through
 * SharedEditedPage to SocialShareActivity. tearDown closes every screen opened through Screens.
 */
package com.synoro.digitalgymnastic;

import static com.synoro.digitalgymnastic.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.enterprisedigital.SocialShareActivity;
import com.dorletix.hosa.R;
import com.synoro.digitalgymnastic.activity.ActivityJump;
import com.synoro.digitalgymnastic.activity.bound.ActivitySelectDeviceType;
import com.synoro.digitalgymnastic.db.DBManager;
import com.synoro.digitalgymnastic.entitiy.SleepData;
import com.synoro.digitalgymnastic.entitiy.WHistorySteps;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.ImageViewWihtBonder;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.devices.SkippingRope;
import stub.server.BackendServer;
import stub.server.Store;

/** Home, sleep page and sharing, from the home the signed-in user reaches, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
	private final HikoDigitalgyApplication app = (HikoDigitalgyApplication) RuntimeEnvironment.getApplication();
	private final Store store = BackendServer.shared().store;
	/**
	 * Today's date as yyyy-MM-dd, used to build walk times and to match the sleep history's date.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@BeforeClass
	public static void startServer() {
		BackendServer.shared();
	}

	@After
	public void tearDown() {
		closeAll();
	}

	@Test
	public void homeShowsTodaysSportFromUploadedWalksAndRopeAndOpensItsEntries() {
		Store.Account a = store.newAccount("13700000001", Utils.md5("secret"));
		a.weight = "60";
		signedIn(a);
		// Today's walks add to 120.5 + 80 = 200.5 kcal; yesterday's 999 must not count.
		uploadWalks(a, today + " 08:00:00", "120.5", today + " 18:00:00", "80",
				Utils.getDateByFormat(Utils.dateAdd(-1).getTime(), "yyyy-MM-dd") + " 08:00:00", "999");
		// Set after signedIn cleared it, so this home opens the light guide.
		LocalDataUtils.setIsFirstEntered(app, true);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		// the first entry shows the light guide once
		assertEquals(LightGuiderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Opening the guide clears the first-entry flag.
		assertFalse(LocalDataUtils.getIsFirstEntered(app));
		await(() -> "200.5kcal".equals(text(main, R.id.tv_total_calories)));
		// Screens.await's result is not checked here, so the assertion repeats the condition.
		assertEquals("200.5kcal", text(main, R.id.tv_total_calories));
		assertEquals("[步行]", sports(main));

		int[] entries = { R.id.ll_btn_left, R.id.rl_aerobic, R.id.rl_power };
		String[] opened = { "MainMenuActivity", "ActivityAerobicExerciser", "ActivityPowerExerciser" };
		for (int i = 0; i < entries.length; i++) {
			click(main.findViewById(entries[i]));
			// Each entry must start the named screen in the app's package.
			assertEquals("com.synoro.digitalgymnastic." + opened[i], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// a rope session through the device picker: 40 jumps, saved and uploaded; the home shows it on return
		click(main.findViewById(R.id.rl_device));
		// The home is paused and stopped as leaving it would, so returning later runs its start
		// and resume again.
		home.pause().stop();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// The rope scan needs Bluetooth on and both permissions granted.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		SkippingRope rope = new SkippingRope("SR428-H1", "00:11:22:33:66:01");
		ActivityJump jump = ropeSession(nextIntent(main, ActivitySelectDeviceType.class), rope);
		start(jump);
		// The rope reports 0 and then 40 jumps.
		rope.jumps(0);
		rope.jumps(40);
		saveRopeSession(jump);
		await(() -> store.records(a.id, "rope").size() == 1);
		// Every rope screen is closed before the home resumes and reloads.
		closeAll();
		home.start().resume();
		// The expected total is 200.5 plus the calorie value the server stored for the rope, with
		// trailing zeros dropped. For example, 3.20 gives "203.7kcal".
		String total = new BigDecimal("200.5").add(store.records(a.id, "rope").get(0).get("calorie").getAsBigDecimal())
				.stripTrailingZeros().toPlainString() + "kcal";
		await(() -> total.equals(text(main, R.id.tv_total_calories)));
		assertEquals(total, text(main, R.id.tv_total_calories));
		assertEquals("[步行, 跳绳]", sports(main));
	}

	@Test
	public void bandUploadWhileTheHomeShowsUpdatesIt() {
		Store.Account a = signedIn("13700000004");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The empty-day text must show first, so the later total is an update while the screen is
		// open.
		await(() -> "[今天还没有运动]".equals(sports(main)));
		uploadWalks(a, today + " 09:00:00", "75");
		await(() -> "75kcal".equals(text(main, R.id.tv_total_calories)));
		assertEquals("75kcal", text(main, R.id.tv_total_calories));
		assertEquals("[步行]", sports(main));
	}

	@Test
	public void sleepPageShowsLastNightFromUploadedSleepAndSharesIt() {
		Store.Account a = signedIn("13700000002");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.rl_sleep));
		// The sleep page is the fragment tagged "SleepFragment" in the home's manager.
		View page = main.getManager().findFragmentByTag("SleepFragment").getView();
		await(() -> text(page, R.id.tv_today_info).startsWith("暂无数据"));
		assertEquals("暂无数据，你可能昨天晚上没有佩戴手环", text(page, R.id.tv_today_info));

		// the band's night 23:00-07:00: 150 min deep, 300 min light; the app uploads it, then broadcasts the refresh
		SleepData night = new SleepData();
		night.setIsSleepValid(true);
		night.setSleepHour((byte) 23);
		night.setWakeHour((byte) 7);
		night.setDeepTime(150);
		night.setLightTime(300);
		night.setSleepScore(85);
		night.setSleepShowRaw(new byte[] { 0, 3, 3, 0, 2, 0, 3, 0 });
		// Dated now, so it counts as last night.
		night.setTime(Utils.DateToStr(new Date()));
		DBManager.getIntance(app, a.id).saveAll(Arrays.asList(night));
		// The upload then broadcasts the refresh the sleep page waits for.
		app.uploadSleepData();
		await(() -> "睡眠优质".equals(text(page, R.id.tv_sleep_quality)));
		// 150 deep plus 300 light is 450 minutes, shown as 7小时30分.
		assertEquals("7小时30分", text(page, R.id.tv_sleep_total_time));
		// 150 deep minutes shown as 2小时30分, read from the bottom part of the page.
		assertEquals("2小时30分", text(page.findViewById(R.id.frament_sleep_bottom), R.id.tv_deep_sleep_time));
		assertEquals("23:00-07:00", text(page, R.id.tv_time_start_end));

		click(page.findViewById(R.id.iv_xingxing));
		assertEquals(SleepDefineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(page.findViewById(R.id.ll_btn_right));
		HistorySleepActivity history = next(main, HistorySleepActivity.class);
		ViewGroup days = (ViewGroup) history.findViewById(R.id.ll_history);
		// One night was uploaded, so the history shows one day.
		await(() -> days.getChildCount() == 1);
		assertEquals(today, text(days, R.id.tv_date));
		assertEquals("7小时30分", text(days, R.id.tv_sleep_total_time));

		click(page.findViewById(R.id.btn_share));
		// The share screen gets the path of a non-empty image file.
		assertTrue(new File(nextIntent(main, SocialShareActivity.class).getStringExtra("filePath")).length() > 0);
	}

	@Test
	public void workoutPhotoIsEditedAndOfferedToPlatforms() throws Exception {
		Store.Account a = signedIn("13700000003");
		uploadWalks(a, today + " 08:00:00", "200");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> "200kcal".equals(text(main, R.id.tv_total_calories)));
		click(main.findViewById(R.id.rl_share));
		// The share button of the dialog the share row opened.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_share));

		// the camera writes its photo where the app asked and answers the request
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(60, 140, 200));
		// The JPEG is written to the file path the app put in EXTRA_OUTPUT.
		FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

		SharedEditedPage editor = next(main, SharedEditedPage.class);
		ViewGroup types = (ViewGroup) editor.findViewById(R.id.ll_type);
		// Waits until the one type image exists and its bitmap has loaded.
		await(() -> types.getChildCount() == 1 && ((ImageViewWihtBonder) types.getChildAt(0)).getBitmap() != null);
		click(editor.findViewById(R.id.rb_sport_cal));
		ViewGroup foods = (ViewGroup) editor.findViewById(R.id.ll_cal);
		// The calorie tab shows four food images once they have loaded.
		await(() -> foods.getChildCount() == 4 && ((ImageViewWihtBonder) foods.getChildAt(0)).getBitmap() != null);
		click(foods.getChildAt(0)); // an apple, 80 kcal
		assertEquals("X  2", text(editor, R.id.tv_count));
		click(editor.findViewById(R.id.iv_cofirm));

		SocialShareActivity share = next(editor, SocialShareActivity.class);
		click(share.findViewById(R.id.btn_share_weixin_friend));
		// Sharing to WeChat friends fails with this toast.
		assertEquals("分享失败，暂时无法分享到该平台", ShadowToast.getTextOfLatestToast());
		click(share.findViewById(R.id.btn_share_local));
		// Saving locally reports where the file went.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已保存到 "));
	}

	private static String sports(Activity main) {
		ViewGroup list = (ViewGroup) main.findViewById(R.id.ll_sport_list);
		// Each child of the sport list is a TextView; Arrays.toString gives the "[步行, 跳绳]" form
		// the tests compare.
		String[] names = new String[list.getChildCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((TextView) list.getChildAt(i)).getText().toString();
		}
		return Arrays.toString(names);
	}

	private Store.Account signedIn(String phone) {
		return signedIn(store.newAccount(phone, Utils.md5("secret")));
	}

	private Store.Account signedIn(Store.Account a) {
		a.gender = "1";
		// Called through Screens because the signedIn methods in this class hide the statically
		// imported one.
		Screens.signedIn(a);
		// Cleared so the home does not start the light guide; the first test sets it back
		// afterwards.
		LocalDataUtils.setIsFirstEntered(app, false);
		return a;
	}

	/** Pairs of start time and kcal, stored as the band's half-hour walks and uploaded by the app. */
	private void uploadWalks(Store.Account a, String... startAndCalories) {
		// Arguments come in start and kcal pairs; a trailing unpaired value is dropped by the
		// division.
		WHistorySteps[] walks = new WHistorySteps[startAndCalories.length / 2];
		for (int i = 0; i < walks.length; i++) {
			walks[i] = new WHistorySteps();
			walks[i].startTime = startAndCalories[2 * i];
			// Start times must be on the hour: "08:00:00" becomes "08:30:00".
			walks[i].endTime = startAndCalories[2 * i].replace(":00:00", ":30:00");
			walks[i].steps = "3000";
			walks[i].run = "0";
			walks[i].distance = "2000";
			walks[i].calories = startAndCalories[2 * i + 1];
		}
		DBManager.getIntance(app, a.id).saveAll(Arrays.asList(walks));
		app.uploadWalkData();
		// Waits until the server holds one walk record for each walk saved.
		await(() -> store.records(a.id, "walk").size() == walks.length);
	}
}
