// Stands in for the app's backend, the gym-api server at HttpConnectUtils.ip, which this project doesn't have.
// It answers the gym-api calls from what it holds in memory (Store): form POST in, {"code":0,"data":...} out.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

	/** One gym-api call: returns the reply's data, a Call.Raw for raw bytes, or throws Call.Refused. */
	public interface Endpoint {
		Object handle(Call call) throws Exception;
	}

	private static BackendServer shared;

	public final Store store = new Store();
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Map<String, Boolean> needsSession = new HashMap<String, Boolean>();
	private final Gson gson = new Gson();
	private HttpServer server;

	BackendServer() {
		// The route table: each area registers its endpoints here.
		AccountRoutes.register(this);
		BandDataRoutes.register(this);
		MessageRoutes.register(this);
		DiaryRoutes.register(this);
		MenuRoutes.register(this);
		HomeRoutes.register(this);
		HeartRateRoutes.register(this);
		BandRoutes.register(this);
		BodyRoutes.register(this);
		RopeRoutes.register(this);
		SportRoutes.register(this);
	}

	/**
	 * path as the app names it (HttpConnectUtils.api_...); session: the call needs a known loginToken, else
	 * the reply is {"code":1} (the app then signs out).
	 */
	public void route(String path, boolean session, Endpoint endpoint) {
		endpoints.put(path, endpoint);
		needsSession.put(path, session);
	}

	/** The server of this JVM, started once on a free loopback port; sets hosa.server to it. */
	public static synchronized BackendServer shared() {
		if (shared == null) {
			BackendServer s = new BackendServer();
			s.start(0);
			System.setProperty("hosa.server", s.url());
			shared = s;
		}
		return shared;
	}

	/** The SMS code last sent to phone, as the phone would receive it. */
	public static String smsCode(String phone) {
		return shared().store.smsCodes.get(phone);
	}

	/** The digits drawn on the captcha image last sent for phone. */
	public static String captchaCode(String phone) {
		return shared().store.captchas.get(phone);
	}

	/** Starts on the port given (8080 if none) and serves until stopped. */
	public static void main(String[] args) {
		BackendServer s = new BackendServer();
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in serving " + s.url() + " (start the app with -Dhosa.server=" + s.url() + ")");
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private void start(int port) {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		server.createContext("/", this::serve);
		server.start();
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			Endpoint endpoint = endpoints.get(path);
			if (endpoint == null) {
				Store.Upload file = store.files.get(path);
				if (file == null) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, file.contentType, file.bytes);
				}
				return;
			}
			Call call = new Call(exchange, store);
			JsonObject reply = new JsonObject();
			if (needsSession.get(path) && call.customer == null) {
				reply.addProperty("code", 1);
			} else {
				try {
					Object data = endpoint.handle(call);
					if (data instanceof Call.Raw) {
						send(exchange, 200, ((Call.Raw) data).contentType, ((Call.Raw) data).bytes);
						return;
					}
					reply.addProperty("code", 0);
					reply.add("data", data == null ? new JsonObject() : gson.toJsonTree(data));
				} catch (Call.Refused e) {
					reply.addProperty("code", e.code);
					reply.addProperty("message", e.getMessage());
				}
			}
			send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			JsonObject reply = new JsonObject();
			reply.addProperty("code", 500);
			reply.addProperty("message", "服务器错误");
			send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
