// Part of the backend stand-in (see BackendServer): the band's steps and sleep, uploaded by the app.
package stub.server;

import com.google.gson.JsonElement;

class BandDataRoutes {

	static void register(BackendServer server) {
		final Store store = server.store;

		// data: [{startTime,endTime,walkStep,runStep,distance,calories}]; a record with the same period replaces the old one
		server.route("gym-api/sport/uploadWalkData", true, call -> {
			for (JsonElement e : store.parse(call.required("data")).getAsJsonArray()) {
				store.upsert(call.customer.id, "walk", e.getAsJsonObject(), "startTime", "endTime");
			}
			return null;
		});
		// data: [{time,isSleepValid,sleepHour,sleepMin,wakeHour,wakeMin,wakeCount,deepTime,lightTime,sleepScore,
		// sleepShowRaw,sleepShowRawi}]; one record per day (time)
		server.route("gym-api/sleep/uploadSleepData", true, call -> {
			for (JsonElement e : store.parse(call.required("data")).getAsJsonArray()) {
				store.upsert(call.customer.id, "sleep", e.getAsJsonObject(), "time");
			}
			return null;
		});
	}
}
