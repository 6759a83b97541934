package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Part of the server replacement: the HTTP paths of the mall, settings and help screens, computed
 * from State.shop: /product/infos (the coin products), /query/support_card (the pay ways: Google
 * Play "200" and MelsaVan "100"), /order/submit_order?(url-encoded form) (a new unpaid recharge
 * order, answered with its transaction id), /getgiftinfo with itemType 4 (the cars on sale, one
 * day option per son gift), /user/acceptPush (the push switch), and the web pages the app opens
 * (terms, FAQ, help and task help pages) as plain HTML, the pay channels' logos
 * (/wa/pay/logo/<channel>.png) and the pictures of cars (/car/<id>.png), gifts (/gift/<id>.png) and
 * banners (/banner/<id>.png), placeholders of one colour.
 */
class ShopApi {

	private final State state;

	ShopApi(State state) {
		this.state = state;
	}

	/** Answers the exchange and returns true when the path is one of these; false otherwise. */
	boolean handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
		String answer;
		if (path.equals("/product/infos")) {
			answer = products();
		} else if (path.equals("/query/support_card")) {
			answer = payWays(params);
		} else if (path.equals("/order/submit_order")) {
			answer = submitOrder(exchange.getRequestURI().getRawQuery(), params);
		} else if (path.equals("/getgiftinfo") && "4".equals(params.get("itemType"))) {
			answer = cars();
		} else if (path.equals("/user/acceptPush")) {
			answer = acceptPush(params);
		} else if (path.startsWith("/wa/pay/logo/") && path.endsWith(".png")) {
			sendLogo(exchange, path.substring("/wa/pay/logo/".length(), path.length() - 4));
			return true;
		} else if (path.startsWith("/car/") && path.endsWith(".png") && car(path) != null) {
			sendLogo(exchange, car(path).name);
			return true;
		} else if ((path.startsWith("/gift/") || path.startsWith("/banner/")) && path.endsWith(".png")) {
			sendLogo(exchange, path);
			return true;
		} else if (path.endsWith(".html") && page(path) != null) {
			send(exchange, "text/html; charset=utf-8", page(path));
			return true;
		} else {
			return false;
		}
		send(exchange, "application/json; charset=utf-8", answer);
		return true;
	}

	private String products() {
		JsonArray list = new JsonArray();
		for (Shop.Product p : state.shop.products()) {
			JsonObject o = new JsonObject();
			o.addProperty("productId", p.id);
			o.addProperty("coinCount", p.coins);
			o.addProperty("discount", p.discount);
			list.add(o);
		}
		JsonObject o = ok();
		o.add("productInfos", list);
		return o.toString();
	}

	/** The pay ways of a known user: MelsaVan cards ("100") and Google Play ("200"). */
	private String payWays(Map<String, String> params) {
		if (state.user(longOf(params.get("fenberixId"))) == null) {
			return error(3, "unknown user");
		}
		JsonArray cards = new JsonArray();
		for (String type : new String[]{"100", "200"}) {
			JsonObject card = new JsonObject();
			card.addProperty("cardType", type);
			cards.add(card);
		}
		JsonObject o = ok();
		o.add("suppotPayCardInfo", cards);
		return o.toString();
	}

	/** The whole form comes url-encoded once more as the query, or as a form body (ReqOrderUtils). */
	private String submitOrder(String rawQuery, Map<String, String> params) {
		Map<String, String> form = new java.util.HashMap<String, String>(params);
		String query = rawQuery == null ? "" : URLDecoder.decode(rawQuery, StandardCharsets.UTF_8);
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		State.User user = state.user(longOf(form.get("fenberixId")));
		if (user == null) {
			return error(3, "unknown user");
		}
		Shop.Order order = state.shop.newOrder(user.id, form.get("goodsId"), form.get("cardType"));
		if (order == null) {
			return error(4, "unknown product " + form.get("goodsId"));
		}
		ServerReplacement.log("order " + order.transactionId + ": " + order.coins + " coins for user " + user.id + ", unpaid");
		JsonObject o = ok();
		o.addProperty("transactionId", order.transactionId);
		return o.toString();
	}

	/** The cars as GetGiftInfoResp (result 200): each car with one son gift per day option. */
	private String cars() {
		JsonArray list = new JsonArray();
		for (Shop.Car car : state.shop.cars()) {
			JsonObject c = gift(car.id, car.name);
			c.addProperty("iconUrl", picture(car));
			JsonArray options = new JsonArray();
			for (Map.Entry<Long, int[]> e : car.options.entrySet()) {
				JsonObject option = gift(e.getKey(), car.name);
				option.addProperty("validTime", e.getValue()[0]);
				option.addProperty("price", e.getValue()[1]);
				option.addProperty("initialPrice", e.getValue()[1]);
				options.add(option);
			}
			c.add("sonGiftInfoList", options);
			list.add(c);
		}
		JsonObject o = new JsonObject();
		o.addProperty("result", 200);
		o.addProperty("msg", "ok");
		o.add("giftInfoList", list);
		return o.toString();
	}

	private static JsonObject gift(long id, String name) {
		JsonObject g = new JsonObject();
		g.addProperty("id", id);
		g.addProperty("name", name);
		g.addProperty("type", "4");
		g.addProperty("currencyType", Shop.COINS);
		g.addProperty("iconUrl", "");
		return g;
	}

	/** acceptPush "1" turns the user's pushes on, "0" off. */
	private String acceptPush(Map<String, String> params) {
		State.User user = state.user(longOf(params.get("fenberixId")));
		String value = params.get("acceptPush");
		if (user == null || !("0".equals(value) || "1".equals(value))) {
			return error(3, "unknown user or value");
		}
		state.shop.setAcceptPush(user.id, "1".equals(value));
		JsonObject o = ok();
		o.addProperty("msg", "1".equals(value) ? "Notifications on" : "Notifications off");
		return o.toString();
	}

	// ------------------------------------------------------------------ web pages

	/** The HTML of a page the app opens, or null. */
	String page(String path) {
		String title;
		String body;
		if (path.equals("/terms.html")) {
			title = "Terms of service";
			body = "By using the app you agree to behave kindly in live rooms and chats.";
		} else if (path.equals("/faq.html")) {
			title = "FAQ";
			body = "How do I get coins? Recharge in the Points mall or finish quests.";
		} else if (path.equals("/help/golive.html")) {
			title = "How to go live";
			body = "Tap Go live, give your show a title and start.";
		} else if (path.startsWith("/help/task-")) {
			Shop.Quest q;
			try {
				q = state.shop.quest(Long.parseLong(path.substring("/help/task-".length(), path.length() - 5)));
			} catch (NumberFormatException e) {
				q = null;
			}
			if (q == null) {
				return null;
			}
			title = q.title;
			body = q.description + ". Reward: " + q.score + " coins.";
		} else {
			return null;
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + body + "</p></body></html>";
	}

	/** The address of a car's picture. */
	static String picture(Shop.Car car) {
		return "http://img.service.example/car/" + car.id + ".png";
	}

	/** The address of a gift's or a banner's picture (kind "gift" or "banner"). */
	static String picture(String kind, long id) {
		return "http://img.service.example/" + kind + "/" + id + ".png";
	}

	/** The car of a /car/<id>.png path, or null. */
	private Shop.Car car(String path) {
		for (Shop.Car car : state.shop.cars()) {
			if (path.equals("/car/" + car.id + ".png")) {
				return car;
			}
		}
		return null;
	}

	/** A pay channel's logo or a picture: a plain placeholder, one solid colour per name. */
	private static void sendLogo(HttpExchange exchange, String channel) throws IOException {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		int rgb = 0x206020 + (channel.hashCode() & 0x3f3f3f);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.size());
		OutputStream out = exchange.getResponseBody();
		png.writeTo(out);
		out.close();
	}

	// ------------------------------------------------------------------ plumbing

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("result", 0);
		o.addProperty("msg", "ok");
		return o;
	}

	private static String error(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("result", code);
		o.addProperty("msg", msg);
		return o.toString();
	}

	private static Long longOf(String s) {
		try {
			return Long.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static void send(HttpExchange exchange, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
