package server;

import java.util.List;

/**
 * Part of the server replacement: the state it starts with, made by code at start (made-up anchors
 * whose rooms are live, so the Hot list has content; the gifts, room powers and roles, and the app
 * settings the app asks for).
 */
class Seed {

	static void fill(State state) {
		String[][] anchors = {
				{"Mira Sol", "Evening songs", "Music"},
				{"Tomas Vey", "Cooking at home", "Life"},
				{"Ines Karo", "Guitar practice", "Music"},
				{"Oren Pell", "Late chat", "Talk"},
		};
		int audience = 40;
		for (String[] a : anchors) {
			State.User anchor = state.newUser(a[0]);
			anchor.sex = (byte) (anchor.id % 2 == 0 ? 1 : 2);
			anchor.signature = a[1];
			state.credit(anchor, Shop.COINS, 1000);
			state.openRoom(anchor, a[1], a[2], audience);
			audience = audience * 2 - 7;
		}

		// Gifts paid by a few viewers to the anchors over the last month, for the rankings.
		String[] viewers = {"Lena Ross", "Jon Hale", "Aiko Mori"};
		long now = System.currentTimeMillis();
		long hour = 3600L * 1000;
		for (int v = 0; v < viewers.length; v++) {
			State.User viewer = state.newUser(viewers[v]);
			List<State.Room> rooms = state.hotRooms();
			for (int r = 0; r < rooms.size(); r++) {
				state.spend(viewer.id, rooms.get(r).anchorId, (v + 1) * (r + 2) * 10, now - (v * 5 + r) * 24 * hour - hour);
			}
		}

		state.addBanner("Tonight's music rooms", "1", "3", String.valueOf(state.hotRooms().get(0).id));
		state.addBanner("How to go live", "1", "1", "https://jplugin.service.example/help/golive.html");
		state.addBanner("How to go live", "2", "1", "https://jplugin.service.example/help/golive.html");

		State.AppVersion version = new State.AppVersion();
		version.code = 1;
		version.name = "1.0";
		version.info = "First release";
		version.file = "https://play.google.com/store/apps/details?id=com.pelrarex.livetver";
		state.publish(version);

		state.addGift("Rose", "1", 1, Shop.COINS, 1);
		state.addGift("Star", "1", 10, Shop.COINS, 12);
		state.addGift("Crown", "1", 100, Shop.COINS, 130);
		state.addGift("Horn", "5", 5, Shop.COINS, 0);
		state.addGift("Fireworks", "21", 300, Shop.COINS, 400);
		state.addGift("Confetti", "22", 20, Shop.COINS, 25);
		// the free follow gift, under the id the app names (follow_gift_id)
		state.addGift("Follow", "21", 0, Shop.COINS, 1).id = 90001;
		// a private chat's gift (the chat's gift sheet asks for item type 2), paid in coins
		state.addGift("Kiss", "2", 10, Shop.COINS, 10);
		// a lucky gift (the room screens' lucky list asks for item type 19)
		state.addGift("Clover", "19", 10, Shop.COINS, 10);

		state.addPower(1, "speak");
		state.addPower(2, "mute");
		state.addPower(3, "kick");
		state.addRole("host", (byte) 1, (byte) 3);
		state.addRole("manager", (byte) 2, (byte) 2);
		state.addRole("guest", (byte) 3, (byte) 1);

		// The official secretary account, under the id and name the app knows it by.
		state.profiles.addSecretary(state.newUser(com.pelrarex.livetver.logic.model.YayaSecretary.fenberixId, com.pelrarex.livetver.logic.model.YayaSecretary.nickname).id);

		state.setSetting("is_autoload_room_list", "true");
		state.setSetting("WeChat", "Come and watch live rooms with me");
		state.setSetting("FaceBook messenger", "Come and watch live rooms with me");
		state.setSetting("FaceBook", "Come and watch live rooms with me");
	}
}
