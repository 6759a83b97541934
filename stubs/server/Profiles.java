package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the server replacement: what it keeps of each user's profile beyond State.User (the
 * room's label content and cover, the big avatar, the voice slogan), the users each one has blocked (the
 * one blacklist: /black/*, ImChatOperFriendReq and the private chat read it), the secretary accounts and
 * the uploaded photos' counter. All methods are synchronized.
 */
public class Profiles {

	/** Label content (JSON of LivePageTagsInfo: location, language, hashtags), per user. */
	private final Map<Long, String> labels = new HashMap<Long, String>();
	private final Map<Long, String> covers = new HashMap<Long, String>();
	private final Map<Long, String> bigIcons = new HashMap<Long, String>();
	/** The voice slogan's url and length in seconds, per user. */
	private final Map<Long, String> slogans = new HashMap<Long, String>();
	private final Map<Long, Integer> sloganSeconds = new HashMap<Long, Integer>();
	private final Map<Long, Set<Long>> blocked = new HashMap<Long, Set<Long>>();
	private int uploads;
	/** The official secretary accounts (ImChatSecretaryGetResp). */
	private final List<Long> secretaries = new ArrayList<Long>();

	public synchronized String label(long userId) {
		return labels.containsKey(userId) ? labels.get(userId) : "";
	}

	public synchronized void setLabel(long userId, String json) {
		labels.put(userId, json);
	}

	public synchronized String cover(long userId) {
		return covers.containsKey(userId) ? covers.get(userId) : "";
	}

	public synchronized void setCover(long userId, String url) {
		covers.put(userId, url);
	}

	public synchronized String bigIcon(long userId) {
		return bigIcons.containsKey(userId) ? bigIcons.get(userId) : "";
	}

	public synchronized void setBigIcon(long userId, String url) {
		bigIcons.put(userId, url);
	}

	public synchronized String slogan(long userId) {
		return slogans.containsKey(userId) ? slogans.get(userId) : "";
	}

	public synchronized Integer sloganSeconds(long userId) {
		return sloganSeconds.get(userId);
	}

	public synchronized void setSlogan(long userId, String url, Integer seconds) {
		slogans.put(userId, url);
		sloganSeconds.put(userId, seconds);
	}

	/** Adds (block) or removes a user from the blocker's blacklist. */
	public synchronized void block(long blocker, long target, boolean add) {
		Set<Long> set = blocked.get(blocker);
		if (set == null) {
			set = new LinkedHashSet<Long>();
			blocked.put(blocker, set);
		}
		if (add) {
			set.add(target);
		} else {
			set.remove(target);
		}
	}

	public synchronized boolean blocks(long blocker, long target) {
		return blocked.containsKey(blocker) && blocked.get(blocker).contains(target);
	}

	public synchronized Set<Long> blacklist(long blocker) {
		return blocked.containsKey(blocker) ? new HashSet<Long>(blocked.get(blocker)) : new HashSet<Long>();
	}

	public synchronized void addSecretary(long userId) {
		secretaries.add(userId);
	}

	public synchronized List<Long> secretaries() {
		return new ArrayList<Long>(secretaries);
	}

	/** The next number for an uploaded photo's file name. */
	public synchronized int nextUpload() {
		return ++uploads;
	}
}
