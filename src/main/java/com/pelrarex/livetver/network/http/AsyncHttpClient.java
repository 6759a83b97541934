/*
 * Static HTTP layer for the app's server calls. Most public methods gather their inputs into a
 * name/value list or a RequestParams and pass them to one of four shared senders: post,
 * post4Image, get or uploadDyncReq. Those senders take a loopj client from getClient and report to
 * an UploadResultListener with RESULT_SUCC or RESULT_FAIL and a string body. The two clients are
 * built once in the static block and shared by every request made through them. download, upload
 * and uploadDyncReq can send to an address built from an IP held in DnsCache or from a lookup with
 * a time limit. When such a request fails, they evict that cache entry, and download and upload
 * then try once more with the caller's URL.
 */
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

/**
 * Has no instance state. Everything is static, so the two client fields below are shared by every
 * caller and thread that uses this class.
 */
public class AsyncHttpClient {
	private static final String TAG = AsyncHttpClient.class.getSimpleName();
	/**
	 * Built from a SyncHttpClient in the static block and typed as the loopj base class, so
	 * getClient can return either field. It is handed out only on threads that have no Looper.
	 */
	public static com.loopj.android.http.AsyncHttpClient syncHttpClient = null;
	/**
	 * Handed out by getClient on threads that have a Looper. It has the same registry, limits and
	 * SSL factory as the field above.
	 */
	public static com.loopj.android.http.AsyncHttpClient asyncHttpClient = null;

