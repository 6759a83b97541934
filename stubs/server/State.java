package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the server replacement (stands in for the app's account, room, gift and IM servers): the
 * whole server state, in memory. Users, SMS codes, sessions, rooms, follows, messages, gifts and
 * balances; every answer of the replacement is computed from what is held here. All methods are
 * synchronized on the one State.
 */
public class State {

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private final SecureRandom random = new SecureRandom();
	private final AtomicLong nextUserId = new AtomicLong(100001);
	private final AtomicLong nextRoomId = new AtomicLong(5001);
	private final AtomicLong nextMessageId = new AtomicLong(1);

	public static class User {
		public long id;
		public String phone;
		/** "type:third id" of a third-party account, e.g. "6:1234" for a Facebook user. */
		public String thirdKey;
		/** The token handed out by the third-party sign-in answer, checked by ThirdAuthReq. */
		public String thirdToken;
		public String password;
		public String nickName;
		public byte sex = 1;
		public String iconUrl = "";
		public String signature = "";
		public String birthday = "";
		public String star = "";
		public String hobby = "";
		/** Session token of the last login; null when logged out. */
		public String token;
		public boolean online;
		public long createdAt = System.currentTimeMillis();
		public final Map<String, Long> balances = new HashMap<String, Long>();
	}

	public static class Room {
		public long id;
		public long anchorId;
		public String title;
		public String label;
		public boolean live;
		public long startedAt;
		public final Set<Long> members = new HashSet<Long>();
		/** Viewers counted from outside the replacement's own sessions (seed audiences). */
		public int audience;
		/** How the anchor broadcasts: 1 from the phone app, any other from a PC (its own AV channel). */
		public int showType = 1;
	}

	public static class Message {
		public long id;
		public long from;
		public long to;
		public String text;
		public long time;
	}

	public static class Gift {
		public long id;
		public String name;
		public String type;
		public int price;
		public String currency;
		public int charm;
	}

	private final Map<Long, User> users = new LinkedHashMap<Long, User>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<Long, Room> rooms = new LinkedHashMap<Long, Room>();
	private final Map<Long, Set<Long>> follows = new HashMap<Long, Set<Long>>();
	private final List<Message> messages = new ArrayList<Message>();
	private final Map<Long, Gift> gifts = new LinkedHashMap<Long, Gift>();
	private final Map<String, String> settings = new LinkedHashMap<String, String>();
	/** Moments, albums and the speech the recogniser knows. */
	public final Moments moments = new Moments();
	/** The IM part's private chat state (ChatHandlers). */
	public final ChatHandlers.Book chat = new ChatHandlers.Book();
	/** The mall, quests, push switches, feedback and reports (Shop). */
	public final Shop shop = new Shop();

	// ------------------------------------------------------------------ helpers

	public synchronized String randomText(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
		}
		return sb.toString();
	}

	public synchronized String randomDigits(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append((char) ('0' + random.nextInt(10)));
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ users

	public synchronized User newUser(String nickName) {
		User user = new User();
		user.id = nextUserId.getAndIncrement();
		user.nickName = nickName != null && nickName.length() > 0 ? nickName : "user" + user.id;
		user.password = randomText(12);
		user.balances.put(Shop.COINS, 0L);
		users.put(user.id, user);
		return user;
	}

	public synchronized User user(Long id) {
		return id == null ? null : users.get(id);
	}

	public synchronized User userByPhone(String phone) {
		for (User u : users.values()) {
			if (phone != null && phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User userByThird(String thirdKey) {
		for (User u : users.values()) {
			if (thirdKey.equals(u.thirdKey)) {
				return u;
			}
		}
		return null;
	}

	/** Starts a login session of the user: a new token, online. */
	public synchronized String login(User user) {
		user.token = randomText(24);
		user.online = true;
		return user.token;
	}

	public synchronized void logout(User user) {
		user.token = null;
		user.online = false;
		for (Room room : rooms.values()) {
			room.members.remove(user.id);
		}
	}

	// ------------------------------------------------------------------ SMS codes

	/** Makes a new 6-digit code for the phone, replacing any earlier one. */
	public synchronized String newSmsCode(String phone) {
		String code = randomDigits(6);
		smsCodes.put(phone, code);
		return code;
	}

	/** The code last made for phone and not yet used, as the console showed it. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** True when code is the one made for phone; a matching code is used up. */
	public synchronized boolean useSmsCode(String phone, String code) {
		String expected = smsCodes.get(phone);
		if (expected != null && expected.equals(code)) {
			smsCodes.remove(phone);
			return true;
		}
		return false;
	}

	// ------------------------------------------------------------------ rooms

	public synchronized Room openRoom(User anchor, String title, String label, int audience) {
		Room room = roomOf(anchor.id);
		if (room == null) {
			room = new Room();
			room.id = nextRoomId.getAndIncrement();
			room.anchorId = anchor.id;
			rooms.put(room.id, room);
		}
		room.title = title;
		room.label = label;
		room.live = true;
		room.startedAt = System.currentTimeMillis();
		room.audience = audience;
		return room;
	}

	public synchronized Room roomOf(long anchorId) {
		for (Room room : rooms.values()) {
			if (room.anchorId == anchorId) {
				return room;
			}
		}
		return null;
	}

	public synchronized Room room(long roomId) {
		return rooms.get(roomId);
	}

	public synchronized int peopleCount(Room room) {
		return room.audience + room.members.size();
	}

	public synchronized void join(long roomId, long userId) {
		Room room = rooms.get(roomId);
		if (room != null) {
			room.members.add(userId);
		}
	}

	/** Live rooms, most viewers first (the Hot list). */
	public synchronized List<Room> hotRooms() {
		List<Room> list = liveRooms();
		Collections.sort(list, (a, b) -> Integer.compare(peopleCount(b), peopleCount(a)));
		return list;
	}

	/** Live rooms, latest started first (the New list). */
	public synchronized List<Room> newRooms() {
		List<Room> list = liveRooms();
		Collections.sort(list, (a, b) -> Long.compare(b.startedAt, a.startedAt));
		return list;
	}

	/** Rooms of the anchors that user follows: the live ones first (latest started first), then the offline ones. */
	public synchronized List<Room> followedRooms(long userId) {
		List<Room> list = new ArrayList<Room>();
		Set<Long> followed = follows.get(userId);
		if (followed != null) {
			for (Room room : newRooms()) {
				if (followed.contains(room.anchorId)) {
					list.add(room);
				}
			}
			for (Room room : rooms.values()) {
				if (!room.live && followed.contains(room.anchorId)) {
					list.add(room);
				}
			}
		}
		return list;
	}

	private List<Room> liveRooms() {
		List<Room> list = new ArrayList<Room>();
		for (Room room : rooms.values()) {
			if (room.live) {
				list.add(room);
			}
		}
		return list;
	}

	// ------------------------------------------------------------------ follows

	public synchronized void follow(long userId, long anchorId) {
		Set<Long> set = follows.get(userId);
		if (set == null) {
			set = new HashSet<Long>();
			follows.put(userId, set);
		}
		set.add(anchorId);
	}

	public synchronized void unfollow(long userId, long anchorId) {
		Set<Long> set = follows.get(userId);
		if (set != null) {
			set.remove(anchorId);
		}
	}

	public synchronized int fansCount(long anchorId) {
		int n = 0;
		for (Set<Long> set : follows.values()) {
			if (set.contains(anchorId)) {
				n++;
			}
		}
		return n;
	}

	public synchronized boolean follows(long userId, long anchorId) {
		Set<Long> set = follows.get(userId);
		return set != null && set.contains(anchorId);
	}

	public synchronized List<User> followersOf(long anchorId) {
		List<User> list = new ArrayList<User>();
		for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) {
			if (e.getValue().contains(anchorId) && users.containsKey(e.getKey())) {
				list.add(users.get(e.getKey()));
			}
		}
		return list;
	}

	/** The ids the user follows. */
	public synchronized Set<Long> following(long userId) {
		Set<Long> set = follows.get(userId);
		return set == null ? new HashSet<Long>() : new HashSet<Long>(set);
	}

	public synchronized int followCount(long userId) {
		Set<Long> set = follows.get(userId);
		return set == null ? 0 : set.size();
	}

	// ------------------------------------------------------------------ messages

	public synchronized Message addMessage(long from, long to, String text) {
		Message m = new Message();
		m.id = nextMessageId.getAndIncrement();
		m.from = from;
		m.to = to;
		m.text = text;
		m.time = System.currentTimeMillis();
		messages.add(m);
		return m;
	}

	public synchronized List<Message> messagesTo(long to) {
		List<Message> list = new ArrayList<Message>();
		for (Message m : messages) {
			if (m.to == to) {
				list.add(m);
			}
		}
		return list;
	}

	// ------------------------------------------------------------------ gifts and balances

	public synchronized Gift addGift(String name, String type, int price, String currency, int charm) {
		Gift gift = new Gift();
		gift.id = gifts.size() + 1;
		gift.name = name;
		gift.type = type;
		gift.price = price;
		gift.currency = currency;
		gift.charm = charm;
		gifts.put(gift.id, gift);
		return gift;
	}

	/** Gifts of the item type, or all gifts when type is null or empty. */
	public synchronized List<Gift> gifts(String type) {
		List<Gift> list = new ArrayList<Gift>();
		for (Gift g : gifts.values()) {
			if (type == null || type.length() == 0 || type.equals(g.type)) {
				list.add(g);
			}
		}
		return list;
	}

	public synchronized long balance(User user, String currency) {
		Long v = user.balances.get(currency);
		return v == null ? 0 : v;
	}

	public synchronized void credit(User user, String currency, long amount) {
		user.balances.put(currency, balance(user, currency) + amount);
	}

	// ------------------------------------------------------------------ room powers and roles

	private final Map<Integer, String> powers = new LinkedHashMap<Integer, String>();
	/** Role type and level, per role url name. */
	private final Map<String, byte[]> roles = new LinkedHashMap<String, byte[]>();

	public synchronized void addPower(int id, String name) {
		powers.put(id, name);
	}

	public synchronized Map<Integer, String> powers() {
		return new LinkedHashMap<Integer, String>(powers);
	}

	public synchronized void addRole(String url, byte type, byte level) {
		roles.put(url, new byte[]{type, level});
	}

	public synchronized Map<String, byte[]> roles() {
		return new LinkedHashMap<String, byte[]>(roles);
	}

	// ------------------------------------------------------------------ app settings

	public synchronized void setSetting(String key, String value) {
		settings.put(key, value);
	}

	public synchronized Map<String, String> settings() {
		return new LinkedHashMap<String, String>(settings);
	}

	// ------------------------------------------------------------------ spends, banners, app versions

	/** One payment in gifts: who paid, which anchor received it, how much, when (ms). */
	public static class Spend {
		public long from;
		public long to;
		public long amount;
		public long time;
	}

	public static class Banner {
		public long id;
		public String name;
		public String skipType;
		public String skipTarget;
		public String type;
	}

	/** A published app version (the update check answers the newest one). */
	public static class AppVersion {
		public int code;
		public String name;
		public String info;
		public String file;
		public int force;
		public long createdAt = System.currentTimeMillis();
	}

	private final List<Spend> spends = new ArrayList<Spend>();
	private final List<Banner> banners = new ArrayList<Banner>();
	private final List<AppVersion> versions = new ArrayList<AppVersion>();
	private final List<String[]> referrers = new ArrayList<String[]>();

	public synchronized void spend(long from, long to, long amount, long time) {
		Spend s = new Spend();
		s.from = from;
		s.to = to;
		s.amount = amount;
		s.time = time;
		spends.add(s);
	}

	/**
	 * Sums of the spends since a time, per receiver (byReceiver) or per payer, largest first: each
	 * entry {user id, sum}.
	 */
	public synchronized List<long[]> ranking(boolean byReceiver, long since) {
		Map<Long, Long> sums = new LinkedHashMap<Long, Long>();
		for (Spend s : spends) {
			if (s.time >= since) {
				long key = byReceiver ? s.to : s.from;
				sums.put(key, (sums.containsKey(key) ? sums.get(key) : 0L) + s.amount);
			}
		}
		List<long[]> list = new ArrayList<long[]>();
		for (Map.Entry<Long, Long> e : sums.entrySet()) {
			list.add(new long[]{e.getKey(), e.getValue()});
		}
		Collections.sort(list, new java.util.Comparator<long[]>() {
			public int compare(long[] a, long[] b) {
				return Long.compare(b[1], a[1]);
			}
		});
		return list;
	}

	public synchronized Banner addBanner(String name, String type, String skipType, String skipTarget) {
		Banner b = new Banner();
		b.id = banners.size() + 1;
		b.name = name;
		b.type = type;
		b.skipType = skipType;
		b.skipTarget = skipTarget;
		banners.add(b);
		return b;
	}

	public synchronized List<Banner> banners(String type) {
		List<Banner> list = new ArrayList<Banner>();
		for (Banner b : banners) {
			if (type == null || type.equals(b.type)) {
				list.add(b);
			}
		}
		return list;
	}

	public synchronized void publish(AppVersion version) {
		versions.add(version);
	}

	/** The newest published version, or null. */
	public synchronized AppVersion newestVersion() {
		AppVersion newest = null;
		for (AppVersion v : versions) {
			if (newest == null || v.code > newest.code) {
				newest = v;
			}
		}
		return newest;
	}

	public synchronized void addReferrer(String... fields) {
		referrers.add(fields);
	}

	public synchronized List<String[]> referrers() {
		return new ArrayList<String[]>(referrers);
	}

	/** Users whose nickname contains the keyword (any case) or whose id is the keyword. */
	public synchronized List<User> findUsers(String keyword) {
		List<User> found = new ArrayList<User>();
		String k = keyword.toLowerCase();
		for (User u : users.values()) {
			if (String.valueOf(u.id).equals(keyword) || (u.nickName != null && u.nickName.toLowerCase().contains(k))) {
				found.add(u);
			}
		}
		return found;
	}

	// ------------------------------------------------------------------ files served over http

	/** Files the http side serves by path (e.g. game packages to download). */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public synchronized void putFile(String path, byte[] bytes) {
		files.put(path, bytes);
	}

	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	// ------------------------------------------------------------------ room spending

	/**
	 * Sums of the spends paid in a room (to its anchor) since a time, per payer, largest first: each
	 * entry {user id, sum}. None for an unknown room.
	 */
	public synchronized List<long[]> roomRanking(long roomId, long since) {
		Room room = rooms.get(roomId);
		Map<Long, Long> sums = new LinkedHashMap<Long, Long>();
		for (Spend s : spends) {
			if (room != null && s.to == room.anchorId && s.time >= since) {
				sums.put(s.from, (sums.containsKey(s.from) ? sums.get(s.from) : 0L) + s.amount);
			}
		}
		List<long[]> list = new ArrayList<long[]>();
		for (Map.Entry<Long, Long> e : sums.entrySet()) {
			list.add(new long[]{e.getKey(), e.getValue()});
		}
		Collections.sort(list, (a, b) -> Long.compare(b[1], a[1]));
		return list;
	}

	// ------------------------------------------------------------------ profiles

	/** Profile fields beyond User and the blacklists. */
	public final Profiles profiles = new Profiles();

	/** A user with a fixed id (the app's official secretary account). */
	public synchronized User newUser(long id, String nickName) {
		User user = new User();
		user.id = id;
		user.nickName = nickName;
		user.password = randomText(12);
		user.balances.put(Shop.COINS, 0L);
		users.put(user.id, user);
		return user;
	}

}
