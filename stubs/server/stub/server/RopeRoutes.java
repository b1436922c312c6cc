// Part of the backend stand-in (see BackendServer): the skipping-rope sessions the app uploads after a session with
// the rope, and the customer's rope history made from them.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class RopeRoutes {

	static void register(BackendServer server) {
		final Store store = server.store;

		// data: [{dateTime,macName,time,frequency,speed,calorie}]; each session sent is kept as sent
		server.route("gym-api/sport/saveRopeSkipping", true, call -> {
			synchronized (store) {
				for (JsonElement e : store.parse(call.required("data")).getAsJsonArray()) {
					store.records(call.customer.id, "rope").add(e.getAsJsonObject());
				}
			}
			return null;
		});

		// the customer's sessions, newest first
		server.route("gym-api/sport/getRopeSkipping", true, call -> {
			List<JsonObject> sessions;
			synchronized (store) {
				sessions = new ArrayList<JsonObject>(store.records(call.customer.id, "rope"));
			}
			sessions.sort((a, b) -> b.get("dateTime").getAsString().compareTo(a.get("dateTime").getAsString()));
			JsonArray data = new JsonArray();
			sessions.forEach(data::add);
			return data;
		});
	}
}
