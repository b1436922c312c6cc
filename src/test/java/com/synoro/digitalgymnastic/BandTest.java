/*
 * Drives the app's band features end to end under Robolectric: binding a newly found band, the
 * band page with firmware offer and unbinding, step and sleep sync, alarm editing, call and
 * notification alerts, and reconnecting through the keep-alive service. Each test gets its own MAC
 * and customer account in setUp, and most then mark the band as already bound with bound(). Before
 * a link exists, the band is a BandAdvertiser seen by the Bluetooth shadows. Once linked, the test
 * plays the band by calling link.notification() and checks link.commands for what the app sent.
 * Helpers such as next(), bandAround() and wakeAlarm() keep the main looper and the app's started
 * activities and services moving.
 */
package com.synoro.digitalgymnastic;

import static com.synoro.digitalgymnastic.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dorletix.hosa.R;
import com.drariro.air.ble.OnBleNotification;
import com.drariro.air.ble.Sleep;
import com.synoro.digitalgymnastic.activity.bound.ActivitySelectDeviceType;
import com.synoro.digitalgymnastic.adapter.ClockAdapter;
import com.synoro.digitalgymnastic.broadcast.WakeReceiver;
import com.synoro.digitalgymnastic.entitiy.MyClock;
import com.synoro.digitalgymnastic.fragment.ActivateYourBandFragment;
import com.synoro.digitalgymnastic.fragment.KnowYourBandFragment;
import com.synoro.digitalgymnastic.fragment.MyWatchFragment;
import com.synoro.digitalgymnastic.fragment.MyWatchFragment1;
import com.synoro.digitalgymnastic.service.AirServiceManager;
import com.synoro.digitalgymnastic.service.BleBaseControlerLOVEFIT;
import com.synoro.digitalgymnastic.service.BleManager;
import com.synoro.digitalgymnastic.service.GrayService;
import com.synoro.digitalgymnastic.service.ServiceInfoAlert;
import com.synoro.digitalgymnastic.utils.BluetoothUtils;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.devices.BandAdvertiser;
import stub.devices.BandLink;
import stub.server.BackendServer;
import stub.server.Store;

/**
 * The band: bind, band page, sync, alarms, alerts, reconnect. Before the maker's Parser the
 * band is BandAdvertiser on the Bluetooth shadows; after it, the band's answers are handed to the
 * app's OnBleNotification (BandLink.notification()) as Parser would, and BandLink keeps what the app
 * told the band.
 */
@RunWith(RobolectricTestRunner.class)
public class BandTest {
	/**
	 * Counts the tests run so far; it feeds both the MAC and the account's phone number. JUnit
	 * makes a new instance per test, so MAC reads the counter before setUp increments it. With the
	 * counter at 3, the MAC is C0:11:22:33:44:13 and the phone is 13900001203.
	 */
	private static int phones = 0;
	/** this test's band (a band that stays bound to an earlier test's customer would be refused) */
	private final String MAC = "C0:11:22:33:44:1" + phones;
	private final HikoDigitalgyApplication app = (HikoDigitalgyApplication) RuntimeEnvironment.getApplication();
	/**
	 * The one server Store shared by every test in the JVM, so accounts and records from earlier
	 * tests stay in it.
	 */
	private final Store store = BackendServer.shared().store;
	private Store.Account account;
	private BandAdvertiser band;
	private BandLink link;

	/**
	 * Calling shared() once here makes sure the server is running before any activity of the class
	 * sends a request.
	 */
	@BeforeClass
	public static void startServer() {
		BackendServer.shared();
	}

