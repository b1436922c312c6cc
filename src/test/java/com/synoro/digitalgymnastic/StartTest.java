/*
 * Walks the first-run screens against the local BackendServer: splash routing online and offline,
 * the guide pager, sign-up through captcha and SMS code, sign-in, password reset and profile
 * completion. Accounts are created straight in the shared store, and the test then checks both
 * what the app stored locally and what reached the store. Whether an account has a gender decides
 * where a new session lands: home when it does, the profile screen (MainFragment with
 * fromWhichPage 0) when it does not. Each test uses its own phone number, so the shared store
 * never sees a duplicate.
 */
package com.synoro.digitalgymnastic;

import static com.synoro.digitalgymnastic.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dorletix.enterprisedigital.SpalshActivity;
import com.dorletix.hosa.R;
import com.synoro.digitalgymnastic.activity.bound.ActivitySelectDeviceType;
import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.WeightRingView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;
import stub.server.Store;

/** Start, guide, sign-up, sign-in and profile completion, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The application the app itself runs in, cast at one point to its own class to read the
	 * version it fetched.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final Store store = BackendServer.shared().store;

	@BeforeClass
	public static void startServer() {
		BackendServer.shared();
	}

	@Test
	public void launchAsksServerAndRoutesUnsetGenderToProfile() {
		// No gender is set, so the splash must route to profile completion.
		Store.Account a = store.newAccount("13900000001", Utils.md5("secret1"));
		signedIn(a);
		Activity splash = Robolectric.buildActivity(SpalshActivity.class).setup().get();
		Intent next = nextIntent(splash, MainFragment.class);
		assertEquals(0, next.getIntExtra("fromWhichPage", -1));
		assertNotNull(((HikoDigitalgyApplication) app).appVersion);
		// Waits for the launch report and then asserts exactly one, so a doubled report would also
		// fail the test.
		await(() -> store.records(a.id, "launch").size() == 1);
		assertEquals(1, store.records(a.id, "launch").size());
	}

	@Test
	public void offlineLaunchShowsMessageAndRoutesFromLocalData() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the splash report being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = Robolectric.buildActivity(SpalshActivity.class).setup().get();
		// Offline, the splash shows its no-connection message and, with nothing signed in locally,
		// goes to the guide.
		assertEquals(app.getString(R.string.no_connect_str), ShadowToast.getTextOfLatestToast());
		nextIntent(splash, GuiderActivity.class);
	}

	@Test
	public void guideShowsThreePagesWithDots() {
		GuiderActivity guide = Robolectric.buildActivity(GuiderActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// The drag moves left by 1.2 page widths, more than one page, so the pager settles on the
		// second page.
		pager.beginFakeDrag();
		pager.fakeDragBy(-pager.getWidth() * 1.2f);
		// dot() tells the two indicator images apart by the resource each drawable was created
		// from.
		assertEquals(R.mipmap.page_indicator_unfocused, dot(guide, R.id.page0));
		assertEquals(R.mipmap.page_indicator_focused, dot(guide, R.id.page1));
	}

	@Test
	public void signUpFromGuideStoresCustomerAndOpensProfile() {
		String phone = "13900000002";
		GuiderActivity guide = Robolectric.buildActivity(GuiderActivity.class).setup().get();
		click(guide.findViewById(R.id.btn_register));
		Activity register = next(guide, RegisterActivity.class);
		type(register, R.id.et_phone, phone);
		click(register.findViewById(R.id.btn_next_one));
		Activity captcha = next(register, ValidCodeImageActivity.class);
		// The captcha exists on the server only after the captcha screen has asked for it.
		await(() -> BackendServer.captchaCode(phone) != null);
		type(captcha, R.id.et_input_validcode, BackendServer.captchaCode(phone));
		click(captcha.findViewById(R.id.btn_confirm));
		Activity code = next(captcha, ValidCodeActivity.class);
		type(code, R.id.et_code, BackendServer.smsCode(phone));
		type(code, R.id.et_new_password, "secret2");
		type(code, R.id.et_password_ok, "secret2");
		click(code.findViewById(R.id.btn_submit));
		// A new account has no gender, so sign-up lands on profile completion.
		assertEquals(0, nextIntent(code, MainFragment.class).getIntExtra("fromWhichPage", -1));
		assertTrue(LocalDataUtils.getLoginInfo(app));
		Customer stored = LocalDataUtils.readCustomer(app);
		assertEquals(store.customerOfPhone(phone).id, stored.id);
		// The token kept on the phone maps back on the server to the same customer the phone
		// number belongs to.
		assertEquals(store.customerOfPhone(phone).id, store.customerOfToken(stored.loginToken).id);
	}

	@Test
	public void signUpRefusesBadPhoneWrongCodeAndMismatchedPasswords() {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// An empty phone is refused before anything is sent.
		click(register.findViewById(R.id.btn_next_one));
		assertEquals(app.getString(R.string.mobile_insert), ShadowToast.getTextOfLatestToast());
		// A number that breaks the mobile rule gets a different message from an empty one.
		type(register, R.id.et_phone, "2390000000");
		click(register.findViewById(R.id.btn_next_one));
		assertEquals(app.getString(R.string.error_mobilerule), ShadowToast.getTextOfLatestToast());

		// Opens the code screen directly with the expected code passed in as an extra, skipping
		// the captcha step.
		Intent intent = new Intent(app, ValidCodeActivity.class).putExtra("mobile", "13900000003").putExtra("vertifyCode", "1234");
		Activity code = Robolectric.buildActivity(ValidCodeActivity.class, intent).setup().get();
		type(code, R.id.et_code, "4321");
		type(code, R.id.et_new_password, "secret3");
		type(code, R.id.et_password_ok, "secret3");
		click(code.findViewById(R.id.btn_submit));
		assertEquals(app.getString(R.string.validcode_input_error), ShadowToast.getTextOfLatestToast());
		// The code is corrected but the confirmation differs, which shows the code is checked
		// before the two passwords are compared.
		type(code, R.id.et_code, "1234");
		type(code, R.id.et_password_ok, "secret4");
		click(code.findViewById(R.id.btn_submit));
		assertEquals(app.getString(R.string.error_pwd_input), ShadowToast.getTextOfLatestToast());
		// Neither refusal starts a screen or creates an account in the store.
		assertNull(shadowOf(code).getNextStartedActivity());
		assertNull(store.customerOfPhone("13900000003"));
	}

	@Test
	public void signInFromGuideStoresTokenAndOpensHome() {
		Store.Account a = store.newAccount("13900000004", Utils.md5("secret4"));
		// With a gender already set, sign-in goes straight to home.
		a.gender = "1";
		GuiderActivity guide = Robolectric.buildActivity(GuiderActivity.class).setup().get();
		click(guide.findViewById(R.id.btn_login));
		Activity login = next(guide, LoginActivity.class);
		type(login, R.id.ed_phone_email, a.phone);
		type(login, R.id.et_password, "secret4");
		click(login.findViewById(R.id.btn_login));
		nextIntent(login, MainActivity.class);
		assertTrue(LocalDataUtils.getLoginInfo(app));
		assertEquals(a.id, store.customerOfToken(LocalDataUtils.getLoginToken(app)).id);
	}

	@Test
	public void signInKeepsThePhoneForTheNextSignInButNotThePassword() {
		Store.Account a = store.newAccount("13900000008", Utils.md5("secret8"));
		a.gender = "1";
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.ed_phone_email, a.phone);
		type(login, R.id.et_password, "secret8");
		click(login.findViewById(R.id.btn_login));
		nextIntent(login, MainActivity.class);
		// No value in the customer preferences equals the hashed password, so it is not kept there
		// in either plain or hashed form.
		assertFalse(app.getSharedPreferences("customer", Context.MODE_PRIVATE).getAll().containsValue(Utils.md5("secret8")));
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A fresh sign-in screen comes up with the phone number already filled in.
		assertEquals(a.phone, text(again, R.id.ed_phone_email));
	}

	@Test
	public void signInRefusesWrongPasswordWithServerMessage() {
		store.newAccount("13900000005", Utils.md5("secret5"));
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.ed_phone_email, "13900000005");
		type(login, R.id.et_password, "wrong5");
		click(login.findViewById(R.id.btn_login));
		// The refusal text comes from the server reply and is shown unchanged.
		await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(LocalDataUtils.getLoginInfo(app));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordIsResetThroughCaptchaAndCode() {
		String phone = "13900000006";
		store.newAccount(phone, Utils.md5("old666"));
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.ed_phone_email, phone);
		click(login.findViewById(R.id.btn_forget_pwd));
		Activity captcha = next(login, ValidCodeImageActivity.class);
		await(() -> BackendServer.captchaCode(phone) != null);
		type(captcha, R.id.et_input_validcode, BackendServer.captchaCode(phone));
		click(captcha.findViewById(R.id.btn_confirm));
		Activity code = next(captcha, ValidCodeActivity.class);
		type(code, R.id.et_code, BackendServer.smsCode(phone));
		type(code, R.id.et_new_password, "new666");
		type(code, R.id.et_password_ok, "new666");
		click(code.findViewById(R.id.btn_submit));
		Activity again = next(code, LoginActivity.class);
		// Only the password is typed here: the phone number has to reach the new sign-in screen
		// from the earlier steps.
		type(again, R.id.et_password, "new666");
		click(again.findViewById(R.id.btn_login));
		// The reset account has no gender, so signing in with the new password lands on profile
		// completion.
		nextIntent(again, MainFragment.class);
	}

	@Test
	public void profileCompletionSendsItAndOpensDevicePicker() {
		Store.Account a = store.newAccount("13900000007", Utils.md5("secret7"));
		signedIn(a);
		Intent intent = new Intent(app, MainFragment.class).putExtra("fromWhichPage", 0);
		MainFragment profile = Robolectric.buildActivity(MainFragment.class, intent).setup().get();
		idle();
		click(profile.findViewById(R.id.rb_male));
		click(profile.findViewById(R.id.ll_btn_right2));
		WeightRingView ring = (WeightRingView) profile.findViewById(R.id.view_weight);
		// The weight ring starts at 50 before the user moves it.
		assertEquals(50f, ring.getCurrentValue(), 0f);
		ring.setCurrentValue(72.5f);
		click(profile.findViewById(R.id.btn_next_four));
		((SeekBar) profile.findViewById(R.id.seek_bar)).setProgress(600);
		click(profile.findViewById(R.id.btn_finish));
		Intent next = nextIntent(profile, ActivitySelectDeviceType.class);
		// The device picker is told through the extra named "1" that it was opened from profile
		// completion.
		assertTrue(next.getBooleanExtra("1", false));
		Customer stored = LocalDataUtils.readCustomer(app);
		// Year 1990 and height 170 are the screen's defaults, since the test never changes them;
		// gender "1" comes from the male button.
		String[] expected = {"1", "1990", "170", "72.5", "600"};
		// The five values are joined into one string, so a single assertion compares every field,
		// here on the server account.
		assertEquals(String.join(",", expected), String.join(",", a.gender, a.year, a.height, a.weight, a.goalCalories));
		assertEquals(String.join(",", expected), String.join(",", stored.gender, stored.year, stored.height, stored.weight, stored.goalCalories));
	}

	/**
	 * Gives the resource id an indicator's current drawable was created from.
	 */
	private static int dot(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
