/*
 * Robolectric tests that drive the heart-rate feature end to end: the device picker, a live
 * session fed by a HeartRateStrap, keeping a session locally while offline and sending it later,
 * history paging and offline caching, the per-zone detail page, and the guide page. Each test
 * signs in a new account on BackendServer's shared Store, and then checks results both on screen
 * and in store.records for that account. connectedSession opens and links a session screen, and
 * saveSession then runs and ends it, so the two are called in that order. Screen driving (open,
 * click, pump, idle, await, nextIntent) comes from Screens, and tearDown closes every screen
 * opened that way.
 */
package com.synoro.digitalgymnastic;

import static com.synoro.digitalgymnastic.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.dorletix.hosa.R;
import com.google.gson.JsonObject;
import com.synoro.digitalgymnastic.activity.ActivityHeartRateHistroyDetail;
import com.synoro.digitalgymnastic.activity.ActivityRopeJumpCountDown;
import com.synoro.digitalgymnastic.activity.bound.ActivitySelectDeviceType;
import com.synoro.digitalgymnastic.db.DBManager;
import com.synoro.digitalgymnastic.entitiy.HeartRateDetailData;
import com.synoro.digitalgymnastic.entitiy.HeartRateEntityUpload;
import com.synoro.digitalgymnastic.fragment.KnowYourBandFragment;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;
import com.synoro.digitalgymnastic.view.DialogJumpFail;
import com.synoro.digitalgymnastic.view.HeartRateDetailView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.devices.HeartRateStrap;
import stub.server.BackendServer;
import stub.server.Store;

