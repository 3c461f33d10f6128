/*
 * Replacement backend for the app (stands in for the product's own servers, which can't be had).
 * A plain-JDK HTTP server (com.sun.net.httpserver + Gson) that speaks the app's wire protocol with the
 * app's own crypto classes and keeps users, tokens, cars, licences, orders, coupons and messages in
 * memory. What the real backend would look up elsewhere (police records, brands, cities, news, ads)
 * comes from data.json beside this folder. Start: java stubserver.StubServer <port> [data.json].
 */
package stubserver;

import com.drarinor.violation.mini.manage.util.crypto.CryptoUtil;
import com.drarinor.violation.mini.manage.util.crypto.CryptoUtil2;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings({"unchecked", "rawtypes"})
public class StubServer {

	private static final Gson GSON = new Gson();
	private static final String OK = "1000";
	private static final long SMS_VALID_MILLIS = 5 * 60 * 1000;
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Map data;
	private final File dataDir;
	private final Map<String, String> keys = new LinkedHashMap<>();
	private final List<Map> users = new ArrayList<>(), cars = new ArrayList<>(),
			licences = new ArrayList<>(), orders = new ArrayList<>(), coupons = new ArrayList<>(),
			messages = new ArrayList<>();
	private final Map<String, String[]> sms = new HashMap<>();
	private final Map<String, Map> devices = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private int seq = 1000;
	private HttpServer http;
	private ExecutorService executor;

	/** A refusal the app shows or handles (code other than "1000"). */
	static class Refusal extends RuntimeException {
		final String code;

		Refusal(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** Who sends a command: the logged-in user or, for guests, the device. */
	static class Ctx {
		Map user;
		Map common;
		String owner, device, base;
	}

	public StubServer(String dataPath) throws IOException {
		File f = new File(dataPath);
		try (InputStreamReader r = new InputStreamReader(Files.newInputStream(f.toPath()), UTF_8)) {
			data = GSON.fromJson(r, Map.class);
		}
		dataDir = f.getAbsoluteFile().getParentFile();
		for (Object k : ((Map) data.get("keys")).keySet()) {
			keys.put((String) k, s(data.get("keys"), (String) k));
		}
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : defaultDataPath());
		log("listening on http://127.0.0.1:" + s.getPort());
	}

	private static String defaultDataPath() {
		return System.getProperty("stubserver.data", "stubs/server/data.json");
	}

	/** Starts on 127.0.0.1; port 0 picks a free port (see getPort). */
	public static StubServer start(int port) throws IOException {
		return start(port, defaultDataPath());
	}

	public static StubServer start(int port, String dataPath) throws IOException {
		System.setProperty("java.awt.headless", "true");
		StubServer s = new StubServer(dataPath);
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/appservice.gdo", s::envelope);
		s.http.createContext("/protocol/protocol.gdo", s::envelope);
		s.http.createContext("/appmsg/appUploadPicture", s::upload);
		s.http.createContext("/appver.ado", s::appVersion);
		s.http.createContext("/files/", s::file);
		s.http.createContext("/news/", s::newsPage);
		s.executor = Executors.newCachedThreadPool();
		s.http.setExecutor(s.executor);
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** The payment stand-in: only a test's own call marks an order paid. */
	public synchronized boolean markPaid(String orderId) {
		Map o = find(orders, "orderId", orderId);
		if (o == null || !"1".equals(o.get("status"))) {
			return false;
		}
		o.put("status", "2");
		o.put("payTime", now());
		o.put("updateTime", now());
		o.put("orderMsg", "已付款");
		o.put("payNo", "P" + orderId);
		message(find(users, "accountId", s(o, "_account")), "2", orderId, "订单" + orderId + "已付款，正在为您办理", "1");
		return true;
	}

	/** The last SMS code sent to a phone (also written to the log), or null. */
	public synchronized String smsCode(String phone) {
		String[] e = sms.get(phone);
		return e == null ? null : e[0];
	}

	// ---------------------------------------------------------------- HTTP

	private void envelope(HttpExchange ex) throws IOException {
		try {
			byte[] raw = ex.getRequestBody().readAllBytes();
			if (raw.length > 1 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
				raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
			}
			Map outer = GSON.fromJson(new String(raw, UTF_8), Map.class);
			String key = outer == null ? null : keys.get(s(outer, "keyVersion"));
			String inner = key == null ? null : CryptoUtil.decrypt(key, s(outer, "data"));
			if (inner == null) {
				log(ex.getRequestURI().getPath() + ": unknown key version or undecryptable data -> 900");
				ex.sendResponseHeaders(900, -1);
				return;
			}
			Map req = GSON.fromJson(inner, Map.class);
			Object params = req.get("params");
			Map reply = handle(s(req, "command"), req,
					params instanceof Map ? (Map) params : new LinkedHashMap<>(), base(ex));
			log(s(req, "command") + " " + GSON.toJson(params) + " -> " + reply.get("code") + " " + reply.get("msg"));
			String out = GSON.toJson(m("data", CryptoUtil.encrypt(key, GSON.toJson(reply))));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
				gz.write(out.getBytes(UTF_8));
			}
			ex.getResponseHeaders().add("Content-Encoding", "gzip");
			send(ex, 200, "application/json", bos.toByteArray());
		} finally {
			ex.close();
		}
	}

