package server;

import com.google.gson.JsonObject;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftResp;
import com.pelrarex.livetver.network.tlv2.packet.task.OpenFloatWindowReq;
import com.pelrarex.livetver.network.tlv2.packet.task.QueryTaskInfo;
import com.pelrarex.livetver.network.tlv2.packet.task.QueryTaskInfosReq;
import com.pelrarex.livetver.network.tlv2.packet.task.QueryTaskInfosResp;
import com.pelrarex.livetver.network.tlv2.packet.task.ReceiveTaskRewardReq;
import com.pelrarex.livetver.network.tlv2.packet.task.ReceiveTaskRewardResp;
import com.pelrarex.livetver.network.tlv2.packet.task.WatchLiveCountReq;
import com.pelrarex.livetver.network.tlv2.packet.task.WatchLiveCountResp;
import com.pelrarex.livetver.network.tlv2.packet.task.WatchLiveTimeTaskReq;
import com.pelrarex.livetver.network.tlv2.packet.task.WatchLiveTimeTaskResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudLimitNotify;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.MatInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserMatReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserMatResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.SetUserMatReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.SetUserMatResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserFeedbackReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserFeedbackResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the server replacement: the proxy requests of the mall, quest, feedback and report
 * screens, computed from State.shop. A car is bought as a gift of type "4" to oneself: its price
 * is charged in coins (refused with result 9 when they are short) and the days are added to the
 * user's car. Quests complete from what the user reports (watch count and watch time of a show,
 * the float window, a car bought); a claimed quest credits its coins and may raise the user's
 * grade, which is pushed (msgType 1032); coins spent on cars raise the wealth level (push 1003).
 * A paid recharge order credits its coins and pushes the recharge result (msgType 5).
 */
public class ShopHandlers {

	/** The proxy of the running replacement, for pushes outside a request (a paid order). */
	private static volatile ProxyServer lastProxy;
	private static final Map<Long, Integer> pushIndexes = new ConcurrentHashMap<Long, Integer>();

	private final State state;
	private final Shop shop;

	ShopHandlers(State state, ProxyServer proxy) {
		this.state = state;
		this.shop = state.shop;
		lastProxy = proxy;
	}

	TlvSignal handle(ProxyServer.Session session, TlvSignal request) throws Exception {
		State.User user = session.getUser();
		if (request instanceof UserGiveGiftReq && "4".equals(((UserGiveGiftReq) request).getGoodsType())) {
			return buyCar(user, (UserGiveGiftReq) request);
		} else if (request instanceof QueryUserMatReq) {
			return cars(user, (QueryUserMatReq) request);
		} else if (request instanceof SetUserMatReq) {
			return useCar(user, (SetUserMatReq) request);
		} else if (request instanceof QueryTaskInfosReq) {
			return quests(user, (QueryTaskInfosReq) request);
		} else if (request instanceof ReceiveTaskRewardReq) {
			return claim(user, (ReceiveTaskRewardReq) request);
		} else if (request instanceof WatchLiveCountReq) {
			WatchLiveCountReq req = (WatchLiveCountReq) request;
			if (user != null && req.getTransactionId() != null && shop.watch(user.id, req.getTransactionId())) {
				shop.done(user.id, "watch-count");
			}
			return new WatchLiveCountResp();
		} else if (request instanceof WatchLiveTimeTaskReq) {
			// The rooms send "0" after 5 minutes and "1" after 30 minutes of a show they counted.
			WatchLiveTimeTaskReq req = (WatchLiveTimeTaskReq) request;
			if (user != null && shop.watched(user.id, req.getTransactionId())) {
				shop.done(user.id, "1".equals(req.getState()) ? "watch-30" : "watch-5");
			}
			return new WatchLiveTimeTaskResp();
		} else if (request instanceof OpenFloatWindowReq) {
			if (user != null) {
				shop.done(user.id, "float-window");
			}
			return ProxyServer.NO_REPLY;
		} else if (request instanceof UserFeedbackReq) {
			return report(user, (UserFeedbackReq) request);
		}
		return null;
	}

	// ------------------------------------------------------------------ cars

