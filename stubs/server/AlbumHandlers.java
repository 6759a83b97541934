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

	TlvSignal handle(ProxyServer.Session session, TlvSignal request) {
		if (request instanceof QueryAlbumsReq) {
			return albums((QueryAlbumsReq) request);
		}
		Long user = request instanceof AddAlbumReq ? ((AddAlbumReq) request).getFenberixId()
				: request instanceof DeleteAlbumReq ? ((DeleteAlbumReq) request).getFenberixId()
				: request instanceof SetAlbumCoverReq ? ((SetAlbumCoverReq) request).getFenberixId()
				: request instanceof PraiseAlbumReq ? ((PraiseAlbumReq) request).getFenberixId()
				: request instanceof ReportAlbumReq ? ((ReportAlbumReq) request).getFenberixId()
				: request instanceof QueryAlbumRepliesReq ? ((QueryAlbumRepliesReq) request).getFenberixId()
				: request instanceof ReplyAlbumReq ? ((ReplyAlbumReq) request).getFenberixId()
				: request instanceof DeleteAlbumReplyReq ? ((DeleteAlbumReplyReq) request).getFenberixId() : null;
		if (user == null && !(request instanceof AddAlbumReq || request instanceof DeleteAlbumReq || request instanceof SetAlbumCoverReq
				|| request instanceof PraiseAlbumReq || request instanceof ReportAlbumReq || request instanceof QueryAlbumRepliesReq
				|| request instanceof ReplyAlbumReq || request instanceof DeleteAlbumReplyReq)) {
			return null;
		}
		TlvSignal resp = answer(request, user);
		if (session.user == null || user == null || session.user.id != user) {
			setResult(resp, ProxyHandlers.NOT_LOGGED_IN, "not logged in as this user");
			return resp;
		}
		if (request instanceof AddAlbumReq) {
			AddAlbumReq req = (AddAlbumReq) request;
			if (req.getPhotoUrl() == null || req.getPhotoUrl().isEmpty()) {
				setResult(resp, ProxyHandlers.WRONG_CODE, "no photo");
				return resp;
			}
			moments.addAlbum(user, req.getBelongId() == null ? user : req.getBelongId(), req.getAlbumType() == null ? "1" : req.getAlbumType(),
					req.getComment(), req.getPhotoUrl(), req.getSmallPhotoUrl(), req.getVoiceUrl(),
					req.getVoiceDuration() == null ? 0 : req.getVoiceDuration());
			return resp;
		}
		Moments.Album album;
		if (request instanceof DeleteAlbumReplyReq) {
			Object[] found = moments.albumReply(((DeleteAlbumReplyReq) request).getReplyId());
			if (found == null || (((Moments.Reply) found[1]).from != user && ((Moments.Album) found[0]).creator != user)) {
				setResult(resp, ProxyHandlers.WRONG_CODE, found == null ? "no such reply" : "not your reply");
				return resp;
			}
			synchronized (moments) {
				((Moments.Album) found[0]).replies.remove(found[1]);
			}
			return resp;
		}
		long albumId = request instanceof DeleteAlbumReq ? ((DeleteAlbumReq) request).getAlbumId()
				: request instanceof SetAlbumCoverReq ? ((SetAlbumCoverReq) request).getAlbumId()
				: request instanceof PraiseAlbumReq ? ((PraiseAlbumReq) request).getAlbumId()
				: request instanceof ReportAlbumReq ? ((ReportAlbumReq) request).getAlbumId()
				: request instanceof QueryAlbumRepliesReq ? ((QueryAlbumRepliesReq) request).getAlbumId()
				: ((ReplyAlbumReq) request).getAlbumId();
		album = moments.album(albumId);
		if (album == null) {
			setResult(resp, ProxyHandlers.WRONG_CODE, "no such album");
			return resp;
		}
		synchronized (moments) {
			if (request instanceof DeleteAlbumReq) {
				if (album.creator != user && album.belongId != user) {
					setResult(resp, ProxyHandlers.WRONG_CODE, "not your album");
				} else {
					moments.removeAlbum(album.id);
				}
			} else if (request instanceof SetAlbumCoverReq) {
				if (album.belongId != user) {
					setResult(resp, ProxyHandlers.WRONG_CODE, "not your album");
				} else {
					moments.setCover(user, album.id);
				}
			} else if (request instanceof PraiseAlbumReq) {
				album.praisers.add(user);
				((PraiseAlbumResp) resp).setPraiseCount(String.valueOf(album.praisers.size()));
			} else if (request instanceof ReportAlbumReq) {
				album.reports.add(user + ":" + ((ReportAlbumReq) request).getRemark());
			} else if (request instanceof QueryAlbumRepliesReq) {
				QueryAlbumRepliesReq req = (QueryAlbumRepliesReq) request;
				int page = req.getReplyPage() == null ? 0 : req.getReplyPage();
				int size = req.getReplyPageSize() == null ? 10 : req.getReplyPageSize();
				List<QueryAlbumReply> list = new ArrayList<QueryAlbumReply>();
				// newest first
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
				((QueryAlbumRepliesResp) resp).setQueryAlbumReplyList(list);
			} else {
				ReplyAlbumReq req = (ReplyAlbumReq) request;
				State.User from = state.user(user);
				if ((req.getContent() == null || req.getContent().trim().isEmpty()) && req.getVoiceUrl() == null) {
					setResult(resp, ProxyHandlers.WRONG_CODE, "empty reply");
				} else {
					moments.addReply(album.replies, album.id, from, req.getContent(), req.getVoiceUrl());
					((ReplyAlbumResp) resp).setReplyCount(String.valueOf(album.replies.size()));
				}
			}
		}
		return resp;
	}

	/** The answer type of the request, with result OK. */
	private static TlvSignal answer(TlvSignal request, Long user) {
		if (request instanceof AddAlbumReq) {
			return new AddAlbumResp();
		} else if (request instanceof DeleteAlbumReplyReq) {
			return new DeleteAlbumReplyResp();
		}
		TlvSignal resp = request instanceof DeleteAlbumReq ? new DeleteAlbumResp()
				: request instanceof SetAlbumCoverReq ? new SetAlbumCoverResp()
				: request instanceof PraiseAlbumReq ? new PraiseAlbumResp()
				: request instanceof ReportAlbumReq ? new ReportAlbumResp()
				: request instanceof QueryAlbumRepliesReq ? new QueryAlbumRepliesResp()
				: new ReplyAlbumResp();
		setResult(resp, ProxyHandlers.OK, "ok");
		return resp;
	}

	/** Sets the result (and msg) fields that the album answers carry besides TlvSignal's own. */
	private static void setResult(TlvSignal resp, long result, String msg) {
		resp.setResultCode(result);
		resp.setResultMsg(msg);
		if (resp instanceof DeleteAlbumResp) {
			((DeleteAlbumResp) resp).setResult(result);
		} else if (resp instanceof SetAlbumCoverResp) {
			((SetAlbumCoverResp) resp).setResult(result);
			((SetAlbumCoverResp) resp).setMsg(msg);
		} else if (resp instanceof PraiseAlbumResp) {
			((PraiseAlbumResp) resp).setResult(result);
			((PraiseAlbumResp) resp).setMsg(msg);
		} else if (resp instanceof ReportAlbumResp) {
			((ReportAlbumResp) resp).setResult(result);
			((ReportAlbumResp) resp).setMsg(msg);
		} else if (resp instanceof QueryAlbumRepliesResp) {
			((QueryAlbumRepliesResp) resp).setResult(result);
			((QueryAlbumRepliesResp) resp).setMsg(msg);
		} else if (resp instanceof ReplyAlbumResp) {
			((ReplyAlbumResp) resp).setResult(result);
		}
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
