package com.synoro.digitalgymnastic;

import static com.synoro.digitalgymnastic.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.android.EventAdapter.EventAdapter;
import com.dorletix.hosa.R;
import com.google.gson.JsonObject;
import com.synoro.digitalgymnastic.activity.ActivityJump;
import com.synoro.digitalgymnastic.activity.bound.ActivityBoundRope;
import com.synoro.digitalgymnastic.activity.bound.ActivityRopeConnect;
import com.synoro.digitalgymnastic.activity.bound.ActivityRopeList;
import com.synoro.digitalgymnastic.activity.bound.ActivitySelectDeviceType;
import com.synoro.digitalgymnastic.db.DBManager;
import com.synoro.digitalgymnastic.entitiy.BeanBluetoothDevice;
import com.synoro.digitalgymnastic.entitiy.TiaoSheng;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.devices.HeartRateStrap;
import stub.devices.SkippingRope;
import stub.server.BackendServer;
import stub.server.Store;

/** Skipping rope: session, history and pairing, against the rope stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RopeTest {
	private final HikoDigitalgyApplication app = (HikoDigitalgyApplication) RuntimeEnvironment.getApplication();
	private final Store store = BackendServer.shared().store;
	private Store.Account account;

	@BeforeClass
	public static void startServer() {
		BackendServer.shared();
	}

	/** Signed in, 60 kg, Bluetooth on and allowed. */
	@Before
	public void signIn() {
		account = store.newAccount("1380000" + (1000 + store.customers.size()), Utils.md5("secret"));
		account.weight = "60";
		signedIn(account);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
	}

	@After
	public void tearDown() {
		closeAll();
	}

	@Test
	public void sessionCountsTheRopeTotalsPausesOnADropAndUploadsEachSessionOnce() throws Exception {
		SkippingRope rope = new SkippingRope("SR428-A1", "00:11:22:33:55:01");
		ActivityJump screen = connectedSession(rope);
		start(screen);
		rope.jumps(0);   // a rope just switched on: its total starts at 0
		rope.jumps(30);
		idle();
		assertEquals("30", text(screen, R.id.id_ci));

		rope.drop();
		pump();
		assertEquals(app.getString(R.string.string_rope_disconnect), text(screen, R.id.id_rope_status));
		String paused = text(screen, R.id.id_timer);
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // then it scans again
		pump();
		assertEquals(paused, text(screen, R.id.id_timer));
		rope.comeBack();
		rope.advertise(-50);
		linkUp();
		rope.jumps(45);   // jumps made while away are not counted
		rope.jumps(50);
		idle();
		assertEquals("35", text(screen, R.id.id_ci));
		saveRopeSession(screen);
		await(() -> store.records(account.id, "rope").size() == 1);
		JsonObject first = store.records(account.id, "rope").get(0);
		assertEquals("35 \"SR428-A1\" 4 525.0", first.get("frequency") + " " + first.get("macName") + " "
				+ first.get("time") + " " + first.get("speed"));

		Thread.sleep(1000);   // sessions are keyed by the second they are saved
		start(screen);
		rope.jumps(60);
		rope.jumps(70);
		saveRopeSession(screen);
		await(() -> store.records(account.id, "rope").size() >= 2);
		assertEquals(2, store.records(account.id, "rope").size());
		assertEquals("10", store.records(account.id, "rope").get(1).get("frequency").toString());
	}

	@Test
	public void aFrameWithABadChecksumIsNotCounted() {
		SkippingRope rope = new SkippingRope("SR428-A2", "00:11:22:33:55:02");
		ActivityJump screen = connectedSession(rope);
		start(screen);
		rope.jumps(10);
		rope.badFrame(50);
		rope.jumps(15);
		idle();
		assertEquals("5", text(screen, R.id.id_ci));
	}

	@Test
	public void offlineSessionIsKeptAndSentWithTheNextUpload() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SkippingRope rope = new SkippingRope("SR428-A3", "00:11:22:33:55:03");
		ActivityJump screen = connectedSession(rope);
		start(screen);
		rope.jumps(5);
		rope.jumps(25);
		saveRopeSession(screen);
		List<TiaoSheng> kept = DBManager.getIntance(app, account.id).getAllObject(TiaoSheng.class);
		assertEquals(1, kept.size());
		assertEquals(20L, (long) kept.get(0).getFrequency());

		Thread.sleep(1000);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		start(screen);
		rope.jumps(30);
		rope.jumps(33);
		saveRopeSession(screen);
		await(() -> store.records(account.id, "rope").size() == 2);
		assertEquals(2, store.records(account.id, "rope").size());
		await(() -> DBManager.getIntance(app, account.id).getAllObject(TiaoSheng.class).isEmpty());
		assertTrue(DBManager.getIntance(app, account.id).getAllObject(TiaoSheng.class).isEmpty());
	}

	@Test
	public void historyShowsTheSavedSessionsByMonthAndKeepsThemForOffline() {
		List<TiaoSheng> sessions = new ArrayList<TiaoSheng>();
		for (String day : new String[] { "2024-02-10 08:00:00", "2024-03-02 08:00:00", "2024-03-20 08:00:00" }) {
			TiaoSheng s = new TiaoSheng();
			s.setDateTime(day);
			s.setFrequency(120L);
			s.setSpeed(120.0);
			s.setCalorie(10.5);
			s.setTime(60L);
			sessions.add(s);
		}
		new BaseDao(new BaseActivity(), app).uploadTiaoShengtiData(sessions);
		await(() -> store.records(account.id, "rope").size() == 3);
		Activity jump = open(ActivityJump.class, new Intent());
		click(jump.findViewById(R.id.id_rope_record));
		ExpandableListView list = (ExpandableListView) open(ActivityRopeHistory.class,
				nextIntent(jump, ActivityRopeHistory.class)).findViewById(R.id.explistview);
		await(() -> list.getExpandableListAdapter() != null);
		assertEquals("[2024年03月 2, 2024年02月 1]", groups(list));
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals("---- 03月20日 08:00:00 00:01:00 120次", text(row, R.id.tv_date_jump, R.id.textView9,
				R.id.tv_time_jump, R.id.tv_frequency_jump));

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ExpandableListView cached = (ExpandableListView) open(ActivityRopeHistory.class, new Intent())
				.findViewById(R.id.explistview);
		assertEquals("[2024年03月 2, 2024年02月 1]", groups(cached));
	}

	@Test
	public void pairingSearchesListsBySignalConnectsAndHandsTheRopeToTheSession() {
		SkippingRope far = new SkippingRope("SR428-B1", "00:11:22:33:55:11");
		SkippingRope near = new SkippingRope("SR428-B2", "00:11:22:33:55:12");
		Activity picker = open(ActivitySelectDeviceType.class, new Intent());
		click(picker.findViewById(R.id.id_rope_layout));   // no rope bound yet
		Activity search = open(ActivityBoundRope.class, nextIntent(picker, ActivityBoundRope.class));
		tap(search.findViewById(R.id.iv_device_connect));
		pump();
		far.advertise(-80);
		near.advertise(-45);
		new HeartRateStrap("HRM-1", "00:11:22:33:55:13").advertise(-30);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));   // the search ends
		Activity found = open(ActivityRopeList.class, nextIntent(search, ActivityRopeList.class));
		ListView rows = (ListView) found.findViewById(R.id.device_list);
		assertEquals(2, rows.getAdapter().getCount());
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("SR428-B2", text(first, R.id.tv_device_name));
		click(first.findViewById(R.id.iv_connect));

		Activity connect = open(ActivityRopeConnect.class, nextIntent(found, ActivityRopeConnect.class));
		pump();
		assertSame(near.getDevice(), EventAdapter.getInstance().getRopebluetoothDevice());
		ActivityJump session = open(ActivityJump.class, nextIntent(connect, ActivityJump.class));
		linkUp();   // the rope, linked already, advertises no more
		assertEquals(View.VISIBLE, session.findViewById(R.id.id_can_go_to_jump).getVisibility());
		start(session);
		near.jumps(7);
		near.jumps(9);
		idle();
		assertEquals("2", text(session, R.id.id_ci));
		assertEquals("SR428-B2", UtilsSharePreference.getInstance().getRopeName());   // now the picker shows it bound

		// a rope out of range: Android gives up connecting (GATT error 133), the failed page offers a new search
		close(session);
		pump();
		far.drop();
		Activity again = open(ActivityRopeConnect.class, new Intent().putExtra("DEVICENAME", bean(far)));
		pump();
		shadowOf(far.getGatt()).getGattCallback().onConnectionStateChange(far.getGatt(), 133, BluetoothProfile.STATE_DISCONNECTED);
		idle();
		Activity failed = open(RopeDeviceFailedPage.class, nextIntent(again, RopeDeviceFailedPage.class));
		click(failed.findViewById(R.id.btn_retry));
		nextIntent(failed, ActivityBoundRope.class);
	}

	/** The rope tile of the picker with this rope bound opens the session, which finds and links the rope. */
	private ActivityJump connectedSession(SkippingRope rope) {
		ActivityJump screen = ropeSession(new Intent(), rope);
		assertEquals(app.getString(R.string.string_device_had_connect), text(screen, R.id.id_rope_status));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.id_can_go_to_jump).getVisibility());
		return screen;
	}

	private static BeanBluetoothDevice bean(SkippingRope rope) {
		BeanBluetoothDevice b = new BeanBluetoothDevice();
		b.setName(rope.getDevice().getName());
		b.setMac(rope.getDevice().getAddress());
		return b;
	}

	private static void tap(View v) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		idle();
	}
}
