package com.synoro.digitalgymnastic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorletix.hosa.R;
import com.synoro.digitalgymnastic.activity.ActivityJump;
import com.synoro.digitalgymnastic.activity.ActivityRopeJumpCountDown;
import com.synoro.digitalgymnastic.activity.bound.ActivitySelectDeviceType;
import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;
import com.synoro.digitalgymnastic.view.AlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stub.devices.SkippingRope;
import stub.server.BackendServer;
import stub.server.Store;

/** The tests' shared steps: the host's part (main looper, started screens and services), taps, texts, sign-in. */
public final class Screens {
	/** what open() built and pump() started, until closeAll() */
	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	private static final Map<String, ServiceController<?>> services = new HashMap<String, ServiceController<?>>();

	private Screens() {
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (with its clock, 10 s at most) until done, the stand-ins' replies coming from other threads. */
	public static boolean await(BooleanSupplier done) {
		return await(done, Duration.ofSeconds(10));
	}

	public static boolean await(BooleanSupplier done, Duration clock) {
		boolean ok = done.getAsBoolean();
		for (long i = clock.toMillis() / 10; i > 0 && !ok; i--) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ok = done.getAsBoolean();
		}
		return ok;
	}

	public static void click(View v) {
		v.performClick();
		idle();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The texts of these TextViews, joined by spaces. */
	public static String text(View root, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			out.append(out.length() == 0 ? "" : " ").append(((TextView) root.findViewById(id)).getText());
		}
		return out.toString();
	}

	public static String text(Activity a, int... ids) {
		return text(a.getWindow().getDecorView(), ids);
	}

	/** The screen the app started next, which must be a cls. */
	public static Intent nextIntent(Activity from, Class<?> cls) {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started after " + from.getClass().getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, nextIntent(from, cls)).setup().get();
	}

	/** The customer signed in on the backend stand-in and stored as sign-in stores it, with the account's profile. */
	public static Customer signedIn(Store.Account a) {
		Customer c = new Customer();
		c.id = a.id;
		c.phone = a.phone;
		c.name = a.name;
		c.gender = a.gender;
		c.year = a.year;
		c.height = a.height;
		c.weight = a.weight;
		c.goalCalories = a.goalCalories;
		c.loginToken = BackendServer.shared().store.newToken(a);
		LocalDataUtils.saveCustomer(RuntimeEnvironment.getApplication(), c);
		LocalDataUtils.saveLoginInfo(RuntimeEnvironment.getApplication(), true);
		return c;
	}

	/** Builds the screen, kept until it finishes (see pump) or closeAll(). */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup();
		screens.add(c);
		return c.get();
	}

	public static void close(Activity screen) {
		for (Iterator<ActivityController<?>> it = screens.iterator(); it.hasNext(); ) {
			ActivityController<?> c = it.next();
			if (c.get() == screen) {
				c.pause().stop().destroy();
				it.remove();
			}
		}
	}

	/** The host's part: ends the screens that finished, runs the services the app started, ends those it stopped. */
	@SuppressWarnings("unchecked")
	public static void pump() {
		Application app = RuntimeEnvironment.getApplication();
		idle();
		for (Iterator<ActivityController<?>> it = screens.iterator(); it.hasNext(); ) {
			ActivityController<?> screen = it.next();
			if (screen.get().isFinishing()) {
				screen.pause().stop().destroy();
				it.remove();
			}
		}
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			String cls = i.getComponent().getClassName();
			if (!services.containsKey(cls)) {
				try {
					services.put(cls, Robolectric.buildService((Class<Service>) Class.forName(cls), i).create());
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
			}
			services.get(cls).startCommand(0, 0);
		}
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
			ServiceController<?> stopped = services.remove(i.getComponent().getClassName());
			if (stopped != null) {
				stopped.destroy();
			}
		}
		idle();
	}

	public static void closeAll() {
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
		for (ServiceController<?> service : services.values()) {
			service.destroy();
		}
		screens.clear();
		services.clear();
	}

	/** "开始记录" on a session screen (heart rate, rope), the countdown over. */
	public static void start(Activity screen) {
		click(screen.findViewById(R.id.id_can_go_to_jump));
		shadowOf(screen).receiveResult(nextIntent(screen, ActivityRopeJumpCountDown.class), 200, null);
		idle();
	}

	/** The picker (opened by this intent) with this rope bound: its rope tile opens the session, which finds and links the rope. */
	public static ActivityJump ropeSession(Intent toPicker, SkippingRope rope) {
		UtilsSharePreference.getInstance().saveRopeName(rope.getDevice().getName());
		Activity picker = open(ActivitySelectDeviceType.class, toPicker);
		click(picker.findViewById(R.id.id_rope_layout));
		ActivityJump screen = open(ActivityJump.class, nextIntent(picker, ActivityJump.class));
		pump();
		rope.advertise(-50);
		linkUp();
		return screen;
	}

	/** The app connects 1 s after it finds the rope; then the link comes up. */
	public static void linkUp() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pump();
	}

	/** "Pause" on the rope session, then "结束并保存" in the dialog. */
	public static void saveRopeSession(ActivityJump screen) {
		idle();
		click(screen.findViewById(R.id.id_jump_pause));
		answer(screen, R.id.btn_confirm);
	}

	/** Opens the AlertDialog the screen asked for, taps the button and hands the answer back. */
	public static void answer(Activity from, int button) {
		Intent ask = nextIntent(from, AlertDialog.class);
		Activity dialog = open(AlertDialog.class, ask);
		click(dialog.findViewById(button));
		shadowOf(from).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
		idle();
	}

	/** Each month group of the history list with its number of records. */
	public static String groups(ExpandableListView list) {
		List<String> out = new ArrayList<String>();
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			out.add(list.getExpandableListAdapter().getGroup(g) + " " + list.getExpandableListAdapter().getChildrenCount(g));
		}
		return out.toString();
	}
}
