/*
 * Shares a web page link to WeChat and records the outcome for analytics. share copies the
 * recordable flag and the type from ShareParams, then calls sendWebpage, which builds the message,
 * remembers the chosen scene and sends the request. WeChat's answer reaches onResp only after the
 * host activity passes its intent to onShareNewIntent. onResp uses the type and scene fields left
 * by the last share to pick an analytics event. On success, when recording is enabled, it also
 * calls ShareHelper.sendGift with the recordId given at construction.
 */
package com.pelrarex.livetver.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.share.ShareHelper;
import com.pelrarex.livetver.util.Analytics;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享 <p style="line-height:30px"> Activity 需要实现 IWXAPIEventHandler
 * onNewIntent(Intent intent)方法 要调用 onShareNewIntent(Intent intent) </p>
 */
public class WeixinShareHelper implements IWXAPIEventHandler {
	/**
	 * <p style="line-height:30px;">
	 * log tag
	 * </p>
	 */
	private final String tag = WeixinShareHelper.class.getSimpleName();
	/**
	 * <p style="line-height:30px;">
	 * 应用上下文
	 * </p>
	 */
	private Context context;
	/**
	 * <p style="line-height:30px;">
	 * 分享成功后是否调用 ShareHelper.sendGift
	 * </p>
	 */
	private boolean recordEnabled = true;

	/**
	 * Both fields start at -1. scene stays -1 until sendWebpage sends a request, and while it is
	 * -1 no scene-specific event in onResp matches.
	 */
	private int type = -1;
	private int scene = -1;
	private Long recordId;
	/**
	 * <p style="line-height:30px;">
	 * 微信api
	 * </p>
	 */
	private IWXAPI api;

