// Part of the backend stand-in (see BackendServer): a customer's messages (records of kind "message"; a read
// one has "isRead": true).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class MessageRoutes {

	static void register(BackendServer server) {
		final Store store = server.store;

		server.route("gym-api/message/getUnreadMessageCount", true, call -> {
			int count = 0;
			for (JsonObject message : store.records(call.customer.id, "message")) {
				JsonElement read = message.get("isRead");
				if (read == null || !read.getAsBoolean()) {
					count++;
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("messageCount", count);
			return data;
		});

		// a page of the customer's messages, newest first (diaries)
		server.route("gym-api/message/queryMessage", true, call -> {
			List<JsonObject> all = store.records(call.customer.id, "message");
			int start = Integer.parseInt(call.required("start"));
			int size = Integer.parseInt(call.required("size"));
			JsonArray list = new JsonArray();
			for (int i = all.size() - 1 - start; i >= 0 && i > all.size() - 1 - start - size; i--) {
				list.add(all.get(i));
			}
			JsonObject data = new JsonObject();
			data.add("messageList", list);
			return data;
		});
		server.route("gym-api/message/readMessage", true, call -> {
			String id = call.required("messageId");
			for (JsonObject message : store.records(call.customer.id, "message")) {
				if (message.get("messageId").getAsString().equals(id)) {
					message.addProperty("isRead", true);
				}
			}
			return null;
		});
	}
}
