package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the server replacement: what the mall, quest, settings, feedback and report screens
 * keep, in memory (one field of State): coin products, recharge orders, cars on sale and the cars
 * users own, quests and each user's progress, the push switch, feedback posts and reports. Coins
 * are the app's currency "1" in State's balances. All methods are synchronized on the Shop.
 */
public class Shop {

	/** The coin currency of State's balances (QueryUserCurrencyReq type "1"). */
	public static final String COINS = "1";
	static final long DAY = 24L * 3600 * 1000;

	private final AtomicLong nextId = new AtomicLong(1);

	/** A coin product on sale through the stores: its store id, the coins it gives, extra percent. */
	public static class Product {
		public String id;
		public int coins;
		public int discount;
	}

	/** A recharge order of a user; paid once the pay server says so. */
	public static class Order {
		public String transactionId;
		public long userId;
		public String productId;
		public String cardType;
		public int coins;
		public boolean paid;
	}

	/** A car on sale: options of so many days, each its own gift id and price in coins. */
	public static class Car {
		public long id;
		public String name;
		public final Map<Long, int[]> options = new LinkedHashMap<Long, int[]>();
	}

	/** A car a user owns, until expireTime (ms). */
	public static class OwnedCar {
		public long userId;
		public Car car;
		public long expireTime;
		public boolean inUse;
	}

	/** A quest: daily ("1") or once ("2"), the coins it rewards, what completes it. */
	public static class Quest {
		public long id;
		public String taskType;
		public String title;
		public String description;
		public int score;
		/** watch-count, watch-5, watch-30, float-window, car, phone */
		public String action;
	}

	/** A feedback post, a report or a quick report (UserFeedbackReq). */
	public static class Post {
		public long id;
		public long userId;
		public String type;
		public String title;
		public String text;
		/** The request's ext: a quick report's typed text, a feedback's type. */
		public String ext;
		public String voiceUrl;
		public Integer voiceSeconds;
		public List<String> pictures = new ArrayList<String>();
		public Long roomId;
		public Long aboutUserId;
		public long time;
	}

	private final Map<String, Product> products = new LinkedHashMap<String, Product>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final Map<Long, Car> cars = new LinkedHashMap<Long, Car>();
	private final List<OwnedCar> owned = new ArrayList<OwnedCar>();
	private final Map<Long, Quest> quests = new LinkedHashMap<Long, Quest>();
	/** user id -> quest id -> "1" in progress, "2" done (claimable), "3" claimed; with the day. */
	private final Map<Long, Map<Long, String[]>> progress = new LinkedHashMap<Long, Map<Long, String[]>>();
	/** user id -> transaction ids of the shows the user reported watching. */
	private final Map<Long, List<String>> watched = new LinkedHashMap<Long, List<String>>();
	/** user id -> quest points earned. */
	private final Map<Long, Integer> points = new LinkedHashMap<Long, Integer>();
	/** user id -> coins spent on cars. */
	private final Map<Long, Long> spent = new LinkedHashMap<Long, Long>();
	/** user ids that turned server pushes off. */
	private final List<Long> pushOff = new ArrayList<Long>();
	private final List<Post> reports = new ArrayList<Post>();

	Shop() {
		addProduct("coins_100", 100, 0);
		addProduct("coins_600", 600, 0);
		addCar("Red Roadster", new int[][]{{7, 300}, {30, 1000}});
		addCar("Night Cruiser", new int[][]{{7, 800}, {30, 2500}});
		addQuest("1", "Watch a live show", "Enter any live room", 10, "watch-count");
		addQuest("1", "Watch for 5 minutes", "Stay in a live room for 5 minutes", 20, "watch-5");
		addQuest("1", "Watch for 30 minutes", "Stay in a live room for 30 minutes", 50, "watch-30");
		addQuest("2", "Open the float window", "Keep watching in the float window", 30, "float-window");
		addQuest("2", "Buy a car", "Buy any car in the mall", 100, "car");
	}

	// ------------------------------------------------------------------ products and orders

	public synchronized Product addProduct(String id, int coins, int discount) {
		Product p = new Product();
		p.id = id;
		p.coins = coins;
		p.discount = discount;
		products.put(id, p);
		return p;
	}

	public synchronized List<Product> products() {
		return new ArrayList<Product>(products.values());
	}

	/** A new unpaid order of the product, or null for an unknown product. */
	public synchronized Order newOrder(long userId, String productId, String cardType) {
		Product p = products.get(productId);
		if (p == null) {
			return null;
		}
		Order o = new Order();
		o.transactionId = "T" + System.currentTimeMillis() + "-" + nextId.getAndIncrement();
		o.userId = userId;
		o.productId = productId;
		o.cardType = cardType;
		o.coins = p.coins * (100 + p.discount) / 100;
		orders.put(o.transactionId, o);
		return o;
	}

	public synchronized Order order(String transactionId) {
		return orders.get(transactionId);
	}

