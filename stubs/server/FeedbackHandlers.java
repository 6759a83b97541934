package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Part of the server replacement: the feedback forum (/bbs/getTopicGeneralSubject) and a user
 * page's moments (/bbs/getTopicSubject, topic "fenberixId_<owner>"). A forum post is a moment
 * (MomentHandlers' /bbs/publishSubject) whose content opens with its topic as "#topic#" or
 * "#topic_room#"; a topic lists those subjects (a user page: the owner's), newest first, below
 * maxId, at most count of them. An unknown user answers result 1.
 */
class FeedbackHandlers {

	private final State state;

	FeedbackHandlers(State state) {
		this.state = state;
	}

	/** The answer to a path of this part, or null for another path. */
	String http(String path, Map<String, String> params) {
		boolean page = path.equals("/bbs/getTopicSubject");
		if (!page && !path.equals("/bbs/getTopicGeneralSubject")) {
			return null;
		}
		long me;
		try {
			me = Long.parseLong(params.get("fenberixId"));
		} catch (NumberFormatException e) {
			me = 0;
		}
		String topic = params.get("topic");
		if (state.user(me) == null || topic == null) {
			return MomentHandlers.result(1, "unknown user or no topic");
		}
		Long maxId = params.containsKey("maxId") ? Long.valueOf(params.get("maxId")) : null;
		int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 8;
		JsonArray subjects = new JsonArray();
		MomentHandlers moments = new MomentHandlers(state);
		List<Moments.Subject> all = state.moments.subjects(owner -> true, maxId, Integer.MAX_VALUE);
		for (Moments.Subject s : all) {
			if (subjects.size() < count && (page ? topic.equals("fenberixId_" + s.owner) : s.content != null
					&& (s.content.startsWith("#" + topic + "#") || s.content.startsWith("#" + topic + "_")))) {
				subjects.add(moments.subject(s, me));
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("result", 0);
		o.addProperty("msg", "ok");
		o.add("subjects", subjects);
		return o.toString();
	}
}
