// Part of the backend stand-in (see BackendServer): binding a band to the customer and the band's latest firmware.
package stub.server;

import com.google.gson.JsonObject;

class BandRoutes {

	/** The newest band firmware the server offers (the band page compares the band's own version with it). */
	static final String LATEST_BAND_VERSION = "13";

	static void register(BackendServer server) {
		final Store store = server.store;

		// bandId: the band's address without colons; a band bound to another customer is refused
		server.route("gym-api/system/bindBand", true, call -> {
			String bandId = call.required("bandId");
			for (Store.Account other : store.customers.values()) {
				if (other != call.customer && bandId.equalsIgnoreCase(other.bandId)) {
					throw new Call.Refused(2, "该手环已被其他用户绑定");
				}
			}
			call.customer.bandId = bandId;
			return null;
		});
		server.route("gym-api/system/getBandVersion", true, call -> {
			JsonObject data = new JsonObject();
			data.addProperty("latestVersion", LATEST_BAND_VERSION);
			return data;
		});
	}
}