	public WeixinShareHelper(Context context, Long recordId) {
		this.context = context;
		this.recordId = recordId;
		// The API is created on the application context and registered once here, so every share
		// and every callback uses the same IWXAPI instance.
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(),
				"YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * <p style="line-height:30px;">
	 * 调用微信模块 会回调 onResp 这个方法
	 * </p>
	 * 
	 * <br>
	 * 
	 * @param intent
	 */
	public void onShareNewIntent(Intent intent) {
		if (api != null) {
			api.handleIntent(intent, this);
		}
	}

	public void share(ShareParams params) {
		if (params == null) {
			return;
		}
		Log.a(tag, params.getUrl());
		// The flag and the type are stored before sending, because onResp reads them later. A
		// default ShareParams gives true and -1.
		recordEnabled = params.getRecordable();
		type = params.getType();
		sendWebpage(params);
	}

	public boolean isAppInstalled() {
		return api.isWXAppInstalled();
	}

	private void sendWebpage(ShareParams params) {
		// If WeChat is missing, a toast is shown, no request is sent, and scene keeps its previous
		// value.
		if (!isAppInstalled()) {
			ToastUtil.show(context, Integer.valueOf(R.string.wchat_no_install));
			return;
		}
		byte[] imageBytes = null;
		if (params.getThumbnail() != null) {
			Bitmap bmp = Bitmap.createScaledBitmap(params.getThumbnail(), 100,
					100, true);
			// createScaledBitmap can return the same object when no scaling is needed. It is
			// copied in that case, because compressThumbnail recycles the bitmap it is given, and
			// the caller's thumbnail must not be recycled.
			if (bmp == params.getThumbnail()) {
				bmp = bmp.copy(Bitmap.Config.ARGB_8888, false);
			}
			imageBytes = compressThumbnail(bmp);
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = params.getUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);

		if (imageBytes != null)
			msg.thumbData = imageBytes;
		if (TextUtil.isNotBlank(params.getTitle())) {
			msg.title = params.getTitle();
		}
		if (TextUtil.isNotBlank(params.getDescription())) {
			msg.description = params.getDescription();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// Only the scene string "3" selects the timeline. Any other value sends the link to a chat
		// session.
		req.scene = params.getScene().equals("3") ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// The SDK scene constant is kept for onResp. There, 1 is paired with timeline events and 0
		// with session events.
		scene = req.scene;
		api.sendReq(req);
	}

	private byte[] compressThumbnail(Bitmap mBitmap) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// The thumbnail is encoded as JPEG at quality 70, then recycled, so the bitmap passed in
		// cannot be used afterwards.
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		mBitmap.recycle();
		byte[] byteArray = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteArray;
	}

	private String buildTransaction(final String type) {
		// For "img", the result is "img" followed by the current time in milliseconds. A null
		// prefix gives the milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onReq(BaseReq arg0) {}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(tag, "onResp-errCode:" + resp.errCode + " errStr:"
				+ resp.errStr + " transaction" + resp.transaction + " openId:"
				+ resp.openId);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// A cancel is tracked only for the default type -1, in both EventTracker2 and
			// EventTracker.
			switch (type) {
			case -1:
				if (1 == scene) {
					EventTracker2.trackEvent(context,
							EventTracker2.DEFAULT_TIMELINE_SHARE_CANCEL);
					EventTracker.trackEvent(context,
							EventTracker2.DEFAULT_TIMELINE_SHARE_CANCEL);
				} else if (scene == 0) {
					EventTracker2.trackEvent(context,
							EventTracker2.DEFAULT_SESSION_SHARE_CANCEL);
					EventTracker.trackEvent(context,
							EventTracker2.DEFAULT_SESSION_SHARE_CANCEL);

				}
				break;
			default:
				break;
			}
			break;
		case BaseResp.ErrCode.ERR_OK:
			// The gift is sent before the type switch, so it happens for every successful share
			// with recording on, whatever the type.
			if (recordEnabled) {
				ShareHelper.sendGift(context, recordId);
			}
			// Types 0 to 3 report through Analytics.onEvent. Type -1 reports through both tracker
			// classes instead.
			switch (type) {
			case 0:
				if (1 == scene) {
					Analytics.onEvent(EventTracker2.PROGRAM_TIMELINE_SHARE_SUCCESS);
				} else if (scene == 0) {
					Analytics.onEvent(EventTracker2.PROGRAM_SESSION_SHARE_SUCCESS);
				}
				break;
			case 1:
				if (1 == scene) {
					Analytics.onEvent(EventTracker2.LIVE_TIMELINE_SHARE_SUCCESS);
				} else if (scene == 0) {
					Analytics.onEvent(EventTracker2.LIVE_SESSION_SHARE_SUCCESS);
				}
				break;
			case 2:
				if (1 == scene) {
					Analytics.onEvent(EventTracker2.APP_TIMELINE_SHARE_SUCCESS);
				} else if (scene == 0) {
					Analytics.onEvent(EventTracker2.APP_SESSION_SHARE_SUCCESS);
				}
				break;
			case 3:
				if (1 == scene) {
					Analytics.onEvent(EventTracker2.BUSINESS_TIMELINE_SHARE_SUCCESS);
				} else if (scene == 0) {
					Analytics.onEvent(EventTracker2.BUSINESS_SESSION_SHARE_SUCCESS);
				}
				break;
			case -1:
				if (1 == scene) {
					EventTracker2.trackEvent(context,
							EventTracker2.DEFAULT_TIMELINE_SHARE_SUCCESS);
					EventTracker.trackEvent(context,
							EventTracker2.DEFAULT_TIMELINE_SHARE_SUCCESS);
				} else if (scene == 0) {
					EventTracker2.trackEvent(context,
							EventTracker2.DEFAULT_SESSION_SHARE_SUCCESS);
					EventTracker.trackEvent(context,
							EventTracker2.DEFAULT_SESSION_SHARE_SUCCESS);
				}
				break;
			default:
				break;
			}
			break;
		default:
			// Any error code other than cancel or OK counts as a failure, and again only type -1
			// is tracked.
			switch (type) {
			case -1:
				if (1 == scene) {
					EventTracker2.trackEvent(context,
							EventTracker2.DEFAULT_TIMELINE_SHARE_FAIL);
					EventTracker.trackEvent(context,
							EventTracker2.DEFAULT_TIMELINE_SHARE_FAIL);
				} else if (scene == 0) {
					EventTracker2.trackEvent(context,
							EventTracker2.DEFAULT_SESSION_SHARE_FAIL);
					EventTracker.trackEvent(context,
							EventTracker2.DEFAULT_SESSION_SHARE_FAIL);
				}
				break;
			default:
				break;
			}
			break;
		}
	}

}
