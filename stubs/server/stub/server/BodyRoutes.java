// Part of the backend stand-in (see BackendServer): the body-fat scale's measurements (saveBodyFat, kept per
// customer, one per measurement time) and the body report computed from them: the latest measurement rated
// against standards drawn from the customer's height and gender (getHomeBodyData), and each item's value per
// day over a period (getPeriod...Data: the day's last measurement, 0 on a day without one).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

class BodyRoutes {

	/** The period endpoints: path, the measurement's field, the standard's key (see standard()). */
	private static final String[][] PERIODS = { { "getPeriodBmiData", "bmi", "bmi" },
			{ "getPeriodTizhongData", "weight", "tizhong" }, { "getPeriodZhifanglvData", "fat", "zhifanglv" },
			{ "getPeriodShuifenData", "moisture", "shuifen" }, { "getPeriodJiroulvData", "muscle", "jiroulv" },
			{ "getPeriodGuliangData", "bone", "guliang" }, { "getPeriodNeizangzhifangData", "purtenancefat", "neizangzhifang" },
			{ "getPeriodJiChuDaiXieLvData", "calories", null } };

	static void register(BackendServer server) {
		final Store store = server.store;

		// data: [{dateTime,macId,weight,fat,moisture,bone,muscle,purtenancefat,calories,bmi}]; one per dateTime
		server.route("gym-api/body/saveBodyFat", true, call -> {
			for (JsonElement e : store.parse(call.required("data")).getAsJsonArray()) {
				JsonObject m = e.getAsJsonObject();
				if (!m.has("dateTime") || !m.has("weight")) {
					throw new Call.Refused(2, "测量数据不完整");
				}
				store.upsert(call.customer.id, "bodyFat", m, "dateTime");
			}
			return null;
		});

		// the latest measurement, each item as {value, grade, standard}; no dateTime when nothing was measured
		server.route("gym-api/body/getHomeBodyData", true, call -> {
			JsonObject latest = null;
			for (JsonObject m : measurements(store, call.customer.id)) {
				latest = m;
			}
			JsonObject data = new JsonObject();
			if (latest == null) {
				return data;
			}
			data.add("dateTime", latest.get("dateTime"));
			String[][] items = { { "tizhongData", "weight", "tizhong" }, { "bmiData", "bmi", "bmi" },
					{ "zhifanglvData", "fat", "zhifanglv" }, { "neizangzhifangData", "purtenancefat", "neizangzhifang" },
					{ "jiroulvData", "muscle", "jiroulv" }, { "shuifenData", "moisture", "shuifen" },
					{ "guliangData", "bone", "guliang" } };
			for (String[] item : items) {
				double value = value(latest, item[1]);
				JsonObject standard = standard(item[2], call.customer, value(latest, "weight"));
				JsonObject rated = new JsonObject();
				rated.addProperty("value", value);
				rated.addProperty("grade", grade(value, standard));
				rated.add("standard", standard);
				data.add(item[0], rated);
			}
			data.addProperty("jichudaixie", value(latest, "calories"));
			return data;
		});

		for (final String[] period : PERIODS) {
			server.route("gym-api/body/" + period[0], true, call -> {
				SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
				Calendar c = Calendar.getInstance();
				c.setTime(day.parse(call.required("beginDate")));
				String end = call.required("endDate");
				List<JsonObject> all = measurements(store, call.customer.id);
				JsonObject dataMap = new JsonObject();
				double lastWeight = 0;
				for (int n = 0; n < 366 && day.format(c.getTime()).compareTo(end) <= 0; n++, c.add(Calendar.DATE, 1)) {
					String date = day.format(c.getTime());
					double value = 0;
					for (JsonObject m : all) {
						if (m.get("dateTime").getAsString().startsWith(date)) {
							value = value(m, period[1]);
							lastWeight = value(m, "weight");
						}
					}
					dataMap.addProperty(date, period[1].equals("purtenancefat") ? (Number) (int) value : (Number) value);
				}
				JsonObject data = new JsonObject();
				data.add("dataMap", dataMap);
				if (period[2] != null) {
					data.add("standard", standard(period[2], call.customer, lastWeight));
				}
				return data;
			});
		}
	}

	/** The customer's measurements, oldest first. */
	private static List<JsonObject> measurements(Store store, String customerId) {
		synchronized (store) {
			List<JsonObject> list = new java.util.ArrayList<JsonObject>(store.records(customerId, "bodyFat"));
			list.sort((a, b) -> a.get("dateTime").getAsString().compareTo(b.get("dateTime").getAsString()));
			return list;
		}
	}

	private static double value(JsonObject m, String field) {
		return m.has(field) && !m.get(field).isJsonNull() ? m.get(field).getAsDouble() : 0;
	}

	/**
	 * The standard of an item as the app's standards entities read it: BMI by the Chinese adult bands; weight
	 * from BMI 18.5-24 at the customer's height; fat, water and muscle % by gender; bone mass by gender and weight.
	 */
	private static JsonObject standard(String item, Store.Account customer, double weight) {
		boolean woman = "2".equals(customer.gender);
		double h = customer.height == null ? 1.70 : Double.parseDouble(customer.height) / 100;
		JsonObject s = new JsonObject();
		switch (item) {
		case "bmi":
			floors(s, new String[] { "normalFloor", "heavierFloor", "fatFloor", "veryFatFloor" }, 18.5, 24, 28, 30);
			break;
		case "tizhong":
			floors(s, new String[] { "normalFloor", "normalValue", "normalCeil" }, round(18.5 * h * h), round(22 * h * h), round(24 * h * h));
			break;
		case "zhifanglv":
			floors(s, new String[] { "standardFloor", "mildFatFloor", "fatFloor" }, woman ? 20 : 10, woman ? 30 : 20, woman ? 35 : 25);
			break;
		case "neizangzhifang":
			floors(s, new String[] { "balancedFloor", "warningFloor", "fatFloor", "veryFatFloor" }, 1, 10, 15, 20);
			break;
		case "jiroulv":
			floors(s, new String[] { "standardFloor", "excellentFloor" }, woman ? 24 : 31, woman ? 30 : 39);
			break;
		case "shuifen":
			floors(s, new String[] { "normalFloor", "normalCeil" }, woman ? 45 : 55, woman ? 60 : 65);
			break;
		default: // guliang
			double mid = woman ? (weight < 45 ? 1.8 : weight <= 60 ? 2.2 : 2.5) : (weight < 60 ? 2.5 : weight <= 75 ? 2.9 : 3.2);
			floors(s, new String[] { "normalFloor", "normalCeil" }, round(mid - 0.2), round(mid + 0.2));
			break;
		}
		return s;
	}

	private static void floors(JsonObject s, String[] names, double... values) {
		for (int i = 0; i < names.length; i++) {
			s.addProperty(names[i], values[i]);
		}
	}

	/**
	 * -1 under the first bound, then one more for each bound reached; for a range (floor, ceil) the ceiling
	 * itself still counts as in range, and a weight standard's normalValue is no bound.
	 */
	private static int grade(double value, JsonObject standard) {
		int grade = -1;
		boolean range = standard.has("normalCeil");
		for (String name : standard.keySet()) {
			double bound = standard.get(name).getAsDouble();
			if (name.equals("normalValue")) {
				continue;
			}
			if (range && name.equals("normalCeil") ? value > bound : value >= bound) {
				grade++;
			}
		}
		return grade;
	}

	private static double round(double v) {
		return Math.round(v * 10) / 10.0;
	}
}
