package com.zplay.order;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's order server behind PaySdk.ZplayParams.URL_ORDER, on 127.0.0.1. It
 * answers a POST to .../getOrderId/... with errno "0" and an order id made from the request, or
 * with another errno and an errmsg when a field is missing or the sign is wrong. Any other request
 * gets an empty page, whose Date header serves the game's network time. serve() starts it and
 * points this JVM's HTTP proxy settings at it, so the app's own URLs reach it unchanged.
 */
public class OrderServer implements HttpHandler {
	static final String ZPLAY_KEY = "YOUR_ZPLAY_KEY";
	static final String SIGN_SALT = "YOUR_SIGN_SALT";
	static final String[] FIELDS = {"zplay_key", "channelId", "name", "ver", "quantity", "totalfee", "feeway",
			"imei", "idfa", "platform", "gameUserId", "cpDefineInfo", "gameOrderId", "sign"};

	private static HttpServer server;

	public static synchronized void serve() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new OrderServer());
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	public void handle(HttpExchange exchange) throws IOException {
		String answer = "";
		if (exchange.getRequestURI().getPath().contains("/getOrderId/")) {
			answer = order(form(exchange.getRequestBody()));
			System.out.println("order server: " + answer);
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static String order(Map<String, String> request) {
		for (String field : FIELDS) {
			if (request.get(field) == null) {
				return "{\"errno\":\"1\",\"errmsg\":\"missing " + field + "\"}";
			}
		}
		String sign = md5(request.get("zplay_key") + request.get("gameOrderId") + request.get("imei") + SIGN_SALT);
		if (!request.get("zplay_key").equals(ZPLAY_KEY) || !request.get("sign").equals(sign)) {
			return "{\"errno\":\"2\",\"errmsg\":\"bad sign\"}";
		}
		return "{\"errno\":\"0\",\"data\":{\"orderId\":\"" + request.get("channelId") + "-"
				+ request.get("gameOrderId") + "\"}}";
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
