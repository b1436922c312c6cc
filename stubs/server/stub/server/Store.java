// Part of the backend stand-in (see BackendServer): what the server holds, in memory, shared by all areas.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

	/** A customer; its public fields are the app's Customer fields (all strings). */
	public static class Account {
		public String id, status, name, phone, avatar, gender, year, height, weight, goalCalories, source, bandId,
				description;
		/** md5 of the password, as the app sends it */
		transient String password;
	}

	/** A file the server keeps (uploaded images), served back under its path. */
	public static class Upload {
		public final String name, contentType;
		public final byte[] bytes;

		public Upload(String name, String contentType, byte[] bytes) {
			this.name = name;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	final Random random = new Random();
	private final Gson gson = new Gson();
	private int nextId = 1;

	public final Map<String, Account> customers = new ConcurrentHashMap<String, Account>(); // by id
	final Map<String, String> tokens = new ConcurrentHashMap<String, String>(); // loginToken -> customer id
	final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>(); // phone -> code
	final Map<String, String> captchas = new ConcurrentHashMap<String, String>(); // phone -> digits
	/** Files served by path, e.g. "gym-api/upload/1.jpg". */
	public final Map<String, Upload> files = new ConcurrentHashMap<String, Upload>();
	/** Records by customer id and kind ("walk", "sleep", "launch", "message", ...). */
	private final Map<String, List<JsonObject>> records = new ConcurrentHashMap<String, List<JsonObject>>();

	public synchronized Account newAccount(String phone, String password) {
		Account a = new Account();
		a.id = String.valueOf(nextId++);
		a.phone = phone;
		a.password = password;
		a.status = "1";
		a.source = "0";
		a.gender = "0";
		customers.put(a.id, a);
		return a;
	}

	public Account customerOfPhone(String phone) {
		for (Account a : customers.values()) {
			if (a.phone.equals(phone)) {
				return a;
			}
		}
		return null;
	}

	public Account customerOfToken(String token) {
		String id = tokens.get(token);
		return id == null ? null : customers.get(id);
	}

	public String newToken(Account a) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, a.id);
		return token;
	}

	/** n random digits */
	public String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** The customer as the app reads it ({"customer":{...}} in replies), with the token of the call. */
	public JsonObject customerJson(Account a, String token) {
		JsonObject json = gson.toJsonTree(a).getAsJsonObject();
		json.addProperty("loginToken", token);
		return json;
	}

	/** The live list of a customer's records of one kind (customerId null: records of no customer). */
	public synchronized List<JsonObject> records(String customerId, String kind) {
		String key = customerId + "/" + kind;
		List<JsonObject> list = records.get(key);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			records.put(key, list);
		}
		return list;
	}

	/** Adds the record, replacing the one whose key fields are all equal to its own. */
	public synchronized void upsert(String customerId, String kind, JsonObject record, String... keys) {
		List<JsonObject> list = records(customerId, kind);
		for (int i = 0; i < list.size(); i++) {
			boolean same = keys.length > 0;
			for (String key : keys) {
				same &= String.valueOf(list.get(i).get(key)).equals(String.valueOf(record.get(key)));
			}
			if (same) {
				list.set(i, record);
				return;
			}
		}
		list.add(record);
	}

	/** Parses a JSON text the app sent. */
	public JsonElement parse(String json) {
		return gson.fromJson(json, JsonElement.class);
	}
}
