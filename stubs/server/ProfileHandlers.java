package server;

import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.packet.girl.FocusUserReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.FocusUserResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.SetUserInfoGirlReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.SetUserInfoGirlResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatSecretaryGetReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatSecretaryGetResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfosReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfosResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the server replacement: the profile requests over TCP. SetUserInfoGirlReq changes the
 * logged-in user's own nickname, sex, signature, hobby, avatar or voice slogan (an empty nickname or one over 30
 * bytes is refused); FocusUserReq follows or unfollows a user; QueryUserInfosReq answers the
 * profiles of a list of users; ImChatSecretaryGetReq the official secretary accounts. Every answer
 * is computed from State.
 */
class ProfileHandlers {

	/** Nickname limit of the profile editor, in UTF-8 bytes. */
	private static final int NICKNAME_MAX_BYTES = 30;

	private final State state;

	ProfileHandlers(State state) {
		this.state = state;
	}

	TlvSignal handle(ProxyServer.Session session, TlvSignal request) throws Exception {
		if (request instanceof SetUserInfoGirlReq) {
			return setUserInfo(session, (SetUserInfoGirlReq) request);
		} else if (request instanceof FocusUserReq) {
			return focus(session, (FocusUserReq) request);
		} else if (request instanceof QueryUserInfosReq) {
			QueryUserInfosReq req = (QueryUserInfosReq) request;
			List<QueryUserInfo> infos = new ArrayList<QueryUserInfo>();
			if (req.getFenberixIds() != null) {
				for (Long id : req.getFenberixIds()) {
					State.User user = state.user(id);
					if (user != null) {
						QueryUserInfo info = new ProxyHandlers(state, null).userInfo(user);
						info.setFocus(req.getFenberixId() != null && state.follows(req.getFenberixId(), user.id) ? "1" : "0");
						infos.add(info);
					}
				}
			}
			QueryUserInfosResp resp = new QueryUserInfosResp();
			resp.setResult(ProxyHandlers.OK);
			resp.setQueryUserInfos(infos);
			return resp;
		} else if (request instanceof ImChatSecretaryGetReq) {
			ImChatSecretaryGetResp resp = new ImChatSecretaryGetResp();
			resp.setAccount(state.profiles.secretaries());
			return resp;
		}
		return null;
	}

	private SetUserInfoGirlResp setUserInfo(ProxyServer.Session session, SetUserInfoGirlReq req) throws Exception {
		SetUserInfoGirlResp resp = new SetUserInfoGirlResp();
		State.User user = session.getUser();
		if (user == null || req.getFenberixId() == null || req.getFenberixId() != user.id) {
			resp.setResult(ProxyHandlers.NOT_LOGGED_IN);
			resp.setMsg("not logged in as this user");
			return resp;
		}
		String nickname = req.getNickname();
		if (nickname != null && (nickname.trim().isEmpty() || nickname.getBytes("UTF-8").length > NICKNAME_MAX_BYTES)) {
			resp.setResult(ProxyHandlers.WRONG_CODE);
			resp.setMsg("a nickname needs 1 to " + NICKNAME_MAX_BYTES + " bytes");
			return resp;
		}
		synchronized (state) {
			if (nickname != null) {
				user.nickName = nickname.trim();
			}
			if (req.getSex() != null) {
				user.sex = req.getSex();
			}
			if (req.getSignature() != null) {
				user.signature = req.getSignature();
			}
			if (req.getHobby() != null) {
				user.hobby = req.getHobby();
			}
			if (req.getIconUrl() != null) {
				user.iconUrl = req.getIconUrl();
			}
		}
		if (req.getBigIcon() != null) {
			state.profiles.setBigIcon(user.id, req.getBigIcon());
		}
		if (req.getSloganUrl() != null) {
			state.profiles.setSlogan(user.id, req.getSloganUrl(), req.getSloganDuration());
		}
		resp.setResult(ProxyHandlers.OK);
		resp.setMsg("ok");
		return resp;
	}

	private FocusUserResp focus(ProxyServer.Session session, FocusUserReq req) {
		FocusUserResp resp = new FocusUserResp();
		State.User user = session.getUser();
		if (user == null || req.getFenberixId() == null || req.getFenberixId() != user.id) {
			resp.setResult(ProxyHandlers.NOT_LOGGED_IN);
			resp.setMsg("not logged in as this user");
			return resp;
		}
		if (req.getToFenberixId() == null || state.user(req.getToFenberixId()) == null || req.getToFenberixId() == user.id) {
			resp.setResult(ProxyHandlers.UNKNOWN_USER);
			resp.setMsg("no such user to follow");
			return resp;
		}
		if ("1".equals(req.getFocus())) {
			state.follow(user.id, req.getToFenberixId());
		} else {
			state.unfollow(user.id, req.getToFenberixId());
		}
		resp.setResult(ProxyHandlers.OK);
		resp.setFocus(state.follows(user.id, req.getToFenberixId()) ? "1" : "0");
		return resp;
	}
}
