package server;

import com.pelrarex.livetver.logic.model.serializable.QueryAlbumInfo;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.protocol.album.AddAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.AddAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumReplyReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumReplyResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.PraiseAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.PraiseAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumRepliesReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumRepliesResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumReply;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumsReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumsResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReplyAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReplyAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReportAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReportAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.SetAlbumCoverReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.SetAlbumCoverResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the server replacement: the photo album requests over TCP (AlbumLogic), computed from
 * the albums of Moments. Each album is one picture with its caption and voice, praises and
 * replies. A request whose user is not the session's logged-in user answers NOT_LOGGED_IN.
 */
class AlbumHandlers {

	private final State state;
	private final Moments moments;

	AlbumHandlers(State state) {
		this.state = state;
		this.moments = state.moments;
	}

	/** The result and msg of the answer being made (a handler serves one request). */
	private long result = ProxyHandlers.OK;
	private String msg = "ok";

	TlvSignal handle(ProxyServer.Session session, TlvSignal request) {
		if (request instanceof QueryAlbumsReq) {
			return albums((QueryAlbumsReq) request);
		} else if (request instanceof AddAlbumReq) {
			AddAlbumReq req = (AddAlbumReq) request;
			Long user = req.getFenberixId();
			if (loggedIn(session, user) && req.getPhotoUrl() != null && !req.getPhotoUrl().isEmpty()) {
				moments.addAlbum(user, req.getBelongId() == null ? user : req.getBelongId(), req.getAlbumType() == null ? "1" : req.getAlbumType(),
						req.getComment(), req.getPhotoUrl(), req.getSmallPhotoUrl(), req.getVoiceUrl(),
						req.getVoiceDuration() == null ? 0 : req.getVoiceDuration());
			}
			return new AddAlbumResp();
		} else if (request instanceof DeleteAlbumReplyReq) {
			DeleteAlbumReplyReq req = (DeleteAlbumReplyReq) request;
			Long user = req.getFenberixId();
			Object[] found = loggedIn(session, user) ? moments.albumReply(req.getReplyId()) : null;
			if (found != null && (((Moments.Reply) found[1]).from == user || ((Moments.Album) found[0]).creator == user)) {
				synchronized (moments) {
					((Moments.Album) found[0]).replies.remove(found[1]);
				}
			}
			return new DeleteAlbumReplyResp();
		} else if (request instanceof DeleteAlbumReq) {
			DeleteAlbumReq req = (DeleteAlbumReq) request;
			Long user = req.getFenberixId();
			Moments.Album album = album(session, user, req.getAlbumId());
			if (album != null && album.creator != user && album.belongId != user) {
				refuse(ProxyHandlers.WRONG_CODE, "not your album");
			} else if (album != null) {
				moments.removeAlbum(album.id);
			}
			DeleteAlbumResp resp = new DeleteAlbumResp();
			resp.setResult(result);
			return resp;
		} else if (request instanceof SetAlbumCoverReq) {
			SetAlbumCoverReq req = (SetAlbumCoverReq) request;
			Long user = req.getFenberixId();
			Moments.Album album = album(session, user, req.getAlbumId());
			if (album != null && album.belongId != user) {
				refuse(ProxyHandlers.WRONG_CODE, "not your album");
			} else if (album != null) {
				moments.setCover(user, album.id);
			}
			SetAlbumCoverResp resp = new SetAlbumCoverResp();
			resp.setResult(result);
			resp.setMsg(msg);
			return resp;
		} else if (request instanceof PraiseAlbumReq) {
			PraiseAlbumReq req = (PraiseAlbumReq) request;
			Moments.Album album = album(session, req.getFenberixId(), req.getAlbumId());
			PraiseAlbumResp resp = new PraiseAlbumResp();
			if (album != null) {
				synchronized (moments) {
					album.praisers.add(req.getFenberixId());
					resp.setPraiseCount(String.valueOf(album.praisers.size()));
				}
			}
			resp.setResult(result);
			resp.setMsg(msg);
			return resp;
		} else if (request instanceof ReportAlbumReq) {
			ReportAlbumReq req = (ReportAlbumReq) request;
			Moments.Album album = album(session, req.getFenberixId(), req.getAlbumId());
			if (album != null) {
				synchronized (moments) {
					album.reports.add(req.getFenberixId() + ":" + req.getRemark());
				}
			}
			ReportAlbumResp resp = new ReportAlbumResp();
			resp.setResult(result);
			resp.setMsg(msg);
			return resp;
		} else if (request instanceof QueryAlbumRepliesReq) {
			QueryAlbumRepliesReq req = (QueryAlbumRepliesReq) request;
			Moments.Album album = album(session, req.getFenberixId(), req.getAlbumId());
			QueryAlbumRepliesResp resp = new QueryAlbumRepliesResp();
			if (album != null) {
				resp.setQueryAlbumReplyList(replies(album, req.getReplyPage() == null ? 0 : req.getReplyPage(),
						req.getReplyPageSize() == null ? 10 : req.getReplyPageSize()));
			}
			resp.setResult(result);
			resp.setMsg(msg);
			return resp;
		} else if (request instanceof ReplyAlbumReq) {
			ReplyAlbumReq req = (ReplyAlbumReq) request;
			Moments.Album album = album(session, req.getFenberixId(), req.getAlbumId());
			ReplyAlbumResp resp = new ReplyAlbumResp();
			if (album != null && (req.getContent() == null || req.getContent().trim().isEmpty()) && req.getVoiceUrl() == null) {
				refuse(ProxyHandlers.WRONG_CODE, "empty reply");
			} else if (album != null) {
				synchronized (moments) {
					moments.addReply(album.replies, album.id, state.user(req.getFenberixId()), req.getContent(), req.getVoiceUrl());
					resp.setReplyCount(String.valueOf(album.replies.size()));
				}
			}
			resp.setResult(result);
			return resp;
		}
		return null;
	}