/** Device picker and heart-rate training, against the strap stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTest {
	/**
	 * The Robolectric application, cast so tests can reach app-level calls; store is the shared
	 * server's Store, which the tests read to see what the app uploaded.
	 */
	private final HikoDigitalgyApplication app = (HikoDigitalgyApplication) RuntimeEnvironment.getApplication();
	private final Store store = BackendServer.shared().store;
	/**
	 * Replaced in signIn before every test, and store records are looked up by this account's id.
	 */
	private Store.Account account;

	@BeforeClass
	public static void startServer() {
		// Called before any test runs, so the server exists before the first screen opens.
		BackendServer.shared();
	}

	/** Signed in, 30 years old (maximum heart rate 190), Bluetooth on. */
	@Before
	public void signIn() {
		// The phone is "1390000" followed by 1000 plus the customer count, for example 13900001000
		// when the store is empty. That keeps it at 11 digits and gives each test a number not yet
		// registered.
		account = store.newAccount("1390000" + (1000 + store.customers.size()), Utils.md5("secret"));
		// Birth year set 30 years back, so 220 minus age gives 190, the maxStandard the session
		// record and the zone checks expect.
		account.year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 30);
		signedIn(account);
		// The sessions below find the strap over Bluetooth, so the adapter is switched on.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	@After
	public void tearDown() {
		closeAll();
	}

	@Test
	public void pickerMarksBoundDevicesOpensHeartRateAndSwitchesBand() {
		// The heart-rate setting, the rope name, the bound MAC and name, and the account's bandId
		// are what the picker reads to choose its check marks.
		UtilsSharePreference.getInstance().saveHeartRateBoy(1);
		UtilsSharePreference.getInstance().saveRopeName("SR428-01");
		LocalDataUtils.saveBindMAC(app, "00:11:22:33:44:99");
		LocalDataUtils.saveBindName(app, app.getString(R.string.string_peldatec_b1sp));
		account.bandId = "001122334499";
		// The extra "1" must be carried on to the heart-rate screen, which is checked after the
		// cloth row is clicked.
		Activity picker = open(ActivitySelectDeviceType.class, new Intent().putExtra("1", true));
		int[] checks = { R.id.id_elite_select_duigou1, R.id.id_elite_select_duigou2, R.id.id_rope_select_duigou,
				R.id.id_scale_select_duigou, R.id.id_sport_select_duigou, R.id.id_elite_select_duigou };
		boolean[] bound = { true, false, true, false, true, false };
		// Compared index by index, so checks and bound must keep the same length and order.
		for (int i = 0; i < checks.length; i++) {
			assertEquals(bound[i], picker.findViewById(checks[i]).getVisibility() == View.VISIBLE);
		}

		click(picker.findViewById(R.id.rl_heart_rate_cloth_woman));
		Intent heart = nextIntent(picker, ActivityHeartRate.class);
		// The woman's cloth row opens the screen with style 6.
		assertEquals(6, heart.getIntExtra("mHeartRateClothStyle", 0));
		assertTrue(heart.getBooleanExtra("1", false));

		// elite while the sport band is bound: asks, and on "确定" unbinds, then opens the bind flow
		click(picker.findViewById(R.id.id_elite_layout));
		// answer presses the confirm button of the dialog the picker showed.
		answer(picker, R.id.btn_confirm);
		// The unbind goes through the server, so the wait holds until the bandId is cleared and
		// the next screen has been started.
		await(() -> account.bandId == null && shadowOf(picker).peekNextStartedActivity() != null);
		assertNull(account.bandId);
		nextIntent(picker, KnowYourBandFragment.class);

		click(picker.findViewById(R.id.tv_skip));
		// The skip returns home with a new, cleared task, so the picker does not stay under it.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				nextIntent(picker, MainActivity.class).getFlags());
	}

	@Test
	public void sessionWithTheStrapEndsInUploadThenHistory() throws Exception {
		HeartRateStrap strap = new HeartRateStrap("HRM-Pro", "00:11:22:33:44:55");
		ActivityHeartRate screen = connectedSession(strap, 5);
		// Linking a strap on a style-5 screen leaves the stored heart-rate setting at 1.
		assertEquals(1, UtilsSharePreference.getInstance().getHeartRateBoy());
		click(screen.findViewById(R.id.id_can_go_to_jump));
		// said matches by prefix, so the countdown phrase only has to start the spoken text.
		assertTrue(said("3,2,1,开始记录"));
		Intent countDownIntent = nextIntent(screen, ActivityRopeJumpCountDown.class);
		Activity countDown = open(ActivityRopeJumpCountDown.class, countDownIntent);
		// The countdown screen finishes itself, and its result code is then handed back to the
		// heart-rate screen as Android would deliver it.
		await(countDown::isFinishing);
		// Taken before the result reaches the screen, so the session timer starts no earlier and
		// ended minus started bounds its duration from above.
		long started = System.currentTimeMillis();
		shadowOf(screen).receiveResult(countDownIntent, shadowOf(countDown).getResultCode(), null);
		idle();

		// Two beats: the average is (114 + 152) / 2 = 133, and 152 is 80% of 190, shown with the
		// "无  氧" zone label.
		strap.beat(114);
		strap.beat(152);
		idle();
		assertEquals("152", text(screen, R.id.tv_real_heart_value));
		assertEquals("133", text(screen, R.id.tv_average));
		assertEquals("无  氧", text(screen, R.id.tv_fat));
		// Sleeping past one second makes the recorded duration at least 1.
		Thread.sleep(1100);
		click(screen.findViewById(R.id.id_jump_pause));
		long ended = System.currentTimeMillis();
		answer(screen, R.id.btn_confirm);   // 结束并保存
		await(() -> store.records(account.id, "heartRate").size() == 1);
		JsonObject record = store.records(account.id, "heartRate").get(0);
		// Type 5 is the cloth style, 190 the maximum from the age, 133 the average, 114 and 152
		// the lowest and highest, and 2 the detail entries, one per beat. They are joined into one
		// string so that a mismatch shows every field at once.
		assertEquals("5 190 133 114 152 2", record.get("type") + " " + record.get("maxStandard") + " " + record.get("average")
				+ " " + record.get("minRate") + " " + record.get("maxRate") + " " + record.getAsJsonArray("detail").size());
		long seconds = record.get("duration").getAsLong();   // the time the session ran, in whole seconds
		assertTrue(seconds >= 1 && seconds * 1000 <= ended - started);
		// After saving, the screen opens the history for the same cloth style.
		assertEquals(5, nextIntent(screen, ActivityHeartRateHistory.class).getIntExtra("mHeartRateClothStyle", 0));
	}

	@Test
	public void strapDropPausesAndReconnects() throws Exception {
		HeartRateStrap strap = new HeartRateStrap("HRM-Pro", "00:11:22:33:44:56");
		ActivityHeartRate screen = connectedSession(strap, 5);
		start(screen);
		strap.beat(100);
		// Losing the strap shows the auto-reconnect hint and hides the pause button.
		strap.drop();
		pump();
		assertEquals(app.getString(R.string.string_device_auto_connect), text(screen, R.id.tv_state_hint));
		assertEquals(View.GONE, screen.findViewById(R.id.id_jump_pause).getVisibility());
		String paused = text(screen, R.id.tv_duration);
		// Over 1.1 s of paused time the duration text must not move.
		Thread.sleep(1100);
		idle();
		assertEquals(paused, text(screen, R.id.tv_duration));

		strap.comeBack();
		pump();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.id_jump_pause).getVisibility());
		// The beat must report true once the strap is back. The average (100 + 120) / 2 = 110
		// shows that the rate from before the drop stays in the same session.
		assertTrue(strap.beat(120));
		idle();
		assertEquals("110", text(screen, R.id.tv_average));
	}

	@Test
	public void offlineSessionIsKeptAndSentWithTheNextUpload() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		HeartRateStrap strap = new HeartRateStrap("HRM-Pro", "00:11:22:33:44:57");
		ActivityHeartRate first = connectedSession(strap, 6);
		saveSession(first, strap, 90);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogJumpFail);   // "saved on the phone"
		// The session is kept in the account's local database, as one record holding its single
		// beat.
		List<HeartRateEntityUpload> kept = DBManager.getIntance(app, account.id).getAllObject(HeartRateEntityUpload.class);
		assertEquals(1, kept.size());
		assertEquals(1, kept.get(0).getDetail().size());
		// The first screen is closed and pending work pumped before the network comes back.
		close(first);
		pump();

		Thread.sleep(1000);   // the records are keyed by the second they are saved
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The second session, now online, uploads the kept record along with its own. That gives
		// two server records and an empty local table.
		saveSession(connectedSession(strap, 6), strap, 100);
		await(() -> store.records(account.id, "heartRate").size() == 2);
		// Screens.await's result is not checked here, so each wait is followed by an assertion of
		// the same condition.
		assertEquals(2, store.records(account.id, "heartRate").size());
		await(() -> DBManager.getIntance(app, account.id).getAllObject(HeartRateEntityUpload.class).isEmpty());
		assertTrue(DBManager.getIntance(app, account.id).getAllObject(HeartRateEntityUpload.class).isEmpty());
	}

	@Test
	public void historyPagesByTenGroupedByMonthAndCachedForOffline() {
		List<HeartRateEntityUpload> records = new ArrayList<HeartRateEntityUpload>();
		for (int day = 1; day <= 25; day++) {
			// Days 1 to 15 fall in March and days 16 to 25 in February, each lasting 60 seconds
			// with one rate of 100.
			records.add(record(String.format("2024-%02d-%02d 08:00:00", day <= 15 ? 3 : 2, day), 5, 60, 100));
		}
		upload(records);
		Activity history = open(ActivityHeartRateHistory.class, new Intent().putExtra("mHeartRateClothStyle", 5));
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.explistview);
		await(() -> list.getExpandableListAdapter() != null);
		// Each tap on the footer adds a page of ten: 10, then 20, then min(25, 30) = 25.
		for (int page = 2; page <= 3; page++) {
			ListAdapter rows = list.getAdapter();
			// The footer is the last row of the flat adapter, under every group.
			click(rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.layout_foot));
			int shown = Math.min(25, page * 10);
			await(() -> children(list) == shown);
		}
		// Groups run newest month first: March with 15 records, then February with 10.
		assertEquals("[2024         03月 15, 2024         02月 10]", groups(list));
		close(history);

		// With the network off and no style extra, the reopened list must still show the same
		// groups from what the first load kept.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ExpandableListView cached = (ExpandableListView) open(ActivityHeartRateHistory.class, new Intent()).findViewById(R.id.explistview);
		assertEquals("[2024         03月 15, 2024         02月 10]", groups(cached));
	}

	@Test
	public void secondTapOnLoadMoreBeforeTheAnswerAddsThePageOnce() {
		List<HeartRateEntityUpload> records = new ArrayList<HeartRateEntityUpload>();
		for (int day = 1; day <= 15; day++) {
			records.add(record(String.format("2024-03-%02d 08:00:00", day), 5, 60, 100));
		}
		upload(records);
		ExpandableListView list = (ExpandableListView) open(ActivityHeartRateHistory.class,
				new Intent().putExtra("mHeartRateClothStyle", 5)).findViewById(R.id.explistview);
		await(() -> children(list) == 10);
		View foot = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.layout_foot);
		// Two taps before any pump, so the second lands while the first page request is still
		// open.
		foot.performClick();
		foot.performClick();
		await(() -> children(list) >= 15);
		// idle lets a late answer arrive; the count must stay 15 and not gain the same page twice.
		idle();
		assertEquals(15, children(list));
	}

	@Test
	public void recordDetailShowsMinutesPerZoneAndTheChart() {
		// 12 rates over 12 minutes against 190: 1 free, 2 warm-up, 3 fat burning, 4 aerobic, 0 anaerobic, 2 red line
		upload(List.of(record("2024-03-01 08:00:00", 5, 720, 80, 100, 110, 120, 125, 130, 140, 145, 150, 150, 175, 180)));
		Activity history = open(ActivityHeartRateHistory.class, new Intent().putExtra("mHeartRateClothStyle", 5));
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.explistview);
		await(() -> children(list) == 1);
		// Position 1 is the first record, just under its month header at position 0.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Activity detail = open(ActivityHeartRateHistroyDetail.class, nextIntent(history, ActivityHeartRateHistroyDetail.class));
		// The detail page shows "--" until its data arrives.
		await(() -> !"--".equals(text(detail, R.id.id_keep_all_time)));
		int[] zones = { R.id.id_xiuxian_value, R.id.id_reshen_value, R.id.id_zfxh_value, R.id.id_yyxl_value, R.id.id_wy_value, R.id.id_hx_value };
		StringBuilder minutes = new StringBuilder();
		for (int zone : zones) {
			minutes.append(text(detail, zone)).append(' ');
		}
		assertEquals("1min 2min 3min 4min 0min 2min ", minutes.toString());
		assertEquals("00:12:00", text(detail, R.id.id_keep_all_time));
		assertTrue(((android.view.ViewGroup) detail.findViewById(R.id.ll_group)).getChildAt(0) instanceof HeartRateDetailView);
	}

	@Test
	public void guidePageComesFromTheBackend() throws Exception {
		Activity screen = open(ActivityHeartRate.class, new Intent().putExtra("mHeartRateClothStyle", 5));
		click(screen.findViewById(R.id.tv_heart_sport));
		Activity guide = open(ActivityHeartSports.class, nextIntent(screen, ActivityHeartSports.class));
		String url = shadowOf((WebView) guide.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals(BackendServer.shared().url() + "gym-api/agreements/RateHealth.html", url);
		// The page is fetched from the server over HTTP and must contain the maximum heart-rate
		// formula.
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("最大心率 = 220 - 年龄"));
		}
	}

	/** The heart-rate screen of this cloth style, linked to the strap it found. */
	private ActivityHeartRate connectedSession(HeartRateStrap strap, int style) {
		ActivityHeartRate screen = open(ActivityHeartRate.class, new Intent().putExtra("mHeartRateClothStyle", style));
		// The screen is pumped before the strap advertises and again after, at a signal of -60, so
		// that the scan and the connection both run.
		pump();
		strap.advertise(-60);
		pump();
		assertEquals(app.getString(R.string.string_device_had_connect), text(screen, R.id.tv_state_hint));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.id_can_go_to_jump).getVisibility());
		return screen;
	}

	/** Starts, gets one rate, and ends with "结束并保存". */
	private void saveSession(ActivityHeartRate screen, HeartRateStrap strap, int bpm) {
		start(screen);
		// The beat must report true, and idle lets the screen take it in before the pause button
		// is clicked.
		assertTrue(strap.beat(bpm));
		idle();
		click(screen.findViewById(R.id.id_jump_pause));
		answer(screen, R.id.btn_confirm);
	}

	private static HeartRateEntityUpload record(String dateTime, int type, long seconds, int... rates) {
		HeartRateEntityUpload r = new HeartRateEntityUpload();
		List<HeartRateDetailData> detail = new ArrayList<HeartRateDetailData>();
		int sum = 0;
		for (int rate : rates) {
			HeartRateDetailData d = new HeartRateDetailData();
			d.setRate(rate);
			// Detail times are in seconds, each one second after the previous: the start second
			// plus the entries added so far.
			d.setTime(Utils.getLongByString(dateTime) / 1000 + detail.size());
			detail.add(d);
			sum += rate;
		}
		r.setDateTime(dateTime);
		r.setType(type);
		r.setMaxStandard(190);
		r.setDuration(seconds);
		// Integer average; rates must not be empty or the division throws.
		r.setAverage(sum / rates.length);
		r.setDetail(detail);
		return r;
	}

	/** Uploaded as a session's end does. */
	private void upload(List<HeartRateEntityUpload> records) {
		// Goes through BaseDao's heart-rate upload, the same call a session end makes.
		new BaseDao(new BaseActivity(), app).uploadHeartRateData(records);
		// Waits until the server holds exactly as many records as were sent, so the account must
		// have none before.
		await(() -> store.records(account.id, "heartRate").size() == records.size());
	}

	private static int children(ExpandableListView list) {
		int n = 0;
		// A null adapter counts as 0 children; the null check runs on every pass.
		for (int g = 0; list.getExpandableListAdapter() != null && g < list.getExpandableListAdapter().getGroupCount(); g++) {
			n += list.getExpandableListAdapter().getChildrenCount(g);
		}
		return n;
	}

	private static boolean said(String text) {
		// Scans the speech log tag for a message that starts with "asked to say: " followed by the
		// text.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TtsStandIn")) {
			if (item.msg.startsWith("asked to say: " + text)) {
				return true;
			}
		}
		return false;
	}
}
