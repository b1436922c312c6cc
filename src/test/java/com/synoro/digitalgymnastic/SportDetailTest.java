/*
 * Drives the exercise screens end to end against the local BackendServer, starting each test from
 * a signed-in home screen built by home(). Pickers are checked through the intent extras they
 * send, and the detail screen through the views it fills from rope sessions uploaded with BaseDao.
 * The web detail is checked through Robolectric's ShadowWebView, whose history the test pushes by
 * hand before pressing back. Each test signs up its own phone number, so accounts in the store
 * shared by all tests never collide.
 */
package com.synoro.digitalgymnastic;

import static com.synoro.digitalgymnastic.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorletix.hosa.R;
import com.synoro.digitalgymnastic.entitiy.TiaoSheng;
import com.synoro.digitalgymnastic.fragment.BodyCheckFragment;
import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.SportType;
import com.synoro.digitalgymnastic.utils.Utils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stub.server.BackendServer;
import stub.server.Store;

/** Exercise pickers, exercise detail and web detail pages, from the home, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SportDetailTest {
	/**
	 * The store behind the shared server, read directly to check what the app uploaded without
	 * going through the app's own requests.
	 */
	private final Store store = BackendServer.shared().store;

	/**
	 * Brings the server up before any test builds an activity, so the first request made during
	 * setup already has a backend.
	 */
	@BeforeClass
	public static void startServer() {
		BackendServer.shared();
	}

	@Test
	public void pickersOpenTheExerciseDetailWithItsTypeAndName() {
		// The picker entries are opened from the home screen, so each test goes through the same
		// route the user takes.
		MainActivity main = home("13800000131");
		Activity aerobic = open(main, R.id.rl_aerobic, ActivityAerobicExerciser.class);
		click(aerobic.findViewById(R.id.id_skip_layout));
		Intent rope = nextIntent(aerobic, ActivitySportAllDetail.class);
		// -1 as the default makes a missing extra fail the assertion instead of matching type 0.
		assertEquals(SportType.HKSportTypeTiaoSheng, rope.getIntExtra("oncesporttype", -1));
		assertEquals("跳绳", rope.getStringExtra("oncesportname"));

		Activity power = open(main, R.id.rl_power, ActivityPowerExerciser.class);
		click(power.findViewById(R.id.id_hudie_layout));
		Intent butterfly = nextIntent(power, ActivitySportAllDetail.class);
		assertEquals(SportType.HKSportTypeHuDieShiKuoXiong, butterfly.getIntExtra("oncesporttype", -1));
		assertEquals("蝴蝶扩胸", butterfly.getStringExtra("oncesportname"));
	}

	@Test
	public void detailShowsTheLatestUploadedSessionOrTheEmptyState() {
		MainActivity main = home("13800000132");
		Activity aerobic = open(main, R.id.rl_aerobic, ActivityAerobicExerciser.class);
		// two rope sessions, uploaded as the rope screen does (dateTime = saved, time = seconds)
		new BaseDao((BaseActivity) aerobic, aerobic).uploadTiaoShengtiData(Arrays.asList(
				rope("2024-05-01 08:10:00", 400, 60L, 20.0), rope("2024-05-02 09:05:00", 610, 300L, 35.5)));
		// Waits until both records reach the store, otherwise the detail screen could fetch before
		// they land and show the empty state.
		await(() -> store.records(LocalDataUtils.readCustomer(aerobic).id, "rope").size() == 2);

		click(aerobic.findViewById(R.id.id_skip_layout));
		Activity detail = next(aerobic, ActivitySportAllDetail.class);
		// The detail fills itself from a server reply, so the test waits for the data block to
		// show before reading any text.
		await(() -> detail.findViewById(R.id.ll_once_data).getVisibility() == View.VISIBLE);
		assertEquals("跳绳", text(detail, R.id.title));
		// Only the later of the two sessions is shown.
		assertEquals("2024-05-02", text(detail, R.id.tv_once_date));
		// The start is the saved time minus the duration: 09:05 minus 300 seconds gives 09:00.
		assertEquals("09:00 - 09:05", text(detail, R.id.tv_once_time));
		// 300 seconds is formatted as hours, minutes and seconds: 00:05:00.
		assertEquals("00:05:00", text(detail, R.id.tv_once_duration));
		assertEquals("35.5kcal", text(detail, R.id.tv_once_calories));
		assertEquals("610次", text(detail, R.id.tv_once_count));
		assertEquals(View.GONE, detail.findViewById(R.id.tv_no_data).getVisibility());
		ViewGroup images = (ViewGroup) detail.findViewById(R.id.ll_sport_gif);
		// The exercise image may load after the view is added, so the wait covers both the child
		// and its drawable.
		await(() -> images.getChildCount() == 1 && ((ImageView) images.getChildAt(0)).getDrawable() != null);
		assertTrue(((ImageView) images.getChildAt(0)).getDrawable() != null);

		// nothing in the app uploads treadmill sessions: the stand-in holds none
		click(aerobic.findViewById(R.id.id_run_layout));
		Activity treadmill = next(aerobic, ActivitySportAllDetail.class);
		// With no treadmill records the same screen shows the empty message and hides the data
		// block.
		await(() -> treadmill.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, treadmill.findViewById(R.id.ll_once_data).getVisibility());
	}

	@Test
	public void webDetailShowsTheLinkedPageAndBackWalksItsHistory() throws Exception {
		MainActivity main = home("13800000133");
		Activity member = open(main, R.id.rl_member_right, ActivityDetail.class);
		assertEquals("会员权益", text(member, R.id.title));
		WebView web = (WebView) member.findViewById(R.id.webView);
		ShadowWebView engine = shadowOf(web);
		String page = engine.getLastLoadedUrl();
		// The member page URL is built from the app's image host plus a fixed path under
		// agreements.
		assertEquals(HttpConnectUtils.image_ip + "agreements/MemberRight.html", page);

		// the engine loads the page from the stand-in; the user taps its link
		engine.pushEntryToHistory(page);
		// Reports full progress to the app's chrome client, as the engine would once the page
		// finishes loading.
		engine.getWebChromeClient().onProgressChanged(web, 100);
		// The first href in the served page is the link the user taps.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(read(page));
		assertTrue(link.find());
		// Resolves a relative href against the page's own URL, as the browser engine would.
		String next = new URL(new URL(page), link.group(1)).toString();
		// true means the app's client took over the load; the next line shows it loaded the link
		// into the same WebView.
		assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(web, next));
		assertEquals(next, engine.getLastLoadedUrl());
		engine.pushEntryToHistory(next);
		assertTrue(read(next).contains("积分规则"));

		// View has no public getter for its key listener, so it is reached by reflection through
		// the view's listener info.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(web, "getListenerInfo"), "mOnKeyListener");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With two history entries, back is consumed and the view returns to the first page.
		assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
		assertEquals(page, web.getUrl());
		// At the first entry back is not consumed, which leaves it to the activity to close.
		assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, back)); // no more history: the screen closes

		// the body report's entry opens the body data page
		Activity report = Robolectric.buildActivity(BodyCheckFragment.class).setup().get();
		Activity body = open(report, R.id.rl_body_data, ActivityDetail.class);
		assertEquals("身体数据", text(body, R.id.title));
		assertTrue(read(shadowOf((WebView) body.findViewById(R.id.webView)).getLastLoadedUrl()).contains("BMI"));
	}

	/**
	 * Creates an account and stores it locally as signed in. Gender is set because an account
	 * without one is routed to profile completion instead of home.
	 */
	private MainActivity home(String phone) {
		Store.Account a = store.newAccount(phone, Utils.md5("secret"));
		a.gender = "1";
		signedIn(a);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Builds one session as the rope screen saves it. Speed is jumps per minute: 610 jumps in 300
	 * seconds gives 610 * 60 / 300 = 122. seconds must not be zero.
	 */
	private static TiaoSheng rope(String saved, long jumps, long seconds, double kcal) {
		TiaoSheng t = new TiaoSheng();
		t.setDateTime(saved);
		t.setMacName("SR428");
		t.setFrequency(jumps);
		t.setTime(seconds);
		t.setSpeed(jumps * 60.0 / seconds);
		t.setCalorie(kcal);
		return t;
	}

	/**
	 * Fetches the page straight from the server and decodes it as UTF-8, so the Chinese text in it
	 * can be matched.
	 */
	private static String read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Clicks the entry and builds the screen it starts. */
	private static <T extends Activity> T open(Activity from, int entry, Class<T> cls) {
		// Clicks first and then takes the activity that click started; the entry must start
		// exactly the given class.
		click(from.findViewById(entry));
		return next(from, cls);
	}
}
