/*
 * Tests messages and diaries end to end against BackendServer: the message list, the diary detail
 * page, the circle feed, a customer's diary page and publishing. Other customers act by posting
 * forms straight to the server with call() and a token from the Store. The signed-in user acts
 * through Robolectric-built screens. Results are checked both on the screens and in the server's
 * Store records. items() and row() translate between adapter positions and the list's pull header
 * and footer.
 */
package com.synoro.digitalgymnastic;

import static com.synoro.digitalgymnastic.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.hosa.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synoro.digitalgymnastic.activity.ActivityRotatePicture;
import com.synoro.digitalgymnastic.entitiy.VenueDiary;
import com.synoro.digitalgymnastic.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;
import stub.server.Store;

/** Messages and diaries, from the menu and the home the signed-in user reaches, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
	/**
	 * The shared server Store; records from every test accumulate in it.
	 */
	private final Store store = BackendServer.shared().store;

	@BeforeClass
	public static void startServer() {
		BackendServer.shared();
	}

	/**
	 * Nine praise and unpraise rounds and one comment from another customer must reach the diary's
	 * owner as exactly ten messages on the first page. Pulling up for the next page keeps those
	 * ten shown. Viewing the list marks all of them read, and a row opens the diary and the
	 * sender's page.
	 */
	@Test
	public void praisesAndCommentsReachTheOwnerAsPagedMessagesMarkedRead() throws Exception {
		Store.Account other = account("13800000101", "小李");
		Store.Account me = signedIn("13800000102");
		String diary = call(token(me), "diary/saveDiary", "idea", "晨跑五公里");
		// saveDiary answers with JSON whose data object carries the new diaryId.
		long diaryId = new com.google.gson.JsonParser().parse(diary).getAsJsonObject().getAsJsonObject("data").get("diaryId").getAsLong();
		for (int i = 0; i < 9; i++) {
			call(token(other), "diary/praiseDiary", "diaryId", "" + diaryId);
			call(token(other), "diary/unpraiseDiary", "diaryId", "" + diaryId);
		}
		call(token(other), "diary/commentDiary", "diaryId", "" + diaryId, "content", "加油");

		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		idle();
		click(menu.findViewById(R.id.menu_rl_message));
		click(menu.getSupportFragmentManager().findFragmentByTag(menu.getString(R.string.menu_message)).getView()
				.findViewById(R.id.rl_diary_message));
		Intent open = shadowOf(menu).getNextStartedActivityForResult().intent;
		DiaryMessageActivity messages = Robolectric.buildActivity(DiaryMessageActivity.class, open).setup().get();
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.listView)).getRefreshableView();
		// -1 from items() before an adapter exists keeps this from passing early.
		await(() -> items(list) == 10);
		// ten messages fill the first page; the next page is empty and leaves them shown
		messages.onPullUpToRefresh(null);
		// The next-page request ends when its progress dialog closes.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(10, items(list));
		assertEquals(View.VISIBLE, messages.findViewById(R.id.listView).getVisibility());
		assertEquals(View.GONE, messages.findViewById(R.id.ll_blank).getVisibility());
		// Gives the list a tall size so its rows are created as children that row() can reach.
		list.layout(0, 0, 480, 20000);
		View first = row(list, 0);
		assertEquals("小李", text(first, R.id.tv_name));
		// Row 0 is the comment, the last thing done to the diary, so the newest message comes
		// first.
		assertEquals("评论了你的\"晨跑五公里\"", text(first, R.id.tv_type));
		await(() -> unread(me) == 0);
		assertEquals(0, unread(me));

		// Position 1 is the first message, because position 0 is the pull header.
		list.performItemClick(first, 1, 0);
		Intent detail = shadowOf(messages).getNextStartedActivity();
		assertEquals(VenueDiaryDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(diaryId, detail.getLongExtra("diaryId", 0));
		// The detail intent carries the diary owner's id, which is the signed-in user, not the
		// commenter.
		assertEquals(Long.parseLong(me.id), detail.getLongExtra("customerId", 0));
		click(first.findViewById(R.id.iv_customer));
		Intent page = shadowOf(messages).getNextStartedActivity();
		assertEquals(DiaryPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(Long.parseLong(other.id), page.getLongExtra("customerId", 0));
	}

	@Test
	public void noMessagesShowsTheBlankView() {
		signedIn("13800000103");
		DiaryMessageActivity messages = Robolectric.buildActivity(DiaryMessageActivity.class).setup().get();
		// With no messages the blank view is shown instead of the list.
		await(() -> messages.findViewById(R.id.ll_blank).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.ll_blank).getVisibility());
	}

	/**
	 * A reader sees no delete button. Praising toggles the count between 1 and 0 and leaves the
	 * owner one message. An empty comment is refused with a toast, and a real one is added to the
	 * list and the count. The owner sees delete, and using it removes the diary from the server.
	 */
	@Test
	public void diaryDetailPraisesCommentsRefusesEmptyCommentAndDeletesOwnDiary() throws Exception {
		Store.Account owner = signedIn("13800000104");
		call(token(owner), "diary/saveDiary", "idea", "今天练腿");
		// Takes the diary just saved, the last diary record in the store.
		long diaryId = store.records(null, "diary").get(store.records(null, "diary").size() - 1).get("diaryId").getAsLong();
		Store.Account reader = signedIn("13800000105");
		VenueDiaryDetailActivity d = detail(diaryId, reader);
		await(() -> "今天练腿".equals(text(d, R.id.tv_shuoshuo)));
		assertEquals(View.GONE, d.findViewById(R.id.btn_delete).getVisibility());

		click(d.findViewById(R.id.tv_zan));
		await(() -> "1".equals(text(d, R.id.count_zan)));
		// The first praise creates a message; it is still one after the unpraise, since the count
		// is checked before.
		assertEquals(1, store.records(owner.id, "message").size());
		click(d.findViewById(R.id.tv_zan));
		await(() -> "0".equals(text(d, R.id.count_zan)));

		click(d.findViewById(R.id.btn_send));
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.ed_comment)).setText("动作很标准");
		click(d.findViewById(R.id.btn_send));
		ViewGroup comments = (ViewGroup) d.findViewById(R.id.ll_comment_list);
		await(() -> comments.getChildCount() == 1);
		// A comment row ends with a full-width colon followed by the comment text.
		assertTrue(((TextView) comments.getChildAt(0)).getText().toString().endsWith("：动作很标准"));
		assertEquals("1", text(d, R.id.count_comment));

		// Signing the owner in again makes the next detail page treat the viewer as the owner.
		Screens.signedIn(owner);
		VenueDiaryDetailActivity mine = detail(diaryId, owner);
		await(() -> mine.findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
		click(mine.findViewById(R.id.btn_delete));
		await(mine::isFinishing);
		assertTrue(mine.isFinishing());
		assertTrue(store.records(null, "diary").stream().noneMatch(j -> j.get("diaryId").getAsLong() == diaryId));
	}

	/**
	 * The circle first lists activities, then diaries after the discovery tab. A diary author's
	 * avatar opens that customer's diary page, titled with the name, and the diary photo opens the
	 * image page with the photo's full server URL.
	 */
	@Test
	public void circleShowsActivitiesAndDiariesAndOpensACustomersDiaries() throws Exception {
		Store.Account author = account("13800000106", "阿强");
		call(token(author), "diary/saveDiary", "idea", "游泳一千米", "photo", "upload/none.jpg");
		signedIn("13800000107");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.ll_btn_right));
		// The circle fragment is looked up by tag after the right-hand button shows it.
		View circle = main.getManager().findFragmentByTag("CircleFragment").getView();
		ListView list = ((PullToRefreshListView) circle.findViewById(R.id.listView)).getRefreshableView();
		await(() -> items(list) == 2);
		list.layout(0, 0, 480, 4000);
		assertEquals("夏季燃脂挑战", text(row(list, 0), R.id.tv_activity_title));

		click(circle.findViewById(R.id.tv_discovery));
		await(() -> items(list) > 0);
		list.layout(0, 0, 480, 4000);
		View row = row(list, 0);
		assertEquals("游泳一千米", text(row, R.id.tv_shuoshuo));
		click(row.findViewById(R.id.iv_huoban_touxiang));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("阿强", open.getStringExtra("customerName"));

		DiaryPageActivity page = Robolectric.buildActivity(DiaryPageActivity.class, open).setup().get();
		ListView diaries = ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
		await(() -> items(diaries) == 1);
		diaries.layout(0, 0, 480, 4000);
		assertEquals("阿强的日记", text(page, R.id.title));
		click(row(diaries, 0).findViewById(R.id.iv_diarypic));
		Intent image = shadowOf(page).getNextStartedActivity();
		assertEquals(ImageDetailPage.class.getName(), image.getComponent().getClassName());
		// The image URL is the server's gym-api path joined to the stored photo path.
		assertTrue(image.getStringExtra("image_url").endsWith("gym-api/upload/none.jpg"));
	}

	/**
	 * A diary with text and no photo must still show its text as a row on the author's page.
	 */
	@Test
	public void diaryOfTextAloneShowsItsTextOnTheCustomersPage() throws Exception {
		Store.Account author = account("13800000108", "阿华");
		call(token(author), "diary/saveDiary", "idea", "跑步五公里");
		signedIn("13800000109");
		DiaryPageActivity page = Robolectric.buildActivity(DiaryPageActivity.class,
				new Intent().putExtra("customerId", Long.parseLong(author.id))).setup().get();
		ListView diaries = ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
		await(() -> items(diaries) == 1);
		diaries.layout(0, 0, 480, 4000);
		assertEquals("跑步五公里", text(row(diaries, 0), R.id.tv_shuoshuo));
	}

	/**
	 * Publishing with neither text nor photo is refused with a toast. With text and an album photo
	 * turned once, the diary is saved with that text, the author and an uploaded file. It then
	 * heads the circle feed and the author's own list.
	 */
	@Test
	public void publishRefusesAnEmptyDiaryThenPostsARotatedPhotoWithText() throws Exception {
		Store.Account me = signedIn("13800000108");
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		click(main.findViewById(R.id.ll_btn_right));
		click(main.getManager().findFragmentByTag("CircleFragment").getView().findViewById(R.id.ll_btn_right));
		ActivityController<DiaryPublishActivity> publishing = Robolectric.buildActivity(DiaryPublishActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		DiaryPublishActivity p = publishing.get();
		click(p.findViewById(R.id.btn_publish));
		assertEquals("写点什么或选一张照片再发布吧", ShadowToast.getTextOfLatestToast());

		// the text first, then a photo from the album, turned
		((EditText) p.findViewById(R.id.ed_idea)).setText("香山顶上看日出");
		// A 40 by 20 JPEG in the cache stands as the album's photo.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		click(p.findViewById(R.id.iv_photo));
		// Answers the album request with the file's URI, which makes the publish page start the
		// rotate page.
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		ActivityRotatePicture rotate = Robolectric.buildActivity(ActivityRotatePicture.class,
				shadowOf(p).getNextStartedActivity()).setup().get();
		// Picking a photo must not close the publish page, so the text typed earlier remains.
		assertFalse(p.isFinishing());
		click(rotate.findViewById(R.id.id_image_view_rotate));
		click(rotate.findViewById(R.id.id_text_ok));
		Intent publish = shadowOf(rotate).getNextStartedActivity();
		// One turn swaps the sides, so the 40-wide picture comes back 20 wide.
		assertEquals(20, BitmapFactory.decodeFile(publish.getStringExtra("imagePath")).getWidth());
		// the host's part: a singleTask page that is open takes the intent in onNewIntent
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, p.getPackageManager().getActivityInfo(publish.getComponent(), 0).launchMode);
		// Delivers the rotate page's result intent to the open page as a new intent.
		publishing.newIntent(publish);

		assertEquals("香山顶上看日出", ((EditText) p.findViewById(R.id.ed_idea)).getText().toString());
		click(p.findViewById(R.id.btn_publish));
		await(p::isFinishing);
		List<JsonObject> diaries = store.records(null, "diary");
		JsonObject saved = diaries.get(diaries.size() - 1);
		assertEquals("香山顶上看日出", saved.get("idea").getAsString());
		assertEquals(me.id, saved.get("customerId").getAsString());
		// The uploaded file is kept under gym-api/ followed by the saved photo path.
		assertNotNull(store.files.get("gym-api/" + saved.get("photo").getAsString()));

		// back on the circle the new diary heads the feed, and the author's list has it
		home.pause().resume();
		// After the pause and resume the circle refetches, so the new diary is in the feed.
		View circle = main.getManager().findFragmentByTag("CircleFragment").getView();
		click(circle.findViewById(R.id.tv_discovery));
		ListView feed = ((PullToRefreshListView) circle.findViewById(R.id.listView)).getRefreshableView();
		await(() -> items(feed) > 0);
		// Item 1 is the first diary, because item 0 of the list adapter is the pull header.
		assertEquals("香山顶上看日出", ((VenueDiary) feed.getAdapter().getItem(1)).getIdea());
		DiaryPageActivity mine = Robolectric.buildActivity(DiaryPageActivity.class,
				new Intent().putExtra("customerId", Long.parseLong(me.id))).setup().get();
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listView)).getRefreshableView();
		await(() -> items(list) == 1);
		assertEquals("香山顶上看日出", ((VenueDiary) list.getAdapter().getItem(1)).getIdea());
	}

	// ---- helpers

	private Store.Account account(String phone, String name) {
		// Every helper account uses the same password hash; only the phone differs, and the name
		// is set afterwards.
		Store.Account a = store.newAccount(phone, Utils.md5("secret"));
		a.name = name;
		return a;
	}

	private Store.Account signedIn(String phone) {
		// Creates the account with a fixed name and signs the app in as that customer.
		Store.Account a = account(phone, "我");
		Screens.signedIn(a);
		return a;
	}

	private String token(Store.Account a) {
		return store.newToken(a);
	}

	/**
	 * Counts this customer's messages whose isRead is false.
	 */
	private int unread(Store.Account a) {
		return (int) store.records(a.id, "message").stream().filter(m -> !m.get("isRead").getAsBoolean()).count();
	}

	private VenueDiaryDetailActivity detail(long diaryId, Store.Account viewer) {
		// Opens the detail page as viewer; the customerId extra is the viewer's id.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenueDiaryDetailActivity.class)
				.putExtra("diaryId", diaryId).putExtra("customerId", Long.parseLong(viewer.id));
		return Robolectric.buildActivity(VenueDiaryDetailActivity.class, intent).setup().get();
	}

	/** Another customer's call to the stand-in, as the app sends it (form POST). */
	private static String call(String token, String path, String... nameValues) throws Exception {
		// The token goes first, and each following pair is name=value with the value URL-encoded.
		// For example ("diaryId","5","content","加油") is appended as &diaryId=5&content= followed
		// by the encoded text.
		StringBuilder form = new StringBuilder("loginToken=" + token);
		for (int i = 0; i < nameValues.length; i += 2) {
			form.append('&').append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.shared().url() + "gym-api/" + path).openConnection();
		// Asking for output makes HttpURLConnection send the form as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		// Reads the whole response body as UTF-8 text.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** Rows of the list's own adapter (without the pull header and footer); -1 before it has one. */
	private static int items(ListView list) {
		// For a list with one pull header and one footer showing ten rows, the adapter count is 12
		// and this returns 10.
		return list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list row of adapter position i (after the pull header). */
	private static View row(ListView list, int i) {
		// Child 0 is the pull header when the list starts at the top, so adapter row i is child i
		// + 1, shifted back by any scroll.
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}
}
