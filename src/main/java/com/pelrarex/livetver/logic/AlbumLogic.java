/*
 * Static helpers that turn album actions (adding albums or photos, listing, detail, replies,
 * praise, report, delete, cover) into encoded TLV requests for the event bus. The class keeps no
 * state of its own; encoding reads the shared static YayaService.tlvStore. Replies are linked in
 * one of two ways: ten methods record the expected response message code and module tag, read from
 * the matching Resp class, while addAlbumReq and queryAlbumsReq instead register an empty Resp
 * object in PendingResponseCache under the request's uuid.
 */
package com.pelrarex.livetver.logic;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.AddAlbumPhotosReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.AddAlbumPhotosResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.AddAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.AddAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumPhotoReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumPhotoResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumReplyReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumReplyResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.PraiseAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.PraiseAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumDetailReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumDetailResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumRepliesReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumRepliesResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumsReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumsResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReplyAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReplyAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReportAlbumReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReportAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.SetAlbumCoverReq;
import com.pelrarex.livetver.network.tlv2.protocol.album.SetAlbumCoverResp;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.util.ClockUtil;
import com.pelrarex.livetver.util.PendingResponseCache;
import com.pelrarex.livetver.util.UuidUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every method here follows the same steps: build the album request, wrap it in a ProxyEsbReq
 * under a new or given uuid, and hand it to EventBus.getDefault().post. Nothing is returned, so
 * callers never wait for the reply here.
 */
public class AlbumLogic {
	/**
	 * Used as the log tag for every Log.a call here; each message is a label followed by the
	 * request's string form.
	 */
	private static final String	TAG	= "AlbumLogic";

