package com.pelrarex.livetver.network.http;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.github.snowdream.android.util.Log;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.dns.DnsCache;
import com.pelrarex.livetver.model.UploadFile;
import com.pelrarex.livetver.network.http.json.UploadVoiceResp;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.DelReplyReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.DelSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetSingleSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetSubjectReplyReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetTopicSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetUserCircleSubjectsReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishReplyPraiseReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectPraiseReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectReplyReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.ReportSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.TopTopicSubjectReq;
import com.pelrarex.livetver.util.ApiUrls;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.DnsLookupUtil;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.SignUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.network.http.TableUploader;
import com.pelrarex.network.http.UploadCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.app.http.sync.SyncHttpClient;
import com.wa.sdk.core.WACoreProxy;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class AsyncHttpClient {
	private static final String TAG = AsyncHttpClient.class.getSimpleName();
	public static com.loopj.android.http.AsyncHttpClient syncHttpClient = null;
	public static com.loopj.android.http.AsyncHttpClient asyncHttpClient = null;

	static {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),
				80));
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		syncHttpClient = new SyncHttpClient(registry);
		syncHttpClient.a(8);
		syncHttpClient.setMaxRetriesAndTimeout(0, 8000);
		// 异步
		asyncHttpClient = new com.loopj.android.http.AsyncHttpClient(registry);
		asyncHttpClient.a(8);
		asyncHttpClient.setMaxRetriesAndTimeout(0, 8000);
		try {
			SSLSocketFactory sslSocketFactory = new SSLSocketFactory(
					SSLContext.getDefault(),
					SSLSocketFactory.b);
			syncHttpClient.setSSLSocketFactory(sslSocketFactory);
			asyncHttpClient.setSSLSocketFactory(sslSocketFactory);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public static com.loopj.android.http.AsyncHttpClient getClient() {
		return Looper.myLooper() == null ? syncHttpClient : asyncHttpClient;
	}

	public static final int RESULT_SUCC = 0;
	public static final int RESULT_FAIL = 1;

	public static void download(String url,
			final DownloadResultListener listener) {
		download(url, listener, true);
	}

	private static void download(final String url,
			final DownloadResultListener listener, boolean openDns) {
		final long startTime = System.currentTimeMillis();
		String requestUrl = url;
		if (openDns) {
			String host = DnsLookupUtil.getHost(url);
			String ip = null;
			try {
				ip = DnsCache.get(host);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (StringUtil2.isNotEmpty(ip)) {
				requestUrl = DnsLookupUtil.buildIpUrl(url, ip);
			} else {
				Future<String> futureip = DnsLookupUtil.resolveAsync(host);
				try {
					ip = futureip.get(
							AsyncHttpClient.DNS_WAIT_SECONDS,
							TimeUnit.SECONDS);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (StringUtil2.isNotEmpty(ip)) {
						DnsCache.put(host, ip);
						requestUrl = DnsLookupUtil.buildIpUrl(url, ip);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}
		final String finalUrl = requestUrl;

		getClient().a(requestUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				Log.a(TAG, "http statusCode:" + 200 + ",cast time:"
						+ (System.currentTimeMillis() - startTime));
				listener.notify(AsyncHttpClient.RESULT_SUCC, url, body);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				if (statusCode == 0) {
					if (!StringUtil2.equalsText(url, finalUrl)) {
						DnsCache.remove(DnsLookupUtil.getHost(url));
						AsyncHttpClient.download(url, listener, false);
					} else {
						listener.notify(AsyncHttpClient.RESULT_FAIL, url,
								errorResponse);
					}
				} else {
					listener.notify(AsyncHttpClient.RESULT_FAIL, url,
							errorResponse);
				}
			}
		});

	}

	private static final int DNS_WAIT_SECONDS = 10;

	public static void uploadVoice(final String svcCodeKey,
			final String filePath, final Long duration,
			final UploadResultListener listener) {
		try {
			uploadVoiceA(listener, filePath);
		} catch (Exception e) {
			e.printStackTrace();
			listener.notify(AsyncHttpClient.RESULT_FAIL, null);
		}
	}

	private static void upload(final String url, final RequestParams params,
			final UploadResultListener listener, boolean openDns) {
		long startTime = System.currentTimeMillis();
		Log.a(TAG, "url:" + url);
		String requestUrl = null;
		if (openDns) {
			String host = DnsLookupUtil.getHost(url);
			String ip = DnsCache.get(host);
			if (StringUtil2.isNotEmpty(ip)) {
				requestUrl = DnsLookupUtil.buildIpUrl(url, ip);
			} else {
				Future<String> futureip = DnsLookupUtil.resolveAsync(host);
				try {
					ip = futureip.get(
							AsyncHttpClient.DNS_WAIT_SECONDS,
							TimeUnit.SECONDS);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (StringUtil2.isNotEmpty(ip)) {
					DnsCache.put(host, ip);
					requestUrl = DnsLookupUtil.buildIpUrl(url, ip);
					Log.a(TAG, "requestUrl:" + requestUrl);
				} else {
					requestUrl = url;
				}
			}
		} else {
			requestUrl = url;
		}

		try {
			final String finalRequestUrl = requestUrl;
			getClient().b(requestUrl, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] body) {
					Log.a(TAG, "statusCode :" + statusCode);
					String resultStr = new String(body);
					Log.a(TAG, "upload success, resultStr:" + resultStr);
					listener.notify(RESULT_SUCC, resultStr);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] errorResponse, Throwable e) {
					Log.a(TAG, "statusCode err:" + statusCode);
					if (statusCode == 0) {
						if (!StringUtil2.equalsText(url, finalRequestUrl)) {
							DnsCache.remove(DnsLookupUtil.getHost(url));
							AsyncHttpClient
									.upload(url, params, listener, false);
						} else {
							listener.notify(AsyncHttpClient.RESULT_FAIL, null);
						}
					} else {
						listener.notify(AsyncHttpClient.RESULT_FAIL, null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			listener.notify(RESULT_FAIL, null);
		}
	}

	private static void uploadVoiceA(final UploadResultListener listener,
			final String filePath) {
		TableUploader.upload("0", filePath, new UploadCallback() {
			@Override
			public void notify(int result, String resultStr) {
				Log.a(TAG, "resultStr:" + resultStr);
				UploadVoiceResp uploadVoiceResp = new UploadVoiceResp();
				uploadVoiceResp.setResult(Long.valueOf(result));
				uploadVoiceResp.setVoiceUrl(null);
				uploadVoiceResp.setMsg(YayaApplication.getAppContext()
						.getString(R.string.upload_file_fail));
				String jsonResult = new Gson().toJson(uploadVoiceResp);
				if (result == ErrorCodes.ZERO_CODE) {
					try {
						if (TextUtil.isNotBlank(resultStr)) {
							UploadFile uploadFile = new Gson().fromJson(
									resultStr, UploadFile.class);
							if (TextUtil.isNotBlank(uploadFile.getFile_id())) {
								UploadVoiceResp newUploadVoiceResp = new UploadVoiceResp();
								newUploadVoiceResp.setResult(0L);
								newUploadVoiceResp.setVoiceUrl(uploadFile
										.getFile_id());
								String newJsonResult = new Gson()
										.toJson(newUploadVoiceResp);
								Log.a(TAG, "jsonResult:" + newJsonResult);
								listener.notify(AsyncHttpClient.RESULT_SUCC,
										newJsonResult);
							} else {
								listener.notify(AsyncHttpClient.RESULT_FAIL,
										jsonResult);
							}
						} else {
							listener.notify(AsyncHttpClient.RESULT_FAIL,
									jsonResult);
						}
					} catch (JsonSyntaxException e1) {
						listener.notify(AsyncHttpClient.RESULT_FAIL, jsonResult);
					} catch (Exception e2) {
						listener.notify(AsyncHttpClient.RESULT_FAIL, jsonResult);
					}
				} else {
					listener.notify(AsyncHttpClient.RESULT_FAIL, jsonResult);
				}
			}
		});
	}

	public static void uploadPublishSubjectReq(final Context context,
			final PublishSubjectReq req, final UploadResultListener listener) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		list.add(new BasicNameValuePair("fenberixId", req.getFenberixId() + ""));
		list.add(new BasicNameValuePair("token", req.getToken()));
		list.add(new BasicNameValuePair("nickName", req.getNickName()));
		list.add(new BasicNameValuePair("icon", req.getIcon()));
		list.add(new BasicNameValuePair("sex", req.getSex()));
		list.add(new BasicNameValuePair("star", req.getStar()));
		if (req.getRoomId() != null && req.getRoomName() != null) {
			if (req.getContent() != null) {
				if (req.getRoomId().equals(ErrorCodes.SERVER_ERROR_CODE)) {
					list.add(new BasicNameValuePair("content", "#"
							+ req.getRoomName() + "#" + req.getContent()));
				} else {
					list.add(new BasicNameValuePair("content", "#"
							+ req.getRoomName() + "_" + req.getRoomId() + "#"
							+ req.getContent()));
				}
			} else {
				if (req.getRoomId().equals(ErrorCodes.SERVER_ERROR_CODE)) {
					list.add(new BasicNameValuePair("content", "#"
							+ req.getRoomName() + "#"));
				} else {
					list.add(new BasicNameValuePair("content", "#"
							+ req.getRoomName() + "_" + req.getRoomId() + "#"));
				}
			}
		} else {
			list.add(new BasicNameValuePair("content", req.getContent()));
		}
		list.add(new BasicNameValuePair("anonymous", req.getAnonymous()));
		if (req.getVoice() != null) {
			list.add(new BasicNameValuePair("voice", req.getVoice()));
		}
		if (req.getDuration() != null) {
			list.add(new BasicNameValuePair("duration", req.getDuration() + ""));
		}
		if (req.getPics() != null && req.getPics().size() > 0) {
			for (String pic : req.getPics()) {
				Log.a(TAG, "pic :" + pic);
				list.add(new BasicNameValuePair("pics", pic));
			}
		}
		String uploadUrl = ApiUrls.PUBLISH_SUBJECT;
		Log.a(TAG, "param :" + list);
		uploadDyncReq(context, uploadUrl, list, listener);
	}

	public static void upLoadDelSubjectReq(final Context context,
			final DelSubjectReq req, final UploadResultListener listener) {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		list.add(new BasicNameValuePair("fenberixId", req.getFenberixId() + ""));
		list.add(new BasicNameValuePair("subjectId", req.getSubjectId() + ""));
		list.add(new BasicNameValuePair("ownerFenberixId", req.getOwnerFenberixId() + ""));
		list.add(new BasicNameValuePair("token", req.getToken()));
		String uploadUrl = ApiUrls.DELETE_SUBJECT;
		Log.a(TAG, "param :" + list);
		uploadDyncReq(context, uploadUrl, list, listener);
	}

	public static void upLoadTopicSubjectReq(final Context context,
			final GetTopicSubjectReq req, final UploadResultListener listener) {
		Log.a(TAG, "req" + req);
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		list.add(new BasicNameValuePair("fenberixId", req.getFenberixId() + ""));
		list.add(new BasicNameValuePair("token", req.getToken()));
		list.add(new BasicNameValuePair("topic", req.getTopic()));
		if (req.getSinceId() != null) {
			list.add(new BasicNameValuePair("sinceId", req.getSinceId() + ""));
		}
		if (req.getMaxId() != null) {
			list.add(new BasicNameValuePair("maxId", req.getMaxId() + ""));
		}
		list.add(new BasicNameValuePair("count", req.getCount() + ""));
		String uploadUrl = ApiUrls.GET_TOPIC_SUBJECT;
		Log.a(TAG, "uploadPublishSubjectReq :" + list);
		uploadDyncReq(context, uploadUrl, list, listener);
	}
	
	public static void queryTopSubject(final Context context,
			final GetTopicSubjectReq req, final UploadResultListener listener) {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		list.add(new BasicNameValuePair("fenberixId", req.getFenberixId() + ""));
		list.add(new BasicNameValuePair("token", req.getToken()));
		list.add(new BasicNameValuePair("topic", req.getTopic()));
		if (req.getSinceId() != null) {
			list.add(new BasicNameValuePair("sinceId", req.getSinceId() + ""));
		}
		if (req.getMaxId() != null) {
			list.add(new BasicNameValuePair("maxId", req.getMaxId() + ""));
		}
		list.add(new BasicNameValuePair("count", req.getCount() + ""));
		String uploadUrl = ApiUrls.GET_TOPIC_TOP_SUBJECT;
		Log.a(TAG, "uploadPublishSubjectReq :" + list);
		uploadDyncReq(context, uploadUrl, list, listener);
	}

	public static void queryGeneralSubject(final Context context,
			final GetTopicSubjectReq req, final UploadResultListener listener) {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		list.add(new BasicNameValuePair("fenberixId", req.getFenberixId() + ""));
		list.add(new BasicNameValuePair("token", req.getToken()));
		list.add(new BasicNameValuePair("topic", req.getTopic()));
		if (req.getSinceId() != null) {
			list.add(new BasicNameValuePair("sinceId", req.getSinceId() + ""));
		}
		if (req.getMaxId() != null) {
			list.add(new BasicNameValuePair("maxId", req.getMaxId() + ""));
		}
		list.add(new BasicNameValuePair("count", req.getCount() + ""));
		String uploadUrl = ApiUrls.GET_TOPIC_GENERAL_SUBJECT;
		Log.a(TAG, "uploadPublishSubjectReq :" + list);
		uploadDyncReq(context, uploadUrl, list, listener);
	}

	public static void upLoadPublishSubjectPraiseReq(final Context context,
			final PublishSubjectPraiseReq req, UploadResultListener listener,
			String uploadUrl) {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		list.add(new BasicNameValuePair("fenberixId", req.getFenberixId() + ""));
		list.add(new BasicNameValuePair("token", req.getToken()));
		list.add(new BasicNameValuePair("subjectId", req.getSubjectId() + ""));
		list.add(new BasicNameValuePair("type", req.getType()));
		list.add(new BasicNameValuePair("icon", req.getIcon()));
		list.add(new BasicNameValuePair("nickName", req.getNickName()));

		uploadDyncReq(context, uploadUrl, list, listener);
	}

	public static void upLoadGetSubjectReplyReq(final Context context,
			final GetSubjectReplyReq req, final UploadResultListener listener) {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		list.add(new BasicNameValuePair("fenberixId", req.getFenberixId() + ""));
		list.add(new BasicNameValuePair("token", req.getToken()));
		list.add(new BasicNameValuePair("subjectId", req.getSubjectId() + ""));
		if (req.getSinceId() != null) {
			list.add(new BasicNameValuePair("sinceId", req.getSinceId() + ""));
		}
		if (req.getMaxId() != null) {
			list.add(new BasicNameValuePair("maxId", req.getMaxId() + ""));
		}
		if (req.getCount() != null) {
			list.add(new BasicNameValuePair("count", req.getCount() + ""));
		}
		String uploadUrl = ApiUrls.GET_SUBJECT_REPLY;
		Log.a(TAG, "upLoadGetSubjectReplyReq :" + list);
		uploadDyncReq(context, uploadUrl, list, listener);
	}

	public static void upLoadPublishSubjectReplyReq(final Context context,
			final PublishSubjectReplyReq req, final UploadResultListener listener) {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		list.add(new BasicNameValuePair("fenberixId", req.getFenberixId() + ""));
		list.add(new BasicNameValuePair("token", req.getToken()));
		list.add(new BasicNameValuePair("icon", req.getIcon()));
		list.add(new BasicNameValuePair("nickName", req.getNickName()));
		list.add(new BasicNameValuePair("sex", req.getSex()));
		list.add(new BasicNameValuePair("star", req.getStar()));
		list.add(new BasicNameValuePair("subjectId", req.getSubjectId() + ""));
		list.add(new BasicNameValuePair("content", req.getContent()));
		if (req.getVoice() != null) {
			list.add(new BasicNameValuePair("voice", req.getVoice()));
		}
		if (req.getDuration() != null
				&& Integer.parseInt(req.getDuration()) > 0) {
			list.add(new BasicNameValuePair("duration", req.getDuration()));
		}

		String uploadUrl = ApiUrls.PUBLISH_REPLY;
		Log.a(TAG, "upLoadPublishSubjectReplyReq :" + list);
		uploadDyncReq(context, uploadUrl, list, listener);
	}

	public static void upLoadDelReplyReq(final Context context,
			final DelReplyReq req, final UploadResultListener listener) {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		list.add(new BasicNameValuePair("fenberixId", req.getFenberixId() + ""));
		list.add(new BasicNameValuePair("token", req.getToken()));
		list.add(new BasicNameValuePair("replyId", req.getReplyId() + ""));
		list.add(new BasicNameValuePair("subjectId", req.getSubjectId() + ""));
		list.add(new BasicNameValuePair("ownerFenberixId", req.getOwnerFenberixId() + ""));
		Log.a(TAG, "param :" + list);
		String uploadUrl = ApiUrls.DELETE_REPLY;
		uploadDyncReq(context, uploadUrl, list, listener);
	}

	public static void upLoadPublishReplyPraiseReq(final Context context,
			final PublishReplyPraiseReq req, final UploadResultListener listener) {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		list.add(new BasicNameValuePair("fenberixId", req.getFenberixId() + ""));
		list.add(new BasicNameValuePair("token", req.getToken()));
		list.add(new BasicNameValuePair("replyId", req.getReplyId() + ""));
		list.add(new BasicNameValuePair("type", req.getType()));
		String uploadUrl = ApiUrls.PRAISE_REPLY;
		Log.a(TAG, "upLoadPublishReplyPraiseReq :" + list);
		uploadDyncReq(context, uploadUrl, list, listener);
	}

	public static void reportSubjectReq(final Context context,
			final ReportSubjectReq req, final UploadResultListener listener) {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		list.add(new BasicNameValuePair("fenberixId", req.getFenberixId() + ""));
		list.add(new BasicNameValuePair("token", req.getToken()));
		list.add(new BasicNameValuePair("subjectId", req.getSubjectId() + ""));
		list.add(new BasicNameValuePair("remark", req.getRemark()));
		String uploadUrl = ApiUrls.REPORT_SUBJECT;
		Log.a(TAG, "upLoadPublishReplyPraiseReq :" + list);
		uploadDyncReq(context, uploadUrl, list, listener);
	}

	public static void querySubjectById(final Context context,
			final GetSingleSubjectReq req, final UploadResultListener listener) {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		list.add(new BasicNameValuePair("fenberixId", req.getFenberixId() + ""));
		list.add(new BasicNameValuePair("token", req.getToken()));
		list.add(new BasicNameValuePair("subjectId", req.getSubjectId() + ""));
		String uploadUrl = ApiUrls.GET_SINGLE_SUBJECT;
		Log.a(TAG, "querySubjectById :" + list);
		uploadDyncReq(context, uploadUrl, list, listener);
	}

	public static void setSubjectTop(final Context context,
			final TopTopicSubjectReq req, final UploadResultListener listener) {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		list.add(new BasicNameValuePair("fenberixId", req.getFenberixId() + ""));
		list.add(new BasicNameValuePair("token", req.getToken()));
		list.add(new BasicNameValuePair("topic", req.getTopic()));
		list.add(new BasicNameValuePair("type", req.getType()));
		list.add(new BasicNameValuePair("subjectId", req.getSubjectId() + ""));
		String uploadUrl = ApiUrls.TOP_TOPIC_SUBJECT;
		Log.a(TAG, "setSubjectTop :" + list);
		uploadDyncReq(context, uploadUrl, list, listener);
	}


	public static void getUserCircleSubject(final Context context,
			final GetUserCircleSubjectsReq req,
			final UploadResultListener listener) {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		list.add(new BasicNameValuePair("fenberixId", req.getFenberixId() + ""));
		list.add(new BasicNameValuePair("token", req.getToken()));
		list.add(new BasicNameValuePair("incSelf", req.getIncSelf() + ""));
		if(req.getSinceId() != null){
		list.add(new BasicNameValuePair("sinceId", req.getSinceId() + ""));
		}
		if(req.getMaxId() != null){
		list.add(new BasicNameValuePair("maxId", req.getMaxId() + ""));
		}
		if(req.getCount() != null){
		list.add(new BasicNameValuePair("count", req.getCount() + ""));
		}
		String uploadUrl = ApiUrls.GET_USER_CIRCLE_SUBJECT;
		Log.a(TAG, "getUserCircleSubject :" + list);
		uploadDyncReq(context, uploadUrl, list, listener);
	}

	public static void updateChairPushNotifySet(Context context, Long fenberixId,
			boolean acceptPush, UploadResultListener listener) {
		List<NameValuePair> nameValues = new ArrayList<>();
		nameValues
				.add(new BasicNameValuePair("acceptPush", acceptPush ? "0" : "1"));
		nameValues.add(new BasicNameValuePair("fenberixId", String.valueOf(fenberixId)));

		String uploadUrl = ServerConfigManager.getInstance().getChairPushNotifySetUrl();
		uploadDyncReq(context, uploadUrl, nameValues, listener);
	}

	public static void removeFireBaseToken(Context context, Long fenberixId,
			UploadResultListener listener) {
		List<NameValuePair> nameValues = new ArrayList<>();
		nameValues.add(new BasicNameValuePair("fenberixId", String.valueOf(fenberixId)));
		nameValues.add(new BasicNameValuePair("sign", SignUtil.sign(fenberixId
				+ "YOUR_SIGN_KEY")));
		String uploadUrl = ServerConfigManager.getInstance().getRemoveFireBaseTokenUrl();
		uploadDyncReq(context, uploadUrl, nameValues, listener);
	}

	public static void updateFireBaseToken(Context context, Long fenberixId,
			UploadResultListener listener) {
		List<NameValuePair> nameValues = new ArrayList<>();
		nameValues.add(new BasicNameValuePair("fenberixId", String.valueOf(fenberixId)));
		nameValues.add(new BasicNameValuePair("fcmToken",
		FirebaseInstanceId.getInstance().getToken()));
		nameValues.add(new BasicNameValuePair("sign", SignUtil.sign(fenberixId
		+ FirebaseInstanceId.getInstance().getToken() + "YOUR_SIGN_KEY")));
		String uploadUrl = ServerConfigManager.getInstance().getUpdateFireBaseTokenUrl();
		uploadDyncReq(context, uploadUrl, nameValues, listener);
	}

	public static void uploadReferrerToServer(Context context, String fenberixId,
			String roomId, String channelId, String referrer, String currentData,
			UploadResultListener listener) {
		List<NameValuePair> nameValues = new ArrayList<>();

		if (fenberixId != null) {
			nameValues.add(new BasicNameValuePair("userId", fenberixId));
		}

		if (roomId != null) {
			nameValues.add(new BasicNameValuePair("roomId", roomId));
		}

		if (channelId != null) {
			nameValues.add(new BasicNameValuePair("hostId", channelId));
		}

		if (referrer != null) {
			nameValues.add(new BasicNameValuePair("source", referrer));
		}

		if (currentData != null) {
			nameValues.add(new BasicNameValuePair("content", currentData));
		}

		String uploadUrl = ServerConfigManager.getInstance().getUploadReferrerUrl();
		uploadDyncReq(context, uploadUrl, nameValues, listener);
	}

	public static void getOuterNetIpAddress(UploadResultListener listener) {
		String uploadUrl = "http://www.whatismyip.com.tw/";
		get(uploadUrl, listener);
	}

	// 初始化app,获取配置信息
	public static void newInitAppSettingFromServer(Context context,
			Long fenberixId, String channelId, String reqStr, String province,
			String city, String display, UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.a("fenberixId", fenberixId);
		}

		if (channelId != null) {
			params.a("type", channelId);
		}

		if (reqStr != null) {
			params.a("reqStr", reqStr);
		}

		try {
			params.a("appVersion", context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							0).versionName);
			params.a("display", display);
		} catch (Exception e) {

		}

		params.a("imsi", AppInfoUtil.getImsi(context));
		params.a("imei", AppInfoUtil.getImei(context));
		params.a("factory", android.os.Build.MANUFACTURER);
		params.a("model", android.os.Build.MODEL);
		params.a("mac", AppInfoUtil.getMacAddress(context));
		params.a("channelId", AppInfoUtil.getChannelId(context));
		params.a("cpuType", AppInfoUtil.getCpuType());
		params.a("osVersion", android.os.Build.VERSION.RELEASE);
		params.a("osType", "1");

		params.a("clientId", WACoreProxy.getClientId(context));
		params.a("country", Locale.getDefault().getCountry());

		if (province != null) {
			params.a("province", province);
		}

		if (city != null) {
			params.a("city", city);
		}

		String uploadUrl = ServerConfigManager.getInstance().getInitAppSettingUrl();
		post(context, uploadUrl, params, listener);
	}

	public static void mappingGhwUserIdWithFenberixId(Context context,
			String fenberixId, String ghwUserId, String deviceId,
			UploadResultListener listener) {
		List<NameValuePair> nameValues = new ArrayList<>();
		if (fenberixId != null) {
			nameValues.add(new BasicNameValuePair("fenberixId", fenberixId));
		}

		if (ghwUserId != null) {
			nameValues.add(new BasicNameValuePair("ghwUserId", ghwUserId));
		}

		if (deviceId != null) {
			nameValues
					.add(new BasicNameValuePair("deviceId", String.valueOf(deviceId)));
		}

		String uploadUrl = ServerConfigManager.getInstance().getMappingGhwUserIdUrl();
		uploadDyncReq(context, uploadUrl, nameValues, listener);
	}

	// 主播申请上麦
	public static void onMicReq(final Context context, long fenberixId,
			final UploadResultListener listener) {
		RequestParams params = new RequestParams();
		params.a("fenberixId", fenberixId);

		params.b("channelId", AppInfoUtil.getChannelId(context));
		params = addTXLivePublicParam(params);

		String uploadUrl = ServerConfigManager.getInstance().getOnMicUrl();
		post(context, uploadUrl, params, listener);
	}

	// 主播下麦
	public static void offMicReq(final Context context, long fenberixId,
			final UploadResultListener listener) {
		RequestParams params = new RequestParams();
		params.a("fenberixId", fenberixId);
		params = addTXLivePublicParam(params);

		String uploadUrl = ServerConfigManager.getInstance().getOffMicUrl();
		post(context, uploadUrl, params, listener);
	}

	public static void reportNetWorkSpeedInfo(final Context context,
			Long fenberixId, Long roomId, int type, String ping, String kpbs,
			String speedroad, String description,
			final UploadResultListener listener) {
		RequestParams params = new RequestParams();
		params.a("fenberixId", fenberixId);
		params.a("roomId", roomId);
		params.a("appId", AppInfoUtil.getAppId());
		params.a("type", type);
		params.a("osType", 0);
		params.a("factory", android.os.Build.MANUFACTURER);
		params.a("model", android.os.Build.MODEL);
		params.a("description", description);
		params.a("channelId", AppInfoUtil.getChannelId(context));
		params.a("op", AppInfoUtil.getOperatorName(context));
		// 添加本地ip地址
		params.a("ip", AppInfoUtil.getLocalIp());

		params.b("kpbs", kpbs);
		params.b("ping", ping);
		params.b("speedroad", speedroad);

		String uploadUrl = ServerConfigManager.getInstance().getReportNetWorkSpeedUrl();
		post(context, uploadUrl, params, listener);
	}

	// 查询第三方绑定资料
	public static void queryUserThirdthBindInfo(Context context, String fenberixId,
			UploadResultListener listener) {
		String uploadUrl = ServerConfigManager.getInstance().getUserThirdBindInfoUrl()
				+ "?fenberixId=" + fenberixId;

		get(uploadUrl, listener);
	}

	// 查询用户信息
	public static void queryUserBaseInfo(Context context, String fenberixId,
			UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.b("fenberixId", fenberixId);
		}

		params = addTXLivePublicParam(params);

		String uploadUrl = ServerConfigManager.getInstance().getQueryUserBaseInfoUrl();
		post(context, uploadUrl, params, listener);
	}

	// 更新用户信息
	public static void updateUserBaseInfo(Context context, String fenberixId,
			String nickName, String iconPath, String sex, String birthday,
			String sign, UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.b("fenberixId", fenberixId);
		}

		if (nickName != null) {
			params.b("nickName", nickName);
		}

		if (iconPath != null) {
			File file = new File(iconPath);
			try {
				params.a("iconUrl", file, "image/jpeg", file.getName());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		if (sex != null) {
			params.b("sex", sex);
		}

		if (birthday != null) {
			params.b("birthday", birthday);
		}

		if (sign != null) {
			params.b("sign", sign);
		}

		params = addTXLivePublicParam(params);
		String uploadUrl = ServerConfigManager.getInstance().getUpdateUserBaseInfoUrl();
		post4Image(context, uploadUrl, params, listener);
	}

	public static void postImage4MomentPost(Context context, String imagePath,
			UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (imagePath != null) {

			File file = new File(imagePath);

			try {
				File smallFile = ImageUtil
						.compressImageFile(file, 300);

				File originFile = ImageUtil
						.compressImageFile(file, 1024);
				params.a("thumbImageUrl", smallFile, "image/jpeg",
						smallFile.getName());
				params.a("originalImageUrl", originFile, "image/jpeg",
						originFile.getName());

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			params.a("fileName", file.getName());
		}

		String uploadUrl = ServerConfigManager.getInstance().getMomentImageUploadUrl();
		post4Image(context, uploadUrl, params, listener);
	}

	public static void updateUserChairRoomInfo(Context context, String fenberixId,
			String pathName, String labelContent,
			UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.b("fenberixId", fenberixId);
		}

		if (labelContent != null) {
			params.b("labelContent", labelContent);
		}

		if (pathName != null) {
			File file = new File(pathName);
			try {
				params.a("coverImageUrl", file, "image/jpeg",
						file.getName());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		params = addTXLivePublicParam(params);
		String uploadUrl = ServerConfigManager.getInstance().getUpdateUserChairRoomInfoUrl();
		post4Image(context, uploadUrl, params, listener);
	}

	// 上报错误日志
	public static void reportCrashLog(final Context context,
			final long operationId, final String desc,
			final String className, final int rowNumber, final String message,
			final String reqStr, final String appType) {
		try {
			RequestParams params = new RequestParams();
			params.a("operationId", operationId);
			long time = System.currentTimeMillis();
			params.a("time", time);
			params.a("desc", desc);
			params.a("className", className);
			params.a("rowNumber", rowNumber);
			params.a("message", message);
			String ip = AppInfoUtil.getLocalIp();
			params.a("ip", ip);
			params.a("reqStr", reqStr);
			params.a("appVersion", AppInfoUtil.getVersionCode(context));
			params.b("imsi", AppInfoUtil.getImsi(context));
			params.b("imei", AppInfoUtil.getImei(context));
			params.b("factory", AppInfoUtil.getFactory());
			params.b("model", AppInfoUtil.getModel());
			params.b("mac", AppInfoUtil.getMacAddress(context));
			params.b("display", appType);
			params.b("cpuType", AppInfoUtil.getCpuType());
			params.b("osVersion", AppInfoUtil.getOsVersion());
			params.b("osType", AppInfoUtil.getOsType());
			String get = Long.toString(operationId) + Long.toString(time)
					+ desc + className + rowNumber + message + ip + reqStr
					+ "YOUR_SIGN_KEY";
			params.b("sign", SignUtil.sign(get));

			String uploadUrl = ServerConfigManager.getInstance().getReportCrashLogUrl();

			post(context, uploadUrl, params, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void getLiveData(Context context, String fenberixId,
			UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.b("fenberixId", fenberixId);
		}
		params = addTXLivePublicParam(params);
		String uploadUrl = ServerConfigManager.getInstance().getLiveDataUrl();
		post(context, uploadUrl, params, listener);
	}

	public static void check4LivePermission(final Context context,
			long fenberixId, final UploadResultListener listener) {
		RequestParams params = new RequestParams();
		params.a("fenberixId", fenberixId);
		params = addTXLivePublicParam(params);
		String uploadUrl = ServerConfigManager.getInstance().getCheckLivePermissionUrl();
		post(context, uploadUrl, params, listener);
	}

	// 设置黑名单
	public static void saveBlackUser(final Context context, String fenberixId,
			String opFenberixId, final UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.b("fenberixId", fenberixId);
		}
		params.b("opFenberixId", opFenberixId);
		params = addTXLivePublicParam(params);
		post(context, ApiUrls.SAVE_BLACK_USER_URL, params, listener);
	}

	// 删除黑名单
	public static void deleteBlackUser(final Context context, String fenberixId,
									   String opFenberixId, final UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.b("fenberixId", fenberixId);
		}
		params.b("opFenberixId", opFenberixId);
		params = addTXLivePublicParam(params);
		post(context, ApiUrls.DELETE_BLACK_USER_URL, params, listener);
	}

	// 判断是否为黑名单
	public static void queryBlackUser(final Context context, String fenberixId,
								  String opFenberixId, final UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.b("fenberixId", fenberixId);
		}
		params.b("opFenberixId", opFenberixId);
		params = addTXLivePublicParam(params);
		post(context, ApiUrls.QUERY_BLACK_USER_URL, params, listener);
	}

	// 是否被禁言
	public static void queryUserBanned(final Context context, String fenberixId,
									   String roomId, final UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.b("fenberixId", fenberixId);
		}
		params.b("roomId", roomId);
		params.a("appId", AppInfoUtil.getAppId());
		params = addTXLivePublicParam(params);
		post(context, ApiUrls.QUERY_USER_BANNED_URL, params, listener);
	}

	public static void check4Update(Context context,
			final UploadResultListener listener) {
		RequestParams params = new RequestParams();
		params.a("gameId", 0);
		params.a("system", 0);
		params.a("appId", "100005");
		params.a("versionCode", AppInfoUtil.getVersionCode(context));
		params.a("channelId", AppInfoUtil.getChannelId(context));
		String uploadUrl = ServerConfigManager.getInstance().getCheckUpdateUrl();
		post(context, uploadUrl, params, listener);
	}

	public static void getAreaData(Context context, String fenberixId,
			UploadResultListener listener) {
		RequestParams params = new RequestParams();
		params.b("ip", AppInfoUtil.getLocalIp());
		if (fenberixId != null) {
			params.b("fenberixId", fenberixId);
		}
		String uploadUrl = ServerConfigManager.getInstance().getAreaDataUrl();
		post(context, uploadUrl, params, listener);
	}

	public static void getUserChairRoomInfo(Context context, String fenberixId,
			UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.b("fenberixId", fenberixId);
		}
		params = addTXLivePublicParam(params);
		String uploadUrl = ServerConfigManager.getInstance().getUserChairRoomInfoUrl();
		post(context, uploadUrl, params, listener);
	}
	
	public static RequestParams addTXLivePublicParam(RequestParams params) {
		String ticks = String.valueOf(System.currentTimeMillis());
		params.b("secretId", "YOUR_SECRET_ID");
		params.b("timestamp", ticks);
		params.b("nonce", ticks);
		String signature = SignUtil.sign("YOUR_SECRET_ID" + ticks
				+ ticks + "YOUR_SECRET_KEY");
		params.b("signature", signature);
		return params;
	}

	// 上传图片
	public static void post4Image(Context context, String url,
			RequestParams params, final UploadResultListener listener) {
		Log.e(TAG, "post4Image-params:"
				+ params + " url:" + url);

		getClient().b(context, url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.a(TAG,
						"post4Image-onSuccess statusCode:" + statusCode
								+ ",response:" + response.toString());
				if (listener != null) {
					listener.notify(RESULT_SUCC, response.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Log.a(
						TAG,
						"post4Image-onFailure statusCode:"
								+ statusCode
								+ ",errorResponse:"
								+ (errorResponse == null ? null : errorResponse
										.toString())
								+ ",throwable:"
								+ (throwable == null ? null : throwable
										.getMessage()));
				throwable.printStackTrace();
				if (listener != null) {
					listener.notify(RESULT_FAIL,
							errorResponse == null ? null : errorResponse
									.toString());
				}
			}
		});
	}

	public static void post(Context context, String url, RequestParams params,
			final UploadResultListener listener) {
		Log.a(TAG, "post-url:" + url
				+ ",params:"
				+ params.toString());

		getClient().b(context, url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.a(TAG,
						"post-onSuccess statusCode:" + statusCode + ",response:"
								+ response.toString());
				if (listener != null) {
					listener.notify(RESULT_SUCC, response.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Log.a(
						TAG,
						"post-onFailure statusCode:"
								+ statusCode
								+ ",errorResponse:"
								+ (errorResponse == null ? null : errorResponse
										.toString())
								+ ",throwable:"
								+ (throwable == null ? null : throwable
										.getMessage()));
				throwable.printStackTrace();
				if (listener != null) {
					listener.notify(RESULT_FAIL,
							errorResponse == null ? null : errorResponse
									.toString());
				}
			}
		});
	}

	public static void uploadDyncReq(final Context context, String url,
			List<NameValuePair> params, final UploadResultListener listener) {
		String host = DnsLookupUtil.getHost(url);
		String ip = null;
		try {
			ip = DnsCache.get(host);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String requestUrl = null;
		if (StringUtil2.isNotEmpty(ip)) {
			requestUrl = DnsLookupUtil.buildIpUrl(url, ip);
		} else {
			Future<String> futureip = DnsLookupUtil.resolveAsync(host);
			try {
				ip = futureip.get(AsyncHttpClient.DNS_WAIT_SECONDS,
						TimeUnit.SECONDS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (StringUtil2.isNotEmpty(ip)) {
				DnsCache.put(host, ip);
				requestUrl = DnsLookupUtil.buildIpUrl(url, ip);
			} else {
				requestUrl = url;
			}
		}
		final String finalRequestUrl = requestUrl;
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");

			Log.e(TAG, "url:" + finalRequestUrl
					+ " --- params:" + params.toString());
			getClient().a(context, finalRequestUrl, null, entity,
					"application/octet-stream", new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject content) {
							Log.a(TAG,
									"uploadReq success statusCode:" + statusCode
											+ ",content:" + content.toString());
							if (listener != null) {
								listener.notify(RESULT_SUCC, content.toString());
							}
							if (url.equals(ApiUrls.ROOM_LIST_URL)) {
								// 房间列表接口
								EventTracker2.trackEvent(context,EventTracker2.eventKey73);
								EventTracker.trackEvent(context, EventTracker2.eventKey73);
							} else if (url.equals(ApiUrls.ROOM_HISTORY_LIST_URL)) {
								EventTracker2.trackEvent(context,EventTracker2.eventKey207);
								EventTracker.trackEvent(context, EventTracker2.eventKey207);
							} else if(url.equals(ApiUrls.PUBLISH_REPLY)) {
								EventTracker2.trackEvent(context,EventTracker2.eventKey75);
								EventTracker.trackEvent(context, EventTracker2.eventKey75);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable e, JSONObject errorResponse) {
							Log.a(TAG,
									"uploadReq fail statusCode:" + statusCode
											+ ",content:" + e.toString());
							if (!StringUtil2
									.equalsText(url, finalRequestUrl)) {
								DnsCache.remove(DnsLookupUtil.getHost(url));
							}
							if (listener != null) {
								listener.notify(RESULT_FAIL, null);
							}
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	public static void getSupportPaymentConfig(final Context context, Long fenberixId, String channelId, final UploadResultListener listener) {
		RequestParams params = new RequestParams();
		params.b("channelId", channelId);
		params.b("appId", AppInfoUtil.getAppId());
		params.a("fenberixId", fenberixId);
		String version = AppInfoUtil.getAppVersionName(context);
		params.b("appVersion", version);
		String uploadUrl = ServerConfigManager.getInstance().getSupportPaymentConfigUrl();

		post(context, uploadUrl, params, listener);
	}

	// 生成充值订单：非空参数写入请求参数，整体 URL 编码后拼到下单地址，以 GET 发送
	public static void getRechargeOrderReq(String merchantId, Long fenberixId,
			Long operator, String userOrderId, String cardType,
			Integer cardMoney, String cardNo, String password, String phone,
			String channelId, String sourceId, String appId, String appName,
			String appVersion, String goodsId, String goodsName, String imsi,
			String imei, String mac, String osType, String factory,
			String model, String requestType, String forConsume,
			String notifyUrl, String expandParam1, String expandParam2,
			String expandParam3, String roomId, String cardTypeName,
			String currency, String pointType, String openId, String money,
			String appUserId, String clientip, String virtualCurrency,
			String resolution, String op, String network, String tz,
			String level, String sdkVersion, String fingerId, String serverId,
			String packageName, int defaultCardMoney,
			final UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (merchantId != null) {
			params.b("merchantId", merchantId);
		}

		if (fenberixId != null) {
			params.b("fenberixId", fenberixId + "");
		}

		if (operator != null) {
			params.b("operator", operator + "");
		}

		if (userOrderId != null) {
			params.b("userOrderId", userOrderId);
		}

		if (cardType != null) {
			params.b("cardType", cardType);
		}

		if (cardMoney != null) {
			params.b("cardMoney", cardMoney + "");
		}

		if (cardNo != null) {
			params.b("cardNo", cardNo);
		}

		if (password != null) {
			params.b("password", password);
		}

		if (phone != null) {
			params.b("phone", phone);
		}

		if (channelId != null) {
			params.b("channelId", channelId);
		}

		if (sourceId != null) {
			params.b("sourceId", sourceId);
		}

		if (appId != null) {
			params.b("appId", appId);
		}

		if (appName != null) {
			params.b("appName", appName);
		}

		if (appVersion != null) {
			params.b("appVersion", appVersion);
		}

		if (goodsId != null) {
			params.b("goodsId", goodsId);
		}

		if (goodsName != null) {
			params.b("goodsName", goodsName);
		}

		if (imsi != null) {
			params.b("imsi", imsi);
		}

		if (imei != null) {
			params.b("imei", imei);
		}

		if (mac != null) {
			params.b("mac", mac);
		}

		if (osType != null) {
			params.b("osType", osType);
		}

		if (factory != null) {
			params.b("factory", factory);
		}

		if (model != null) {
			params.b("model", model);
		}

		if (requestType != null) {
			params.b("requestType", requestType);
		}

		if (forConsume != null) {
			params.b("forConsume", forConsume);
		}

		if (notifyUrl != null) {
			params.b("notifyUrl", notifyUrl);
		}

		if (expandParam1 != null) {
			params.b("expandParam1", expandParam1);
		}

		if (expandParam2 != null) {
			params.b("expandParam2", expandParam2);
		}

		if (expandParam3 != null) {
			params.b("expandParam3", expandParam3);
		}

		if (roomId != null) {
			params.b("roomId", roomId);
		}

		if (cardTypeName != null) {
			params.b("cardTypeName", cardTypeName);
		}

		if (currency != null) {
			params.b("currency", currency);
		}

		if (pointType != null) {
			params.b("pointType", pointType);
		}

		if (openId != null) {
			params.b("openId", openId);
		}

		if (money != null) {
			params.b("money", money);
		}

		if (appUserId != null) {
			params.b("appUserId", appUserId);
		}

		if (clientip != null) {
			params.b("clientip", clientip);
		}

		if (sdkVersion != null) {
			params.b("sdkVersion", sdkVersion);
		}

		if (virtualCurrency != null) {
			params.b("virtualCurrency", virtualCurrency);
		}

		if (resolution != null) {
			params.b("resolution", resolution);
		}

		if (op != null) {
			params.b("op", op);
		}

		if (network != null) {
			params.b("network", network);
		}

		if (tz != null) {
			params.b("tz", tz);
		}

		if (serverId != null) {
			params.b("serverId", serverId);
		} else {
			params.b("serverId", "_unknown");
		}

		if (level != null) {
			params.b("level", level);
		}

		if (fingerId != null) {
			params.b("fingerId", fingerId);
		}

		if (packageName != null) {
			params.b("packageName", packageName);
		}

		params.b("defaultCardMoney", defaultCardMoney + "");

		try {
			String encodeParams = URLEncoder.encode(params.toString(), "UTF-8");
			String urlStr = ServerConfigManager.getInstance().getRechargeOrderUrl()
					+ encodeParams;
			get(urlStr, listener);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

			if (listener != null) {
				listener.notify(RESULT_FAIL, null);
			}
		}
	}

	// 发送视频播报到服务器
	public static void uploadVideoInfo2Server(final Context context,
			Long fenberixId, Long hostFenberixId, int type, int cacheSize,
			int maxCacheSize, int dropCnt, int normalPlay, int catonTimes,
			int isClose, int viewTimes, String description,
			final UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.a("fenberixId", fenberixId);
		}

		if (hostFenberixId != null) {
			params.a("hostFenberixId", hostFenberixId);
		}

		params.a("type", type);
		params.a("cacheSize", cacheSize);
		params.a("maxCacheSize", maxCacheSize);
		params.a("dropCnt", dropCnt);
		params.a("normalPlay", normalPlay);
		params.a("catonTimes", catonTimes);
		params.a("isClose", isClose);
		params.a("viewTimes", viewTimes);
		params.a("imei", AppInfoUtil.getImei(context));
		params.a("operator", AppInfoUtil.getOperatorName(context));
		if (description != null) {
			params.a("description", description);
		}
		params.a("version", AppInfoUtil.getAppVersionName(context));
		params.a("osType", 1);

		params = addTXLivePublicParam(params);

		String uploadUrl = ServerConfigManager.getInstance().getUploadVideoInfoUrl();
		post(context, uploadUrl, params, listener);
	}

	// ///////////////////////////////////////////////////公共请求方法////////////////////////////////////////////////////////////////////////////////////
	public static void get(String url, final UploadResultListener listener) {
		Log.e(TAG, "get-url:" + url);

		getClient().a(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.e(TAG, "onSuccess-response:" + response);

				if (listener != null) {
					listener.notify(RESULT_SUCC,
							response == null ? null : response.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Log.e(TAG, "onFailure-response:" + errorResponse);
				if (listener != null) {
					listener.notify(RESULT_FAIL, null);
				}
			}
		});
	}
}
