/*
 * Checks how BaseDao hands server replies back to its caller through INetResult, against the local
 * BackendServer. A recorder writes each callback into a list as text, so both the order and the
 * content of replies can be compared. A successful fetch gives its request code and fills the
 * customer, and a refused call gives its type and the server's message. A token the server does
 * not know signs the app out and opens the guide without calling the recorder.
 */
package com.synoro.digitalgymnastic.request;

import static com.synoro.digitalgymnastic.Screens.await;
import static com.synoro.digitalgymnastic.Screens.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lidroid.xutils.http.ResponseInfo;
import com.synoro.digitalgymnastic.GuiderActivity;
import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.http.INetResult;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.BackendServer;
import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class BaseDaoTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One entry per callback, in the order they arrive; tests wait on its size.
	 */
	private final List<String> results = new ArrayList<String>();
	private final INetResult recorder = new INetResult() {
		public void onRequestSuccess(int code) { results.add("success " + code); }
		public void onRequestSuccess(ResponseInfo info) { results.add("raw"); }
		public void onNoConnect() { results.add("no connect"); }
		public void onRequestFaild(String type, String message) { results.add("failed " + type + " " + message); }
		// Left empty so that only success and failure callbacks count toward the size the tests
		// wait on.
		public void onResponseReceived(int requestCode) { }
	};

	@BeforeClass
	public static void startServer() {
		BackendServer.shared();
	}

	@Test
	public void replyReachesCallerByCode() throws Exception {
		Store store = BackendServer.shared().store;
		// The password is given to the store already hashed.
		Store.Account account = store.newAccount("13800000001", "e14fcd72fc01736928c70c08a0328de5");
		Customer stored = signedIn(account);
		BaseDao dao = new BaseDao(recorder, app);

		// A successful customer fetch reports request code 8 and leaves the fetched customer on
		// the dao.
		dao.GetCustomer();
		await(() -> results.size() == 1);
		assertEquals("success 8", results.get(0));
		assertEquals("13800000001", dao.getCustomer().phone);
		assertEquals(stored.loginToken, dao.getCustomer().loginToken);

		// The old password does not match, so the server's refusal arrives as failure type 2 with
		// its message.
		dao.ModifyPassword("0", "1");
		await(() -> results.size() == 2);
		assertEquals("failed 2 原密码错误", results.get(1));
	}

	@Test
	public void unknownTokenSignsOutLocally() throws Exception {
		// Marks the phone as signed in without a token the server knows, so the next request is
		// rejected.
		LocalDataUtils.saveLoginInfo(app, true);
		new BaseDao(recorder, app).GetCustomer();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(GuiderActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(LocalDataUtils.getLoginInfo(app));
		// The sign-out happens without any callback reaching the caller.
		assertEquals(0, results.size());
	}
}
