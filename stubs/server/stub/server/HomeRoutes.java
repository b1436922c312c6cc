// Part of the backend stand-in (see BackendServer): the home summary, the sleep pages and the share-editor
// images. The home summary is computed from today's walks (BandDataRoutes) and rope sessions (RopeRoutes) that the
// app uploaded, the sleep pages from the uploaded sleep records (BandDataRoutes);
// the share images are small pictures this stand-in draws and serves under gym-api/share/.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

class HomeRoutes {

	/** The share editor's images by type (1 sport types, named as the sports; 2 stickers; 3 food): name, kcal. */
	private static final Object[][][] SHARE_IMAGES = {
			{ { "步行", 0 }, { "跑步机", 0 }, { "动感单车", 0 }, { "游泳", 0 }, { "跳绳", 0 } },
			{ { "贴纸1", 0 }, { "贴纸2", 0 }, { "贴纸3", 0 }, { "贴纸4", 0 } },
			{ { "苹果", 80 }, { "米饭", 230 }, { "可乐", 140 }, { "汉堡", 500 } } };

	static void register(BackendServer server) {
		final Store store = server.store;
		for (int type = 1; type <= SHARE_IMAGES.length; type++) {
			for (int i = 0; i < SHARE_IMAGES[type - 1].length; i++) {
				store.files.put("gym-api/" + imageUrl(type, i), new Store.Upload(imageUrl(type, i), "image/png", drawImage(type, i)));
			}
		}

		// today's sessions that the app uploaded: the band's walks (startTime, calories) and the rope sessions
		// (dateTime, calorie); the total kcal, and each sport done today once (SportType codes as in SportRoutes)
		server.route("gym-api/sport/getHomeSportData", true, call -> {
			String today = day(new Date());
			String[][] kinds = { { "walk", "startTime", "calories", "2", "步行" }, { "rope", "dateTime", "calorie", "29", "跳绳" } };
			BigDecimal calories = BigDecimal.ZERO;
			JsonArray dailyList = new JsonArray();
			synchronized (store) {
				for (String[] kind : kinds) {
					boolean done = false;
					for (JsonObject session : store.records(call.customer.id, kind[0])) {
						if (session.get(kind[1]).getAsString().startsWith(today)) {
							calories = calories.add(new BigDecimal(session.has(kind[2]) ? session.get(kind[2]).getAsString() : "0"));
							done = true;
						}
					}
					if (done) {
						JsonObject sport = new JsonObject();
						sport.addProperty("sportType", Integer.parseInt(kind[3]));
						sport.addProperty("sportName", kind[4]);
						dailyList.add(sport);
					}
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("totalCalories", calories.stripTrailingZeros().toPlainString());
			data.add("dailyList", dailyList);
			return data;
		});

		// last night: the sleep the band gave on today's sync; none → {} (the page shows its empty state)
		server.route("gym-api/sleep/getHomeSleepData", true, call -> {
			JsonObject sleep = lastOfDay(store.records(call.customer.id, "sleep"), day(new Date()));
			return sleep == null ? null : night(sleep);
		});

		// beginDate..endDate (yyyy-MM-dd): one night per day that has one, oldest first
		server.route("gym-api/sleep/getPeriodSleepData", true, call -> {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(call.required("beginDate")));
			Date end = format.parse(call.required("endDate"));
			JsonArray days = new JsonArray();
			for (; !c.getTime().after(end); c.add(Calendar.DAY_OF_MONTH, 1)) {
				JsonObject sleep = lastOfDay(store.records(call.customer.id, "sleep"), day(c.getTime()));
				if (sleep != null) {
					days.add(night(sleep));
				}
			}
			return days;
		});

		// type 1 sport types, 2 stickers, 3 food (kaluli = kcal of one)
		server.route("gym-api/sport/getShareImageData", true, call -> {
			int type = Integer.parseInt(call.required("type"));
			if (type < 1 || type > SHARE_IMAGES.length) {
				throw new Call.Refused(2, "没有这类图片");
			}
			JsonArray imageList = new JsonArray();
			for (int i = 0; i < SHARE_IMAGES[type - 1].length; i++) {
				JsonObject image = new JsonObject();
				image.addProperty("imageName", (String) SHARE_IMAGES[type - 1][i][0]);
				image.addProperty("imageUrl", imageUrl(type, i));
				image.addProperty("kaluli", (Integer) SHARE_IMAGES[type - 1][i][1]);
				imageList.add(image);
			}
			JsonObject data = new JsonObject();
			data.add("imageList", imageList);
			return data;
		});
	}

	private static String day(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** The latest record received on that day ("time" is yyyy-MM-dd HH:mm:ss). */
	private static JsonObject lastOfDay(List<JsonObject> records, String day) {
		JsonObject last = null;
		for (JsonObject r : records) {
			String time = r.get("time").getAsString();
			if (time.startsWith(day) && (last == null || time.compareTo(last.get("time").getAsString()) > 0)) {
				last = r;
			}
		}
		return last;
	}

	/**
	 * A night as the app's HomeSleepData: times in seconds; deepTime/lightTime come in minutes; sleepShowRaw
	 * holds the band's state per equal slot from falling asleep to waking (3 deep, 0 light, 2 awake), made
	 * into sections of equal state.
	 */
	private static JsonObject night(JsonObject r) {
		int begin = (r.get("sleepHour").getAsInt() * 60 + r.get("sleepMin").getAsInt()) * 60;
		int span = ((r.get("wakeHour").getAsInt() * 60 + r.get("wakeMin").getAsInt()) * 60 - begin + 86400) % 86400;
		long deep = r.get("deepTime").getAsLong() * 60;
		long light = r.get("lightTime").getAsLong() * 60;
		int score = r.get("sleepScore").getAsInt();
		int quality = score >= 80 ? 1 : score >= 60 ? 2 : score >= 40 ? 3 : 4;
		String[] advice = { "睡得很好，继续保持规律作息", "睡眠不错，早点上床会更好", "睡眠一般，睡前少看手机", "睡眠较差，注意休息，避免熬夜" };

		JsonObject night = new JsonObject();
		night.addProperty("sleepDate", r.get("time").getAsString().substring(0, 10));
		night.addProperty("totalTime", deep + light);
		night.addProperty("deepTime", deep);
		night.addProperty("lightTime", light);
		night.addProperty("sleepQuality", quality);
		night.addProperty("adviceTitle", advice[quality - 1]);
		night.addProperty("beginTime", clock(begin));
		night.addProperty("endTime", clock(begin + span));
		JsonArray sections = new JsonArray();
		String raw = r.has("sleepShowRaw") ? r.get("sleepShowRaw").getAsString() : "";
		String[] states = raw.isEmpty() ? new String[0] : raw.split(",");
		for (int i = 0, j; i < states.length; i = j) {
			for (j = i + 1; j < states.length && states[j].equals(states[i]); j++) {
			}
			JsonObject section = new JsonObject();
			section.addProperty("beginTime", clock(begin + span * i / states.length));
			section.addProperty("endTime", clock(begin + span * j / states.length));
			section.addProperty("status", Integer.parseInt(states[i].trim()));
			section.addProperty("duration", span * (j - i) / states.length);
			sections.add(section);
		}
		night.add("dataList", sections);
		return night;
	}

	private static String clock(int seconds) {
		seconds %= 86400;
		return String.format("%02d:%02d", seconds / 3600, seconds / 60 % 60);
	}

	private static String imageUrl(int type, int index) {
		return "share/" + type + "_" + (index + 1) + ".png";
	}

	/** A round picture, one colour per image; food pictures are squares. */
	private static byte[] drawImage(int type, int index) {
		BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.getHSBColor((type * 5 + index) / 17f, 0.6f, 0.85f));
		if (type == 3) {
			g.fillRoundRect(8, 8, 80, 80, 24, 24);
		} else {
			g.fillOval(8, 8, 80, 80);
		}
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