	private static boolean loggedIn(ProxyServer.Session session, Long user) {
		return session.user != null && user != null && session.user.id == user;
	}

	private void refuse(long result, String msg) {
		this.result = result;
		this.msg = msg;
	}

	/**
	 * The album, when the session is logged in as the user and the album exists; else null, with
	 * the answer's result and msg telling why.
	 */
	private Moments.Album album(ProxyServer.Session session, Long user, Long albumId) {
		if (!loggedIn(session, user)) {
			refuse(ProxyHandlers.NOT_LOGGED_IN, "not logged in as this user");
			return null;
		}
		Moments.Album album = moments.album(albumId);
		if (album == null) {
			refuse(ProxyHandlers.WRONG_CODE, "no such album");
		}
		return album;
	}

	/** A page of the album's replies, newest first. */
	private List<QueryAlbumReply> replies(Moments.Album album, int page, int size) {
		List<QueryAlbumReply> list = new ArrayList<QueryAlbumReply>();
		synchronized (moments) {
			for (int i = album.replies.size() - 1 - page * size; i >= 0 && list.size() < size; i--) {
				Moments.Reply r = album.replies.get(i);
				QueryAlbumReply reply = new QueryAlbumReply();
				reply.setContent(r.content);
				reply.setTime(r.time);
				State.User from = state.user(r.from);
				if (from != null && moments.pusher != null) {
					reply.setQueryUserInfo(moments.pusher.userInfo(from));
				}
				list.add(reply);
			}
		}
		return list;
	}

	/** The albums of an owner and type, one page; each says whether the asker praised it. */
	private QueryAlbumsResp albums(QueryAlbumsReq req) {
		QueryAlbumsResp resp = new QueryAlbumsResp();
		long asker = req.getFenberixId() == null ? 0 : req.getFenberixId();
		int page = req.getAlbumPage() == null ? 0 : req.getAlbumPage();
		int size = req.getAlbumPageSize() == null ? 11 : req.getAlbumPageSize();
		List<Moments.Album> all = moments.albumsOf(req.getBelongId() == null ? 0 : req.getBelongId(), req.getAlbumType() == null ? "1" : req.getAlbumType());
		List<QueryAlbumInfo> list = new ArrayList<QueryAlbumInfo>();
		synchronized (moments) {
			for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
				Moments.Album a = all.get(i);
				QueryAlbumInfo info = new QueryAlbumInfo();
				info.setAlbumId(a.id);
				info.setCreator(a.creator);
				info.setFirstPhotoUrl(a.photoUrl);
				info.setSmallPhotoUrl(a.smallPhotoUrl);
				info.setComment(a.comment);
				info.setVoiceUrl(a.voiceUrl);
				info.setReplyCount(String.valueOf(a.replies.size()));
				info.setPraiseCount(String.valueOf(a.praisers.size()));
				info.setUserPiaiseState(a.praisers.contains(asker) ? 1 : 0);
				list.add(info);
			}
		}
		resp.setResult(ProxyHandlers.OK);
		resp.setQueryAlbumInfos(list);
		return resp;
	}
}