	static {
		// Both clients are built from this one registry, so the http and https schemes set here
		// apply to both.
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),
				80));
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		syncHttpClient = new SyncHttpClient(registry);
		// Up to 8 connections at once, 0 retries and an 8000 ms timeout. A failed request
		// therefore goes straight to onFailure; the only retry in this class is the fallback to
		// the plain URL in download and upload.
		syncHttpClient.setMaxConnections(8);
		syncHttpClient.setMaxRetriesAndTimeout(0, 8000);
		// 异步
		asyncHttpClient = new com.loopj.android.http.AsyncHttpClient(registry);
		asyncHttpClient.setMaxConnections(8);
		asyncHttpClient.setMaxRetriesAndTimeout(0, 8000);
		// Replaces the https socket factory with one built on the platform's default SSLContext
		// and the browser-compatible hostname verifier. If no default context can be had, the
		// exception is printed and both clients keep the factory from the registry.
		try {
			SSLSocketFactory sslSocketFactory = new SSLSocketFactory(
					SSLContext.getDefault(),
					SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			syncHttpClient.setSSLSocketFactory(sslSocketFactory);
			asyncHttpClient.setSSLSocketFactory(sslSocketFactory);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the client by the calling thread. A thread with no Looper, such as a bare worker
	 * thread, gets the sync client. The main thread and other Looper threads get the async one,
	 * whose handlers deliver their callbacks back through that Looper.
	 */
	public static com.loopj.android.http.AsyncHttpClient getClient() {
		return Looper.myLooper() == null ? syncHttpClient : asyncHttpClient;
	}

	/**
	 * Result codes given as the first argument to both DownloadResultListener and
	 * UploadResultListener.
	 */
	public static final int RESULT_SUCC = 0;
	public static final int RESULT_FAIL = 1;

	/**
	 * Public entry point. It always starts with the IP rewrite turned on, so a failure on an IP
	 * address can still fall back to the caller's URL.
	 */
	public static void download(String url,
			final DownloadResultListener listener) {
		download(url, listener, true);
	}

	/**
	 * With openDns on, the host is first looked up in DnsCache, and a hit rewrites the URL to that
	 * IP. On a miss, an asynchronous lookup starts, and a result that comes back in time is stored
	 * in the cache before use. With openDns off, the URL is used as given; the retry in onFailure
	 * relies on that.
	 */
	private static void download(final String url,
			final DownloadResultListener listener, boolean openDns) {
		// Start time, used only to work out the elapsed time shown in onSuccess.
		final long startTime = System.currentTimeMillis();
		String requestUrl = url;
		if (openDns) {
			String host = DnsLookupUtil.getHost(url);
			String ip = null;
			try {
				// The cache read is wrapped so any exception just leaves ip null, which sends the
				// code on to the lookup branch.
				ip = DnsCache.get(host);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (StringUtil2.isNotEmpty(ip)) {
				requestUrl = DnsLookupUtil.buildIpUrl(url, ip);
			} else {
				Future<String> futureip = DnsLookupUtil.resolveAsync(host);
				try {
					// The wait is skipped on the main thread, because get could block it for up to
					// DNS_WAIT_SECONDS. There ip stays null and the request uses the original URL
					// while the lookup finishes in the background.
					if (Looper.myLooper() != Looper.getMainLooper()) {
						ip = futureip.get(
								AsyncHttpClient.DNS_WAIT_SECONDS,
								TimeUnit.SECONDS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// A NullPointerException from the cache put or the URL rebuild is printed and
					// dropped, so requestUrl keeps the original URL and the download still goes
					// ahead.
					if (StringUtil2.isNotEmpty(ip)) {
						DnsCache.put(host, ip);
						requestUrl = DnsLookupUtil.buildIpUrl(url, ip);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}
		// Kept for the callback. If it differs from url, this attempt used an IP-rewritten
		// address, and onFailure uses that to decide on a retry.
		final String finalUrl = requestUrl;

		getClient().get(requestUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				Log.a(TAG, "http statusCode:" + 200 + ",cast time:"
						+ (System.currentTimeMillis() - startTime));
				// The listener gets the caller's url, not the IP form, so it can match the bytes
				// to what it asked for.
				listener.notify(AsyncHttpClient.RESULT_SUCC, url, body);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				// A status of 0 means no HTTP response came back at all. Example: the host hits
				// the cache, finalUrl holds the IP, and the connection is refused. The cache entry
				// is then removed and download runs again with openDns false. If that attempt also
				// gets 0, url equals finalUrl and the listener gets RESULT_FAIL, so there is never
				// more than one retry.
				if (statusCode == 0) {
					if (!StringUtil2.equalsText(url, finalUrl)) {
						DnsCache.remove(DnsLookupUtil.getHost(url));
						AsyncHttpClient.download(url, listener, false);
					} else {
						listener.notify(AsyncHttpClient.RESULT_FAIL, url,
								errorResponse);
					}
				} else {
					// A real HTTP status means the server was reached, so there is no retry; the
					// listener gets RESULT_FAIL with whatever error body arrived.
					listener.notify(AsyncHttpClient.RESULT_FAIL, url,
							errorResponse);
				}
			}
		});

	}

	/**
	 * Maximum number of seconds spent waiting on the asynchronous lookup in download, upload and
	 * uploadDyncReq.
	 */
	private static final int DNS_WAIT_SECONDS = 10;

	/**
	 * Hands only filePath and listener on to uploadVoiceA. An exception thrown while the upload is
	 * being started becomes RESULT_FAIL with a null body.
	 */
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

	/**
	 * Same IP rewrite as download, with two differences. It waits for the lookup on any thread,
	 * the main thread included. A status of 0 on a rewritten address clears the cache entry and
	 * calls upload again with openDns false, so there is at most one retry, as in download.
	 */
	private static void upload(final String url, final RequestParams params,
			final UploadResultListener listener, boolean openDns) {
		long startTime = System.currentTimeMillis();
		Log.a(TAG, "url:" + url);
		// Starts as null. Every branch below sets it, to either the IP form or url itself, before
		// the post.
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
			getClient().post(requestUrl, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] body) {
					Log.a(TAG, "statusCode :" + statusCode);
					// The bytes are turned into text with the platform's default charset before
					// they reach the listener.
					String resultStr = new String(body);
					Log.a(TAG, "upload success, resultStr:" + resultStr);
					listener.notify(RESULT_SUCC, resultStr);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] errorResponse, Throwable e) {
					Log.a(TAG, "statusCode err:" + statusCode);
					// Same retry rule as in download: a status of 0 on an IP address means one
					// retry with the plain URL, and anything else means RESULT_FAIL with a null
					// body.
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

	/**
	 * Sends the file through TableUploader with the first argument "0" and turns the callback into
	 * an UploadVoiceResp as JSON. A failure response is built first, holding the uploader's result
	 * code, a null voiceUrl and the localized upload_file_fail text. It is sent on every failing
	 * path. Success needs result equal to ErrorCodes.ZERO_CODE, a non-blank body that parses as
	 * UploadFile, and a non-blank file id. A new response with result 0 and voiceUrl set to that
	 * id then goes out with RESULT_SUCC.
	 */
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
				// Serialized once here so that every failure branch below sends the same string.
				String jsonResult = new Gson().toJson(uploadVoiceResp);
				if (result == ErrorCodes.ZERO_CODE) {
					try {
						if (TextUtil.isNotBlank(resultStr)) {
							UploadFile uploadFile = new Gson().fromJson(
									resultStr, UploadFile.class);
							if (TextUtil.isNotBlank(uploadFile.getFile_id())) {
								// A separate object is used so the success JSON has no msg field;
								// the failure object above carries the upload_file_fail text in
								// its msg.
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

	/**
	 * Builds the form that publishes a subject and sends it through uploadDyncReq. When both the
	 * room id and the room name are set, the content starts with a #...# tag. Example: name
	 * "Music", id "42" and content "hi" give "#Music_42#hi". If the id equals
	 * ErrorCodes.SERVER_ERROR_CODE, the id is left out and the result is "#Music#hi".
	 */
	public static void uploadPublishSubjectReq(final Context context,
			final PublishSubjectReq req, final UploadResultListener listener) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("appId", req.getAppId()));
		// Adding "" makes the id text; a null id is sent as the string "null".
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
				// Without content, only the tag is sent, for example "#Music_42#", or "#Music#"
				// when the id equals SERVER_ERROR_CODE.
				if (req.getRoomId().equals(ErrorCodes.SERVER_ERROR_CODE)) {
					list.add(new BasicNameValuePair("content", "#"
							+ req.getRoomName() + "#"));
				} else {
					list.add(new BasicNameValuePair("content", "#"
							+ req.getRoomName() + "_" + req.getRoomId() + "#"));
				}
			}
		} else {
			// Without both room fields, the content goes out unchanged and may be null.
			list.add(new BasicNameValuePair("content", req.getContent()));
		}
		list.add(new BasicNameValuePair("anonymous", req.getAnonymous()));
		// voice and duration are added only when set. Duration is turned into text with +"".
		if (req.getVoice() != null) {
			list.add(new BasicNameValuePair("voice", req.getVoice()));
		}
		if (req.getDuration() != null) {
			list.add(new BasicNameValuePair("duration", req.getDuration() + ""));
		}
		// Each picture becomes its own "pics" pair, so the form repeats that key once per picture,
		// in list order.
		if (req.getPics() != null && req.getPics().size() > 0) {
			for (String pic : req.getPics()) {
				Log.a(TAG, "pic :" + pic);
				list.add(new BasicNameValuePair("pics", pic));
			}
		}
		String uploadUrl = ApiUrls.PUBLISH_SUBJECT;
		Log.a(TAG, "param :" + list);
		// uploadDyncReq sends these pairs as a UTF-8 URL-encoded body to the publish endpoint.
		uploadDyncReq(context, uploadUrl, list, listener);
	}

	/**
	 * The form sends two ids: fenberixId for the user making the request and ownerFenberixId for
	 * the subject's owner. None of its fields are optional.
	 */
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

	/**
	 * One page of a topic's subjects. sinceId and maxId are optional bounds and go out only when
	 * set. count is always sent, as "null" if it was never set.
	 */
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
	
	/**
	 * Same form as upLoadTopicSubjectReq, sent to the top-subject endpoint.
	 */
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

	/**
	 * Same form again, sent to the general-subject endpoint.
	 */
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

	/**
	 * The endpoint is a parameter here, unlike the other form builders, so this one form can go to
	 * whichever praise URL the caller gives. Every field is always sent.
	 */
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

	/**
	 * Here count is optional as well, unlike in the topic queries, so a request with none of the
	 * three paging fields is possible.
	 */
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

	/**
	 * Builds the reply form. voice is optional, and duration is sent only under the numeric check
	 * below.
	 */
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
		// Duration goes out only if it parses to a positive integer. Example: "12" is sent, while
		// "0" or "-3" leave it out. A non-numeric string makes Integer.parseInt throw
		// NumberFormatException out of this method before any request is made.
		if (req.getDuration() != null
				&& Integer.parseInt(req.getDuration()) > 0) {
			list.add(new BasicNameValuePair("duration", req.getDuration()));
		}

		String uploadUrl = ApiUrls.PUBLISH_REPLY;
		Log.a(TAG, "upLoadPublishSubjectReplyReq :" + list);
		uploadDyncReq(context, uploadUrl, list, listener);
	}

	/**
	 * Sends the reply id together with its subject and that subject's owner id, all with no null
	 * checks.
	 */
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

	/**
	 * Praise for a single reply. type is passed through unchanged.
	 */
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

	/**
	 * Sends the report form to REPORT_SUBJECT, with remark passed through unchanged.
	 */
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

	/**
	 * Fetches one subject by its id.
	 */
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

	/**
	 * Sends the topic, type and subject id to TOP_TOPIC_SUBJECT.
	 */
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


	/**
	 * incSelf is always sent, and the three paging fields only when they are set.
	 */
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

	/**
	 * The boolean is turned into text as true → "0" and false → "1". The URL comes from
	 * ServerConfigManager, not ApiUrls.
	 */
	public static void updateChairPushNotifySet(Context context, Long fenberixId,
			boolean acceptPush, UploadResultListener listener) {
		List<NameValuePair> nameValues = new ArrayList<>();
		nameValues
				.add(new BasicNameValuePair("acceptPush", acceptPush ? "0" : "1"));
		nameValues.add(new BasicNameValuePair("fenberixId", String.valueOf(fenberixId)));

		String uploadUrl = ServerConfigManager.getInstance().getAcceptPushUrl();
		uploadDyncReq(context, uploadUrl, nameValues, listener);
	}

	/**
	 * The text passed to SignUtil.sign starts with the Long form of fenberixId, the same text that
	 * goes in the fenberixId field. Any change to how the id is formatted has to be made in both
	 * places.
	 */
	public static void removeFireBaseToken(Context context, Long fenberixId,
			UploadResultListener listener) {
		List<NameValuePair> nameValues = new ArrayList<>();
		nameValues.add(new BasicNameValuePair("fenberixId", String.valueOf(fenberixId)));
		nameValues.add(new BasicNameValuePair("sign", SignUtil.sign(fenberixId
				+ "YOUR_SIGN_KEY")));
		String uploadUrl = ServerConfigManager.getInstance().getRemoveFirebaseTokenUrl();
		uploadDyncReq(context, uploadUrl, nameValues, listener);
	}

	/**
	 * The Firebase token is read twice, once for the fcmToken field and once inside the signed
	 * text. Both reads must return the same value for sign to match the token that is sent.
	 */
	public static void updateFireBaseToken(Context context, Long fenberixId,
			UploadResultListener listener) {
		List<NameValuePair> nameValues = new ArrayList<>();
		nameValues.add(new BasicNameValuePair("fenberixId", String.valueOf(fenberixId)));
		nameValues.add(new BasicNameValuePair("fcmToken",
		FirebaseInstanceId.getInstance().getToken()));
		nameValues.add(new BasicNameValuePair("sign", SignUtil.sign(fenberixId
		+ FirebaseInstanceId.getInstance().getToken() + "YOUR_SIGN_KEY")));
		String uploadUrl = ServerConfigManager.getInstance().getFcmRegistrationUrl();
		uploadDyncReq(context, uploadUrl, nameValues, listener);
	}

	/**
	 * Every argument is optional, and a null one leaves its field out. Several keys differ from
	 * the parameter names: fenberixId goes as userId, channelId as hostId, referrer as source, and
	 * currentData as content.
	 */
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

		String uploadUrl = ServerConfigManager.getInstance().getInstallTrackingUrl();
		uploadDyncReq(context, uploadUrl, nameValues, listener);
	}

	/**
	 * Goes through the shared get helper, so the listener hears back only through that helper's
	 * JSONObject success or failure callbacks.
	 */
	public static void getOuterNetIpAddress(UploadResultListener listener) {
		String uploadUrl = "http://www.whatismyip.com.tw/";
		get(uploadUrl, listener);
	}

	// 初始化app,获取配置信息
	public static void newInitAppSettingFromServer(Context context,
			Long fenberixId, String channelId, String reqStr, String province,
			String city, String display, UploadResultListener listener) {
		// Sends device and app details as a form post to the app-config URL. fenberixId, channelId
		// (sent as "type"), reqStr, province and city are added only when they are not null.
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.put("fenberixId", fenberixId);
		}

		if (channelId != null) {
			params.put("type", channelId);
		}

		if (reqStr != null) {
			params.put("reqStr", reqStr);
		}

		// appVersion and display sit in one try block. If the package info cannot be read, both
		// are skipped and the rest of the request still goes out.
		try {
			params.put("appVersion", context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							0).versionName);
			params.put("display", display);
		} catch (Exception e) {

		}

		params.put("imsi", AppInfoUtil.getImsi(context));
		params.put("imei", AppInfoUtil.getImei(context));
		params.put("factory", android.os.Build.MANUFACTURER);
		params.put("model", android.os.Build.MODEL);
		params.put("mac", AppInfoUtil.getMacAddress(context));
		params.put("channelId", AppInfoUtil.getChannelId(context));
		params.put("cpuType", AppInfoUtil.getCpuType());
		params.put("osVersion", android.os.Build.VERSION.RELEASE);
		// Here osType is "1". reportNetWorkSpeedInfo sends 0 and uploadVideoInfo2Server sends 1.
		params.put("osType", "1");

		params.put("clientId", WACoreProxy.getClientId(context));
		params.put("country", Locale.getDefault().getCountry());

		if (province != null) {
			params.put("province", province);
		}

		if (city != null) {
			params.put("city", city);
		}

		String uploadUrl = ServerConfigManager.getInstance().getAppConfigUrl();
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

		String uploadUrl = ServerConfigManager.getInstance().getLoginLogUrlAlt();
		uploadDyncReq(context, uploadUrl, nameValues, listener);
	}

	// 主播申请上麦
	public static void onMicReq(final Context context, long fenberixId,
			final UploadResultListener listener) {
		// The channel id comes from AppInfoUtil, not from a parameter. The signing fields are
		// added after every other field.
		RequestParams params = new RequestParams();
		params.put("fenberixId", fenberixId);

		params.add("channelId", AppInfoUtil.getChannelId(context));
		// addTXLivePublicParam changes and returns the same object, so this assignment only keeps
		// the call style of the other methods.
		params = addTXLivePublicParam(params);

		String uploadUrl = ServerConfigManager.getInstance().getLvbOpenUrl();
		post(context, uploadUrl, params, listener);
	}

	// 主播下麦
	public static void offMicReq(final Context context, long fenberixId,
			final UploadResultListener listener) {
		RequestParams params = new RequestParams();
		params.put("fenberixId", fenberixId);
		params = addTXLivePublicParam(params);

		// Carries only the id and the signing fields, sent to the close URL from
		// ServerConfigManager.
		String uploadUrl = ServerConfigManager.getInstance().getLvbCloseUrl();
		post(context, uploadUrl, params, listener);
	}

	public static void reportNetWorkSpeedInfo(final Context context,
			Long fenberixId, Long roomId, int type, String ping, String kpbs,
			String speedroad, String description,
			final UploadResultListener listener) {
		// Mixes values from the caller with ones read from the device, such as the app id,
		// manufacturer, model, channel, network operator and local IP. None of them is
		// null-checked.
		RequestParams params = new RequestParams();
		params.put("fenberixId", fenberixId);
		params.put("roomId", roomId);
		params.put("appId", AppInfoUtil.getAppId());
		params.put("type", type);
		params.put("osType", 0);
		params.put("factory", android.os.Build.MANUFACTURER);
		params.put("model", android.os.Build.MODEL);
		params.put("description", description);
		params.put("channelId", AppInfoUtil.getChannelId(context));
		params.put("op", AppInfoUtil.getOperatorName(context));
		// 添加本地ip地址
		params.put("ip", AppInfoUtil.getLocalIp());

		// kpbs, ping and speedroad go out exactly as the caller gave them.
		params.add("kpbs", kpbs);
		params.add("ping", ping);
		params.add("speedroad", speedroad);

		String uploadUrl = ServerConfigManager.getInstance().getSaveSpeedInfoUrl();
		post(context, uploadUrl, params, listener);
	}

	// 查询第三方绑定资料
	public static void queryUserThirdthBindInfo(Context context, String fenberixId,
			UploadResultListener listener) {
		// The id is appended to the query string as is; a null id becomes "fenberixId=null".
		String uploadUrl = ServerConfigManager.getInstance().getUserBindInfoUrl()
				+ "?fenberixId=" + fenberixId;

		get(uploadUrl, listener);
	}

	// 查询用户信息
	public static void queryUserBaseInfo(Context context, String fenberixId,
			UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.add("fenberixId", fenberixId);
		}

		params = addTXLivePublicParam(params);

		String uploadUrl = ServerConfigManager.getInstance().getUserInfoUrl();
		post(context, uploadUrl, params, listener);
	}

	// 更新用户信息
	public static void updateUserBaseInfo(Context context, String fenberixId,
			String nickName, String iconPath, String sex, String birthday,
			String sign, UploadResultListener listener) {
		// Every field is optional. The icon, when given, is attached as a JPEG file part named
		// iconUrl. A missing file prints the FileNotFoundException, and the update then goes out
		// without the icon.
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.add("fenberixId", fenberixId);
		}

		if (nickName != null) {
			params.add("nickName", nickName);
		}

		if (iconPath != null) {
			File file = new File(iconPath);
			try {
				params.put("iconUrl", file, "image/jpeg", file.getName());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		if (sex != null) {
			params.add("sex", sex);
		}

		if (birthday != null) {
			params.add("birthday", birthday);
		}

		if (sign != null) {
			params.add("sign", sign);
		}

		params = addTXLivePublicParam(params);
		String uploadUrl = ServerConfigManager.getInstance().getUserUpdateUrl();
		// post4Image is used because the params may hold a file part.
		post4Image(context, uploadUrl, params, listener);
	}

	/**
	 * Makes two compressed copies of the image by passing 300 and 1024 to
	 * ImageUtil.compressImageFile. They are attached as thumbImageUrl and originalImageUrl.
	 * fileName is sent even if attaching them failed. A null path sends a request with no fields.
	 */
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
				params.put("thumbImageUrl", smallFile, "image/jpeg",
						smallFile.getName());
				params.put("originalImageUrl", originFile, "image/jpeg",
						originFile.getName());

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			params.put("fileName", file.getName());
		}

		String uploadUrl = ServerConfigManager.getInstance().getImageUploadUrl();
		post4Image(context, uploadUrl, params, listener);
	}

	/**
	 * labelContent and the cover image are both optional. A missing cover file is printed and
	 * skipped, as with the icon in updateUserBaseInfo.
	 */
	public static void updateUserChairRoomInfo(Context context, String fenberixId,
			String pathName, String labelContent,
			UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.add("fenberixId", fenberixId);
		}

		if (labelContent != null) {
			params.add("labelContent", labelContent);
		}

		if (pathName != null) {
			File file = new File(pathName);
			try {
				params.put("coverImageUrl", file, "image/jpeg",
						file.getName());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		params = addTXLivePublicParam(params);
		String uploadUrl = ServerConfigManager.getInstance().getRoomUpdateUrl();
		post4Image(context, uploadUrl, params, listener);
	}

	// 上报错误日志
	public static void reportCrashLog(final Context context,
			final long operationId, final String desc,
			final String className, final int rowNumber, final String message,
			final String reqStr, final String appType) {
		// No listener is passed, so post only handles the reply itself. Everything is inside a
		// try, so a failure while gathering device details never reaches the caller.
		try {
			RequestParams params = new RequestParams();
			params.put("operationId", operationId);
			long time = System.currentTimeMillis();
			params.put("time", time);
			params.put("desc", desc);
			params.put("className", className);
			params.put("rowNumber", rowNumber);
			params.put("message", message);
			String ip = AppInfoUtil.getLocalIp();
			params.put("ip", ip);
			params.put("reqStr", reqStr);
			params.put("appVersion", AppInfoUtil.getVersionCode(context));
			params.add("imsi", AppInfoUtil.getImsi(context));
			params.add("imei", AppInfoUtil.getImei(context));
			params.add("factory", AppInfoUtil.getFactory());
			params.add("model", AppInfoUtil.getModel());
			params.add("mac", AppInfoUtil.getMacAddress(context));
			params.add("display", appType);
			params.add("cpuType", AppInfoUtil.getCpuType());
			params.add("osVersion", AppInfoUtil.getOsVersion());
			params.add("osType", AppInfoUtil.getOsType());
			// The signed text joins, in this order, operationId, time, desc, className, rowNumber,
			// message, ip and reqStr, then a fixed key. Example: 7, 1000, "d", "C", 12, "m", "ip",
			// "r" gives "71000dC12mipr" followed by the key. A null element shows up as "null".
			// Changing any of these values or their order changes sign.
			String get = Long.toString(operationId) + Long.toString(time)
					+ desc + className + rowNumber + message + ip + reqStr
					+ "YOUR_SIGN_KEY";
			params.add("sign", SignUtil.sign(get));

			String uploadUrl = ServerConfigManager.getInstance().getExceptionLogUrl();

			// A null listener is allowed here because post checks for one before it notifies.
			post(context, uploadUrl, params, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Optional id plus the signing fields, sent to the live-data URL.
	 */
	public static void getLiveData(Context context, String fenberixId,
			UploadResultListener listener) {
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.add("fenberixId", fenberixId);
		}
		params = addTXLivePublicParam(params);
		String uploadUrl = ServerConfigManager.getInstance().getLiveDataUrl();
		post(context, uploadUrl, params, listener);
	}

	/**
	 * The id is a primitive long here, so it is always sent.
	 */
	public static void check4LivePermission(final Context context,
			long fenberixId, final UploadResultListener listener) {
		RequestParams params = new RequestParams();
		params.put("fenberixId", fenberixId);
		params = addTXLivePublicParam(params);
		String uploadUrl = ServerConfigManager.getInstance().getCanLivingUrl();
		post(context, uploadUrl, params, listener);
	}

	// 设置黑名单
	public static void saveBlackUser(final Context context, String fenberixId,
			String opFenberixId, final UploadResultListener listener) {
		// fenberixId is optional, and opFenberixId is always added. The request goes to a fixed
		// ApiUrls endpoint, not to a URL from ServerConfigManager.
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.add("fenberixId", fenberixId);
		}
		params.add("opFenberixId", opFenberixId);
		params = addTXLivePublicParam(params);
		post(context, ApiUrls.SAVE_BLACK_USER_URL, params, listener);
	}

	// 删除黑名单
	public static void deleteBlackUser(final Context context, String fenberixId,
									   String opFenberixId, final UploadResultListener listener) {
		// Same form as saveBlackUser, sent to the delete endpoint.
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.add("fenberixId", fenberixId);
		}
		params.add("opFenberixId", opFenberixId);
		params = addTXLivePublicParam(params);
		post(context, ApiUrls.DELETE_BLACK_USER_URL, params, listener);
	}

	// 判断是否为黑名单
	public static void queryBlackUser(final Context context, String fenberixId,
								  String opFenberixId, final UploadResultListener listener) {
		// Same form as saveBlackUser, sent to the query endpoint.
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.add("fenberixId", fenberixId);
		}
		params.add("opFenberixId", opFenberixId);
		params = addTXLivePublicParam(params);
		post(context, ApiUrls.QUERY_BLACK_USER_URL, params, listener);
	}

	// 是否被禁言
	public static void queryUserBanned(final Context context, String fenberixId,
									   String roomId, final UploadResultListener listener) {
		// Like the blacklist calls, except it sends roomId and the app id in place of
		// opFenberixId.
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.add("fenberixId", fenberixId);
		}
		params.add("roomId", roomId);
		params.put("appId", AppInfoUtil.getAppId());
		params = addTXLivePublicParam(params);
		post(context, ApiUrls.QUERY_USER_BANNED_URL, params, listener);
	}

	public static void check4Update(Context context,
			final UploadResultListener listener) {
		// gameId and system are sent as 0 and appId as the fixed "100005". The version code and
		// channel come from AppInfoUtil.
		RequestParams params = new RequestParams();
		params.put("gameId", 0);
		params.put("system", 0);
		params.put("appId", "100005");
		params.put("versionCode", AppInfoUtil.getVersionCode(context));
		params.put("channelId", AppInfoUtil.getChannelId(context));
		String uploadUrl = ServerConfigManager.getInstance().getAppUpdateUrl();
		post(context, uploadUrl, params, listener);
	}

	public static void getAreaData(Context context, String fenberixId,
			UploadResultListener listener) {
		// No signing fields are added here; only the local IP and the optional id are sent.
		RequestParams params = new RequestParams();
		params.add("ip", AppInfoUtil.getLocalIp());
		if (fenberixId != null) {
			params.add("fenberixId", fenberixId);
		}
		String uploadUrl = ServerConfigManager.getInstance().getAreaInfoUrl();
		post(context, uploadUrl, params, listener);
	}

	public static void getUserChairRoomInfo(Context context, String fenberixId,
			UploadResultListener listener) {
		// Optional id plus the signing fields, sent to the room-info URL.
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.add("fenberixId", fenberixId);
		}
		params = addTXLivePublicParam(params);
		String uploadUrl = ServerConfigManager.getInstance().getRoomInfoUrl();
		post(context, uploadUrl, params, listener);
	}
	
	/**
	 * Appends secretId, timestamp, nonce and signature to params and returns that same object. One
	 * clock reading is used for both timestamp and nonce. signature is SignUtil.sign over
	 * secretId, timestamp, nonce and the secret key joined together. Example: if the clock reads
	 * 12345, timestamp and nonce are both "12345", and the signed text is the id, then
	 * "1234512345", then the key.
	 */
	public static RequestParams addTXLivePublicParam(RequestParams params) {
		String ticks = String.valueOf(System.currentTimeMillis());
		params.add("secretId", "YOUR_SECRET_ID");
		params.add("timestamp", ticks);
		params.add("nonce", ticks);
		String signature = SignUtil.sign("YOUR_SECRET_ID" + ticks
				+ ticks + "YOUR_SECRET_KEY");
		params.add("signature", signature);
		return params;
	}

	// 上传图片
	public static void post4Image(Context context, String url,
			RequestParams params, final UploadResultListener listener) {
		Log.e(TAG, "post4Image-params:"
				+ params + " url:" + url);

		getClient().post(context, url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.a(TAG,
						"post4Image-onSuccess statusCode:" + statusCode
								+ ",response:" + response.toString());
				// The success body is the text of the JSON object.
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
					// On failure the listener gets the server's error JSON text if one was sent,
					// or null otherwise.
					listener.notify(RESULT_FAIL,
							errorResponse == null ? null : errorResponse
									.toString());
				}
			}
		});
	}

	/**
	 * Shared sender for RequestParams posts. The Context passed to the loopj client ties the
	 * request to that Context, which loopj uses to cancel requests. The listener may be null,
	 * which reportCrashLog relies on.
	 */
	public static void post(Context context, String url, RequestParams params,
			final UploadResultListener listener) {
		Log.a(TAG, "post-url:" + url
				+ ",params:"
				+ params.toString());

		getClient().post(context, url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.a(TAG,
						"post-onSuccess statusCode:" + statusCode + ",response:"
								+ response.toString());
				if (listener != null) {
					// On success the listener gets the reply as JSON text.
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
					// Same failure rule as post4Image: the error JSON text if there is one, or
					// null otherwise.
					listener.notify(RESULT_FAIL,
							errorResponse == null ? null : errorResponse
									.toString());
				}
			}
		});
	}

	/**
	 * Posts a name/value list as a UTF-8 URL-encoded body, after the same IP rewrite as download.
	 * That means a cached IP, or else a lookup that is waited on only off the main thread. Unlike
	 * download there is no retry. A failure on a rewritten address only evicts the cache entry, so
	 * the next call looks the host up again. On success it also fires tracking events for three
	 * endpoints.
	 */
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
				// On the main thread this wait is skipped, as in download, so the first call from
				// the UI usually goes to the plain URL.
				if (Looper.myLooper() != Looper.getMainLooper()) {
					ip = futureip.get(AsyncHttpClient.DNS_WAIT_SECONDS,
							TimeUnit.SECONDS);
				}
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
			// Builds the URL-encoded body from the pairs. It is created before the post, so an
			// UnsupportedEncodingException means no request is sent.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");

			Log.e(TAG, "url:" + finalRequestUrl
					+ " --- params:" + params.toString());
			// The headers argument is null and the body is the entity built above. The last string
			// is passed as the content type for this request.
			getClient().post(context, finalRequestUrl, null, entity,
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
							// Compared against url, the caller's original address, because
							// finalRequestUrl may hold an IP. Only ROOM_LIST_URL,
							// ROOM_HISTORY_LIST_URL and PUBLISH_REPLY each fire one event into
							// both EventTracker2 and EventTracker.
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
							// Any failure on an IP address evicts the host, whatever the status.
							// Example: the host has a cached IP and the request times out. The
							// entry is removed, the listener gets RESULT_FAIL, and the next call
							// for that host looks it up again.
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
		// channelId and the app version are sent as text, and fenberixId is put as a Long. No
		// signing fields are added.
		RequestParams params = new RequestParams();
		params.add("channelId", channelId);
		params.add("appId", AppInfoUtil.getAppId());
		params.put("fenberixId", fenberixId);
		String version = AppInfoUtil.getAppVersionName(context);
		params.add("appVersion", version);
		String uploadUrl = ServerConfigManager.getInstance().getSupportCardUrl();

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
		// Merchant, card, device and app fields are all optional, each one sent only when not
		// null. Only serverId and defaultCardMoney are present in every request.
		RequestParams params = new RequestParams();
		if (merchantId != null) {
			params.add("merchantId", merchantId);
		}

		if (fenberixId != null) {
			params.add("fenberixId", fenberixId + "");
		}

		if (operator != null) {
			params.add("operator", operator + "");
		}

		if (userOrderId != null) {
			params.add("userOrderId", userOrderId);
		}

		if (cardType != null) {
			params.add("cardType", cardType);
		}

		if (cardMoney != null) {
			params.add("cardMoney", cardMoney + "");
		}

		if (cardNo != null) {
			params.add("cardNo", cardNo);
		}

		if (password != null) {
			params.add("password", password);
		}

		if (phone != null) {
			params.add("phone", phone);
		}

		if (channelId != null) {
			params.add("channelId", channelId);
		}

		if (sourceId != null) {
			params.add("sourceId", sourceId);
		}

		if (appId != null) {
			params.add("appId", appId);
		}

		if (appName != null) {
			params.add("appName", appName);
		}

		if (appVersion != null) {
			params.add("appVersion", appVersion);
		}

		if (goodsId != null) {
			params.add("goodsId", goodsId);
		}

		if (goodsName != null) {
			params.add("goodsName", goodsName);
		}

		if (imsi != null) {
			params.add("imsi", imsi);
		}

		if (imei != null) {
			params.add("imei", imei);
		}

		if (mac != null) {
			params.add("mac", mac);
		}

		if (osType != null) {
			params.add("osType", osType);
		}

		if (factory != null) {
			params.add("factory", factory);
		}

		if (model != null) {
			params.add("model", model);
		}

		if (requestType != null) {
			params.add("requestType", requestType);
		}

		if (forConsume != null) {
			params.add("forConsume", forConsume);
		}

		if (notifyUrl != null) {
			params.add("notifyUrl", notifyUrl);
		}

		if (expandParam1 != null) {
			params.add("expandParam1", expandParam1);
		}

		if (expandParam2 != null) {
			params.add("expandParam2", expandParam2);
		}

		if (expandParam3 != null) {
			params.add("expandParam3", expandParam3);
		}

		if (roomId != null) {
			params.add("roomId", roomId);
		}

		if (cardTypeName != null) {
			params.add("cardTypeName", cardTypeName);
		}

		if (currency != null) {
			params.add("currency", currency);
		}

		if (pointType != null) {
			params.add("pointType", pointType);
		}

		if (openId != null) {
			params.add("openId", openId);
		}

		if (money != null) {
			params.add("money", money);
		}

		if (appUserId != null) {
			params.add("appUserId", appUserId);
		}

		if (clientip != null) {
			params.add("clientip", clientip);
		}

		if (sdkVersion != null) {
			params.add("sdkVersion", sdkVersion);
		}

		if (virtualCurrency != null) {
			params.add("virtualCurrency", virtualCurrency);
		}

		if (resolution != null) {
			params.add("resolution", resolution);
		}

		if (op != null) {
			params.add("op", op);
		}

		if (network != null) {
			params.add("network", network);
		}

		if (tz != null) {
			params.add("tz", tz);
		}

		// With no serverId given, the literal "_unknown" is sent in its place.
		if (serverId != null) {
			params.add("serverId", serverId);
		} else {
			params.add("serverId", "_unknown");
		}

		if (level != null) {
			params.add("level", level);
		}

		if (fingerId != null) {
			params.add("fingerId", fingerId);
		}

		if (packageName != null) {
			params.add("packageName", packageName);
		}

		// Always sent, including when it is 0, since the int cannot be null.
		params.add("defaultCardMoney", defaultCardMoney + "");

		try {
			// The whole query text is encoded, the separators included. Example:
			// "cardMoney=10&serverId=_unknown" becomes "cardMoney%3D10%26serverId%3D_unknown".
			// That is appended straight to the submit-order URL and fetched through get.
			String encodeParams = URLEncoder.encode(params.toString(), "UTF-8");
			String urlStr = ServerConfigManager.getInstance().getSubmitOrderUrl()
					+ encodeParams;
			get(urlStr, listener);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

			// The listener is checked for null before it is told of the encoding failure.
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
		// The playback counters are always sent as numbers. Only the two ids and the description
		// are optional. The signing fields are added last, after the osType value of 1.
		RequestParams params = new RequestParams();
		if (fenberixId != null) {
			params.put("fenberixId", fenberixId);
		}

		if (hostFenberixId != null) {
			params.put("hostFenberixId", hostFenberixId);
		}

		params.put("type", type);
		params.put("cacheSize", cacheSize);
		params.put("maxCacheSize", maxCacheSize);
		params.put("dropCnt", dropCnt);
		params.put("normalPlay", normalPlay);
		params.put("catonTimes", catonTimes);
		params.put("isClose", isClose);
		params.put("viewTimes", viewTimes);
		params.put("imei", AppInfoUtil.getImei(context));
		params.put("operator", AppInfoUtil.getOperatorName(context));
		if (description != null) {
			params.put("description", description);
		}
		params.put("version", AppInfoUtil.getAppVersionName(context));
		params.put("osType", 1);

		params = addTXLivePublicParam(params);

		String uploadUrl = ServerConfigManager.getInstance().getVideoInfoUrl();
		post(context, uploadUrl, params, listener);
	}

	// ///////////////////////////////////////////////////公共请求方法////////////////////////////////////////////////////////////////////////////////////
	public static void get(String url, final UploadResultListener listener) {
		Log.e(TAG, "get-url:" + url);

		getClient().get(url, new JsonHttpResponseHandler() {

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
