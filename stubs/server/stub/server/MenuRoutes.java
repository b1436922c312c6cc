// Part of the backend stand-in (see BackendServer): the menu's reminders, feedback and change / bind phone.
package stub.server;

import com.google.gson.JsonObject;

import java.util.List;

class MenuRoutes {

	static void register(BackendServer server) {
		final Store store = server.store;

		// Each reminder is one record per customer, kept as the app reads it back in getAllRemind.
		server.route("gym-api/customer/getAllRemind", true, call -> {
			JsonObject data = new JsonObject();
			for (String type : call.required("types").split(",")) {
				String key = Character.toLowerCase(type.charAt(0)) + type.substring(1);
				List<JsonObject> remind = store.records(call.customer.id, key);
				if (!remind.isEmpty()) {
					data.add(key, remind.get(0));
				}
			}
			return data;
		});
		server.route("gym-api/customer/setSedentaryRemind", true, call -> {
			JsonObject remind = enabled(call);
			remind.addProperty("sedentaryTime", number(call.required("sedentaryTime"), 1, 60));
			remind.addProperty("bremindTime", call.required("bremindTime"));
			remind.addProperty("eremindTime", call.required("eremindTime"));
			return keep(store, call, "sedentaryRemind", remind);
		});
		server.route("gym-api/customer/setSportRemind", true, call -> {
			JsonObject remind = enabled(call);
			remind.addProperty("remindTime", call.required("remindTime"));
			return keep(store, call, "sportRemind", remind);
		});
		server.route("gym-api/customer/setBodyRemind", true, call -> {
			JsonObject remind = enabled(call);
			remind.addProperty("remindWeekday", number(call.required("remindWeekday"), 1, 7));
			remind.addProperty("remindTime", call.required("remindTime"));
			return keep(store, call, "bodyRemind", remind);
		});

		server.route("gym-api/customer/commitFeedback", true, call -> {
			JsonObject feedback = new JsonObject();
			feedback.addProperty("content", call.required("content"));
			feedback.addProperty("contact", call.param("contact"));
			feedback.addProperty("time", System.currentTimeMillis());
			store.records(call.customer.id, "feedback").add(feedback);
			return null;
		});

		// Change phone: the code sent to the new phone, and the one the old phone was checked with.
		server.route("gym-api/system/changePhone", true, call -> {
			String phone = call.required("phone");
			checkCode(store, call.customer.phone, call.required("oldVerifyCode"));
			return setPhone(store, call, phone);
		});
		server.route("gym-api/system/bindPhone", true, call -> setPhone(store, call, call.required("phone")));
	}

	private static JsonObject enabled(Call call) throws Call.Refused {
		JsonObject remind = new JsonObject();
		remind.addProperty("isEnabled", Boolean.parseBoolean(call.required("isEnabled")));
		return remind;
	}

	private static int number(String value, int min, int max) throws Call.Refused {
		try {
			int n = Integer.parseInt(value.trim());
			if (n >= min && n <= max) {
				return n;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Call.Refused(2, "参数超出范围：" + value);
	}

	private static Object keep(Store store, Call call, String key, JsonObject remind) {
		List<JsonObject> list = store.records(call.customer.id, key);
		synchronized (store) {
			list.clear();
			list.add(remind);
		}
		return null;
	}

	private static void checkCode(Store store, String phone, String code) throws Call.Refused {
		if (phone == null || !code.equals(store.smsCodes.get(phone))) {
			throw new Call.Refused(2, "验证码错误");
		}
	}

	private static Object setPhone(Store store, Call call, String phone) throws Call.Refused {
		checkCode(store, phone, call.required("verifyCode"));
		Store.Account other = store.customerOfPhone(phone);
		if (other != null && other != call.customer) {
			throw new Call.Refused(2, "该手机号已注册");
		}
		store.smsCodes.remove(phone);
		call.customer.phone = phone;
		return null;
	}
}