	/**
	 * Argument order is fenberixId, then albumId, then the URL list; the list is set on the
	 * request and encoded in this call.
	 */
	public static void addAlbumPhotosReq(Long fenberixId, Long albumId, List<String> photoUrls) {
		AddAlbumPhotosReq req = new AddAlbumPhotosReq();
		req.setAlbumId(albumId);
		req.setFenberixId(fenberixId);
		req.setPhotoUrls(photoUrls);
		Log.a(TAG, "addAlbumPhotosReq:" + req);
		// Read before encoding and used only for the header, so the timestamp marks when assembly
		// of the request began.
		long time = ClockUtil.currentTime();
		ProxyEsbReq proxyReq = new ProxyEsbReq();
		// The cast widens the request's message code to the long that setMsgId takes; the next
		// line does the same for the module id.
		proxyReq.setMsgId((long) req.msgCode);
		proxyReq.setModuleid((long) req.moduleId);
		// A fresh uuid per call means two identical calls still yield two distinct requests, and
		// since it is not returned the caller cannot match replies by it.
		proxyReq.setUuid(UuidUtil.newUuid());
		// If encoding throws, the stack trace is printed and the method carries on, so the request
		// is still posted without setData having been applied in this call.
		try {
			proxyReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Tells the receiving side which response to expect; both values come from
		// AddAlbumPhotosResp through TlvUtil rather than being written out, so they follow that
		// class.
		proxyReq.setRetureMsgCode(TlvUtil.getMsgCode(AddAlbumPhotosResp.class));
		proxyReq.setReturnModuleTag(TlvUtil.getModuleId(AddAlbumPhotosResp.class));
		// Built last, after setMsgId and setModuleid, and passes proxyReq itself to TlvUtil's
		// module id and message code lookups.
		proxyReq.setHeader(TlvUtil.buildHeader(time, TlvUtil.getModuleId(proxyReq), TlvUtil.getMsgCode(proxyReq)));
		// Only subscribers to ProxyEsbReq on the default EventBus receive this, and post returns
		// without any result for the caller.
		EventBus.getDefault().post(proxyReq);
	}

	/**
	 * All eight arguments are objects, so any may be null; they are copied onto the request
	 * unchanged.
	 */
	public static void addAlbumReq(Long fenberixId, String photoUrl, String smallPhotoUrl, Long belongId, String comment,
			String voiceUrl, Integer voiceDuration, String albumType) {
		AddAlbumReq req = new AddAlbumReq();
		req.setFenberixId(fenberixId);
		req.setBelongId(belongId);
		req.setAlbumType(albumType);
		req.setComment(comment);
		req.setPhotoUrl(photoUrl);
		req.setSmallPhotoUrl(smallPhotoUrl);
		req.setVoiceUrl(voiceUrl);
		req.setVoiceDuration(voiceDuration);
        Log.a(TAG, "addAlbumReq:" + req);
        long time = ClockUtil.currentTime();
		// Kept in a local because it is needed twice: as the proxy's uuid and as the
		// PendingResponseCache key.
		String uuid = UuidUtil.newUuid();
		ProxyEsbReq proxyReq = new ProxyEsbReq();
		proxyReq.setMsgId((long) req.msgCode);
		proxyReq.setModuleid((long) req.moduleId);
		proxyReq.setUuid(uuid);
		try {
			proxyReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// register the response object that the reply with this uuid is decoded into
		PendingResponseCache.put(uuid, new AddAlbumResp());
		// Unlike most methods here, no return message code or module tag is set; the reply is tied
		// to this request only by the cache entry above, which is put before the post so it exists
		// before the request can go out.
		proxyReq.setHeader(TlvUtil.buildHeader(time, TlvUtil.getModuleId(proxyReq), TlvUtil.getMsgCode(proxyReq)));
		EventBus.getDefault().post(proxyReq);
	}

	/**
	 * Page and page size pass through as given, with no check here for null, zero or negative
	 * values; for example replyPage 2 and replyPageSize 20 reach the request as 2 and 20.
	 */
	public static void queryAlbumReplies(Long fenberixId, Long albumId, Integer replyPage, Integer replyPageSize) {
		QueryAlbumRepliesReq req = new QueryAlbumRepliesReq();
		req.setFenberixId(fenberixId);
		req.setAlbumId(albumId);
		req.setReplyPage(replyPage);
		req.setReplyPageSize(replyPageSize);
		Log.a(TAG, "queryAlbumReplies:" + req);
		long time = ClockUtil.currentTime();
		ProxyEsbReq proxyReq = new ProxyEsbReq();
		proxyReq.setMsgId((long) req.msgCode);
		proxyReq.setModuleid((long) req.moduleId);
		proxyReq.setUuid(UuidUtil.newUuid());
		try {
			proxyReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		proxyReq.setRetureMsgCode(TlvUtil.getMsgCode(QueryAlbumRepliesResp.class));
		proxyReq.setReturnModuleTag(TlvUtil.getModuleId(QueryAlbumRepliesResp.class));
		proxyReq.setHeader(TlvUtil.buildHeader(time, TlvUtil.getModuleId(proxyReq), TlvUtil.getMsgCode(proxyReq)));
		EventBus.getDefault().post(proxyReq);
	}
	
	/**
	 * Sends only the user id and the id of the single photo to remove; the reply is matched by
	 * DeleteAlbumPhotoResp's codes.
	 */
	public static void deleteAlbumPhotoReq(Long fenberixId, Long photoId) {
		DeleteAlbumPhotoReq req = new DeleteAlbumPhotoReq();
		req.setPhotoId(photoId);
		req.setFenberixId(fenberixId);
		Log.a(TAG, "deleteAlbumPhotoReq:" + req);
		long time = ClockUtil.currentTime();
		ProxyEsbReq proxyReq = new ProxyEsbReq();
		proxyReq.setMsgId((long) req.msgCode);
		proxyReq.setModuleid((long) req.moduleId);
		proxyReq.setUuid(UuidUtil.newUuid());
		try {
			proxyReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		proxyReq.setRetureMsgCode(TlvUtil.getMsgCode(DeleteAlbumPhotoResp.class));
		proxyReq.setReturnModuleTag(TlvUtil.getModuleId(DeleteAlbumPhotoResp.class));
		proxyReq.setHeader(TlvUtil.buildHeader(time, TlvUtil.getModuleId(proxyReq), TlvUtil.getMsgCode(proxyReq)));
		EventBus.getDefault().post(proxyReq);
	}
	
	/**
	 * Same shape as deleteAlbumPhotoReq, but addresses one reply by replyId and expects
	 * DeleteAlbumReplyResp.
	 */
	public static void deleteAlbumReplyReq(Long fenberixId, Long replyId) {
		DeleteAlbumReplyReq req = new DeleteAlbumReplyReq();
		req.setReplyId(replyId);
		req.setFenberixId(fenberixId);
		Log.a(TAG, "DeleteAlbumReplyReq:" + req);
		long time = ClockUtil.currentTime();
		ProxyEsbReq proxyReq = new ProxyEsbReq();
		proxyReq.setMsgId((long) req.msgCode);
		proxyReq.setModuleid((long) req.moduleId);
		proxyReq.setUuid(UuidUtil.newUuid());
		try {
			proxyReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		proxyReq.setRetureMsgCode(TlvUtil.getMsgCode(DeleteAlbumReplyResp.class));
		proxyReq.setReturnModuleTag(TlvUtil.getModuleId(DeleteAlbumReplyResp.class));
		proxyReq.setHeader(TlvUtil.buildHeader(time, TlvUtil.getModuleId(proxyReq), TlvUtil.getMsgCode(proxyReq)));
		EventBus.getDefault().post(proxyReq);
	}

	/**
	 * The album id comes first here, while the other methods take fenberixId first. Both are Long, so
	 * swapped arguments still compile.
	 */
	public static void deleteAlbumReq(Long albumId, Long fenberixId) {
		// Each argument is set by name on the request, so their order on the wire follows the
		// request class, not this signature.
		DeleteAlbumReq req = new DeleteAlbumReq();
		req.setAlbumId(albumId);
		req.setFenberixId(fenberixId);
		Log.a(TAG, "DeleteAlbumReplyReq:" + req);
		long time = ClockUtil.currentTime();
		ProxyEsbReq proxyReq = new ProxyEsbReq();
		proxyReq.setMsgId((long) req.msgCode);
		proxyReq.setModuleid((long) req.moduleId);
		proxyReq.setUuid(UuidUtil.newUuid());
		try {
			proxyReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		proxyReq.setRetureMsgCode(TlvUtil.getMsgCode(DeleteAlbumResp.class));
		proxyReq.setReturnModuleTag(TlvUtil.getModuleId(DeleteAlbumResp.class));
		proxyReq.setHeader(TlvUtil.buildHeader(time, TlvUtil.getModuleId(proxyReq), TlvUtil.getMsgCode(proxyReq)));
		EventBus.getDefault().post(proxyReq);
	}

	/**
	 * Carries only the two ids; the expected reply is PraiseAlbumResp.
	 */
	public static void praiseAlbum(Long fenberixId, Long albumId) {
		PraiseAlbumReq req = new PraiseAlbumReq();
		req.setAlbumId(albumId);
		req.setFenberixId(fenberixId);
		Log.a(TAG, "PraiseAlbumReq:" + req);
		long time = ClockUtil.currentTime();
		ProxyEsbReq proxyReq = new ProxyEsbReq();
		proxyReq.setMsgId((long) req.msgCode);
		proxyReq.setModuleid((long) req.moduleId);
		proxyReq.setUuid(UuidUtil.newUuid());
		try {
			proxyReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		proxyReq.setRetureMsgCode(TlvUtil.getMsgCode(PraiseAlbumResp.class));
		proxyReq.setReturnModuleTag(TlvUtil.getModuleId(PraiseAlbumResp.class));
		proxyReq.setHeader(TlvUtil.buildHeader(time, TlvUtil.getModuleId(proxyReq), TlvUtil.getMsgCode(proxyReq)));
		EventBus.getDefault().post(proxyReq);
	}

	/**
	 * Fetches one album by albumId, expecting QueryAlbumDetailResp, under a new uuid.
	 */
	public static void queryAlbumDetailReq(Long fenberixId, Long albumId) {
		QueryAlbumDetailReq req = new QueryAlbumDetailReq();
		req.setAlbumId(albumId);
		req.setFenberixId(fenberixId);
        Log.a(TAG, "QueryAlbumDetailReq:" + req);
        long time = ClockUtil.currentTime();
		ProxyEsbReq proxyReq = new ProxyEsbReq();
		proxyReq.setMsgId((long) req.msgCode);
		proxyReq.setModuleid((long) req.moduleId);
		proxyReq.setUuid(UuidUtil.newUuid());
		try {
			proxyReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		proxyReq.setRetureMsgCode(TlvUtil.getMsgCode(QueryAlbumDetailResp.class));
		proxyReq.setReturnModuleTag(TlvUtil.getModuleId(QueryAlbumDetailResp.class));
		proxyReq.setHeader(TlvUtil.buildHeader(time, TlvUtil.getModuleId(proxyReq), TlvUtil.getMsgCode(proxyReq)));
		EventBus.getDefault().post(proxyReq);
	}

	/**
	 * The caller supplies the uuid, which is used three times: inside the encoded body, on the
	 * proxy, and as the cache key; the caller can keep it to recognise its reply. For example
	 * albumPage 3 with albumPageSize 10 are passed on unchanged.
	 */
	public static void queryAlbumsReq(Long fenberixId, Long belongId, String albumType, Integer albumPage,
			Integer albumPageSize, String uuid) {
		QueryAlbumsReq req = new QueryAlbumsReq();
		req.setFenberixId(fenberixId);
		req.setBelongId(belongId);
		req.setAlbumType(albumType);
		req.setAlbumPage(albumPage);
		req.setAlbumPageSize(albumPageSize);
		// The only method here that also writes the uuid into the album request itself, so it is
		// part of the encoded body as well as the proxy.
		req.setUuid(uuid);
		Log.a(TAG, "QueryAlbumsReq:" + req);
		long time = ClockUtil.currentTime();
		ProxyEsbReq proxyReq = new ProxyEsbReq();
		proxyReq.setMsgId((long) req.msgCode);
		proxyReq.setModuleid((long) req.moduleId);
		proxyReq.setUuid(uuid);
		try {
			proxyReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// register the response object that the reply with this uuid is decoded into
		PendingResponseCache.put(uuid, new QueryAlbumsResp());
		// As in addAlbumReq, the cache entry is registered before posting and no return codes are
		// set on the proxy.
		proxyReq.setHeader(TlvUtil.buildHeader(time, TlvUtil.getModuleId(proxyReq), TlvUtil.getMsgCode(proxyReq)));
		EventBus.getDefault().post(proxyReq);
	}

	/**
	 * Text and voice fields are all set even if some are null; the reply is matched by
	 * ReplyAlbumResp's codes.
	 */
	public static void replyAlbumReq(Long fenberixId, Long albumId, String content, String voiceUrl, Integer voiceDuration) {
		ReplyAlbumReq req = new ReplyAlbumReq();
		req.setAlbumId(albumId);
		req.setFenberixId(fenberixId);
		req.setContent(content);
		req.setVoiceUrl(voiceUrl);
		req.setVoiceDuration(voiceDuration);
		Log.a(TAG, "ReplyAlbumReq:" + req);
		long time = ClockUtil.currentTime();
		ProxyEsbReq proxyReq = new ProxyEsbReq();
		proxyReq.setMsgId((long) req.msgCode);
		proxyReq.setModuleid((long) req.moduleId);
		proxyReq.setUuid(UuidUtil.newUuid());
		try {
			proxyReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		proxyReq.setRetureMsgCode(TlvUtil.getMsgCode(ReplyAlbumResp.class));
		proxyReq.setReturnModuleTag(TlvUtil.getModuleId(ReplyAlbumResp.class));
		proxyReq.setHeader(TlvUtil.buildHeader(time, TlvUtil.getModuleId(proxyReq), TlvUtil.getMsgCode(proxyReq)));
		EventBus.getDefault().post(proxyReq);
	}

	/**
	 * The remark is passed through as given alongside the two ids; the expected reply is
	 * ReportAlbumResp.
	 */
	public static void reportAlbumReq(Long fenberixId, Long albumId, String remark) {
		ReportAlbumReq req = new ReportAlbumReq();
		req.setFenberixId(fenberixId);
        req.setAlbumId(albumId);
        req.setRemark(remark);
        Log.a(TAG, "reportAlbumReq:" + req);
        long time = ClockUtil.currentTime();
		ProxyEsbReq proxyReq = new ProxyEsbReq();
		proxyReq.setMsgId((long) req.msgCode);
		proxyReq.setModuleid((long) req.moduleId);
		proxyReq.setUuid(UuidUtil.newUuid());
		try {
			proxyReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		proxyReq.setRetureMsgCode(TlvUtil.getMsgCode(ReportAlbumResp.class));
		proxyReq.setReturnModuleTag(TlvUtil.getModuleId(ReportAlbumResp.class));
		proxyReq.setHeader(TlvUtil.buildHeader(time, TlvUtil.getModuleId(proxyReq), TlvUtil.getMsgCode(proxyReq)));
		EventBus.getDefault().post(proxyReq);
	}

	/**
	 * Takes only the user and album ids and expects SetAlbumCoverResp; the method name is used as
	 * it stands.
	 */
	public static void setAlbumConverReq(Long fenberixId, Long albumId) {
		SetAlbumCoverReq req = new SetAlbumCoverReq();
		req.setFenberixId(fenberixId);
        req.setAlbumId(albumId);
        
        Log.a(TAG, "setAlbumConverReq:" + req);
        long time = ClockUtil.currentTime();
		ProxyEsbReq proxyReq = new ProxyEsbReq();
		proxyReq.setMsgId((long) req.msgCode);
		proxyReq.setModuleid((long) req.moduleId);
		proxyReq.setUuid(UuidUtil.newUuid());
		try {
			proxyReq.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		proxyReq.setRetureMsgCode(TlvUtil.getMsgCode(SetAlbumCoverResp.class));
		proxyReq.setReturnModuleTag(TlvUtil.getModuleId(SetAlbumCoverResp.class));
		proxyReq.setHeader(TlvUtil.buildHeader(time, TlvUtil.getModuleId(proxyReq), TlvUtil.getMsgCode(proxyReq)));
		EventBus.getDefault().post(proxyReq);
	}
}
