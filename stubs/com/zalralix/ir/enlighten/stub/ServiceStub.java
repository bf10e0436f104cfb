package com.zalralix.ir.enlighten.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's sign-in web service, which can't be had here: serves Authenticate/,
 * Reset/ and LogUsage/ on 127.0.0.1 from its own small table of accounts, answering JSON with
 * result (and userId) as LoginBiz and SendDateChangeBiz read it.
 */
public class ServiceStub {

	static class Account {
		final String userId, password;
		final boolean secureZoneMember;
		String deviceId;

		Account(String userId, String password, boolean secureZoneMember, String deviceId) {
			this.userId = userId;
			this.password = password;
			this.secureZoneMember = secureZoneMember;
			this.deviceId = deviceId;
		}
	}

	private static ServiceStub shared;
	private final HttpServer server;
	private final Map<String, Account> accounts = new HashMap<>();
	private final List<String> usageLog = new ArrayList<>();

	/** The one stand-in of this process, started on a free port at first use. */
	public static synchronized ServiceStub shared() throws IOException {
		if (shared == null) {
			shared = new ServiceStub();
		}
		return shared;
	}

	private ServiceStub() throws IOException {
		accounts.put("installer@lighting.example", new Account("101", "light-on", true, null));
		accounts.put("visitor@lighting.example", new Account("102", "just-looking", false, null));
		accounts.put("moved@lighting.example", new Account("103", "new-phone", true, "old-phone"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/Authenticate/", e -> answer(e, authenticate(query(e))));
		server.createContext("/Reset/", e -> answer(e, reset(query(e))));
		server.createContext("/LogUsage/", e -> answer(e, logUsage(query(e))));
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Each logged use as "userId latitude longitude". */
	public synchronized List<String> usageLog() {
		return new ArrayList<>(usageLog);
	}

	/** The device id registered on an account, or null. */
	public synchronized String deviceOf(String name) {
		return accounts.get(name).deviceId;
	}

	private synchronized String authenticate(Map<String, String> q) {
		Account account = accounts.get(q.get("username"));
		if (account == null || !account.password.equals(q.get("password"))) {
			return result("fail");
		}
		if (!account.secureZoneMember) {
			return result("fail: not secure zone member");
		}
		if (account.deviceId == null) {
			account.deviceId = q.get("uniqueId");
		} else if (!account.deviceId.equals(q.get("uniqueId"))) {
			return result("fail: user registered on another device");
		}
		return success(account);
	}

	private synchronized String reset(Map<String, String> q) {
		Account account = accounts.get(q.get("username"));
		if (account == null || !account.password.equals(q.get("password"))) {
			return result("fail");
		}
		account.deviceId = q.get("uniqueId");
		return success(account);
	}

	private synchronized String logUsage(Map<String, String> q) {
		for (Account account : accounts.values()) {
			if (account.userId.equals(q.get("userId"))) {
				usageLog.add(q.get("userId") + " " + q.get("latitude") + " " + q.get("longitude"));
				return result("success");
			}
		}
		return result("fail");
	}

	private static String success(Account account) {
		return "{\"result\":\"success\",\"userId\":\"" + account.userId + "\"}";
	}

	private static String result(String result) {
		return "{\"result\":\"" + result + "\"}";
	}

	private static Map<String, String> query(HttpExchange e) {
		Map<String, String> q = new HashMap<>();
		String raw = e.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return q;
	}

	private static void answer(HttpExchange e, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		e.getResponseHeaders().set("Content-Type", "application/json");
		e.sendResponseHeaders(200, body.length);
		try (OutputStream out = e.getResponseBody()) {
			out.write(body);
		}
	}
}
