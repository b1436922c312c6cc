// Stands in for Umeng social's config: the sign-in handlers added with addToSocialSDK, by request code.
package com.umeng.socialize.sso;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

	private static final SocializeConfig config = new SocializeConfig();
	private final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	/** The handler whose sign-in screen answers with this request code, or null. */
	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}

	synchronized void add(UMSsoHandler handler) {
		handlers.put(handler.requestCode, handler);
	}
}
