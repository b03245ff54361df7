/*
 * Stand-in for the SMS service's HTTP API (a server that can't be had here): a small server on
 * the JDK's com.sun.net.httpserver that registers users, keeps the texts sent to each number and
 * hands them out to their owner. Telling a friend and the verification call are printed instead
 * of sent. Start: java smsservice.SmsService <http port> [<https port> <PKCS12 key store> <password>]
 */
package smsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmsService implements HttpHandler {

	private static final String API = "/sabsethinjaxtrsms/";

	/** Registered number (digits) to uuid, and back. */
	private final Map<String, String> uuids = new HashMap<String, String>();
	private final Map<String, String> numbers = new HashMap<String, String>();
	/** Each text: destination digits and the JSON object handed to it. */
	private final List<Object[]> messages = new ArrayList<Object[]>();

	public static void main(String[] args) throws Exception {
		SmsService service = new SmsService();
		service.listen(HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0));
		if (args.length > 3) {
			char[] password = args[3].toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			FileInputStream in = new FileInputStream(args[2]);
			keys.load(in, password);
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(Integer.parseInt(args[1])), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			service.listen(https);
		}
		System.out.println("SMS service listening");
	}

	/** Serves on the given server and starts it; returns the server. */
	public HttpServer listen(HttpServer server) {
		server.createContext("/", this);
		server.start();
		return server;
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		JSONObject answer;
		if (path.equals(API + "register")) {
			answer = register(query);
		} else if (path.equals(API + "sendshorttextmessage")) {
			answer = send(query);
		} else if (path.startsWith(API + "getmessage/")) {
			answer = messages(path.substring((API + "getmessage/").length()), query);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = new JSONObject().put("response", answer).toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject register(Map<String, String> query) {
		String number = digits(query.get("context"));
		if (number.length() == 0) {
			return answer("1", "A phone number is needed to register.");
		}
		if ("voice".equals(query.get("vtype"))) {
			System.out.println("Voice call to +" + number + ": your TextApp code is " + query.get("acode"));
		}
		String uuid = uuids.get(number);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			uuids.put(number, uuid);
			numbers.put(uuid, number);
		}
		String nickname = (value(query, "fname") + " " + value(query, "lname")).trim();
		return answer("0", "Registration successful").put("profile",
				new JSONObject().put("nickname", nickname.length() == 0 ? "+" + number : nickname).put("uuid", uuid));
	}

	private JSONObject send(Map<String, String> query) {
		String sender = numbers.get(value(query, "uuid"));
		if (sender == null) {
			return new JSONObject().put("status", "401").put("error", new JSONObject().put("text", "Unknown user."));
		}
		String dest = digits(query.get("dest"));
		if (dest.length() == 0) {
			return answer("1", "No destination number.");
		}
		if ("540".equals(query.get("type"))) {
			System.out.println("Invite SMS to +" + dest + ": " + value(query, "shortmessage"));
			return answer("0", "Invitation sent");
		}
		long now = System.currentTimeMillis();
		JSONObject message = new JSONObject().put("message", value(query, "shortmessage")).put("sender", "+" + sender)
				.put("messagedatetime", String.valueOf(now)).put("messageid", String.valueOf(messages.size() + 1))
				.put("servertime", String.valueOf(now));
		messages.add(new Object[] { dest, message });
		return answer("0", "Message Sent Successfully");
	}

	private JSONObject messages(String uuid, Map<String, String> query) {
		String number = numbers.get(uuid);
		if (number == null) {
			return answer("401", "Unknown user.");
		}
		long last = query.containsKey("lastmsgid") ? Long.parseLong(query.get("lastmsgid")) : 0;
		JSONArray found = new JSONArray();
		for (int i = (int) Math.min(last, messages.size()); i < messages.size(); i++) {
			if (messages.get(i)[0].equals(number)) {
				found.put(messages.get(i)[1]);
			}
		}
		Object text = found.length() == 0 ? JSONObject.NULL : found.length() == 1 ? found.get(0) : found;
		return new JSONObject().put("status", "0").put("text", text);
	}

	private static JSONObject answer(String status, String text) {
		return new JSONObject().put("status", status).put("text", text);
	}

	private static String value(Map<String, String> query, String key) {
		return query.containsKey(key) ? query.get(key) : "";
	}

	/** The digits of a number however it is written ("+1 555-123!" gives "1555123"). */
	static String digits(String number) {
		return number == null ? "" : number.replaceAll("[^0-9]", "");
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}
}