	/**
	 * The singleton reset has to come first, so the band objects this test creates are built
	 * against the current application.
	 */
	@Before
	public void setUp() throws Exception {
		// the band stack's singletons would keep the previous test's application
		for (Class<?> c : new Class<?>[] { BleManager.class, BleBaseControlerLOVEFIT.class, AirServiceManager.class }) {
			for (Field f : c.getDeclaredFields()) {
				// Only static fields whose type is the declaring class itself are cleared, which
				// leaves other static state alone.
				if (f.getType() == c) {
					f.setAccessible(true);
					// A null receiver sets the static field, so the next getInstance() call builds
					// a fresh object.
					f.set(null, null);
				}
			}
		}
		// The scan and connect code needs Bluetooth enabled and these runtime permissions granted,
		// or it would stop before reaching the band.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.READ_PHONE_STATE);
		UtilsSharePreference.getInstance().saveNeedScanDeviceType(1);
		// The advertised name comes from the app's own string resource, and the address is this
		// test's MAC.
		band = new BandAdvertiser(app.getString(R.string.string_hosha_b1), MAC);
		link = BandLink.serve();
		// The account must exist before signedIn() so that the screens act for this customer.
		account = store.newAccount("1390000120" + (phones++), Utils.md5("secret"));
		signedIn(account);
	}

	/**
	 * Walks the whole bind flow: pick the device type, go past two intro pages, scan, pick the
	 * strongest row, connect, confirm. It ends with the MAC recorded on the server, in local
	 * storage and in the app.
	 */
	@Test
	public void bandFoundByTheScanIsConnectedAndBoundToTheCustomer() {
		ActivitySelectDeviceType picker = Robolectric.buildActivity(ActivitySelectDeviceType.class).setup().get();
		click(picker.findViewById(R.id.id_elite_layout));
		click(next(KnowYourBandFragment.class).findViewById(R.id.button));
		click(next(ActivateYourBandFragment.class).findViewById(R.id.button));
		// Skipping earlier started screens, this waits for the scan page and builds it, which
		// starts its 10-second search.
		next(DeviceScanActivity.class); // searches at once, for 10 s
		// A second, weaker band at -80 checks the list order against this test's band at -40.
		BandAdvertiser far = new BandAdvertiser("HOSA B1", "C0:11:22:33:44:20");
		// Both bands keep advertising until the scan page opens its result list, which happens
		// once the search has ended.
		bandAround(() -> {
			far.advertise(-80);
			return shadowOf(app).peekNextStartedActivity() != null;
		});
		ListView rows = (ListView) next(DeviceListActivity.class).findViewById(R.id.device_list); // the 10 s search ended
		View first = rows.getAdapter().getView(0, null, rows);
		// Row 0 must be this test's band because -40 is stronger than the other band's -80.
		assertTrue(text(first, R.id.tv_device_name).endsWith(MAC)); // strongest signal first
		click(first);
		next(DeviceConnectActivity.class);
		// The connection counts as made once the app has registered its notification callback on
		// the link.
		bandAround(() -> link.notification() != null);
		DeviceConfirmPage confirm = next(DeviceConfirmPage.class);
		click(confirm.findViewById(R.id.btn_connect2bond));
		// Binding finishes asynchronously after the confirm click, so the test waits for
		// app.bindMAC before it checks the stores.
		await(() -> MAC.equals(app.bindMAC));
		// The server keeps the address in the form Utils.disposeAdress gives, not the raw MAC.
		assertEquals(Utils.disposeAdress(MAC), account.bandId);
		assertEquals(MAC, LocalDataUtils.getBindMAC(app));
		next(MainActivity.class);
	}

	@Test
	public void bandPageShowsTheBoundBandOffersNewFirmwareAndUnbinds() {
		bound();
		HashMap<String, Object> settings = new HashMap<String, Object>();
		settings.put("hexVer", "12"); // the band's firmware, from its settings at the last link
		// Plays the band reporting its settings, as it would after a link, so the page knows the
		// current firmware.
		AirServiceManager.getInstance(app).onGetSettings(settings);
		MyWatchFragment1 page = openBandPage();
		assertEquals(MAC, text(page, R.id.txt_mac));

		click(page.findViewById(R.id.fl_firmwallversion)); // the server offers 13
		Intent update = next(DeviceUnBindActivity.class).getIntent();
		// The default of true means this passes only if the extra is present and false, which
		// makes the page an update and not an unbind.
		assertFalse(update.getBooleanExtra("unbind", true));

		click(page.findViewById(R.id.tv_open_watch));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		// Unbinding ends the page; the three stores are checked only once it is finishing.
		await(page::isFinishing);
		assertNull(account.bandId);
		assertNull(LocalDataUtils.getBindMAC(app));
		assertNull(app.bindMAC);
	}

