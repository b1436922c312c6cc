// Part of the backend stand-in (see BackendServer): the heart-rate records the app uploads after a session with
// the strap, their pages and their detail (minutes in each zone computed from the uploaded rates), the heart-rate
// guide page, and unbinding the band.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class HeartRateRoutes {

	/** The guide page the app's heart-rate screen links to (ActivityHeartSports). */
	static final String GUIDE_PAGE = "gym-api/agreements/RateHealth.html";

	static void register(BackendServer server) {
		final Store store = server.store;
		store.files.put(GUIDE_PAGE, new Store.Upload("RateHealth.html", "text/html;charset=UTF-8",
				guide().getBytes(StandardCharsets.UTF_8)));

		// data: [{dateTime,type,maxStandard,duration,average,detail:[{rate,time}]}]; a record with the same dateTime
		// replaces the old one and keeps its id
		server.route("gym-api/body/uploadHeartRate", true, call -> {
			synchronized (store) {
				List<JsonObject> records = store.records(call.customer.id, "heartRate");
				for (JsonElement e : store.parse(call.required("data")).getAsJsonArray()) {
					JsonObject record = e.getAsJsonObject();
					JsonObject old = find(records, "dateTime", record.get("dateTime").getAsString());
					record.addProperty("id", old != null ? old.get("id").getAsString() : call.customer.id + "-" + (records.size() + 1));
					int min = 0, max = 0;
					for (JsonElement d : detail(record)) {
						int rate = d.getAsJsonObject().get("rate").getAsInt();
						min = min == 0 ? rate : Math.min(min, rate);
						max = Math.max(max, rate);
					}
					record.addProperty("minRate", min);
					record.addProperty("maxRate", max);
					if (old != null) {
						records.set(records.indexOf(old), record);
					} else {
						records.add(record);
					}
				}
			}
			return null;
		});

		// one page of the records of a type (5 men's, 6 women's clothes), newest first: {total, heartRateClothDataList}
		server.route("gym-api/body/getHeartRateData", true, call -> {
			int start = Integer.parseInt(call.required("start"));
			int size = Integer.parseInt(call.required("size"));
			String type = call.required("type");
			List<JsonObject> ofType = new ArrayList<JsonObject>();
			synchronized (store) {
				for (JsonObject r : store.records(call.customer.id, "heartRate")) {
					if (type.equals(r.get("type").getAsString())) {
						ofType.add(r);
					}
				}
			}
			ofType.sort((a, b) -> b.get("dateTime").getAsString().compareTo(a.get("dateTime").getAsString()));
			JsonArray page = new JsonArray();
			for (int i = start; i < Math.min(ofType.size(), start + size); i++) {
				JsonObject item = ofType.get(i).deepCopy();
				item.remove("detail");
				page.add(item);
			}
			JsonObject data = new JsonObject();
			data.addProperty("total", ofType.size());
			data.add("heartRateClothDataList", page);
			return data;
		});

		// one record: minutes in each zone of its maxStandard (the record's time shared out by the rates measured in
		// the zone), the record's figures and its rates as a JSON text (heartRateData)
		server.route("gym-api/body/getHeartRateDetail", true, call -> {
			JsonObject record;
			synchronized (store) {
				record = find(store.records(call.customer.id, "heartRate"), "id", call.required("id"));
			}
			if (record == null) {
				throw new Call.Refused(3, "记录不存在");
			}
			double fcMax = record.get("maxStandard").getAsDouble();
			double minutes = record.get("duration").getAsDouble() / 60;
			JsonArray rates = detail(record);
			String[] zones = { "free", "warmUp", "fatConsumption", "aerobicRate", "anaerobicRate", "redThread" };
			int[] count = new int[zones.length];
			for (JsonElement d : rates) {
				count[zone(d.getAsJsonObject().get("rate").getAsInt(), fcMax)]++;
			}
			JsonObject data = new JsonObject();
			for (int i = 0; i < zones.length; i++) {
				data.addProperty(zones[i], rates.size() == 0 ? 0 : minutes * count[i] / rates.size());
			}
			for (String key : new String[] { "dateTime", "type", "maxStandard", "duration", "average" }) {
				data.add(key, record.get(key));
			}
			data.addProperty("heartRateData", rates.toString());
			return data;
		});

		// the band (bandId = its address) is no longer bound to the customer
		server.route("gym-api/system/unbindBand", true, call -> {
			call.required("bandId");
			call.customer.bandId = null;
			return null;
		});
	}

	/** 0 free (under 50 % of fcMax), 1 warm-up (50-60 %), 2 fat burning (to 70 %), 3 aerobic (to 80 %), 4 anaerobic (to 90 %), 5 red line. */
	private static int zone(int rate, double fcMax) {
		if (rate < fcMax * 0.5) {
			return 0;
		}
		if (rate <= fcMax * 0.6) {
			return 1;
		}
		return rate < fcMax * 0.7 ? 2 : rate < fcMax * 0.8 ? 3 : rate < fcMax * 0.9 ? 4 : 5;
	}

	private static JsonArray detail(JsonObject record) {
		return record.has("detail") && record.get("detail").isJsonArray() ? record.getAsJsonArray("detail") : new JsonArray();
	}

	private static JsonObject find(List<JsonObject> records, String key, String value) {
		for (JsonObject r : records) {
			if (value.equals(r.get(key).getAsString())) {
				return r;
			}
		}
		return null;
	}

	private static String guide() {
		return "<html><head><meta charset=\"utf-8\"><title>心率运动</title></head><body>"
				+ "<h2>心率运动指南</h2><p>最大心率 = 220 - 年龄。运动时按心率占最大心率的比例分区：</p><ul>"
				+ "<li>休闲：低于 50%</li><li>热身：50% - 60%</li><li>脂肪消耗：60% - 70%</li>"
				+ "<li>有氧：70% - 80%</li><li>无氧：80% - 90%</li><li>红线：90% 以上，请降低运动强度</li></ul>"
				+ "<p>想要减脂，请让心率保持在脂肪消耗区间 30 分钟以上。</p></body></html>";
	}
}