	/** Plain multipart avatar / licence picture upload (HttpClientManager.uploadPicture). */
	private void upload(HttpExchange ex) throws IOException {
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
		Map<String, String> fields = new HashMap<>();
		byte[] file = null;
		String fileName = "";
		String boundary = ct == null || !ct.contains("boundary=") ? "\u0000" : ct.substring(ct.indexOf("boundary=") + 9);
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h), value = part.substring(h + 4);
			value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
			if (head.contains("filename=\"")) {
				file = value.getBytes(ISO_8859_1);
				fileName = between(head, "filename=\"", "\"");
			} else {
				fields.put(between(head, "name=\"", "\""), new String(value.getBytes(ISO_8859_1), UTF_8));
			}
		}
		Map reply;
		synchronized (this) {
			Map u = find(users, "accountId", fields.getOrDefault("accountId", ""));
			String token = fields.getOrDefault("token", "");
			if (u == null || token.isEmpty() || !token.equals(u.get("_token"))) {
				reply = m("code", "4001", "msg", "登录已失效，请重新登录", "data", m());
			} else if (file == null || file.length == 0) {
				reply = m("code", "7001", "msg", "没有收到图片", "data", m());
			} else {
				String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
				String name = fields.get("accountId") + "_" + fields.getOrDefault("pictureType", "") + "_" + (++seq) + ext;
				files.put(name, file);
				reply = m("code", OK, "msg", "", "data", m("imageUrl", base(ex) + "/files/" + name));
			}
		}
		log("upload " + fields + " " + fileName + " -> " + reply.get("code"));
		send(ex, 200, "application/json", GSON.toJson(reply).getBytes(UTF_8));
	}

	/**
	 * Update check (UpdateChecker): content must decrypt with the Key-Version key; reply is encrypted XML. A query
	 * without content is a device activation (DeviceApi.activateDevice).
	 */
	private void appVersion(HttpExchange ex) throws IOException {
		if (!query(ex).containsKey("content")) {
			activate(ex);
			return;
		}
		String key = keys.get(String.valueOf(ex.getRequestHeaders().getFirst("Key-Version")));
		String content = query(ex).get("content");
		if (key == null || content == null || CryptoUtil.decrypt(key, content) == null) {
			send(ex, 503, "text/plain", "invalid key".getBytes(UTF_8));
			return;
		}
		Map v = version(base(ex));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><appver>");
		for (String k : new String[]{"fileVersion", "downloadUrl", "release", "forceFlag"}) {
			xml.append('<').append(k).append('>').append(s(v, k).replace("&", "&amp;").replace("<", "&lt;"))
					.append("</").append(k).append('>');
		}
		xml.append("</appver>");
		send(ex, 200, "text/plain", CryptoUtil.encrypt(key, xml.toString()).getBytes(UTF_8));
	}

	/** Device activation: the URL-encoded query is the Base64 (or plain) "method=active&...&deviceId=..". */
	private void activate(HttpExchange ex) throws IOException {
		String p = URLDecoder.decode(String.valueOf(ex.getRequestURI().getRawQuery()), UTF_8);
		String plain = p;
		try {
			plain = new String(Base64.getMimeDecoder().decode(p), UTF_8);
		} catch (IllegalArgumentException e) {
			// not Base64: taken as the plain query
		}
		Map<String, String> q = new HashMap<>();
		for (String kv : plain.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				q.put(kv.substring(0, i), kv.substring(i + 1));
			}
		}
		Map reply;
		synchronized (this) {
			String id = q.getOrDefault("deviceId", "");
			if (id.isEmpty() || !"active".equals(q.get("method"))) {
				reply = m("code", "8001", "msg", "设备参数错误", "data", m());
			} else {
				boolean isNew = !devices.containsKey(id);
				devices.computeIfAbsent(id, k -> m()).putAll(m("openudid", q.getOrDefault("openudid", ""), "channel", q.getOrDefault("channel", "")));
				reply = m("code", OK, "msg", "", "data", m("isNewDevice", isNew ? "1" : "0"));
			}
		}
		log("activate " + q + " -> " + reply);
		send(ex, 200, "application/json", GSON.toJson(reply).getBytes(UTF_8));
	}

	/** Files the server hands out URLs for: uploads, files/ beside data.json, generated images. */
	private void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		byte[] bytes;
		synchronized (this) {
			bytes = files.get(name);
		}
		File local = new File(new File(dataDir, "files"), name);
		if (bytes == null && !name.contains("..") && local.isFile()) {
			bytes = Files.readAllBytes(local.toPath());
		}
		if (bytes == null && name.matches("[\\w.-]+\\.(png|jpg)")) {
			BufferedImage bi = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
			Graphics g = bi.getGraphics();
			g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
			g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ImageIO.write(bi, name.endsWith(".png") ? "png" : "jpg", bos);
			bytes = bos.toByteArray();
		}
		if (bytes == null && name.matches("[\\w.-]+\\.apk")) {
			// An install package for the version the update check offers: a zip naming that version.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bos)) {
				zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
				zip.write(s((Map) data.get("version"), "fileVersion").getBytes(UTF_8));
			}
			bytes = bos.toByteArray();
		}
		if (bytes == null) {
			send(ex, 404, "text/plain", ("no file " + name).getBytes(UTF_8));
		} else {
			send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", bytes);
		}
	}

	/** A news article page (newsUrl) built from data.json. */
	private void newsPage(HttpExchange ex) throws IOException {
		String id = ex.getRequestURI().getPath().replaceAll("^/news/|\\.html$", "");
		Map n = find(l(data.get("news")), "newsId", id);
		if (n == null) {
			send(ex, 404, "text/plain", "no news".getBytes(UTF_8));
			return;
		}
		String html = "<html><head><meta charset=\"utf-8\"><title>" + s(n, "newsTitle") + "</title></head><body><h1>"
				+ s(n, "newsTitle") + "</h1><p>" + s(n, "updateTime") + "</p><p>" + s(n, "content") + "</p></body></html>";
		send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static String base(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}
		return q;
	}

	// ---------------------------------------------------------------- commands

	private synchronized Map handle(String full, Map common, Map p, String base) {
		String cmd = full.startsWith("appgw.service.") ? full.substring("appgw.service.".length()) : full;
		try {
			Ctx c = auth(cmd, common, base);
			return m("code", OK, "msg", "", "data", expand(run(cmd, p, c), base));
		} catch (Refusal r) {
			return m("code", r.code, "msg", r.getMessage(), "data", m());
		} catch (Exception e) {
			e.printStackTrace();
			return m("code", "9000", "msg", "服务器内部错误", "data", m());
		}
	}

	private static boolean isPublic(String cmd) {
		return cmd.matches("account\\.(login|register|resetPassword|autoLogin|logout)|(verifyCode|appService|news|weather|Protocol)\\..*"
				+ "|car\\.(queryCarConditionList|queryCarBrandInfoList|queryCarModelList)|message\\..*|user\\.(query|update)MessagePushConfig");
	}

	private Ctx auth(String cmd, Map common, String base) {
		Ctx c = new Ctx();
		c.common = common;
		c.base = base;
		c.device = s(common, "deviceId");
		String acc = s(common, "accountId");
		if (!acc.isEmpty() && !isPublic(cmd)) {
			Map u = find(users, "accountId", acc);
			String token = s(common, "token");
			need(u != null && !token.isEmpty() && token.equals(u.get("_token")), "4001", "登录已失效，请重新登录");
			c.user = u;
		}
		boolean needsAccount = !isPublic(cmd) && cmd.matches("(user|drivingLicense|violationOrder|pay|h5Order)\\..*"
				+ "|account\\.changePassword|car\\.(mergeCarList|bindDrivingLicenseInfo)|Order\\..*");
		need(c.user != null || !needsAccount, "4001", "请先登录");
		c.owner = c.user != null ? "a" + acc : "d" + c.device;
		return c;
	}

	private Object run(String cmd, Map p, Ctx c) throws Exception {
		Map u = c.user;
		switch (cmd) {
			case "Protocol.getNewKeyVersion": {
				StringBuilder k = new StringBuilder();
				for (int i = 0; i < 16; i++) {
					k.append("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(56)));
				}
				int v = 0;
				for (String known : keys.keySet()) {
					v = Math.max(v, Integer.parseInt(known));
				}
				keys.put(String.valueOf(v + 1), k.toString());
				return GSON.toJson(m("success", true, "key", CryptoUtil2.encrypt(k.toString()), "version", String.valueOf(v + 1)));
			}
			// ------------------------------------------------ account
			case "verifyCode.getSmsVerifyCode": {
				String phone = s(p, "phoneNumber");
				need(phone.matches("1\\d{10}"), "2001", "手机号码格式不正确");
				String code = String.format("%06d", RANDOM.nextInt(1000000));
				sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_VALID_MILLIS), s(p, "bizFlag")});
				log("SMS to " + phone + ": verification code " + code + " (bizFlag " + s(p, "bizFlag") + ", valid 5 minutes)");
				return m();
			}
			case "account.register": {
				String phone = s(p, "phoneNumber");
				need(find(users, "phoneNumber", phone) == null, "2002", "该手机号已注册，请直接登录");
				checkSms(phone, s(p, "verifyCode"));
				need(!s(p, "password").isEmpty(), "2003", "请输入密码");
				Map nu = m("accountId", String.valueOf(10000 + (++seq)), "phoneNumber", phone, "nickname", "",
						"sex", "", "birthday", "", "city", "", "comment", "", "headImgUrl", "", "_password", s(p, "password"));
				users.add(nu);
				giveCoupons(nu, "01");
				return m("accountId", nu.get("accountId"), "token", newToken(nu));
			}
			case "account.login": {
				Map lu = find(users, "phoneNumber", s(p, "phoneNumber"));
				need(lu != null, "2004", "该手机号尚未注册");
				need(s(p, "password").equals(lu.get("_password")), "2005", "密码错误");
				return m("accountId", lu.get("accountId"), "token", newToken(lu));
			}
			case "account.autoLogin": {
				Map au = find(users, "accountId", s(p, "accountId"));
				need(au != null && !s(p, "token").isEmpty() && s(p, "token").equals(au.get("_token")), "4001", "登录已失效，请重新登录");
				return m("token", au.get("_token"));
			}
			case "account.resetPassword": {
				Map ru = find(users, "phoneNumber", s(p, "phoneNumber"));
				need(ru != null, "2004", "该手机号尚未注册");
				checkSms(s(p, "phoneNumber"), s(p, "verifyCode"));
				need(!s(p, "password").isEmpty(), "2003", "请输入密码");
				ru.put("_password", s(p, "password"));
				return m("accountId", ru.get("accountId"), "token", newToken(ru));
			}
			case "account.changePassword":
				need(s(p, "oldPassword").equals(u.get("_password")), "2005", "原密码错误");
				need(!s(p, "newPassword").isEmpty(), "2003", "请输入新密码");
				u.put("_password", s(p, "newPassword"));
				return m("token", newToken(u));
			case "account.logout": {
				Map ou = find(users, "accountId", s(c.common, "accountId"));
				if (ou != null && s(c.common, "token").equals(ou.get("_token"))) {
					ou.remove("_token");
				}
				return m();
			}
			case "user.queryUserInfo": {
				Map r = pub(u);
				int usable = 0;
				for (Map cp : mine(coupons, "_account", s(u, "accountId"))) {
					usable += "1".equals(cp.get("status")) && s(cp, "invalidTime").compareTo(day(new Date())) >= 0 ? 1 : 0;
				}
				r.put("couponTip", usable > 0 ? "您有" + usable + "张优惠券可用" : "");
				return r;
			}
			case "user.updateUserInfo":
				for (String k : new String[]{"nickname", "sex", "birthday", "city", "comment", "headImgUrl"}) {
					if (p.containsKey(k)) {
						u.put(k, s(p, k));
					}
				}
				return pub(u);
			// ------------------------------------------------ cars
			case "car.addCarInfo": {
				String plate = s(p, "carNumber").toUpperCase();
				need(plate.length() >= 7, "3001", "请输入正确的车牌号");
				need(ownedByPlate(c, plate) == null, "3002", "该车辆已添加");
				Map car = m("carId", "C" + (++seq), "_owner", c.owner, "certificateStatus", "0",
						"vehicleLicenseFirstImgURL", "", "vehicleLicenseSecondImgURL", "", "drivingLicenseId", "", "channel", s(c.common, "channel"));
				fillCar(car, p);
				cars.add(car);
				return carResult(c, car, true);
			}
			case "car.updateCarInfo":
			case "Car.Service.CarInfoService.updateCarInfo": {
				Map car = ownedCar(c, s(p, "carId"));
				String plate = p.containsKey("carNumber") ? s(p, "carNumber").toUpperCase() : s(car, "carNumber");
				Map same = ownedByPlate(c, plate);
				need(same == null || same == car, "3002", "该车辆已添加");
				fillCar(car, p);
				return carResult(c, car, false);
			}
			case "car.deleteCarInfo":
				cars.remove(ownedCar(c, s(p, "carId")));
				return m();
			case "car.queryCarInfoList": {
				List<Map> list = new ArrayList<>();
				mine(cars, "_owner", c.owner).forEach(car -> list.add(carView(car)));
				return m("carList", list);
			}
			case "car.mergeCarList": {
				List<Map> keep = new ArrayList<>();
				Set<String> plates = new HashSet<>();
				for (Map x : l(p.get("carList"))) {
					String plate = s(x, "carNumber").toUpperCase();
					need(plates.add(plate), "3002", "车辆重复：" + plate);
					Map car = find(cars, "carId", s(x, "carId"));
					if (car == null || !(c.owner.equals(car.get("_owner")) || ("d" + c.device).equals(car.get("_owner")))) {
						car = m("carId", "C" + (++seq), "certificateStatus", "0", "channel", s(c.common, "channel"));
						cars.add(car);
					}
					car.put("_owner", c.owner);
					for (String k : new String[]{"vehicleLicenseFirstImgURL", "vehicleLicenseSecondImgURL", "drivingLicenseId"}) {
						car.put(k, s(x, k));
					}
					fillCar(car, x);
					keep.add(car);
				}
				cars.removeIf(car -> c.owner.equals(car.get("_owner")) && keep.stream().noneMatch(k -> k == car));
				List<Map> list = new ArrayList<>();
				for (Map car : keep) {
					list.add(carView(car));
				}
				return m("carList", list);
			}
			case "car.queryCarViolationList": {
				Map car = find(cars, "carId", s(p, "carId"));
				car = car != null && c.owner.equals(car.get("_owner")) ? car : ownedByPlate(c, s(p, "carNumber").toUpperCase());
				need(car != null, "3003", "车辆不存在");
				need("1".equals(car.get("isCorrect")), "3004", "车辆信息有误：" + s(car, "_errorTip"));
				return m("updateFlag", "1", "searchTime", now(), "violationList", violations(car));
			}
			case "car.bindDrivingLicenseInfo": {
				Map car = ownedCar(c, s(p, "carId"));
				car.put("drivingLicenseId", s(ownedLicence(c, s(p, "drivingLicenseId")), "drivingLicenseId"));
				return carView(car);
			}
			case "car.updateXingshizhengUrl": {
				Map car = ownedCar(c, s(p, "carId"));
				car.put("vehicleLicenseFirstImgURL", s(p, "vehicleLicenseFirstImgURL"));
				car.put("vehicleLicenseSecondImgURL", s(p, "vehicleLicenseSecondImgURL"));
				car.put("certificateStatus", s(p, "vehicleLicenseFirstImgURL").isEmpty() || s(p, "vehicleLicenseSecondImgURL").isEmpty() ? "0" : "1");
				return carView(car);
			}
			case "car.deleteXingshizheng": {
				Map car = ownedCar(c, s(p, "carId"));
				car.putAll(m("vehicleLicenseFirstImgURL", "", "vehicleLicenseSecondImgURL", "", "certificateStatus", "0"));
				return m();
			}
			case "car.queryCarConditionList":
				return m("updateFlag", newer(s(p, "updateTime"), s(data, "updateTime")) ? "1" : "0",
						"updateTime", s(data, "updateTime"), "carConditions", data.get("carConditions"));
			case "car.queryCarBrandInfoList": {
				Map<String, List<Map>> groups = new LinkedHashMap<>();
				for (Map b : l(data.get("brands"))) {
					Map item = new LinkedHashMap<>(b);
					item.remove("models");
					item.put("updateTime", s(data, "updateTime"));
					groups.computeIfAbsent(s(b, "sortLetter"), k -> new ArrayList<>()).add(item);
				}
				List<Map> list = new ArrayList<>();
				groups.forEach((letter, bl) -> list.add(m("sortLetter", letter, "brandList", bl)));
				return m("updateFlag", newer(s(p, "updateTime"), s(data, "updateTime")) ? "1" : "0", "updateTime", s(data, "updateTime"), "carBrands", list);
			}
			case "car.queryCarModelList": {
				Map b = find(l(data.get("brands")), "brandId", s(p, "brandId"));
				need(b != null, "3006", "品牌不存在");
				Map<String, Map> groups = new LinkedHashMap<>();
				for (Map md : l(b.get("models"))) {
					groups.computeIfAbsent(s(md, "brandType"), k -> m("brandCode", b.get("brandCode"), "brandType", k,
							"brandTypeCode", md.get("brandTypeCode"), "modelList", new ArrayList<>()));
					l(groups.get(s(md, "brandType")).get("modelList")).add(model(s(md, "modelId")));
				}
				return m("updateFlag", newer(s(p, "updateTime"), s(data, "updateTime")) ? "1" : "0", "updateTime", s(data, "updateTime"),
						"carModels", new ArrayList<>(groups.values()));
			}
			case "car.queryCarLimitInfo": {
				Map rule = (Map) ((Map) data.get("limits")).get(s(p, "cityName"));
				need(rule != null, "3005", "该城市暂无限行信息");
				List<Map> list = new ArrayList<>();
				for (Map car : mine(cars, "_owner", c.owner)) {
					String plate = s(car, "carNumber"), tail = plate.isEmpty() ? "" : plate.substring(plate.length() - 1);
					StringBuilder days = new StringBuilder();
					Calendar cal = Calendar.getInstance();
					for (int i = 0; i < 7; i++, cal.add(Calendar.DAY_OF_MONTH, 1)) {
						int wd = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
						String tails = s(rule.get("tails"), String.valueOf(wd));
						days.append(i == 0 ? "" : "|").append(day(cal.getTime()))
								.append('#').append(tail.matches("\\d") && tails.contains(tail) ? "1" : "0");
					}
					list.add(m("carNumber", plate, "limitTail", days.toString()));
				}
				return m("city", s(p, "cityName"), "carList", list, "limitContent", rule.get("content"));
			}
			// ------------------------------------------------ driving licences
			case "drivingLicense.addDrivingLicenseInfo":
				return licView(addLicence(c, p, s(p, "drivingLicenseNo"), s(p, "drivingFileNumber"), true));
			case "DrivingLicense.Service.DrivingLicenseInfoService.addDrivingLicenseInfo":
				return licView(addLicence(c, p, s(p, "drivingLicense"), s(p, "fileNumber"), false));
			case "drivingLicense.updateDrivingLicenseInfo": {
				Map lic = ownedLicence(c, s(p, "drivingLicenseId"));
				checkLicence(c, lic, s(p, "drivingLicenseNo"), s(p, "drivingFileNumber"), s(p, "driverName"), true);
				lic.putAll(m("driverName", s(p, "driverName"), "drivingLicenseNo", s(p, "drivingLicenseNo"),
						"drivingFileNumber", s(p, "drivingFileNumber"), "drivingTelephone", s(p, "drivingTelephone")));
				bindByPlate(c, lic, p);
				return licView(lic);
			}
			case "drivingLicense.deleteDrivingLicenseInfo": {
				Map lic = ownedLicence(c, s(p, "drivingLicenseId"));
				licences.remove(lic);
				for (Map car : cars) {
					if (s(lic, "drivingLicenseId").equals(car.get("drivingLicenseId"))) {
						car.put("drivingLicenseId", "");
					}
				}
				return m();
			}
			case "drivingLicense.queryDrivingLicenseScore":
				return licView(ownedLicence(c, s(p, "drivingLicenseId")));
			case "drivingLicense.queryDrivingLicenseScoreList": {
				List<Map> list = new ArrayList<>();
				mine(licences, "_owner", c.owner).forEach(lic -> list.add(licView(lic)));
				return m("drivingLicenseList", list);
			}
			// ------------------------------------------------ orders and pay
			case "violationOrder.urgent": {
				Map rule = (Map) data.get("urgent");
				List<Map> infos = l(GSON.fromJson(s(p, "violationInfos"), List.class)), out = new ArrayList<>();
				int can = 0;
				for (Map v : infos) {
					boolean ok = num(v, "realDegree") <= num(rule, "maxDegree");
					can += ok ? 1 : 0;
					out.add(m("violationId", s(v, "violationId"), "backendId", s(v, "backendId"), "canUrgent", ok,
							"urgentErrorMsg", ok ? "" : "扣分违章不支持加急", "realDegree", s(v, "realDegree")));
				}
				return m("carNumber", s(p, "carNumber"), "showUrgent", infos.isEmpty() ? "0" : "1", "canUrgent", String.valueOf(can > 0),
						"urgentFee", can * num(rule, "feePerViolation"), "urgentErrorMsg", can > 0 ? "" : "所选违章不支持加急", "urgentInfos", out);
			}
			case "violationOrder.addOrder":
				return addOrder(c, p);
			case "violationOrder.queryOrderDetail":
				return orderView(ownedOrder(c, s(p, "orderId")));
			case "user.queryUserOrderList": {
				List<Map> list = new ArrayList<>();
				mine(orders, "_account", s(u, "accountId")).forEach(o -> list.add(0, orderView(o)));
				return m("orderList", list);
			}
			case "pay.getOuterPayStatus": {
				Map o = ownedOrder(c, s(p, "orderId"));
				return m("orderId", o.get("orderId"), "status", o.get("status"), "payStatus", "1".equals(o.get("status")) ? "0" : "1");
			}
			case "h5Order.getH5PaySign": {
				Map o = ownedOrder(c, s(p, "orderId"));
				need("1".equals(o.get("status")), "5006", "订单不是待支付状态");
				String payType = p.containsKey("payType") ? s(p, "payType") : s(o, "payType");
				return withPaySign(m("orderId", o.get("orderId"), "payType", payType, "payAmount", o.get("payAmount")), o, payType);
			}
			case "Order.Service.H5OrderService.commonH5Biz": {
				Map inner = GSON.fromJson(s(p, "data"), Map.class);
				need(inner != null && !s(inner, "command").isEmpty(), "9002", "请求数据错误");
				Object ip = inner.get("params");
				return m("data", GSON.toJson(handle(s(inner, "command"), c.common, ip instanceof Map ? (Map) ip : m(), c.base)));
			}
			case "Order.Service.H5OrderService.uploadPicture": {
				// A picture an H5 page takes through the JS bridge (UploadPictureTask), kept under /files/.
				byte[] pic = Base64.getMimeDecoder().decode(s(p, "dataBase64"));
				need(pic.length > 0, "7001", "没有收到图片");
				String id = s(p, "id") + "_" + (++seq);
				files.put(id + ".jpg", pic);
				return m("id", id);
			}
			// ------------------------------------------------ coupons and messages
			case "user.queryUserCouponList": {
				Map groups = m("1", new ArrayList<>(), "2", new ArrayList<>(), "3", new ArrayList<>());
				String today = day(new Date());
				Calendar soon = Calendar.getInstance();
				soon.add(Calendar.DAY_OF_MONTH, 3);
				for (Map cp : mine(coupons, "_account", s(u, "accountId"))) {
					Map v = pub(cp);
					boolean usable = "1".equals(cp.get("status"));
					v.put("status", usable && s(cp, "invalidTime").compareTo(today) < 0 ? "3" : s(cp, "status"));
					v.put("overdueFlag", String.valueOf(usable && s(cp, "invalidTime").compareTo(day(soon.getTime()) + " 23:59:59") <= 0));
					if (!"2".equals(s(p, "bizFlag")) || "1".equals(v.get("status")) && "1".equals(v.get("couponType"))) {
						l(groups.get(v.get("status"))).add(v);
					}
				}
				return groups;
			}
			case "user.queryUserMessageList": {
				List<Map> list = new ArrayList<>();
				int normal = 0, important = 0, size = (int) num(p, "size");
				List<Map> own = mine(messages, "_account", s(u, "accountId"));
				Collections.reverse(own);
				for (Map msg : own) {
					if (list.size() < size) {
						list.add(pub(msg));
					}
					boolean unread = "1".equals(msg.get("readed"));
					normal += unread && "1".equals(msg.get("level")) ? 1 : 0;
					important += unread && "2".equals(msg.get("level")) ? 1 : 0;
				}
				return m("messageList", list, "unreadNumbers", m("1", String.valueOf(normal), "2", String.valueOf(important)));
			}
			case "user.updateMessagesReaded": {
				List<String> ids = List.of(s(p, "messageIds").split("[;,]"));
				mine(messages, "_account", s(u, "accountId")).forEach(msg -> msg.put("readed", ids.contains(s(msg, "msgId")) ? "2" : msg.get("readed")));
				return m();
			}
			case "user.queryMessagePushConfig":
				return pushConfig(c);
			case "user.updateMessagePushConfig": {
				Map pc = pushConfig(c);
				for (Object k : pc.keySet()) {
					if (p.containsKey(k)) {
						pc.put(k, "1".equals(p.get(k)) ? "1" : "0");
					}
				}
				return pc;
			}
			case "message.bindBaiduPushParameters":
				need(!s(p, "pushChannelId").isEmpty(), "8002", "推送参数为空");
				devices.computeIfAbsent(s(p, "deviceId"), k -> m()).putAll(m("pushUserId", s(p, "pushUserId"), "pushChannelId", s(p, "pushChannelId")));
				return m();
			// ------------------------------------------------ app, news, weather
			case "appService.getSettings": {
				List<Map> list = new ArrayList<>();
				for (Map st : l(data.get("settings"))) {
					list.add(m("modelName", s(st, "modelName"), "modelValue", s(st, "modelValue"), "umengEvent", s(st, "umengEvent")));
				}
				list.add(m("modelName", "uploadPic", "modelValue", c.base + "/appmsg/appUploadPicture", "umengEvent", ""));
				return m("settingList", list);
			}
			case "appService.getUIConfigList": {
				String t = s(data, "updateTime");
				Map r = m("updateFlag", newer(s(p, "updateTime"), t) ? "1" : "0", "updateTime", t);
				for (String id : "3".equals(s(p, "searchType")) ? new String[]{"30", "31", "32", "33"} : new String[]{"10", "11"}) {
					List<Map> items = new ArrayList<>();
					for (Map it : l(((Map) data.get("ui")).get(id))) {
						Map full = new LinkedHashMap<>();
						for (String k : ("id icon duration title height desc status width action type code url modified umengEventId "
								+ "resourceName resourceVersion resourceUrl placeholder shortcutFlag").split(" ")) {
							full.put(k, s(it, k));
						}
						full.put("updateTime", t);
						items.add(full);
					}
					r.put(id, items);
				}
				return r;
			}
			case "appService.getAppStartImage":
				return m("imageUrl", data.get("startImage"));
			case "appService.getAppNewVersionInfo":
				return version("");
			case "appService.uninstallNotice":
				log("uninstall notice: account " + s(p, "accountId") + ", device " + s(p, "deviceId"));
				return m();
			case "news.getNewsColumn": {
				String max = "";
				for (Map col : l(data.get("newsColumns"))) {
					max = s(col, "updateTime").compareTo(max) > 0 ? s(col, "updateTime") : max;
				}
				return m("updateFlag", newer(s(p, "updateTime"), max) ? "1" : "0", "updateTime", max, "columns", data.get("newsColumns"));
			}
			case "news.getNews": {
				List<Map> all = new ArrayList<>();
				boolean fresh = false;
				for (Map n : l(data.get("news"))) {
					if (((List) n.get("tags")).contains(s(p, "tag"))) {
						all.add(m("newsId", s(n, "newsId"), "newsTitle", s(n, "newsTitle"), "newsIconUrl", "/files/news-" + s(n, "newsId") + ".png",
								"newsSummary", s(n, "newsSummary"), "newsUrl", "/news/" + s(n, "newsId") + ".html?from=app", "updateTime", s(n, "updateTime"), "tags", n.get("tags")));
						fresh |= newer(s(p, "updateTime"), s(n, "updateTime"));
					}
				}
				all.sort((a, b) -> s(b, "updateTime").compareTo(s(a, "updateTime")));
				if ("sy".equals(s(p, "tag"))) {
					return m("updateFlag", fresh ? "1" : "0", "newsList", fresh ? all : new ArrayList<>());
				}
				int size = Math.max(1, (int) num(p, "size")), from = Math.max(0, ((int) num(p, "page") - 1) * size);
				List<Map> page = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
				return m("updateFlag", "1", "newsList", page, "endFlag", from + size >= all.size() ? "1" : "0");
			}
			case "weather.getCityWeather": {
				Object w = ((Map) data.get("weather")).get(s(p, "cityCode"));
				need(w != null, "9004", "暂无该城市天气");
				return w;
			}
			default:
				throw new Refusal("9001", "不支持的请求：" + cmd);
		}
	}

	// ---------------------------------------------------------------- helpers for commands

	private void checkSms(String phone, String code) {
		String[] e = sms.get(phone);
		need(e != null && e[0].equals(code), "2006", "验证码错误");
		need(System.currentTimeMillis() < Long.parseLong(e[1]), "2007", "验证码已过期，请重新获取");
		sms.remove(phone);
	}

	private static String newToken(Map user) {
		String t = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
		user.put("_token", t);
		return t;
	}

	private Map pushConfig(Ctx c) {
		return (Map) devices.computeIfAbsent(c.device, k -> m()).computeIfAbsent("_push",
				k -> m("switch", "1", "detailSwitch", "1", "sound", "1", "shake", "1"));
	}

	private Map version(String base) {
		Map v = (Map) data.get("version");
		return m("fileVersion", s(v, "fileVersion"), "downloadUrl", base + "/files/" + s(v, "apk"), "forceFlag", s(v, "forceFlag"), "release", s(v, "release"));
	}

	private Map ownedCar(Ctx c, String carId) {
		Map car = find(cars, "carId", carId);
		need(car != null && c.owner.equals(car.get("_owner")), "3003", "车辆不存在");
		return car;
	}

	private Map ownedByPlate(Ctx c, String plate) {
		for (Map car : cars) {
			if (c.owner.equals(car.get("_owner")) && plate.equals(car.get("carNumber"))) {
				return car;
			}
		}
		return null;
	}

	/** Copies the car fields a request carries, then checks them against the city rule and the police record. */
	private void fillCar(Map car, Map p) {
		for (String k : new String[]{"carType", "carNumber", "carCode", "engineNumber", "remark", "ownerPhone", "carModelId"}) {
			if (p.containsKey(k)) {
				car.put(k, "carNumber".equals(k) ? s(p, k).toUpperCase() : s(p, k));
			}
		}
		if (p.containsKey("owner")) {
			car.put("remark", s(p, "owner"));
		}
		String plate = s(car, "carNumber"), tip = "";
		Map city = null;
		for (Map prov : l(data.get("carConditions"))) {
			for (Map ct : l(prov.get("Cities"))) {
				String pre = s(ct, "CarNumberPrefix");
				if (plate.startsWith(pre) && (city == null || pre.length() > s(city, "CarNumberPrefix").length())) {
					city = ct;
				}
			}
		}
		Map rec = find(l(data.get("vehicles")), "carNumber", plate);
		if (city == null) {
			tip = "暂不支持该地区车辆";
		} else {
			String[][] parts = {{"carCode", "CarCodeLen", "车架号"}, {"engineNumber", "CarEngineLen", "发动机号"}};
			for (String[] pt : parts) {
				int n = (int) num(city, pt[1]);
				String v = s(car, pt[0]).toUpperCase();
				if (tip.isEmpty() && n > 0 && v.length() < (n == 99 ? 6 : n)) {
					tip = n == 99 ? "请输入完整" + pt[2] : "请输入" + pt[2] + "后" + n + "位";
				} else if (tip.isEmpty() && n > 0 && rec != null && !s(rec, pt[0]).toUpperCase().endsWith(v)) {
					tip = pt[2] + "与车辆登记信息不符";
				}
			}
		}
		car.put("isCorrect", tip.isEmpty() ? "1" : "2");
		car.put("_errorTip", tip);
		car.put("updateTime", now());
	}

	private Map carResult(Ctx c, Map car, boolean added) {
		Map r = carView(car);
		List<Map> vs = violations(car);
		r.put("errorTip", s(car, "_errorTip"));
		r.put("violationList", vs);
		int open = 0;
		for (Map v : vs) {
			open += "1".equals(v.get("violationStatus")) ? 1 : 0;
		}
		if (added && open > 0) {
			message(c.user, "1", s(car, "carId"), "您的车辆" + car.get("carNumber") + "有" + open + "条违章未处理", "2");
		}
		return r;
	}

	private Map carView(Map car) {
		Map r = pub(car);
		Map lic = s(car, "drivingLicenseId").isEmpty() ? null : find(licences, "drivingLicenseId", s(car, "drivingLicenseId"));
		if (lic != null) {
			Map lv = licView(lic);
			lv.put("accountId", s(lic, "_owner").startsWith("a") ? s(lic, "_owner").substring(1) : "");
			r.put("drivingLicense", lv);
		}
		Map md = model(s(car, "carModelId"));
		if (md != null) {
			r.put("carModel", md);
		}
		return r;
	}

	private Map model(String modelId) {
		for (Map b : l(data.get("brands"))) {
			Map md = find(l(b.get("models")), "modelId", modelId);
			if (md != null) {
				Map r = m("brand", s(b, "brand"), "brandCode", s(b, "brandCode"), "logoUrl", s(b, "logoUrl"),
						"productID", "", "imgUrl", "", "field1", "", "updateTime", s(data, "updateTime"));
				for (String k : new String[]{"modelId", "model", "modelCode", "brandType", "brandTypeCode"}) {
					r.put(k, s(md, k));
				}
				return r;
			}
		}
		return null;
	}

	/** The police record's violations for a correct car, with status and order from this server's orders. */
	private List<Map> violations(Map car) {
		List<Map> out = new ArrayList<>();
		Map rec = find(l(data.get("vehicles")), "carNumber", s(car, "carNumber"));
		if (rec == null || !"1".equals(car.get("isCorrect"))) {
			return out;
		}
		for (Map v : l(rec.get("violations"))) {
			Map x = new LinkedHashMap<>();
			v.forEach((k, val) -> x.put(k, s(v, (String) k)));
			Map o = null;
			for (Map od : orders) {
				o = !"4".equals(od.get("status")) && l(od.get("_violations")).stream().anyMatch(ov -> s(v, "violationId").equals(ov.get("violationId"))) ? od : o;
			}
			int degree = (int) num(v, "degree");
			x.put("realDegree", s(v, "degree"));
			x.put("violationStatus", o == null || "1".equals(o.get("status")) ? "1" : "2");
			x.put("orderId", o == null ? "" : s(o, "orderId"));
			x.put("needJiashizheng", degree > 0 ? "1" : "0");
			x.put("needXingshizheng", "1");
			x.putIfAbsent("canProcessMsg", "1".equals(x.get("canProcess")) ? "" : "该违章暂不支持代办");
			x.putIfAbsent("violationLocation", s(v, "cityName") + s(v, "location"));
			out.add(x);
		}
		return out;
	}

	private Map addOrder(Ctx c, Map p) throws Exception {
		Map car = ownedCar(c, s(p, "carId"));
		List<String> ids = new ArrayList<>(List.of(s(p, "violationIds").split("[,;]")));
		ids.remove("");
		need(!ids.isEmpty(), "5001", "请选择要办理的违章");
		List<Map> vs = new ArrayList<>();
		double fine = 0, poundage = 0;
		for (Map v : violations(car)) {
			if (ids.contains(s(v, "violationId"))) {
				need("1".equals(v.get("violationStatus")) && "1".equals(v.get("canProcess")), "5002", "违章" + v.get("violationId") + "不能办理");
				vs.add(v);
				fine += num(v, "fine");
				poundage += num(v, "cooperPoundage");
			}
		}
		need(vs.size() == ids.size(), "5002", "违章记录不存在");
		for (Map od : orders) {
			if ("1".equals(od.get("status")) && l(od.get("_violations")).stream().anyMatch(ov -> ids.contains(s(ov, "violationId")))) {
				od.put("status", "4");
				od.put("orderMsg", "已由新订单替代");
				for (Map cp : coupons) {
					if (od.get("orderId").equals(cp.get("_order"))) {
						cp.put("status", "1");
					}
				}
			}
		}
		boolean urgent = "1".equals(s(p, "urgentFlag"));
		double urgentFee = 0;
		if (urgent) {
			Map rule = (Map) data.get("urgent");
			for (Map v : vs) {
				urgentFee += num(v, "degree") <= num(rule, "maxDegree") ? num(rule, "feePerViolation") : 0;
			}
			need(urgentFee > 0, "5003", "所选违章不支持加急");
		}
		String orderId = new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++seq);
		double discount = 0;
		String today = day(new Date());
		for (String cid : s(p, "couponIds").split("[,;]")) {
			if (cid.isEmpty()) {
				continue;
			}
			Map cp = find(coupons, "couponId", cid);
			need(cp != null && s(c.user, "accountId").equals(cp.get("_account")) && "1".equals(cp.get("status"))
					&& s(cp, "invalidTime").compareTo(today) >= 0, "5007", "优惠券不可用");
			cp.put("status", "2");
			cp.put("_order", orderId);
			discount += num(cp, "amount");
		}
		discount = Math.min(discount, poundage + urgentFee);
		Map o = m("orderId", orderId, "orderTitle", "违章代办 " + car.get("carNumber"), "orderType", "1", "orderTypeName", "违章代办",
				"orderAmount", money(fine + poundage + urgentFee), "totalPoundage", money(poundage + urgentFee), "discountAmount", money(discount),
				"payAmount", money(fine + poundage + urgentFee - discount), "status", "1", "orderIcon", "/files/order.png", "h5OrderUrl", "",
				"insertTime", now(), "payTime", "", "updateTime", now(), "orderMsg", "待支付", "payNo", "",
				"urgentFlag", urgent ? "1" : "2", "urgentFee", money(urgentFee),
				"_account", s(c.user, "accountId"), "_carId", car.get("carId"), "_carNumber", car.get("carNumber"), "_violations", vs);
		if (s(p, "payType").matches("\\d+")) {
			o.put("payType", s(p, "payType"));
		}
		orders.add(o);
		message(c.user, "2", orderId, "订单" + orderId + "已提交，请尽快支付", "1");
		return withPaySign(orderView(o), o, s(o, "payType"));
	}

	/** Adds the order's sign and the pay app's data for it (PayLauncher): WeChat's parameters, or Alipay's order string. */
	private Map withPaySign(Map r, Map o, String payType) throws Exception {
		String sign = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest((o.get("orderId") + "&" + o.get("payAmount") + "&" + keys.get("1")).getBytes(UTF_8)));
		r.put("sign", sign);
		r.put("paySign", "3".equals(payType) ? m("partnerid", "stubserver", "prepayid", o.get("orderId"), "package", "Sign=WXPay",
				"noncestr", sign.substring(0, 16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", sign)
				: "out_trade_no=\"" + o.get("orderId") + "\"&total_fee=\"" + o.get("payAmount") + "\"&sign=\"" + sign + "\"");
		return r;
	}

	private Map ownedOrder(Ctx c, String orderId) {
		Map o = find(orders, "orderId", orderId);
		need(o != null && s(c.user, "accountId").equals(o.get("_account")), "5008", "订单不存在");
		return o;
	}

	private Map orderView(Map o) {
		Map r = pub(o);
		r.put("car", m("carId", o.get("_carId"), "carNumber", o.get("_carNumber")));
		List<Map> vl = new ArrayList<>();
		for (Map v : l(o.get("_violations"))) {
			Map x = new LinkedHashMap<>();
			for (String k : new String[]{"violationId", "cityId", "cityName", "cooperPoundage", "degree", "fine", "location", "occurTime", "realDegree", "reason", "canProcessMsg"}) {
				x.put(k, s(v, k));
			}
			vl.add(x);
		}
		r.put("violationList", vl);
		Map car = find(cars, "carId", s(o, "_carId"));
		Map lic = car == null ? null : find(licences, "drivingLicenseId", s(car, "drivingLicenseId"));
		if (lic != null) {
			r.put("drivingLicense", m("driverName", s(lic, "driverName"), "drivingLicenseNo", s(lic, "drivingLicenseNo"),
					"drivingFileNumber", s(lic, "drivingFileNumber"), "drivingTelephone", s(lic, "drivingTelephone")));
		}
		return r;
	}

	private Map addLicence(Ctx c, Map p, String no, String file, boolean full) {
		checkLicence(c, null, no, file, s(p, "driverName"), full);
		Map lic = m("drivingLicenseId", "L" + (++seq), "driverName", s(p, "driverName"), "drivingLicenseNo", no,
				"drivingFileNumber", file, "drivingTelephone", s(p, "drivingTelephone"), "_owner", c.owner);
		licences.add(lic);
		bindByPlate(c, lic, p);
		return lic;
	}

	private void checkLicence(Ctx c, Map self, String no, String file, String name, boolean needName) {
		need(!needName || !name.isEmpty(), "4003", "请输入驾驶人姓名");
		need(no.length() == 18, "4004", "驾驶证号应为18位");
		need(file.length() == 12, "4005", "档案编号应为12位");
		for (Map x : licences) {
			need(x == self || !c.owner.equals(x.get("_owner")) || !no.equals(x.get("drivingLicenseNo")), "4006", "该驾驶证已添加");
		}
	}

	private void bindByPlate(Ctx c, Map lic, Map p) {
		lic.put("carNumber", s(p, "carNumber"));
		lic.put("carCode", s(p, "carCode"));
		Map car = ownedByPlate(c, s(p, "carNumber").toUpperCase());
		if (car != null) {
			car.put("drivingLicenseId", lic.get("drivingLicenseId"));
		}
	}

	private Map ownedLicence(Ctx c, String id) {
		Map lic = find(licences, "drivingLicenseId", id);
		need(lic != null && c.owner.equals(lic.get("_owner")), "4007", "驾驶证不存在");
		return lic;
	}

	private Map driver(String no, String file) {
		for (Map d : l(data.get("drivers"))) {
			if (no.equalsIgnoreCase(s(d, "drivingLicenseNo")) && file.equals(s(d, "drivingFileNumber"))) {
				return d;
			}
		}
		return null;
	}

	/** A licence with its score from the police record ("1" = information matches the record). */
	private Map licView(Map lic) {
		Map r = pub(lic);
		Map rec = driver(s(lic, "drivingLicenseNo"), s(lic, "drivingFileNumber"));
		boolean ok = rec != null && (s(lic, "driverName").isEmpty() || s(lic, "driverName").equals(s(rec, "driverName")));
		int ded = ok ? (int) num(rec, "deduction") : 0;
		r.put("isInfoCorrect", ok ? "1" : "2");
		r.put("isTelephoneCorrect", s(lic, "drivingTelephone").matches("1\\d{10}") ? "1" : "2");
		r.put("score", ok ? String.valueOf(12 - ded) : "");
		r.put("remainScore", ok ? String.valueOf(12 - ded) : "");
		r.put("deductionScore", ok ? String.valueOf(ded) : "");
		r.put("checkType", "1");
		List<Map> cl = new ArrayList<>();
		for (Map car : cars) {
			if (s(lic, "drivingLicenseId").equals(car.get("drivingLicenseId"))) {
				cl.add(m("carId", car.get("carId"), "carNumber", car.get("carNumber")));
			}
		}
		r.put("carList", cl);
		return r;
	}

	/** Hands the user the coupons data.json offers for a business type (signup gives type "01"). */
	private void giveCoupons(Map u, String bizType) {
		int given = 0;
		for (Map offer : l(data.get("coupons"))) {
			if (s(offer, "bizType").equals(bizType)) {
				Calendar until = Calendar.getInstance();
				until.add(Calendar.DAY_OF_MONTH, (int) num(offer, "days"));
				Map cp = m("couponId", "CP" + (++seq), "couponTitle", s(offer, "couponTitle"), "amount", s(offer, "amount"),
						"invalidTime", day(until.getTime()) + " 23:59:59", "iconUrl", s(offer, "iconUrl"), "desc", s(offer, "desc"), "status", "1",
						"couponType", s(offer, "couponType"), "_account", u.get("accountId"));
				coupons.add(cp);
				given++;
			}
		}
		message(u, "3", "", "恭喜您获得" + given + "张优惠券", "1");
	}

	private void message(Map user, String type, String obj, String content, String level) {
		if (user != null) {
			messages.add(m("msgId", String.valueOf(++seq), "msgType", type, "msgObj", obj, "msgContent", content,
					"msgTime", now(), "level", level, "readed", "1", "_account", user.get("accountId")));
		}
	}

	// ---------------------------------------------------------------- small utilities

	private static void need(boolean ok, String code, String msg) {
		if (!ok) {
			throw new Refusal(code, msg);
		}
	}

	private static boolean newer(String clientTime, String serverTime) {
		return clientTime.isEmpty() || clientTime.compareTo(serverTime) < 0;
	}

	private static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String money(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
	}

	private static double num(Object map, String k) {
		try {
			return Double.parseDouble(s(map, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A value as text ("" when absent; whole numbers without ".0"). */
	private static String s(Object map, String k) {
		Object v = map instanceof Map ? ((Map) map).get(k) : null;
		if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return v == null ? "" : v.toString();
	}

	private static Map m(Object... kv) {
		Map r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put((String) kv[i], kv[i + 1]);
		}
		return r;
	}

	private static List<Map> l(Object o) {
		return o instanceof List ? (List<Map>) o : Collections.emptyList();
	}

	private static List<Map> mine(List<Map> list, String k, String v) {
		List<Map> r = new ArrayList<>();
		list.forEach(e -> {
			if (v.equals(e.get(k))) {
				r.add(e);
			}
		});
		return r;
	}

	private static Map find(List<Map> list, String k, String v) {
		for (Map e : list) {
			if (!v.isEmpty() && v.equals(s(e, k))) {
				return e;
			}
		}
		return null;
	}

	/** The stored entity without its server-only ("_") fields. */
	private static Map pub(Map e) {
		Map r = new LinkedHashMap<>();
		e.forEach((k, v) -> {
			if (!((String) k).startsWith("_")) {
				r.put(k, v);
			}
		});
		return r;
	}

	/** Makes the server's own paths (/files/..., /news/...) absolute for the address the app used. */
	private static Object expand(Object o, String base) {
		if (o instanceof String && (((String) o).startsWith("/files/") || ((String) o).startsWith("/news/"))) {
			return base + o;
		}
		if (o instanceof Map) {
			Map r = new LinkedHashMap<>();
			((Map) o).forEach((k, v) -> r.put(k, expand(v, base)));
			return r;
		}
		if (o instanceof List) {
			List<Object> r = new ArrayList<>();
			for (Object x : (List) o) {
				r.add(expand(x, base));
			}
			return r;
		}
		return o;
	}

	private static String between(String s, String from, String to) {
		int i = s.indexOf(from);
		return i < 0 ? "" : s.substring(i + from.length(), s.indexOf(to, i + from.length()));
	}

	private static void log(String line) {
		System.out.println("[stubserver] " + line);
	}
}