	@Test
	public void syncStoresAndUploadsStepsAndSleepAndShowsBattery() {
		bound();
		MyWatchFragment1 page = openBandPage();
		click(page.findViewById(R.id.id_device_arrow));
		// The app asks for steps first; the test answers only once that request has reached the
		// link.
		bandAround(() -> link.commands.contains("steps"));
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(Utils.dateAdd(-1));
		OnBleNotification n = link.notification();
		// The last argument, 85, is what the page later shows as "85%" in lb_power.
		n.onGetCurSp(2000, 1400, 80, 85);
		n.onGetHisSp(yesterday, 8000, 5600, 300);
		// Ending the step data makes the app move on and ask for sleep, which the next line waits
		// for.
		n.onSpDataFinished();
		await(() -> link.commands.contains("sleep"));
		Sleep night = new Sleep();
		night.isSleepValid = true;
		night.sleepHour = 23;
		night.wakeHour = 7;
		night.deepTime = 150;
		night.lightTime = 330;
		night.sleepShowRaw = new byte[] { 0, 3, 2 };
		n.onGetSleepData(night);

		// Sleep is stored last, so once its record and broadcast exist, the step upload is done
		// too.
		await(() -> store.records(account.id, "sleep").size() == 1 && !broadcasts("com.hikodigital.sleepdata").isEmpty());
		assertEquals(1, store.records(account.id, "walk").size());
		assertEquals("8000", store.records(account.id, "walk").get(0).get("walkStep").getAsString());
		// A history entry for a date is stored as starting at midnight of that date.
		assertEquals(yesterday + " 00:00:00", store.records(account.id, "walk").get(0).get("startTime").getAsString());
		assertEquals(150, store.records(account.id, "sleep").get(0).get("deepTime").getAsInt());
		assertEquals(1, broadcasts("com.hikodigital.sportdata").size()); // home and sleep pages refresh on these
		assertEquals("85%", text(page, R.id.lb_power));
		assertTrue(text(page, R.id.tv_updateTime).startsWith("已于今天"));
	}

	@Test
	public void alarmsEditedOnTheMenuPageGoToTheBandAndAreStoredOnItsAck() {
		bound();
		HashMap<String, Object> settings = new HashMap<String, Object>(); // as the band last reported them
		settings.put("oneAlarmWeek", "0-1-1-1-1-1-0");
		settings.put("twoAlarmWeek", "1-0-0-0-0-0-1");
		// Two clocks' worth of settings: the week strings for clock one and clock two, plus the
		// raw alarm bytes. The test keeps them opaque and only compares them with what is sent.
		settings.put("AlarmsSettings", new byte[] { 0, 7, 30, 1, 9, 0 });
		AirServiceManager.getInstance(app).onGetSettings(settings);
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		click(menu.findViewById(R.id.menu_rl_my_clock));
		click(menu.findViewById(R.id.btn_connect2bond)); // not linked: link the band first
		// The alarm page starts the linking screen for a result; the test builds that screen from
		// the same intent.
		org.robolectric.shadows.ShadowActivity.IntentForResult connect = shadowOf(menu).getNextStartedActivityForResult();
		Activity linking = Robolectric.buildActivity(MyWatchFragment.class, connect.intent).setup().get();
		bandAround(linking::isFinishing);
		// 888 is the result code the linking screen returns once the link is made; it is passed
		// back to the menu unchanged.
		assertEquals(888, shadowOf(linking).getResultCode());
		shadowOf(menu).receiveResult(connect.intent, 888, null);
		idle();

		ViewGroup rows = (ViewGroup) menu.findViewById(R.id.ll_my_clock);
		assertEquals(2, rows.getChildCount());
		// Each rb_N box toggles position N of the week string: clicking rb_six turns
		// "0-1-1-1-1-1-0" into "0-1-1-1-1-1-1".
		click(rows.getChildAt(0).findViewById(R.id.rb_six)); // clock one on Saturdays too
		click(rows.getChildAt(0).findViewById(R.id.ck_open_or_close));
		// Turning the switch on changes the first byte from 0 to 1 and carries the edited week for
		// clock one with clock two's unchanged.
		assertEquals(Arrays.asList("alarm [1, 7, 30, 1, 9, 0] 0-1-1-1-1-1-1 1-0-0-0-0-0-1"), alarms());
		// The band's acknowledgement is what makes the app save the edited clocks locally.
		link.notification().onAlarmSet();
		idle();
		MyClock one = null;
		// Picks the clock whose group id is 0, which is clock one.
		for (MyClock c : LocalDataUtils.getClockData(app)) {
			one = c.getGroup_id() == 0 ? c : one;
		}
		assertEquals("0-1-1-1-1-1-1", one.getWorkTime());
		assertTrue(one.isOpenorclose());
	}

