// Part of the backend stand-in (see BackendServer): the diary circle. Diaries, praises and comments are records
// of no customer ("diary", "praise", "comment"); each praise or comment by someone else becomes a message (kind
// "message", see MessageRoutes) to the diary's owner. getPromotion answers the gym's activities, which this
// stand-in holds itself (their pictures are drawn here and served under gym-api/promotion/).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

class DiaryRoutes {

	/** The gym's activities: name, details. */
	private static final String[][] PROMOTIONS = { { "夏季燃脂挑战", "连续打卡 21 天，赢取私教课一节" },
			{ "周末动感单车派对", "每周六上午十点，一楼单车房" } };

	static final AtomicLong ids = new AtomicLong(1);

	static void register(final BackendServer server) {
		final Store store = server.store;
		for (int i = 0; i < PROMOTIONS.length; i++) {
			store.files.put("gym-api/promotion/" + i + ".png", new Store.Upload(i + ".png", "image/png", draw(i)));
		}

		server.route("gym-api/system/getPromotion", true, call -> {
			JsonArray list = new JsonArray();
			for (int i = 0; i < PROMOTIONS.length; i++) {
				JsonObject p = new JsonObject();
				p.addProperty("name", PROMOTIONS[i][0]);
				p.addProperty("details", PROMOTIONS[i][1]);
				p.addProperty("image", server.url() + "gym-api/promotion/" + i + ".png");
				list.add(p);
			}
			return list;
		});

		server.route("gym-api/diary/saveDiary", true, call -> {
			String idea = call.param("idea");
			String photo = call.param("photo");
			if (empty(idea) && empty(photo)) {
				throw new Call.Refused(2, "日记内容不能为空");
			}
			JsonObject diary = new JsonObject();
			diary.addProperty("diaryId", ids.getAndIncrement());
			diary.addProperty("customerId", Long.parseLong(call.customer.id));
			diary.addProperty("type", 1);
			diary.addProperty("idea", idea == null ? "" : idea);
			diary.addProperty("photo", photo);
			diary.addProperty("createdTime", now());
			store.records(null, "diary").add(diary);
			return view(store, diary, call.customer, false);
		});

		// all diaries, newest first
		server.route("gym-api/diary/queryVenueDiary", true, call -> page(store, call, null));
		// one customer's diaries, newest first
		server.route("gym-api/diary/queryDiaryHome", true, call -> page(store, call, Long.parseLong(call.required("customerId"))));

		server.route("gym-api/diary/getDiaryDetail", true, call -> view(store, diary(store, call), call.customer, true));

		server.route("gym-api/diary/praiseDiary", true, call -> {
			JsonObject diary = diary(store, call);
			if (praise(store, diary, call.customer) == null) {
				JsonObject praise = new JsonObject();
				praise.add("diaryId", diary.get("diaryId"));
				praise.addProperty("customerId", call.customer.id);
				store.records(null, "praise").add(praise);
				notifyOwner(store, diary, call.customer, 6, "赞了你");
			}
			return null;
		});
		server.route("gym-api/diary/unpraiseDiary", true, call -> {
			store.records(null, "praise").remove(praise(store, diary(store, call), call.customer));
			return null;
		});

		server.route("gym-api/diary/commentDiary", true, call -> {
			JsonObject diary = diary(store, call);
			JsonObject comment = new JsonObject();
			comment.add("diaryId", diary.get("diaryId"));
			comment.addProperty("customerId", call.customer.id);
			comment.addProperty("content", call.required("content").trim());
			comment.addProperty("createdTime", now());
			store.records(null, "comment").add(comment);
			notifyOwner(store, diary, call.customer, 5, "评论了你");
			return null;
		});

		server.route("gym-api/diary/deleteDiary", true, call -> {
			JsonObject diary = diary(store, call);
			if (!call.customer.id.equals(diary.get("customerId").getAsString())) {
				throw new Call.Refused(2, "只能删除自己的日记");
			}
			store.records(null, "diary").remove(diary);
			store.records(null, "praise").removeIf(p -> p.get("diaryId").equals(diary.get("diaryId")));
			store.records(null, "comment").removeIf(c -> c.get("diaryId").equals(diary.get("diaryId")));
			return null;
		});
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonObject diary(Store store, Call call) throws Call.Refused {
		String id = call.required("diaryId");
		for (JsonObject diary : store.records(null, "diary")) {
			if (diary.get("diaryId").getAsString().equals(id)) {
				return diary;
			}
		}
		throw new Call.Refused(2, "日记不存在");
	}

	private static JsonObject praise(Store store, JsonObject diary, Store.Account who) {
		for (JsonObject p : store.records(null, "praise")) {
			if (p.get("diaryId").equals(diary.get("diaryId")) && p.get("customerId").getAsString().equals(who.id)) {
				return p;
			}
		}
		return null;
	}

	private static JsonArray page(Store store, Call call, Long customerId) throws Call.Refused {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject diary : store.records(null, "diary")) {
			if (customerId == null || diary.get("customerId").getAsLong() == customerId) {
				all.add(0, diary);
			}
		}
		int start = Integer.parseInt(call.required("start"));
		int size = Integer.parseInt(call.required("size"));
		JsonArray list = new JsonArray();
		for (int i = start; i < Math.min(all.size(), start + size); i++) {
			list.add(view(store, all.get(i), call.customer, false));
		}
		return list;
	}

	/** The diary as the app reads it (VenueDiary), seen by viewer; with its comments when asked. */
	private static JsonObject view(Store store, JsonObject diary, Store.Account viewer, boolean comments) {
		JsonObject v = diary.deepCopy();
		Store.Account owner = store.customers.get(diary.get("customerId").getAsString());
		v.addProperty("name", owner.name);
		v.addProperty("avatar", owner.avatar);
		int praises = 0;
		for (JsonObject p : store.records(null, "praise")) {
			if (p.get("diaryId").equals(diary.get("diaryId"))) {
				praises++;
			}
		}
		v.addProperty("praiseCount", praises);
		v.addProperty("isPraised", praise(store, diary, viewer) != null);
		JsonArray list = new JsonArray();
		for (JsonObject c : store.records(null, "comment")) {
			if (c.get("diaryId").equals(diary.get("diaryId"))) {
				JsonObject comment = c.deepCopy();
				comment.addProperty("name", store.customers.get(c.get("customerId").getAsString()).name);
				list.add(comment);
			}
		}
		v.addProperty("commentCount", list.size());
		if (comments) {
			v.add("commentList", list);
		}
		return v;
	}

	/** A praise (6) or comment (5) by someone else: a message to the diary's owner. */
	private static void notifyOwner(Store store, JsonObject diary, Store.Account source, int type, String title) {
		String owner = diary.get("customerId").getAsString();
		if (owner.equals(source.id)) {
			return;
		}
		JsonObject message = new JsonObject();
		message.addProperty("messageId", ids.getAndIncrement());
		message.addProperty("type", type);
		message.addProperty("title", title);
		message.add("content", diary.get("idea"));
		message.addProperty("sourceId", Long.parseLong(source.id));
		message.addProperty("sourceName", source.name);
		message.addProperty("sourceAvatar", source.avatar);
		message.add("diaryId", diary.get("diaryId"));
		message.addProperty("createdTime", now());
		message.addProperty("isRead", false);
		store.records(owner, "message").add(message);
	}

	private static byte[] draw(int index) {
		BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor(0.1f + index * 0.35f, 0.55f, 0.85f));
		g.fillRect(0, 0, 320, 160);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}
}
