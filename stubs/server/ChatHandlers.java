package server;

import com.google.gson.JsonObject;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemInfo;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemsReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemsResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.FriendInfo;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatBlacklistNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatFriendNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatFriendStatusNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOfflineReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOnlineReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOperFriendReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOperFriendResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatPushUserReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatPushUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatRecentContactsNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.TextInfo;
import com.pelrarex.livetver.network.tlv2.protocol.im.XContacts;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.CloudMsg;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudLimitNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudLimitReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudLimitResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudMsgReadReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudMsgReadResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudOnlineNotify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the server replacement: the IM server's private chat. Relays person-to-person messages,
 * keeps every message in the receiver's cloud box (one numbered source per sender) until the
 * receiver reads it, and keeps friends (users who follow each other) and recent
 * contacts (the blacklist is Profiles'). On an IM login (ImChatOnlineReq) it sends the friend list, the
 * blacklist, the recent contacts and, per sender with unread messages, the cloud range to fetch
 * (ImChatCloudOnlineNotify for a recent contact, a msgType 10086 push for a stranger) and the
 * pushes kept for it. ImChatPushUserReq relays a push (system, rich, interaction notices) from an
 * official account to users. QueryItemsReq pages the gifts of a chat's gift sheet.
 */
public class ChatHandlers {

	/** What the chat part keeps, one per State. */
	public static class Book {
		/** The box of each receiver: per sender id, the messages in index order (index = position + 1). */
		final Map<Long, Map<Long, List<ImChatP2PNotify>>> boxes = new HashMap<Long, Map<Long, List<ImChatP2PNotify>>>();
		/** Last read index per "receiver:sender". */
		final Map<String, Integer> read = new HashMap<String, Integer>();
		/** Recent contacts of each user, oldest first. */
		final Map<Long, LinkedHashSet<Long>> recent = new HashMap<Long, LinkedHashSet<Long>>();
		/** Push packets kept for users who were not connected (ImChatPushUserReq with offline 1). */
		final Map<Long, List<byte[]>> pending = new HashMap<Long, List<byte[]>>();

		synchronized void contact(long userId, long otherId) {
			LinkedHashSet<Long> set = recent.get(userId);
			if (set == null) {
				set = new LinkedHashSet<Long>();
				recent.put(userId, set);
			}
			set.remove(otherId);
			set.add(otherId);
		}

		synchronized List<ImChatP2PNotify> box(long to, long from) {
			Map<Long, List<ImChatP2PNotify>> box = boxes.get(to);
			if (box == null) {
				box = new HashMap<Long, List<ImChatP2PNotify>>();
				boxes.put(to, box);
			}
			List<ImChatP2PNotify> list = box.get(from);
			if (list == null) {
				list = new ArrayList<ImChatP2PNotify>();
				box.put(from, list);
			}
			return list;
		}
	}

	/** The source name of the push messages (ProxyHandlers.push). */
	private static final String PUSH = "PUSH";

	private final State state;
	private final ProxyServer proxy;
	private final ProxyHandlers handlers;
	private final Book book;

	ChatHandlers(State state, ProxyServer proxy, ProxyHandlers handlers) {
		this.state = state;
		this.proxy = proxy;
		this.handlers = handlers;
		this.book = state.chat;
	}

	/** A page (from 0) of the gifts of the asked item type, as a private chat's gift sheet asks for them. */
	private QueryItemsResp items(QueryItemsReq req) {
		List<State.Gift> gifts = state.gifts(req.getItemType());
		int size = req.getItemPageSize() == null || req.getItemPageSize() < 1 ? gifts.size() : req.getItemPageSize();
		int from = Math.min(gifts.size(), (req.getItemPage() == null ? 0 : req.getItemPage()) * size);
		List<QueryItemInfo> page = new ArrayList<QueryItemInfo>();
		for (State.Gift g : gifts.subList(from, Math.min(gifts.size(), from + size))) {
			QueryItemInfo info = new QueryItemInfo();
			info.setId(g.id);
			info.setName(g.name);
			info.setVersionId("1");
			info.setType(g.type);
			info.setPrice(g.price);
			info.setCurrencyType(g.currency);
			info.setCharmValue(g.charm);
			info.setIconUrl("");
			page.add(info);
		}
		QueryItemsResp resp = new QueryItemsResp();
		resp.setResult(0L);
		resp.setQueryItemInfos(page);
		return resp;
	}

	/** The reply to a chat request, or null for a request this part does not answer. */
	TlvSignal handle(ProxyServer.Session session, TlvSignal request) throws Exception {
		State.User user = session.getUser();
		if (request instanceof ImChatOnlineReq) {
			ImChatOnlineReq req = (ImChatOnlineReq) request;
			if (user != null && user.token != null && user.token.equals(req.getToken())) {
				loggedIn(session, user);
			}
			return null;
		} else if (request instanceof ImChatOfflineReq) {
			if (user != null) {
				friendStatus(user, (byte) 0);
			}
			return null;
		} else if (request instanceof ImChatP2PReq) {
			return user == null ? null : p2p(user, (ImChatP2PReq) request);
		} else if (request instanceof ImChatCloudLimitReq) {
			return user == null ? null : cloud(session, user, (ImChatCloudLimitReq) request);
		} else if (request instanceof ImChatCloudMsgReadReq) {
			ImChatCloudMsgReadReq req = (ImChatCloudMsgReadReq) request;
			if (user != null && !PUSH.equals(req.getSource()) && req.getIndex() != null) {
				read(user, Long.parseLong(req.getSource()), req.getIndex());
			}
			return new ImChatCloudMsgReadResp();
		} else if (request instanceof QueryItemsReq) {
			return items((QueryItemsReq) request);
		} else if (request instanceof ImChatOperFriendReq) {
			return user == null ? null : operFriend(user, (ImChatOperFriendReq) request);
		} else if (request instanceof ImChatPushUserReq) {
			return user == null ? null : pushUsers((ImChatPushUserReq) request);
		}
		return null;
	}

	// ------------------------------------------------------------------ messages

	/**
	 * A message to the target: kept in the target's box under the sender (not when the target
	 * blacklisted the sender) and pushed at once when the target is connected. A request without
	 * data only makes the target a recent contact of the sender.
	 */
	private ImChatP2PResp p2p(State.User user, ImChatP2PReq req) throws Exception {
		State.User target = state.user(req.getTargetId());
		if (target == null) {
			return null;
		}
		book.contact(user.id, target.id);
		TextInfo data = req.getData();
		if (data != null && !state.profiles.blocks(target.id, user.id)) {
			state.addMessage(user.id, target.id, data.getText());
			ImChatP2PNotify notify = new ImChatP2PNotify();
			notify.setData(data);
			notify.setSourceId(user.id);
			notify.setTargetId(target.id);
			notify.setSource(String.valueOf(user.id));
			List<ImChatP2PNotify> box = book.box(target.id, user.id);
			synchronized (book) {
				box.add(notify);
				notify.setCloudId(box.size());
			}
			ProxyServer.Session to = proxy.sessionOf(target.id);
			try {
				if (to != null) {
					to.send(notify);
				}
			} catch (java.io.IOException e) {
				// the receiver's connection is going away: the message waits in the box
			}
		}
		ImChatP2PResp resp = new ImChatP2PResp();
		resp.setUnique(req.getUnique());
		resp.setTargetId(req.getTargetId());
		return resp;
	}

	/**
	 * ImChatCloudLimitReq: the messages of one sender's source from index on, at most limit of
	 * them, each as an ImChatCloudLimitNotify of the request's session. Index 0 asks for the newest
	 * one.
	 */
	private ImChatCloudLimitResp cloud(ProxyServer.Session session, State.User user, ImChatCloudLimitReq req) throws Exception {
		List<ImChatP2PNotify> box = book.box(user.id, Long.parseLong(req.getSource()));
		List<ImChatP2PNotify> page = new ArrayList<ImChatP2PNotify>();
		synchronized (book) {
			int index = req.getIndex() == null || req.getIndex() <= 0 ? box.size() : req.getIndex();
			int limit = req.getLimit() == null ? 1 : req.getLimit();
			for (int i = index; i < index + limit && i <= box.size() && i > 0; i++) {
				page.add(box.get(i - 1));
			}
		}
		for (ImChatP2PNotify notify : page) {
			CloudMsg msg = new CloudMsg();
			msg.setCmdId(TlvUtil.getMsgCode(ImChatP2PNotify.class));
			msg.setObject(TlvUtil.encodeTlvSignalBody(notify, proxy.store()));
			ImChatCloudLimitNotify out = new ImChatCloudLimitNotify();
			out.setSource(req.getSource());
			out.setSession(req.getSession());
			out.setIndexId(notify.getCloudId());
			out.setPacket(TlvUtil.encodeTlvSignalBody(msg, proxy.store()));
			session.send(out);
		}
		return new ImChatCloudLimitResp();
	}

	/** The user has read the sender's messages up to index: the sender is a recent contact now. */
	private void read(State.User user, long from, int index) {
		synchronized (book) {
			String key = user.id + ":" + from;
			Integer last = book.read.get(key);
			book.read.put(key, Math.max(index, last == null ? 0 : last));
		}
		book.contact(user.id, from);
	}

	/**
	 * ImChatPushUserReq: the data (a push's JSON text) goes to each named user as a PUSH cloud
	 * notify; with offline 1 a user who is not connected gets it at the next IM login.
	 */
	private ImChatPushUserResp pushUsers(ImChatPushUserReq req) throws Exception {
		List<Long> ids = req.getExpandId() != null ? req.getExpandId() : new ArrayList<Long>();
		for (Long id : ids) {
			ProxyServer.Session to = proxy.sessionOf(id);
			if (to != null) {
				handlers.push(to, id, req.getData());
			} else if (req.getOffline() != null && req.getOffline() == 1 && state.user(id) != null) {
				synchronized (book) {
					if (!book.pending.containsKey(id)) {
						book.pending.put(id, new ArrayList<byte[]>());
					}
					book.pending.get(id).add(req.getData());
				}
			}
		}
		return new ImChatPushUserResp();
	}

	// ------------------------------------------------------------------ login sync

	private void loggedIn(ProxyServer.Session session, State.User user) throws Exception {
		String msgSession = "msg_" + user.id;
		List<FriendInfo> friends = new ArrayList<FriendInfo>();
		for (Long id : friends(user.id)) {
			FriendInfo f = new FriendInfo();
			f.setUserId(id);
			f.setOnline(proxy.sessionOf(id) != null ? "1" : "0");
			friends.add(f);
		}
		ImChatFriendNotify friendNotify = new ImChatFriendNotify();
		friendNotify.setMsg_session(msgSession);
		friendNotify.setPush_session(PUSH);
		friendNotify.setxFriend(friends);
		session.send(friendNotify);
		List<XContacts> contacts = new ArrayList<XContacts>();
		Map<Long, Integer[]> unread = new HashMap<Long, Integer[]>();
		synchronized (book) {
			Set<Long> black = state.profiles.blacklist(user.id);
			if (!black.isEmpty()) {
				ImChatBlacklistNotify blackNotify = new ImChatBlacklistNotify();
				blackNotify.setBlackListId(new ArrayList<Long>(black));
				blackNotify.setMsg_session(msgSession);
				blackNotify.setPush_session(PUSH);
				session.send(blackNotify);
			}
			if (book.recent.containsKey(user.id)) {
				for (Long id : book.recent.get(user.id)) {
					XContacts c = new XContacts();
					c.setUserId(id);
					contacts.add(0, c);
				}
			}
			Map<Long, List<ImChatP2PNotify>> box = book.boxes.get(user.id);
			if (box != null) {
				for (Map.Entry<Long, List<ImChatP2PNotify>> e : box.entrySet()) {
					Integer read = book.read.get(user.id + ":" + e.getKey());
					int begin = read == null ? 0 : read;
					if (e.getValue().size() > begin) {
						unread.put(e.getKey(), new Integer[]{begin, e.getValue().size()});
					}
				}
			}
		}
		if (!contacts.isEmpty()) {
			ImChatRecentContactsNotify recentNotify = new ImChatRecentContactsNotify();
			recentNotify.setxContacts(contacts);
			session.send(recentNotify);
		}
		for (Map.Entry<Long, Integer[]> e : unread.entrySet()) {
			boolean contact;
			synchronized (book) {
				contact = book.recent.containsKey(user.id) && book.recent.get(user.id).contains(e.getKey());
			}
			if (contact) {
				ImChatCloudOnlineNotify notify = new ImChatCloudOnlineNotify();
				notify.setSource(String.valueOf(e.getKey()));
				notify.setBeginId(e.getValue()[0]);
				notify.setEndId(e.getValue()[1]);
				session.send(notify);
			} else {
				JsonObject stranger = new JsonObject();
				stranger.addProperty("fenberixId", e.getKey());
				handlers.push(user.id, 10086, stranger);
			}
		}
		List<byte[]> pushes;
		synchronized (book) {
			pushes = book.pending.remove(user.id);
		}
		for (byte[] packet : pushes != null ? pushes : new ArrayList<byte[]>()) {
			handlers.push(session, user.id, packet);
		}
		friendStatus(user, (byte) 1);
	}

	/** Tells the user's connected friends that the user came online (1) or went offline (0). */
	private void friendStatus(State.User user, byte online) throws Exception {
		for (Long id : friends(user.id)) {
			ProxyServer.Session to = proxy.sessionOf(id);
			if (to != null) {
				ImChatFriendStatusNotify notify = new ImChatFriendStatusNotify();
				notify.setFriendid(user.id);
				notify.setState(online);
				to.send(notify);
			}
		}
	}

	/** Friends: the users this one follows who follow this one back. */
	private List<Long> friends(long userId) {
		List<Long> list = new ArrayList<Long>();
		for (Long id : state.following(userId)) {
			if (state.following(id).contains(userId)) {
				list.add(id);
			}
		}
		return list;
	}

	// ------------------------------------------------------------------ friends, blacklist

	/** Act 3 blacklists the other user, act 4 takes them off the blacklist. */
	private ImChatOperFriendResp operFriend(State.User user, ImChatOperFriendReq req) {
		if (req.getOperId() == null || state.user(req.getOperId()) == null || req.getAct() == null) {
			return null;
		}
		if (req.getAct() == 3 || req.getAct() == 4) {
			// A block also drops the follow.
			state.profiles.block(user.id, req.getOperId(), req.getAct() == 3);
			if (req.getAct() == 3) {
				state.unfollow(user.id, req.getOperId());
			}
		}
		ImChatOperFriendResp resp = new ImChatOperFriendResp();
		resp.setAct(req.getAct());
		resp.setUserId(user.id);
		resp.setOperId(req.getOperId());
		return resp;
	}
}