	@Test
	public void alarmPageClosedBeforeTheBandAnswersLeavesNoTimeoutBehind() {
		bound();
		linkBoundBand();
		HashMap<String, Object> settings = new HashMap<String, Object>();
		settings.put("oneAlarmWeek", "0-1-1-1-1-1-0");
		settings.put("twoAlarmWeek", "1-0-0-0-0-0-1");
		settings.put("AlarmsSettings", new byte[] { 0, 7, 30, 1, 9, 0 });
		AirServiceManager.getInstance(app).onGetSettings(settings);
		org.robolectric.android.controller.ActivityController<MainMenuActivity> screen = Robolectric.buildActivity(MainMenuActivity.class).setup();
		click(screen.get().findViewById(R.id.menu_rl_my_clock));
		ViewGroup rows = (ViewGroup) screen.get().findViewById(R.id.ll_my_clock);
		click(rows.getChildAt(0).findViewById(R.id.ck_open_or_close));
		assertEquals(1, alarms().size());
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
	}

	@Test
	public void bandThatCannotBeLinkedEndsTheConnectPageWithARetry() {
		open(DeviceScanActivity.class, new Intent());
		bandAround(() -> shadowOf(app).peekNextStartedActivity() != null);
		ListView rows = (ListView) next(DeviceListActivity.class).findViewById(R.id.device_list);
		band.drop();
		click(rows.getAdapter().getView(0, null, rows));
		Activity connect = next(DeviceConnectActivity.class);
		// Lets the connect attempt reach the point where the shadow GATT and its callback exist
		// before the failure is injected.
		pump();
		shadowOf(band.getGatt()).getGattCallback().onConnectionStateChange(band.getGatt(), 133, BluetoothProfile.STATE_DISCONNECTED);
		idle();
		assertEquals("连接超时", text(connect, R.id.tv_staus));
		assertEquals(View.VISIBLE, connect.findViewById(R.id.btn_retry).getVisibility());
	}