	private UserGiveGiftResp buyCar(State.User user, UserGiveGiftReq req) throws Exception {
		UserGiveGiftResp resp = new UserGiveGiftResp();
		resp.setGoodsId(req.getGoodsId());
		resp.setGoodsItems(req.getGoodsItems());
		Shop.Car car = null;
		long optionId = 0;
		try {
			optionId = Long.parseLong(req.getGoodsId());
			car = shop.carOfOption(optionId);
		} catch (NumberFormatException e) {
			car = null;
		}
		ServerReplacement.log("car: user " + req.getFenberixId() + " buys " + req.getGoodsId() + (user == null ? " (not logged in)" : ""));
		if (user == null || req.getFenberixId() == null || req.getFenberixId() != user.id || car == null) {
			resp.setResult(ProxyHandlers.NOT_LOGGED_IN);
			resp.setMsg(car == null ? "no such car" : "not logged in as this user");
			return resp;
		}
		int[] option = car.options.get(optionId);
		int items = req.getGoodsItems() == null || req.getGoodsItems() < 1 ? 1 : req.getGoodsItems();
		long price = (long) option[1] * items;
		long before = shop.spent(user.id);
		synchronized (state) {
			if (state.balance(user, Shop.COINS) < price) {
				resp.setResult(9L);
				resp.setMsg("not enough coins");
				return resp;
			}
			state.credit(user, Shop.COINS, -price);
		}
		shop.own(user.id, car, option[0] * items, price);
		shop.done(user.id, "car");
		resp.setResult(ProxyHandlers.OK);
		resp.setGoodsType(4);
		resp.setGoodsPrice(option[1]);
		resp.setGoodsItems(items);
		resp.setGoodsName(car.name);
		resp.setBalance(String.valueOf(state.balance(user, Shop.COINS)));
		if (wealthLevel(before) != wealthLevel(shop.spent(user.id))) {
			JsonObject msg = new JsonObject();
			msg.addProperty("content", "Your wealth level is now " + wealthLevel(shop.spent(user.id)));
			msg.addProperty("nickName", user.nickName);
			msg.addProperty("iconUrl", user.iconUrl);
			push(user.id, 1003, "msgObject", msg);
		}
		return resp;
	}

	/** One wealth level per 1000 coins spent. */
	static long wealthLevel(long spent) {
		return spent / 1000;
	}

	private QueryUserMatResp cars(State.User user, QueryUserMatReq req) {
		QueryUserMatResp resp = new QueryUserMatResp();
		State.User owner = state.user(req.getFenberixId());
		if (user == null || owner == null) {
			resp.setResult(ProxyHandlers.NOT_LOGGED_IN);
			resp.setMsg("not logged in or no such user");
			return resp;
		}
		List<MatInfo> list = new ArrayList<MatInfo>();
		for (Shop.OwnedCar o : shop.ownedCars(owner.id)) {
			MatInfo info = new MatInfo();
			info.setMatId(String.valueOf(o.car.id));
			info.setMatName(o.car.name);
			info.setMatUrl(ShopApi.picture(o.car));
			info.setIconNickName(o.car.name);
			info.setStatus(o.inUse ? "1" : "0");
			info.setExpireTime(o.expireTime);
			list.add(info);
		}
		resp.setResult(ProxyHandlers.OK);
		resp.setMatInfos(list);
		return resp;
	}

	private SetUserMatResp useCar(State.User user, SetUserMatReq req) {
		SetUserMatResp resp = new SetUserMatResp();
		long carId;
		try {
			carId = Long.parseLong(req.getMatId());
		} catch (NumberFormatException e) {
			carId = 0;
		}
		if (user == null || req.getFenberixId() == null || req.getFenberixId() != user.id || !shop.use(user.id, carId)) {
			resp.setResult(ProxyHandlers.NOT_LOGGED_IN);
			resp.setMsg("no such car of this user");
			return resp;
		}
		resp.setResult(ProxyHandlers.OK);
		return resp;
	}

	// ------------------------------------------------------------------ quests

	private QueryTaskInfosResp quests(State.User user, QueryTaskInfosReq req) {
		QueryTaskInfosResp resp = new QueryTaskInfosResp();
		if (user == null) {
			resp.setResult(ProxyHandlers.NOT_LOGGED_IN);
			return resp;
		}
		if (user.phone != null) {
			shop.done(user.id, "phone");
		}
		List<Shop.Quest> all = shop.quests();
		int size = req.getPageSize() == null || req.getPageSize() <= 0 ? 20 : req.getPageSize();
		int from = (req.getPageIndex() == null ? 0 : req.getPageIndex()) * size;
		List<QueryTaskInfo> page = new ArrayList<QueryTaskInfo>();
		for (int i = from; i < all.size() && i < from + size; i++) {
			Shop.Quest q = all.get(i);
			QueryTaskInfo info = new QueryTaskInfo();
			info.setTaskId(q.id);
			info.setTaskType(q.taskType);
			info.setTitle(q.title);
			info.setDescription(q.description);
			info.setSocre(q.score);
			info.setState(shop.questState(user.id, q));
			info.setUrl("https://jplugin.service.example/help/task-" + q.id + ".html");
			page.add(info);
		}
		resp.setResult(ProxyHandlers.OK);
		resp.setQueryTaskInfos(page);
		return resp;
	}

