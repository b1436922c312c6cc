// Part of the backend stand-in (see BackendServer): start, sign-up, sign-in and profile calls.
package stub.server;

import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

class AccountRoutes {

	static void register(BackendServer server) {
		final Store store = server.store;

		server.route("gym-api/system/getAppVersion", false, call -> {
			JsonObject version = new JsonObject();
			version.addProperty("platform", call.param("platform"));
			version.addProperty("latestVersion", "1.0");
			return version;
		});
		server.route("gym-api/system/treportLaunch", false, call -> launch(store, null, call));
		server.route("gym-api/system/creportLaunch", true, call -> launch(store, call.customer.id, call));

		server.route("gym-api/system/getVerifyImage", false, call -> {
			String code = store.digits(4);
			store.captchas.put(call.required("phone"), code);
			return new Call.Raw("image/jpeg", drawCaptcha(code, store.random));
		});
		// With imageCode (sign-up, reset: ValidCodeImageActivity) the captcha must match; without it the
		// caller must be signed in (change phone). Type "1" is for a new phone, type "2" with a captcha for a
		// registered one. The code goes to the phone (stdout) and, as the app expects, into the reply.
		server.route("gym-api/system/getVerifyCode", false, call -> {
			String phone = call.required("phone");
			String type = call.required("type");
			String imageCode = call.param("imageCode");
			if (imageCode == null) {
				if (call.customer == null) {
					throw new Call.Refused(1, "请重新登录");
				}
			} else if (!imageCode.equals(store.captchas.get(phone))) {
				throw new Call.Refused(2, "图片验证码错误");
			}
			if (type.equals("1") && store.customerOfPhone(phone) != null) {
				throw new Call.Refused(2, "该手机号已注册");
			}
			if (type.equals("2") && imageCode != null && store.customerOfPhone(phone) == null) {
				throw new Call.Refused(2, "该手机号未注册");
			}
			store.captchas.remove(phone);
			String code = store.digits(4);
			store.smsCodes.put(phone, code);
			System.out.println("SMS to " + phone + ": " + code);
			JsonObject data = new JsonObject();
			data.addProperty("verifyCode", code);
			return data;
		});
		server.route("gym-api/system/checkVerifyCode", false, call -> {
			checkSmsCode(store, call.required("phone"), call.required("verifyCode"));
			return null;
		});

		server.route("gym-api/system/register", false, call -> {
			String phone = call.required("phone");
			String password = call.required("password");
			checkSmsCode(store, phone, call.required("verifyCode"));
			if (store.customerOfPhone(phone) != null) {
				throw new Call.Refused(2, "该手机号已注册");
			}
			store.smsCodes.remove(phone);
			Store.Account a = store.newAccount(phone, password);
			return customer(store, a, store.newToken(a));
		});
		server.route("gym-api/system/login", false, call -> {
			Store.Account a = store.customerOfPhone(call.required("phone"));
			if (a == null || !a.password.equals(call.required("password"))) {
				throw new Call.Refused(2, "手机号或密码错误");
			}
			return customer(store, a, store.newToken(a));
		});
		server.route("gym-api/customer/resetPassword", false, call -> {
			String phone = call.required("phone");
			String password = call.required("password");
			checkSmsCode(store, phone, call.required("verifyCode"));
			Store.Account a = store.customerOfPhone(phone);
			if (a == null) {
				throw new Call.Refused(2, "该手机号未注册");
			}
			store.smsCodes.remove(phone);
			a.password = password;
			return null;
		});
		server.route("gym-api/system/logout", true, call -> {
			store.tokens.remove(call.token);
			return null;
		});

		server.route("gym-api/customer/getCustomer", true, call -> customer(store, call.customer, call.token));
		server.route("gym-api/customer/modifyCustomer", true, call -> {
			Store.Account a = call.customer;
			a.name = valueOr(call.param("name"), a.name);
			a.avatar = valueOr(call.param("avatar"), a.avatar);
			a.gender = valueOr(call.param("gender"), a.gender);
			a.year = valueOr(call.param("year"), a.year);
			a.height = valueOr(call.param("height"), a.height);
			a.weight = valueOr(call.param("weight"), a.weight);
			a.goalCalories = valueOr(call.param("goalCalories"), a.goalCalories);
			a.description = valueOr(call.param("description"), a.description);
			return customer(store, a, call.token);
		});
		server.route("gym-api/customer/modifyPassword", true, call -> {
			if (!call.customer.password.equals(call.required("oldPassword"))) {
				throw new Call.Refused(2, "原密码错误");
			}
			call.customer.password = call.required("newPassword");
			return null;
		});
		// The image is kept and served back at gym-api/<imageUrl>.
		server.route("gym-api/system/uploadImage", true, call -> {
			if (call.files.isEmpty()) {
				throw new Call.Refused(2, "缺少图片");
			}
			Store.Upload image = call.files.values().iterator().next();
			String name = image.name;
			String url = "upload/" + call.customer.id + "-" + store.digits(8) + name.substring(Math.max(0, name.lastIndexOf('.')));
			store.files.put("gym-api/" + url, image);
			JsonObject data = new JsonObject();
			data.addProperty("imageUrl", url);
			return data;
		});
	}

	private static Object launch(Store store, String customerId, Call call) {
		JsonObject launch = new JsonObject();
		launch.addProperty("platform", call.param("platform"));
		launch.addProperty("model", call.param("model"));
		launch.addProperty("osVersion", call.param("osVersion"));
		launch.addProperty("time", System.currentTimeMillis());
		store.records(customerId, "launch").add(launch);
		return null;
	}

	private static void checkSmsCode(Store store, String phone, String code) throws Call.Refused {
		if (!code.equals(store.smsCodes.get(phone))) {
			throw new Call.Refused(2, "验证码错误");
		}
	}

	private static JsonObject customer(Store store, Store.Account a, String token) {
		JsonObject data = new JsonObject();
		data.add("customer", store.customerJson(a, token));
		return data;
	}

	private static String valueOr(String value, String old) {
		return value != null ? value : old;
	}

	/** A small JPEG with the digits on it, slanted, over a few lines of noise. */
	static byte[] drawCaptcha(String code, Random random) throws IOException {
		System.setProperty("java.awt.headless", "true");
		BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(0xEEF3F8));
		g.fillRect(0, 0, 120, 48);
		g.setStroke(new BasicStroke(1.5f));
		for (int i = 0; i < 5; i++) {
			g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
			g.drawLine(random.nextInt(120), random.nextInt(48), random.nextInt(120), random.nextInt(48));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
		for (int i = 0; i < code.length(); i++) {
			g.setColor(new Color(random.nextInt(90), random.nextInt(90), 60 + random.nextInt(120)));
			double angle = (random.nextInt(31) - 15) * Math.PI / 180;
			int x = 10 + i * 27, y = 36;
			g.rotate(angle, x + 8, y - 10);
			g.drawString(code.substring(i, i + 1), x, y);
			g.rotate(-angle, x + 8, y - 10);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
