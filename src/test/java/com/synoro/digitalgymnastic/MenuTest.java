/*
 * Robolectric tests of MainMenuActivity and the pages it opens: band and unread state, profile and
 * avatar, daily goal, feedback, reminders, account, password and phone change, and logging out.
 * Each test signs in a new account with a full profile on BackendServer's shared Store, opens the
 * menu with open, and moves between fragments found by their string-resource tags. Results are
 * checked on screen, in the server's records and account fields, and in the locally stored
 * customer and preferences. This class's await asserts that the wait did not time out, unlike
 * Screens.await.
 */
package com.synoro.digitalgymnastic;

import static com.synoro.digitalgymnastic.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.dorletix.hosa.R;
import com.google.gson.JsonObject;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.PreferencesUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.PickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;
import stub.server.Store;

/** The main menu and its pages, from MainMenuActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * The Robolectric application, used for resources, preferences and local customer reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final Store store = BackendServer.shared().store;
	private Store.Account account;
	/**
	 * Set by open to a new MainMenuActivity each time; page and back act on it.
	 */
	private MainMenuActivity menu;

	@BeforeClass
	public static void startServer() {
		BackendServer.shared();
	}

	/** A signed-in customer with a profile, stored as sign-in stores it. */
	@Before
	public void signIn() {
		// The phone is "138" followed by 10000000 plus the customer count, for example
		// 13810000000, which is always 11 digits. The password is the hash of "123456", the old
		// password the password test types.
		account = store.newAccount("138" + (10000000 + store.customers.size()), Utils.md5("123456"));
		account.name = "小明";
		account.gender = "1";
		account.year = "1990";
		account.height = "170";
		account.weight = "60";
		account.goalCalories = "500";
		signedIn(account);
	}

	@Test
	public void menuShowsBandStateUnreadCountAndOpensPages() throws Exception {
		// Two empty message records on the server give the "2条未读" count.
		for (int i = 0; i < 2; i++) {
			store.records(account.id, "message").add(new JsonObject());
		}
		// A bound MAC on the application makes the band row show the bound text.
		HikoDigitalgyApplication.getInstance().bindMAC = "C0:11:22:33:44:55";
		View page = open(R.string.menu_frament);
		await(() -> "2条未读".equals(text(page, R.id.tv_message_right)));
		assertEquals(app.getString(R.string.string_had_bind), text(page, R.id.tv_watch_right));
		int[][] rows = { { R.id.menu_rl_my_goal, R.string.menu_my_goal }, { R.id.menu_rl_my_message, R.string.menu_my_message },
				{ R.id.menu_rl_set, R.string.menu_set } };
		for (int[] row : rows) {
			click(page.findViewById(row[0]));
			// Each row must bring up the page tagged with its title string, and fragmentBack plus
			// idle returns to the menu before the next row.
			assertTrue(page(row[1]).isShown());
			menu.fragmentBack();
			idle();
		}
		click(page.findViewById(R.id.btn_left));
		// The left button finishes the menu.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void profileChangeIsSentAndStored() throws Exception {
		click(open(R.string.menu_frament).findViewById(R.id.menu_rl_my_message));
		View profile = page(R.string.menu_my_message);
		assertEquals("男", text(profile, R.id.tv_gender));
		assertEquals("170cm", text(profile, R.id.tv_height));
		click(profile.findViewById(R.id.rl_gender));
		((RadioButton) page(R.string.gender).findViewById(R.id.rb_sex)).setChecked(true);
		back();
		assertEquals("女", text(profile, R.id.tv_gender));

		click(profile.findViewById(R.id.rl_head));
		click(page(R.string.pichead).findViewById(R.id.btn_takepic_album));
		// The album pick is started for a result, and an 8x8 PNG in the files directory is
		// returned as the chosen picture.
		Intent pick = shadowOf(menu).peekNextStartedActivityForResult().intent;
		File png = new File(app.getFilesDir(), "head.png");
		FileOutputStream out = new FileOutputStream(png);
		android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// Waits until the profile is back and the menu holds an avatar.
		await(() -> profile.isShown() && menu.getAvatar() != null);

		// Leaving the profile sends the change: gender "2" and the uploaded avatar reach the
		// server account, the stored file, and the local customer.
		click(profile.findViewById(R.id.btn_left));
		await(() -> "2".equals(LocalDataUtils.readCustomer(app).gender));
		assertEquals("2", account.gender);
		assertEquals(menu.getAvatar(), account.avatar);
		assertTrue(store.files.containsKey("gym-api/" + account.avatar));
		assertEquals(account.avatar, LocalDataUtils.readCustomer(app).avatar);
	}

	@Test
	public void backKeyOnTheProfileSendsTheChangeAndReturnsToTheMenu() throws Exception {
		click(open(R.string.menu_frament).findViewById(R.id.menu_rl_my_message));
		click(page(R.string.menu_my_message).findViewById(R.id.rl_gender));
		((RadioButton) page(R.string.gender).findViewById(R.id.rb_sex)).setChecked(true);
		// The first back closes the gender page and the second leaves the profile, which must
		// still send the change.
		back();
		back();
		await(() -> page(R.string.menu_frament).isShown());
		assertEquals("2", account.gender);
	}

	@Test
	public void phoneChangeTakesACodeAskedForBeforeThePageWasLeft() throws Exception {
		click(open(R.string.menu_frament).findViewById(R.id.menu_rl_my_message));
		click(page(R.string.menu_my_message).findViewById(R.id.rl_account));
		Activity account = next(menu, ActivityAccount.class);
		click(account.findViewById(R.id.ll_change_phone));
		Intent toOldPhone = nextIntent(account, OldPhoneActivity.class);
		// Called through Screens because the open(int) in this class hides the statically imported
		// open.
		Activity first = Screens.open(OldPhoneActivity.class, toOldPhone);
		click(first.findViewById(R.id.btn_get_code));
		await(() -> BackendServer.smsCode(this.account.phone) != null);
		// The page that asked for the code is closed, and a new one opened with the same intent
		// must still accept that code.
		close(first);
		Activity again = Screens.open(OldPhoneActivity.class, toOldPhone);
		type(again, R.id.et_code, BackendServer.smsCode(this.account.phone));
		click(again.findViewById(R.id.btn_submit));
		Intent toNewPhone = nextIntent(again, AddNewPhoneActivity.class);
		// The checked code is passed on to the new-phone screen as verifyCode.
		assertEquals(BackendServer.smsCode(this.account.phone), toNewPhone.getStringExtra("verifyCode"));
	}

	@Test
	public void dailyGoalIsSentAndStored() throws Exception {
		click(open(R.string.menu_frament).findViewById(R.id.menu_rl_my_goal));
		View goal = page(R.string.menu_my_goal);
		((SeekBar) goal.findViewById(R.id.seek_bar)).setProgress(800);
		assertEquals("20800步", text(goal, R.id.tv_step));
		assertEquals("88分钟", text(goal, R.id.tv_swim));
		// Finishing sends the goal, stores it locally and returns to the menu.
		click(goal.findViewById(R.id.btn_finish));
		await(() -> "800".equals(LocalDataUtils.readCustomer(app).goalCalories));
		assertEquals("800", account.goalCalories);
		assertTrue(page(R.string.menu_frament).isShown());
	}

	@Test
	public void settingsShowAboutTakeFeedbackAndLogOut() throws Exception {
		// A reminder seeded on the server; opening settings pulls it into the preferences.
		store.records(account.id, "sedentaryRemind").add(sedentary(true, 30));
		click(open(R.string.menu_frament).findViewById(R.id.menu_rl_set));
		View set = page(R.string.menu_set);
		await(() -> "30".equals(PreferencesUtils.getString(app, "MM_sit_long_value", null)));
		assertTrue(PreferencesUtils.getBoolean(app, "sit_bt_is_enable", false));

		click(set.findViewById(R.id.menu_set_rl_aboutme));
		assertEquals("版本号：1.0", text(page(R.string.about_us), R.id.tv_version_code));
		back();
		click(set.findViewById(R.id.menu_set_rl_feedback));
		View feedback = page(R.string.menu_feedback);
		((EditText) feedback.findViewById(R.id.ed_message)).setText("希望增加游泳记录");
		click(feedback.findViewById(R.id.btn_submit));
		await(() -> set.isShown());
		assertEquals("希望增加游泳记录", store.records(account.id, "feedback").get(0).get("content").getAsString());

		// Logging out finishes the menu, starts GuiderActivity and clears the login flag.
		click(set.findViewById(R.id.menu_set_bt_loginout));
		await(() -> menu.isFinishing());
		assertEquals(GuiderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertFalse(LocalDataUtils.getLoginInfo(app));
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		click(open(R.string.menu_frament).findViewById(R.id.menu_rl_set));
		click(page(R.string.menu_set).findViewById(R.id.menu_set_rl_feedback));
		click(page(R.string.menu_feedback).findViewById(R.id.btn_submit));
		assertEquals(app.getString(R.string.menu_feedback_empty), ShadowToast.getTextOfLatestToast());
		// Gives any request time to arrive before checking that none did.
		Thread.sleep(200);
		idle();
		assertTrue(store.records(account.id, "feedback").isEmpty());
	}

	@Test
	public void remindersAreSetAndReadBack() throws Exception {
		store.records(account.id, "sedentaryRemind").add(sedentary(true, 30));
		click(open(R.string.menu_frament).findViewById(R.id.menu_rl_set));
		View set = page(R.string.menu_set);
		await(() -> "30".equals(PreferencesUtils.getString(app, "MM_sit_long_value", null)));

		click(set.findViewById(R.id.menu_set_rl_sitlong));
		PickerView minutes = (PickerView) page(R.string.sit_long_alarm).findViewById(R.id.MM_sit_long);
		assertEquals("30", minutes.getSelected());
		// Dragging up by two moves 30 to 32, which going back sends as sedentaryTime.
		drag(minutes, 2);
		back();
		await(() -> set.isShown());
		JsonObject sit = store.records(account.id, "sedentaryRemind").get(0);
		assertEquals(32, sit.get("sedentaryTime").getAsInt());
		assertTrue(sit.get("isEnabled").getAsBoolean());

		click(set.findViewById(R.id.menu_set_rl_sport));
		View sport = page(R.string.sport_alarm);
		click(sport.findViewById(R.id.ck_open_or_close));
		// The sport reminder is switched on and its hour moved by one; the server gets 13:05:00.
		drag((PickerView) sport.findViewById(R.id.HH_pv), 1);
		back();
		await(() -> set.isShown());
		click(set.findViewById(R.id.menu_set_rl_bodytest));
		View body = page(R.string.body_test_alarm);
		click(body.findViewById(R.id.ck_open_or_close));
		// The body-test weekday moves by two; the server gets 3.
		drag((PickerView) body.findViewById(R.id.pv_week), 2);
		back();
		await(() -> set.isShown());
		assertEquals("13:05:00", store.records(account.id, "sportRemind").get(0).get("remindTime").getAsString());
		assertEquals(3, store.records(account.id, "bodyRemind").get(0).get("remindWeekday").getAsInt());

		// read back from the server into fresh settings
		menu.finish();
		// Preferences are cleared so the settings below must come back from the server.
		app.getSharedPreferences("digitalgymnastic", 0).edit().clear().commit();
		click(open(R.string.menu_frament).findViewById(R.id.menu_rl_set));
		// The settings page writes the sport hour to preferences once the server's reminders
		// arrive.
		await(() -> "13".equals(PreferencesUtils.getString(app, "HH_sport_value", null)));
		click(page(R.string.menu_set).findViewById(R.id.menu_set_rl_sitlong));
		assertEquals("32", ((PickerView) page(R.string.sit_long_alarm).findViewById(R.id.MM_sit_long)).getSelected());
		back();
		click(page(R.string.menu_set).findViewById(R.id.menu_set_rl_sport));
		assertEquals("13:05", text(page(R.string.sport_alarm), R.id.tv_sport_time));
		assertTrue(((android.widget.CheckBox) page(R.string.sport_alarm).findViewById(R.id.ck_open_or_close)).isChecked());
		back();
		click(page(R.string.menu_set).findViewById(R.id.menu_set_rl_bodytest));
		// Weekday 3 is shown as 周三.
		assertEquals("周三 20:00", text(page(R.string.body_test_alarm), R.id.tv_body_test_time));
	}

	@Test
	public void accountChangesPasswordAndPhoneAndExits() throws Exception {
		click(open(R.string.menu_frament).findViewById(R.id.menu_rl_my_message));
		click(page(R.string.menu_my_message).findViewById(R.id.rl_account));
		Activity account = next(menu, ActivityAccount.class);
		String phone = this.account.phone;
		// The phone is masked as its first three digits, four stars and the rest from index 7, for
		// example 13810000000 becomes 138****0000.
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(account, R.id.tv_phone_number));
		assertEquals("你已使用手机号登录浩沙健康", text(account, R.id.tv_hint));

		click(account.findViewById(R.id.btn_change_password));
		Activity password = next(account, ChangePasswordActivity.class);
		type(password, R.id.et_old_password, "123456");
		type(password, R.id.et_new_password, "abc12345");
		type(password, R.id.et_password_ok, "abc12345");
		click(password.findViewById(R.id.btn_submit));
		// A successful change returns to the account screen with the success toast.
		next(password, ActivityAccount.class);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		click(account.findViewById(R.id.ll_change_phone));
		Activity oldPhone = next(account, OldPhoneActivity.class);
		click(oldPhone.findViewById(R.id.btn_get_code));
		await(() -> BackendServer.smsCode(phone) != null);
		type(oldPhone, R.id.et_code, BackendServer.smsCode(phone));
		click(oldPhone.findViewById(R.id.btn_submit));
		Activity newPhone = next(oldPhone, AddNewPhoneActivity.class);
		// The new phone keeps every digit but the "138" prefix, which becomes "139".
		String phone2 = "139" + phone.substring(3);
		type(newPhone, R.id.et_phone, phone2);
		click(newPhone.findViewById(R.id.btn_get_code));
		await(() -> BackendServer.smsCode(phone2) != null);
		type(newPhone, R.id.et_code, BackendServer.smsCode(phone2));
		click(newPhone.findViewById(R.id.btn_submit));
		Activity account2 = next(newPhone, ActivityAccount.class);
		// The new number is saved on the server account and in the local customer, and shown
		// masked.
		assertEquals(phone2, this.account.phone);
		assertEquals(phone2, LocalDataUtils.readCustomer(app).phone);
		assertEquals("139****" + phone.substring(7), text(account2, R.id.tv_phone_number));

		click(account2.findViewById(R.id.btn_exit));
		// Exiting asks for confirmation, and OK logs out.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		await(() -> account2.isFinishing());
		assertFalse(LocalDataUtils.getLoginInfo(app));
	}

	@Test
	public void passwordChangeRefusesEmptyShortAndMismatched() {
		Activity password = Robolectric.setupActivity(ChangePasswordActivity.class);
		// Each case is old, new and repeat password plus the resource name of the toast expected:
		// empty old password, a new password too short, and repeats that differ.
		String[][] cases = { { "", "", "", "pwdisnullold" }, { "123456", "abc", "abc", "newpwd_insert" },
				{ "123456", "abc12345", "abc12346", "error_pwd_input" } };
		for (String[] c : cases) {
			type(password, R.id.et_old_password, c[0]);
			type(password, R.id.et_new_password, c[1]);
			type(password, R.id.et_password_ok, c[2]);
			click(password.findViewById(R.id.btn_submit));
			assertEquals(app.getString(app.getResources().getIdentifier(c[3], "string", app.getPackageName())),
					ShadowToast.getTextOfLatestToast());
		}
		// No case may leave the password screen.
		assertNull(shadowOf(password).getNextStartedActivity());
	}

	// ---- helpers ----

	private View open(int tag) {
		// A new menu each call, idled so its first fragment is attached before the tag lookup.
		menu = Robolectric.setupActivity(MainMenuActivity.class);
		idle();
		return page(tag);
	}

	private View page(int tag) {
		idle();
		// Fragments are tagged with the string of the given resource.
		return menu.getSupportFragmentManager().findFragmentByTag(app.getString(tag)).getView();
	}

	private void back() {
		// Sends the back key to the menu's own onKeyDown rather than the default handling.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Drags the picker up by n items, as a finger would. */
	private static void drag(PickerView picker, int n) {
		// One item is taken as 40 dp, converted with the screen density; the finger starts at y
		// 300 and moves up n steps.
		float step = 40 * picker.getResources().getDisplayMetrics().density, y = 300;
		long t = SystemClock.uptimeMillis();
		// Down, move and up share one timestamp, so the picker sees the drag's distance without
		// any time passing.
		picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - n * step, 0));
		picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - n * step, 0));
	}

	private static JsonObject sedentary(boolean enabled, int minutes) {
		JsonObject json = new JsonObject();
		json.addProperty("isEnabled", enabled);
		json.addProperty("sedentaryTime", minutes);
		json.addProperty("bremindTime", "09:00:00");
		json.addProperty("eremindTime", "18:00:00");
		return json;
	}

	/** Here a wait that runs out fails the test. */
	private static void await(BooleanSupplier done) {
		assertTrue("timed out", Screens.await(done));
	}
}