	private ReceiveTaskRewardResp claim(State.User user, ReceiveTaskRewardReq req) throws Exception {
		ReceiveTaskRewardResp resp = new ReceiveTaskRewardResp();
		resp.setTaskId(req.getTaskId());
		Shop.Quest quest = req.getTaskId() == null ? null : shop.quest(req.getTaskId());
		int before = user == null ? 0 : shop.points(user.id);
		int score = user == null ? -1 : shop.claim(user.id, quest);
		if (score < 0) {
			resp.setResult(ProxyHandlers.NOT_SERVED);
			resp.setMsg("this quest is not done or was claimed");
			resp.setSorce(0);
			return resp;
		}
		state.credit(user, Shop.COINS, score);
		resp.setResult(ProxyHandlers.OK);
		resp.setSorce(score);
		if (grade(before) != grade(shop.points(user.id))) {
			JsonObject msg = new JsonObject();
			msg.addProperty("score", grade(shop.points(user.id)));
			msg.addProperty("medalIconUrl", "");
			push(user.id, 1032, "msgObject", msg);
		}
		return resp;
	}

	/** One grade per 50 quest points. */
	static int grade(int points) {
		return points / 50;
	}

	// ------------------------------------------------------------------ feedback and reports

	private UserFeedbackResp report(State.User user, UserFeedbackReq req) {
		UserFeedbackResp resp = new UserFeedbackResp();
		if (user == null || req.getFenberixId() == null || req.getFenberixId() != user.id) {
			resp.setResult(ProxyHandlers.NOT_LOGGED_IN);
			resp.setMsg("not logged in as this user");
			return resp;
		}
		Shop.Post post = new Shop.Post();
		post.userId = user.id;
		post.type = req.getType();
		post.text = req.getContect();
		post.ext = req.getExt();
		post.voiceUrl = req.getSloganUrl();
		post.voiceSeconds = req.getSloganDuration();
		if (req.getIconUrls() != null) {
			post.pictures.addAll(req.getIconUrls());
		}
		post.roomId = req.getRoomId();
		post.aboutUserId = req.getChairId();
		shop.addReport(post);
		resp.setResult(ProxyHandlers.OK);
		resp.setMsg("received");
		return resp;
	}

	// ------------------------------------------------------------------ recharge and pushes

	/**
	 * What the pay server's notification does: the order is paid, its coins are credited and the
	 * recharge result is pushed to the user. False when the order is unknown or paid already.
	 */
	public static boolean orderPaid(State state, String transactionId) throws Exception {
		Shop.Order order = state.shop.order(transactionId);
		if (!state.shop.markPaid(order)) {
			return false;
		}
		State.User user = state.user(order.userId);
		state.credit(user, Shop.COINS, order.coins);
		JsonObject result = new JsonObject();
		result.addProperty("result", "0");
		result.addProperty("amount", order.coins);
		push(user.id, 5, "rechargeResult", result);
		return true;
	}

	/** Sends {msgType, key: object} as a PUSH cloud notify to the user's connection, if any. */
	static void push(long userId, int msgType, String key, JsonObject object) throws Exception {
		ProxyServer proxy = lastProxy;
		ProxyServer.Session target = proxy == null ? null : proxy.sessionOf(userId);
		if (target == null) {
			return;
		}
		JsonObject json = new JsonObject();
		json.addProperty("msgType", msgType);
		json.add(key, object);
		Integer last = pushIndexes.get(userId);
		int index = last == null ? 1 : last + 1;
		pushIndexes.put(userId, index);
		ImChatCloudLimitNotify notify = new ImChatCloudLimitNotify();
		notify.setSource("PUSH");
		notify.setSession("online_session");
		notify.setIndexId(index);
		notify.setPacket(json.toString().getBytes("UTF-8"));
		target.send(notify);
	}
}
