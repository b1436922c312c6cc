// Part of the backend stand-in (see BackendServer): the exercise detail (the customer's latest session of one
// sport type, the sport's pictures) and the small web pages the app opens in ActivityDetail.
// Sessions come from what the app uploaded: band walks (BandDataRoutes, SportType 2) and rope sessions
// (RopeRoutes, SportType 29). Nothing in the app uploads the other types, so for them there is no session.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;

class SportRoutes {

	/** The getXxxOnceData path of each SportType code (1..29). */
	private static final String[] ONCE_NAMES = { null, "PaoBuJi", "BuXing", "YouYangWuDao", "DongGanDanChe",
			"GangLingCao", "BoJiCao", "TuoYuanJi", "HuaTingLaLi", "JianBangHouZhan", "LaLiBeiJi", "BeiJiShenZhan",
			"ZuoShiFeiNiao", "ZuoShiTiXi", "ZuoShiDaTuiShenZhan", "ZuoShiHouTuiQuShen", "DaTuiWaiCeJi", "DaTuiNeiCeJi",
			"JianBangTuiJu", "ShuangXiangTuiXiong", "HuDieShiKuoXiong", "WoShiTuiQuZhan", "ErTouJiShuangXiang",
			"SanTouJiShuangXiang", "LiShiDaTuiShenZhan", "TiaoJieDengTui", "LiShiDaTuiQuShen", "YouYong",
			"JianShenCao", "RopeSkipping" };

	/** Pages served under gym-api/agreements/: name, title, body (a page may link the next one). */
	private static final String[][] PAGES = {
			{ "BodyData.html", "身体数据",
					"<p>体脂秤测出体重、BMI、体脂率、内脏脂肪、骨量、肌肉率、水分和基础代谢。</p><p><a href=\"BodyBmi.html\">BMI 是什么</a></p>" },
			{ "BodyBmi.html", "BMI", "<p>BMI = 体重(kg) / 身高(m)²，18.5 到 24 为标准。</p>" },
			{ "MemberRight.html", "会员权益",
					"<p>会员可使用场馆全部器械，并免费参加团体课。</p><p><a href=\"MemberPoints.html\">积分规则</a></p>" },
			{ "MemberPoints.html", "积分规则", "<p>每运动 100 千卡得 1 积分，积分可兑换课程。</p>" } };

	static void register(BackendServer server) {
		final Store store = server.store;
		for (String[] page : PAGES) {
			String html = "<html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h3>" + page[1]
					+ "</h3>" + page[2] + "</body></html>";
			store.files.put("gym-api/agreements/" + page[0],
					new Store.Upload(page[0], "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8)));
		}

		for (int type = 1; type < ONCE_NAMES.length; type++) {
			store.files.put("gym-api/" + gifUrl(type), new Store.Upload(gifUrl(type), "image/png", drawImage(type)));
		}

		// every getXxxOnceData: the latest session of that type, as OnceSportData (+ TiaoShengOnceData for the rope);
		// none → {} (the page shows its empty state)
		for (int type = 1; type < ONCE_NAMES.length; type++) {
			final int sportType = type;
			server.route("gym-api/sport/get" + ONCE_NAMES[type] + "OnceData", true, call -> {
				synchronized (store) {
					return latest(store, call.customer.id, sportType);
				}
			});
		}

		// sportType → {imageList:[{imageName,imageUrl}]}, the pictures of how the exercise is done
		server.route("gym-api/sport/getSportGifImageData", true, call -> {
			int type = Integer.parseInt(call.required("sportType"));
			if (type < 1 || type >= ONCE_NAMES.length) {
				throw new Call.Refused(2, "没有这类运动");
			}
			JsonObject image = new JsonObject();
			image.addProperty("imageName", ONCE_NAMES[type]);
			image.addProperty("imageUrl", gifUrl(type));
			JsonArray imageList = new JsonArray();
			imageList.add(image);
			JsonObject data = new JsonObject();
			data.add("imageList", imageList);
			return data;
		});
	}

	/** The customer's latest session of the type, null when none is held. */
	private static JsonObject latest(Store store, String customerId, int type) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JsonObject last = null;
		String lastTime = null;
		if (type == 2) { // the band's walks: {startTime,endTime,calories,...}
			for (JsonObject walk : store.records(customerId, "walk")) {
				String start = walk.get("startTime").getAsString();
				if (lastTime == null || start.compareTo(lastTime) > 0) {
					lastTime = start;
					last = once(type, "步行", start, walk.get("endTime").getAsString(),
							walk.has("calories") ? walk.get("calories").getAsDouble() : 0);
				}
			}
		} else if (type == 29) { // rope sessions: dateTime is when it was saved, time its length in seconds
			for (JsonObject rope : store.records(customerId, "rope")) {
				String end = rope.get("dateTime").getAsString();
				if (lastTime == null || end.compareTo(lastTime) > 0) {
					lastTime = end;
					long seconds = rope.get("time").getAsLong();
					String begin = format.format(format.parse(end).getTime() - seconds * 1000);
					last = once(type, "跳绳", begin, end, rope.get("calorie").getAsDouble());
					last.addProperty("cishu", rope.get("frequency").getAsLong());
					last.addProperty("kaluli", rope.get("calorie").getAsDouble());
					last.addProperty("sudu", rope.get("speed").getAsDouble());
				}
			}
		}
		return last;
	}

	private static JsonObject once(int type, String name, String begin, String end, double calories) {
		JsonObject once = new JsonObject();
		once.addProperty("sportType", type);
		once.addProperty("sportName", name);
		once.addProperty("beginTime", begin);
		once.addProperty("endTime", end);
		once.addProperty("burnCalories", calories);
		once.addProperty("statDate", begin.substring(0, 10));
		return once;
	}

	private static String gifUrl(int type) {
		return "sportgif/" + type + ".png";
	}

	/** A picture per sport type: a figure (head and body) on a background of the type's own colour. */
	private static byte[] drawImage(int type) {
		BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.getHSBColor(type / 29f, 0.5f, 0.9f));
		g.fillRoundRect(0, 0, 160, 160, 24, 24);
		g.setColor(Color.WHITE);
		g.fillOval(65, 20, 30, 30);
		g.fillRoundRect(62, 56, 36, 80, 16, 16);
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
