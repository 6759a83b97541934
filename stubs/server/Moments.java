package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the server replacement: the moments (circle subjects, their replies and praises and
 * reports), the photo albums (photos, praises, replies, reports), and the speech the recogniser
 * knows. Files that are uploaded live in State's files, served by HttpApi.
 */
public class Moments {

	public static class Subject {
		public long id;
		public long owner;
		public String nickName;
		public String icon;
		public String content;
		public String voice;
		public int duration;
		public List<String> pics = new ArrayList<String>();
		public long createTime = System.currentTimeMillis();
		public final Set<Long> praisers = new LinkedHashSet<Long>();
		public final List<Reply> replies = new ArrayList<Reply>();
		public final List<String> reports = new ArrayList<String>();
	}

	public static class Reply {
		public long id;
		public long subjectId;
		public long from;
		public String nickName;
		public String icon;
		public String content;
		public String voice;
		public long time = System.currentTimeMillis();
		public final Set<Long> praisers = new LinkedHashSet<Long>();
	}

	/** One picture of an owner's album (the app calls each an album): caption, voice, praises, replies. */
	public static class Album {
		public long id;
		public long creator;
		public long belongId;
		public String type;
		public String comment;
		public String photoUrl;
		public String smallPhotoUrl;
		public String voiceUrl;
		public int voiceDuration;
		public long time = System.currentTimeMillis();
		public final Set<Long> praisers = new LinkedHashSet<Long>();
		public final List<Reply> replies = new ArrayList<Reply>();
		public final List<String> reports = new ArrayList<String>();
	}

	private long nextId = 1;
	private final Map<Long, Subject> subjects = new LinkedHashMap<Long, Subject>();
	private final Map<Long, Album> albums = new LinkedHashMap<Long, Album>();
	/** The album each owner chose as the cover of their albums. */
	private final Map<Long, Long> covers = new HashMap<Long, Long>();
	/** Recognised text per clip (the clip's Base64): the only speech the recogniser knows. */
	private final Map<String, String> speech = new HashMap<String, String>();
	/** The proxy side, which sends pushes to a user's connection. */
	volatile ProxyHandlers pusher;

	public synchronized long newId() {
		return nextId++;
	}

	public synchronized Subject addSubject(State.User owner, String content, List<String> pics, String voice, int duration) {
		Subject s = new Subject();
		s.id = newId();
		s.owner = owner.id;
		s.nickName = owner.nickName;
		s.icon = owner.iconUrl;
		s.content = content;
		s.pics = pics;
		s.voice = voice;
		s.duration = duration;
		subjects.put(s.id, s);
		return s;
	}

	public synchronized Subject subject(long id) {
		return subjects.get(id);
	}

	public synchronized void removeSubject(long id) {
		subjects.remove(id);
	}

	/** Subjects whose owner passes the filter, newest first, with ids below maxId (if given). */
	public synchronized List<Subject> subjects(java.util.function.LongPredicate owner, Long maxId, int count) {
		List<Subject> list = new ArrayList<Subject>();
		List<Subject> all = new ArrayList<Subject>(subjects.values());
		for (int i = all.size() - 1; i >= 0 && list.size() < count; i--) {
			Subject s = all.get(i);
			if (owner.test(s.owner) && (maxId == null || s.id < maxId)) {
				list.add(s);
			}
		}
		return list;
	}

	public synchronized Reply addReply(List<Reply> to, long subjectId, State.User from, String content, String voice) {
		Reply r = new Reply();
		r.id = newId();
		r.subjectId = subjectId;
		r.from = from.id;
		r.nickName = from.nickName;
		r.icon = from.iconUrl;
		r.content = content;
		r.voice = voice;
		to.add(r);
		return r;
	}

	public synchronized Reply reply(long id) {
		for (Subject s : subjects.values()) {
			for (Reply r : s.replies) {
				if (r.id == id) {
					return r;
				}
			}
		}
		return null;
	}

	public synchronized Album addAlbum(long creator, long belongId, String type, String comment, String photoUrl,
			String smallPhotoUrl, String voiceUrl, int voiceDuration) {
		Album a = new Album();
		a.id = newId();
		a.creator = creator;
		a.belongId = belongId;
		a.type = type;
		a.comment = comment;
		a.photoUrl = photoUrl;
		a.smallPhotoUrl = smallPhotoUrl;
		a.voiceUrl = voiceUrl;
		a.voiceDuration = voiceDuration;
		albums.put(a.id, a);
		return a;
	}

	/** The albums of an owner and type, newest first; the owner's cover first of all. */
	public synchronized List<Album> albumsOf(long belongId, String type) {
		List<Album> list = new ArrayList<Album>();
		for (Album a : albums.values()) {
			if (a.belongId == belongId && a.type.equals(type)) {
				list.add(0, a);
			}
		}
		Long cover = covers.get(belongId);
		for (int i = 0; i < list.size(); i++) {
			if (cover != null && list.get(i).id == cover) {
				list.add(0, list.remove(i));
			}
		}
		return list;
	}

	public synchronized Album album(long id) {
		return albums.get(id);
	}

	public synchronized void removeAlbum(long id) {
		albums.remove(id);
	}

	public synchronized void setCover(long belongId, long albumId) {
		covers.put(belongId, albumId);
	}

	public synchronized Long cover(long belongId) {
		return covers.get(belongId);
	}

	/** The album reply with this id, and the album it belongs to: {album, reply}, or null. */
	public synchronized Object[] albumReply(long replyId) {
		for (Album a : albums.values()) {
			for (Reply r : a.replies) {
				if (r.id == replyId) {
					return new Object[]{a, r};
				}
			}
		}
		return null;
	}

	/** Teaches the recogniser that this clip says this text. */
	public synchronized void learnSpeech(String clipBase64, String text) {
		speech.put(clipBase64.replaceAll("\\s", ""), text);
	}

	public synchronized String recognise(String clipBase64) {
		return clipBase64 == null ? null : speech.get(clipBase64.replaceAll("\\s", ""));
	}
}
