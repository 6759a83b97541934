package server;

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
			state.credit(anchor, "gold", 1000);
			state.openRoom(anchor, a[1], a[2], audience);
			audience = audience * 2 - 7;
		}

		state.addGift("Rose", "1", 1, "gold", 1);
		state.addGift("Star", "1", 10, "gold", 12);
		state.addGift("Crown", "1", 100, "gold", 130);
		state.addGift("Horn", "5", 5, "gold", 0);
		state.addGift("Fireworks", "21", 300, "gold", 400);
		state.addGift("Confetti", "22", 20, "gold", 25);

		state.addPower(1, "speak");
		state.addPower(2, "mute");
		state.addPower(3, "kick");
		state.addRole("host", (byte) 1, (byte) 3);
		state.addRole("manager", (byte) 2, (byte) 2);
		state.addRole("guest", (byte) 3, (byte) 1);

		state.setSetting("is_autoload_room_list", "true");
		state.setSetting("WeChat", "Come and watch live rooms with me");
		state.setSetting("FaceBook messenger", "Come and watch live rooms with me");
		state.setSetting("FaceBook", "Come and watch live rooms with me");
	}
}