	public synchronized List<Order> orders(long userId) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (o.userId == userId) {
				list.add(o);
			}
		}
		return list;
	}

	/** Marks the order paid; false when it is unknown or was paid before. */
	synchronized boolean markPaid(Order o) {
		if (o == null || o.paid) {
			return false;
		}
		o.paid = true;
		return true;
	}

	// ------------------------------------------------------------------ cars

	public synchronized Car addCar(String name, int[][] daysAndPrices) {
		Car car = new Car();
		car.id = 1000 + nextId.getAndIncrement();
		car.name = name;
		for (int[] option : daysAndPrices) {
			car.options.put(1000 + nextId.getAndIncrement(), option);
		}
		cars.put(car.id, car);
		return car;
	}

	public synchronized List<Car> cars() {
		return new ArrayList<Car>(cars.values());
	}

	/** The car one of whose options has that gift id, or null. */
	public synchronized Car carOfOption(long optionId) {
		for (Car car : cars.values()) {
			if (car.options.containsKey(optionId)) {
				return car;
			}
		}
		return null;
	}

	/** Adds the days to the user's car (a new one when not owned or expired) and the coins spent. */
	public synchronized OwnedCar own(long userId, Car car, int days, long price) {
		long now = System.currentTimeMillis();
		spent.put(userId, spent(userId) + price);
		for (OwnedCar o : owned) {
			if (o.userId == userId && o.car == car && o.expireTime > now) {
				o.expireTime += days * DAY;
				return o;
			}
		}
		OwnedCar o = new OwnedCar();
		o.userId = userId;
		o.car = car;
		o.expireTime = now + days * DAY;
		owned.add(o);
		return o;
	}

	public synchronized List<OwnedCar> ownedCars(long userId) {
		List<OwnedCar> list = new ArrayList<OwnedCar>();
		for (OwnedCar o : owned) {
			if (o.userId == userId && o.expireTime > System.currentTimeMillis()) {
				list.add(o);
			}
		}
		return list;
	}

	/** Puts the user's car in use (none for carId -1); false when the user owns no such car. */
	synchronized boolean use(long userId, long carId) {
		OwnedCar chosen = null;
		for (OwnedCar o : ownedCars(userId)) {
			if (o.car.id == carId) {
				chosen = o;
			}
		}
		if (chosen == null && carId != -1) {
			return false;
		}
		for (OwnedCar o : ownedCars(userId)) {
			o.inUse = o == chosen;
		}
		return true;
	}

	public synchronized long spent(long userId) {
		Long v = spent.get(userId);
		return v == null ? 0 : v;
	}

	// ------------------------------------------------------------------ quests

	public synchronized Quest addQuest(String taskType, String title, String description, int score, String action) {
		Quest q = new Quest();
		q.id = nextId.getAndIncrement();
		q.taskType = taskType;
		q.title = title;
		q.description = description;
		q.score = score;
		q.action = action;
		quests.put(q.id, q);
		return q;
	}

	public synchronized List<Quest> quests() {
		return new ArrayList<Quest>(quests.values());
	}

	public synchronized Quest quest(long id) {
		return quests.get(id);
	}

	/** "1" in progress, "2" done and claimable, "3" claimed; a daily quest starts over each day. */
	public synchronized String questState(long userId, Quest q) {
		Map<Long, String[]> mine = progress.get(userId);
		String[] s = mine == null ? null : mine.get(q.id);
		if (s == null || ("1".equals(q.taskType) && Long.parseLong(s[1]) != today())) {
			return "1";
		}
		return s[0];
	}

	private void setState(long userId, Quest q, String state) {
		Map<Long, String[]> mine = progress.get(userId);
		if (mine == null) {
			mine = new LinkedHashMap<Long, String[]>();
			progress.put(userId, mine);
		}
		mine.put(q.id, new String[]{state, String.valueOf(today())});
	}

	/** The user did the action: its quests still in progress become claimable. */
	public synchronized void done(long userId, String action) {
		for (Quest q : quests.values()) {
			if (q.action.equals(action) && "1".equals(questState(userId, q))) {
				setState(userId, q, "2");
			}
		}
	}

	/** Claims a done quest: its score, or -1 when it is not claimable. */
	synchronized int claim(long userId, Quest q) {
		if (q == null || !"2".equals(questState(userId, q))) {
			return -1;
		}
		setState(userId, q, "3");
		points.put(userId, points(userId) + q.score);
		return q.score;
	}

	public synchronized int points(long userId) {
		Integer v = points.get(userId);
		return v == null ? 0 : v;
	}

	/** Remembers that the user entered the show; false when it was reported before. */
	synchronized boolean watch(long userId, String transactionId) {
		List<String> list = watched.get(userId);
		if (list == null) {
			list = new ArrayList<String>();
			watched.put(userId, list);
		}
		if (list.contains(transactionId)) {
			return false;
		}
		list.add(transactionId);
		return true;
	}

	synchronized boolean watched(long userId, String transactionId) {
		List<String> list = watched.get(userId);
		return list != null && list.contains(transactionId);
	}

	private static long today() {
		return System.currentTimeMillis() / DAY;
	}

	// ------------------------------------------------------------------ push switch

	public synchronized boolean acceptsPush(long userId) {
		return !pushOff.contains(userId);
	}

	synchronized void setAcceptPush(long userId, boolean accept) {
		pushOff.remove(userId);
		if (!accept) {
			pushOff.add(userId);
		}
	}

	// ------------------------------------------------------------------ feedback and reports

	synchronized Post addReport(Post p) {
		p.id = nextId.getAndIncrement();
		p.time = System.currentTimeMillis();
		reports.add(p);
		return p;
	}

	public synchronized List<Post> reports() {
		return new ArrayList<Post>(reports);
	}
}
