package com.synoro.digitalgymnastic;

import static com.synoro.digitalgymnastic.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.hosa.R;
import com.google.gson.JsonObject;
import com.synoro.digitalgymnastic.activity.bound.ActivityBoundScale;
import com.synoro.digitalgymnastic.activity.bound.ActivitySelectDeviceType;
import com.synoro.digitalgymnastic.entitiy.PeriodBmiData;
import com.synoro.digitalgymnastic.entitiy.PeriodZhifanglvData;
import com.synoro.digitalgymnastic.entitiy.TiZhiData;
import com.synoro.digitalgymnastic.fragment.BodyCheckFragment;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;
import com.synoro.digitalgymnastic.view.HistoryBodyCheckView;

import java.text.SimpleDateFormat;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.devices.BodyFatScale;
import stub.server.BackendServer;
import stub.server.Store;

/** Weigh-in on the body-fat scale and the body report, against the scale stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScaleTest {
	private final HikoDigitalgyApplication app = (HikoDigitalgyApplication) RuntimeEnvironment.getApplication();
	private final Store store = BackendServer.shared().store;
	private Store.Account account;

	@BeforeClass
	public static void startServer() {
		BackendServer.shared();
	}

	/** Signed in: a man of 30, 175 cm; Bluetooth on. */
	@Before
	public void signIn() {
		account = store.newAccount("1391000" + (1000 + store.customers.size()), Utils.md5("secret"));
		account.gender = "1";
		account.height = "175";
		account.year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 30);
		signedIn(account);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	@After
	public void tearDown() {
		closeAll();
	}

	@Test
	public void weighInFromThePickerUploadsOneRecordAndOpensTheReport() {
		Activity picker = open(ActivitySelectDeviceType.class, new Intent());
		click(picker.findViewById(R.id.id_scale_layout));
		BodyFatScale scale = new BodyFatScale("VScale", "00:11:22:33:44:77");
		Activity screen = weighingScreen(nextIntent(picker, ActivityBoundScale.class), scale);

		assertTrue(scale.weigh(66.6, 20.0, 55.0, 3.0, 40.0, 5, 1500));   // false unless the profile was written
		idle();
		assertEquals("66.6\nkg 21.7 20.0% 55.0% 3.0\nkg 40.0% 5.0 1500\nkcal", text(screen, R.id.tv_weight, R.id.tv_bmi,
				R.id.tv_fat, R.id.tv_moisture, R.id.tv_bone, R.id.tv_muscle, R.id.tv_purtenancefat, R.id.tv_calori));
		assertEquals("00:11:22:33:44:77", UtilsSharePreference.getInstance().getBodyFatMac());
		await(() -> screen.findViewById(R.id.tv_report).isClickable());
		List<JsonObject> saved = store.records(account.id, "bodyFat");
		assertEquals(1, saved.size());
		JsonObject r = saved.get(0);
		assertEquals("66.6 20.0 55.0 3.0 40.0 5.0 1500.0 21.7 \"00:11:22:33:44:77\"", r.get("weight") + " " + r.get("fat") + " "
				+ r.get("moisture") + " " + r.get("bone") + " " + r.get("muscle") + " " + r.get("purtenancefat") + " "
				+ r.get("calories") + " " + r.get("bmi") + " " + r.get("macId"));

		click(screen.findViewById(R.id.tv_report));
		nextIntent(screen, BodyCheckFragment.class);
	}

	@Test
	public void weightStaysShownWhenTheScaleLinksAgainAndLeavesWithoutAReading() {
		BodyFatScale scale = new BodyFatScale("VScale", "00:11:22:33:44:79");
		Activity screen = weighingScreen(new Intent(), scale);
		assertTrue(scale.weigh(66.6, 20.0, 55.0, 3.0, 40.0, 5, 1500));
		pump();
		scale.drop();
		pump();
		scale.comeBack();
		scale.advertise(-60);
		linkUp();
		assertEquals("连接成功", text(screen, R.id.id_device_status));
		await(() -> !"66.6".equals(text(screen, R.id.tv_cheng)));   // the waiting digits
		scale.drop();
		pump();
		assertEquals("连接断开 66.6", text(screen, R.id.id_device_status, R.id.tv_cheng));
	}

	@Test
	public void invalidFramesShowOnlyTheWeightAndUploadNothing() {
		GarblingScale scale = new GarblingScale();
		Activity screen = weighingScreen(new Intent(), scale);
		scale.garble();                                              // too short to read: ignored
		assertTrue(scale.weigh(80.2, 20.0, 55.0, 3.0, 40.0, 0xFF, 1500));   // visceral 0xFF: the scale could not measure
		idle();
		assertEquals("80.2\nkg --", text(screen, R.id.tv_weight, R.id.tv_bmi));
		long until = System.currentTimeMillis() + 500;
		await(() -> !store.records(account.id, "bodyFat").isEmpty() || System.currentTimeMillis() > until);
		assertTrue(store.records(account.id, "bodyFat").isEmpty());
	}

	@Test
	public void offlineWeighInIsKeptAndSentWithTheNextUpload() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		BodyFatScale scale = new BodyFatScale("VScale", "00:11:22:33:44:78");
		Activity screen = weighingScreen(new Intent(), scale);
		assertTrue(scale.weigh(70.0, 18.0, 56.0, 3.1, 42.0, 6, 1600));
		idle();
		List<TiZhiData> kept = new BaseDao(new BaseActivity(), app).GetTiZhiDataFromDB();
		assertEquals(1, kept.size());
		assertEquals(70.0, kept.get(0).getWeight(), 0);
		assertEquals(app.getString(R.string.string_net_not_good_retry), text(screen, R.id.tv_report));

		Thread.sleep(1000);   // the records are keyed by the second they are measured
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(scale.weigh(69.5, 18.0, 56.0, 3.1, 42.0, 6, 1600));
		await(() -> new BaseDao(new BaseActivity(), app).GetTiZhiDataFromDB().isEmpty());
		assertEquals(2, store.records(account.id, "bodyFat").size());
	}

	@Test
	public void reportRatesTheLatestMeasurementAndDrawsEachItemsWeek() {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String today = day.format(Utils.dateAdd(0));
		String yesterday = day.format(Utils.dateAdd(-1));
		List<TiZhiData> measured = new ArrayList<TiZhiData>();
		measured.add(measurement(yesterday + " 07:30:00", 68.0, 19.0));
		measured.add(measurement(today + " 07:30:00", 66.6, 26.0));
		new BaseDao(new BaseActivity(), app).uploadTiZhiData(measured);
		await(() -> store.records(account.id, "bodyFat").size() == 2);

		Activity report = open(BodyCheckFragment.class, new Intent());
		HistoryBodyCheckView chart = (HistoryBodyCheckView) report.findViewById(R.id.historybodycheckview);
		await(() -> chart.getObject() != null);
		assertEquals("最近测量：" + today + " 07:30:00", text(report, R.id.tv_body_date));
		ViewGroup items = (ViewGroup) report.findViewById(R.id.ll_body_items);
		assertEquals("BMI 21.7 标准", cell(items, 1));
		assertEquals("体脂率 26.0% 肥胖", cell(items, 2));      // a man's fat % is fat from 25
		assertEquals("内脏脂肪 5 标准", cell(items, 3));
		assertEquals(View.VISIBLE, report.findViewById(R.id.bodystateview).getVisibility());
		PeriodBmiData bmi = (PeriodBmiData) chart.getObject();
		assertEquals(7, bmi.getDataMap().size());
		assertEquals("22.2 21.7", bmi.getDataMap().get(yesterday) + " " + bmi.getDataMap().get(today));

		click(items.getChildAt(2));
		await(() -> chart.getType() == HistoryBodyCheckView.Type.shentizhifanglv && chart.getObject() instanceof PeriodZhifanglvData);
		PeriodZhifanglvData fat = (PeriodZhifanglvData) chart.getObject();
		assertEquals("19.0 26.0 25.0", fat.getDataMap().get(yesterday) + " " + fat.getDataMap().get(today) + " "
				+ fat.getStandard().getFatFloor());
	}

	/** A VScale that can also send a frame too short to hold a weight. */
	private static class GarblingScale extends BodyFatScale {
		GarblingScale() {
			super("VScale", "00:11:22:33:44:79");
		}

		void garble() {
			assertTrue(notify(new byte[] { 0x02, 0x00, 0x1E }));
		}
	}

	private static TiZhiData measurement(String dateTime, double weight, double fat) {
		TiZhiData m = new TiZhiData();
		m.setDateTime(dateTime);
		m.setWeight(weight);
		m.setFat(fat);
		m.setMoisture(55.0);
		m.setBone(3.0);
		m.setMuscle(40.0);
		m.setPurtenancefat(5.0);
		m.setCalories(1500.0);
		m.setBmi(Math.round(weight / 1.75 / 1.75 * 10) / 10.0);
		return m;
	}

	/** The weigh-in screen, linked to the scale it found. */
	private Activity weighingScreen(Intent intent, BodyFatScale scale) {
		Activity screen = open(ActivityBoundScale.class, intent);
		pump();
		scale.advertise(-60);
		pump();
		assertEquals("连接成功", text(screen, R.id.id_device_status));
		return screen;
	}

	private static String cell(ViewGroup items, int index) {
		View cell = items.getChildAt(index);
		return text(cell, R.id.tv_body_item_name, R.id.tv_body_item_value, R.id.tv_body_item_grade);
	}
}