	@Test
	public void clockListRowShowsAndKeepsEachClocksOwnDaysSwitchAndTime() {
		MyClock first = new MyClock();
		first.setHour(7);
		first.setMin(30);
		first.setWorkTime("0-1-0-1-0-0-0");
		first.setOpenorclose(true);
		first.setExpanded(true);
		MyClock second = new MyClock();
		second.setHour(22);
		second.setMin(5);
		second.setWorkTime("1-0-0-0-0-0-1");
		ClockAdapter adapter = new ClockAdapter(Robolectric.buildActivity(Activity.class).setup().get(), Arrays.asList(first, second));
		View row = adapter.getView(0, null, null);
		// Minutes are padded to two digits and the days come from the week string: "0-1-0-1-0-0-0"
		// gives the two day names shown for positions 1 and 3.
		assertEquals("07:30 周一、周三", text(row, R.id.tv_time, R.id.tv_date));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_clock_time).getVisibility());
		row.findViewById(R.id.rb_two).performClick();
		row.findViewById(R.id.ck_open_or_close).performClick();
		// Clicking rb_two sets position 2 of the week string, and the switch click flips true to
		// false; both change the model object itself.
		assertEquals("7:30 0-1-1-1-0-0-0 false", first.getHour() + ":" + first.getMin() + " " + first.getWorkTime() + " " + first.isOpenorclose());

		// Passing the row back as convertView must give the same view, filled in again for the
		// second clock.
		assertEquals(row, adapter.getView(1, row, null));
		assertEquals("22:05 周末", text(row, R.id.tv_time, R.id.tv_date));
		// The second clock has 0 at position 2, so the checkbox must not keep the first clock's
		// tick.
		assertFalse(((CheckBox) row.findViewById(R.id.rb_two)).isChecked());
		// The time editor shows only for an expanded clock; the second clock was never expanded.
		assertEquals(View.GONE, row.findViewById(R.id.ll_clock_time).getVisibility());
		assertEquals("22:5 1-0-0-0-0-0-1 false", second.getHour() + ":" + second.getMin() + " " + second.getWorkTime() + " " + second.isOpenorclose());
		assertEquals("0-1-1-1-0-0-0", first.getWorkTime());
	}

	@Test
	public void callsAndNotificationsReachTheBandOnlyWithTheirSwitchesOn() {
		bound();
		linkBoundBand();
		// Registers the Contacts provider below under the contacts authority, so looking up
		// 13800138000 finds its single person.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		ServiceInfoAlert alerts = Robolectric.buildService(ServiceInfoAlert.class).create().get();
		call(TelephonyManager.CALL_STATE_RINGING, "13800138000");
		alerts.onAccessibilityEvent(notification("微信", "你好"));
		assertTrue(link.commands.toString(), link.commands.stream().noneMatch(c -> c.startsWith("call") || c.startsWith("notify")));

		MyWatchFragment1 page = openBandPage();
		click(page.findViewById(R.id.cb_tell_calling));
		click(page.findViewById(R.id.cb_app_alert));
		call(TelephonyManager.CALL_STATE_RINGING, "13800138000");
		call(TelephonyManager.CALL_STATE_IDLE, null);
		call(TelephonyManager.CALL_STATE_RINGING, "13900000000");
		alerts.onAccessibilityEvent(notification("微信", "你好"));
		// Only the last four commands are checked, because the link also holds earlier commands
		// from linking and the page.
		assertEquals(Arrays.asList("call name 张三", "call end", "call number 13900000000", "notify 提醒 [微信, 你好]"),
				link.commands.subList(link.commands.size() - 4, link.commands.size()));
	}

	@Test
	public void wakeAlarmOfTheKeepAliveServiceReconnectsTheBoundBandAfterItWasAway() throws Exception {
		bound();
		linkBoundBand();
		GrayService gray = Robolectric.buildService(GrayService.class).create().get();
		// Routes the application's bind to this GrayService instance, so the bind returns the
		// service's own binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, GrayService.class),
				new ComponentName(app, GrayService.class), gray.onBind(null));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121)); // the application starts it after 2 minutes
		Intent started = shadowOf(app).getNextStartedService();
		// Other services are started at the same time, so they are skipped until GrayService's
		// intent is found.
		while (!GrayService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(app).getNextStartedService();
		}
		gray.onStartCommand(started, 0, 1);

		band.drop(); // out of range
		idle();
		assertFalse(BluetoothUtils.checkDeviceConnectStatus());
		// Command counts taken now are the baseline; only changes after this point matter.
		int asked = Collections.frequency(link.commands, "settings");
		int steps = Collections.frequency(link.commands, "steps");
		wakeAlarm(); // the band is away: the scan finds nothing, no link
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		link.takeStarts();
		idle();
		assertFalse(BluetoothUtils.checkDeviceConnectStatus());
		app.syncWatchData(); // a request while there is no link does not reach the band
		// Gives any work started off the main thread a moment before the step count is compared.
		Thread.sleep(200);
		assertEquals(steps, Collections.frequency(link.commands, "steps"));

		band.comeBack();
		wakeAlarm();
		// A higher settings count than the baseline shows that the app relinked and began its
		// start-up exchange.
		bandAround(() -> Collections.frequency(link.commands, "settings") > asked); // relinked, the app asks for its data
		assertTrue(Collections.frequency(link.commands, "settings") > asked);
		assertTrue(BluetoothUtils.checkDeviceConnectStatus());
	}

	/** GrayService's wake alarm goes off; the WakeNotifyService it starts runs. */
	private void wakeAlarm() throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Fires the PendingIntent of the next alarm the shadow AlarmManager holds, as if its time
		// had come.
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		idle();
		Intent wake = shadowOf(app).getNextStartedService();
		// If no WakeNotifyService intent is found, wake is null, and the service is built without
		// an intent.
		while (wake != null && !WakeReceiver.WakeNotifyService.class.getName().equals(wake.getComponent().getClassName())) {
			wake = shadowOf(app).getNextStartedService(); // GrayService's bind is listed too
		}
		Robolectric.buildService(WakeReceiver.WakeNotifyService.class, wake).create().startCommand(0, 1);
	}

	/**
	 * Marks the band as bound in all three places that hold the binding (local storage, the app
	 * field, the server account) without any Bluetooth link.
	 */
	private void bound() {
		LocalDataUtils.saveBindMAC(app, MAC);
		app.bindMAC = MAC;
		account.bandId = Utils.disposeAdress(MAC);
	}

	/** The bound band linked in the background, as the wake service links it. */
	private void linkBoundBand() {
		// Starting the wake service with no intent makes it link the bound band, as it does in the
		// background.
		Robolectric.buildService(WakeReceiver.WakeNotifyService.class).create().startCommand(0, 1);
		bandAround(() -> link.notification() != null);
	}

	/** The band is in range (advertising, and taking the app's link) until done. */
	private void bandAround(BooleanSupplier done) {
		// Each poll advertises again at -40 and hands the app's pending link starts to BandLink,
		// up to 30 seconds, so the app can connect whenever it starts scanning.
		await(() -> {
			band.advertise(-40);
			link.takeStarts();
			return done.getAsBoolean();
		}, Duration.ofSeconds(30));
	}

	/** Menu row "my band" → MyWatchFragment → the bound band's page. */
	private MyWatchFragment1 openBandPage() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		click(menu.findViewById(R.id.menu_rl_my_watch));
		next(MyWatchFragment.class);
		return next(MyWatchFragment1.class);
	}

	/**
	 * Alarm commands in the order the app sent them; the tests compare their count and content.
	 */
	private List<String> alarms() {
		List<String> sent = new ArrayList<String>();
		for (String c : link.commands) {
			if (c.startsWith("alarm")) {
				sent.add(c);
			}
		}
		return sent;
	}

	private List<Intent> broadcasts(String action) {
		List<Intent> found = new ArrayList<Intent>();
		// Every broadcast the application has sent since the test began, so the counts include all
		// earlier sends.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				found.add(i);
			}
		}
		return found;
	}

	private void call(int state, String number) {
		// The call state is set before the broadcast, because receivers read it from
		// TelephonyManager while the number travels as an extra. idle() then runs the receivers.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", number));
		idle();
	}

	private static AccessibilityEvent notification(String... text) {
		// The notification's text list is what the alert service forwards to the band.
		AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		e.getText().addAll(Arrays.asList(text));
		return e;
	}

	/** The phone's contacts: one person, 张三, 13800138000. */
	public static class Contacts extends ContentProvider {
		/**
		 * Serves only what the contact lookup needs. The contacts list holds one row with _ID 7,
		 * and any other URI returns number and name columns. Those carry a row only when the
		 * selection ends in "= 7"; otherwise the cursor is empty.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID });
				c.addRow(new Object[] { 7 });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME });
			if (selection.endsWith("= 7")) {
				c.addRow(new Object[] { "13800138000", "张三" });
			}
			return c;
		}

		/**
		 * Creation succeeds; writes and type lookups do nothing.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The next screen of class cls that the app opened (others opened before it are passed over). */
	private <T extends Activity> T next(Class<T> cls) {
		// One-element array because the lambda cannot assign a local variable.
		Intent[] found = new Intent[1];
		await(() -> {
			// Takes started intents from the application one by one; each one that is not of cls
			// is discarded, so it cannot be found later.
			for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
				found[0] = i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()) ? i : null;
			}
			return found[0] != null;
		});
		assertTrue("not opened: " + cls.getSimpleName(), found[0] != null);
		// The screen is a new Robolectric activity built and set up from the found intent.
		return Robolectric.buildActivity(cls, found[0]).setup().get();
	}
}
