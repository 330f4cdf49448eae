/*
 * Stand-in for the Wi-Fi portal and content server. The portal part opens the channel per caller
 * address, answers the login check, adds time, gives its server info and keeps the logs it gets.
 * The content part answers the app lists from items.json by appType, start and end, and serves
 * the icons, web pages and .apk downloads that the items point to.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PortalServer {

	private static final String JSON = "application/json; charset=utf-8";
	private static final String OK = "{\"msg\":\"success\",\"code\":\"0\"}";

	private final HttpServer server;
	private final JSONObject items;
	private final byte[] icon;
	/**
	 * Downloads get these 8192 counting bytes, not a real Android package, so an installer on the
	 * device would reject the file.
	 */
	private final byte[] apk = new byte[8192];
	private final Set<String> openChannels = ConcurrentHashMap.newKeySet();
	private final List<String[]> logs = new CopyOnWriteArrayList<String[]>();

	private PortalServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		items = new JSONObject(new String(resource("items.json"), StandardCharsets.UTF_8).replace("{base}", base()));
		icon = resource("icon.png");
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		server.createContext("/", this::handle);
	}

	public static PortalServer start() {
		try {
			PortalServer portal = new PortalServer();
			portal.server.start();
			return portal;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Each log received, as {typeCode, jsonValue}, in order of arrival. */
	public List<String[]> logs() {
		return logs;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
		switch (path) {
		case "/":
			send(exchange, JSON, "{\"flag\":\"" + (openChannels.contains(caller) ? "success" : "fail") + "\"}");
			break;
		case "/youwifi-wap/appwifi/loginWifi":
			openChannels.add(caller);
			send(exchange, JSON, OK);
			break;
		// No time is counted in this stub: addWiFiTime changes nothing, and a channel opened by
		// loginWifi stays open until the server stops.
		case "/youwifi-wap/appwifi/addWiFiTime":
			send(exchange, JSON, OK);
			break;
		case "/youwifi-wap/appwifi/getServerInfo":
			send(exchange, JSON, "{\"serverId\":\"1\",\"serverName\":\"local-portal\",\"version\":\"1.0\"}");
			break;
		case "/youwifi-wap/appwifi/saveYoWifiLog":
			logs.add(new String[] { query.get("typeCode"), query.get("jsonValue") });
			send(exchange, JSON, OK);
			break;
		case "/youwifi-wap/filemanager/findYoWifiAppList":
			send(exchange, JSON, list(query).toString());
			break;
		case "/youwifi-wap/icon":
			send(exchange, "image/png", icon);
			break;
		case "/youwifi-wap/download":
			send(exchange, "application/vnd.android.package-archive", apk);
			break;
		default:
			if (path.startsWith("/page/")) {
				String name = path.substring("/page/".length());
				send(exchange, "text/html; charset=utf-8", "<html><head><title>" + name + "</title></head><body>" + name + "</body></html>");
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		}
	}

	/** The items of the asked appType from index start, at most end of them. */
	private JSONArray list(Map<String, String> query) {
		JSONArray all = items.optJSONArray(query.get("appType"));
		JSONArray page = new JSONArray();
		if (all == null) {
			return page;
		}
		int start = query.containsKey("start") ? Integer.parseInt(query.get("start")) : 0;
		int end = query.containsKey("end") ? Integer.parseInt(query.get("end")) : all.length();
		for (int i = start; i < all.length() && i < start + end; i++) {
			page.put(all.opt(i));
		}
		return page;
	}

	/** jsonValue runs to the end of the query, since the log's JSON is not encoded by the app; a repeated name keeps its first value. */
	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw == null) {
			return query;
		}
		int json = raw.indexOf("jsonValue=");
		if (json >= 0) {
			query.put("jsonValue", decode(raw.substring(json + "jsonValue=".length())));
			raw = raw.substring(0, json);
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.putIfAbsent(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
		return query;
	}

	private static String decode(String value) {
		return URLDecoder.decode(value, StandardCharsets.UTF_8);
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = PortalServer.class.getResourceAsStream("/portal/" + name)) {
			return in.readAllBytes();
		}
	}

	private static void send(HttpExchange exchange, String type, String body) throws IOException {
		send(exchange, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
