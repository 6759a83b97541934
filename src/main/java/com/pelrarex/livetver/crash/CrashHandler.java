/*
 * Catches uncaught exceptions for any thread without its own handler, keeps each one as a JSON
 * file on storage and uploads the files later. init installs the handler and also supplies the
 * context, preferences and crash folder that every later step reads. On a crash, uncaughtException
 * calls handleCrash, which shows a toast, turns the throwable into a report with buildCrashJson
 * and writes it with saveCrashLog; the app then exits. On a later run, setTimestamp and then
 * refresh read each saved .log file on a background thread and send it through postReport and
 * postRequest, deleting the files the server accepted.
 */
package com.pelrarex.livetver.crash;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.SignUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TimeUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 异常抓取通用类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Used as the log tag and as the className of every crash report.
     */
    private final String                       tag = "CrashHandler";

    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler    defaultHandler;
    /** CrashHandler实例 */
    private static CrashHandler                instance;
    /** 程序的Context对象 */
    private Context                            context;

    /**
     * Crash log folder. The constructor points it at external storage, init moves it under the
     * configured storage dir, and saveCrashLog and refresh both resolve their files here.
     */
    private String                             TmpFolder;

    /**
     * Supplies the operationId put into each report and its signature. It is null until init runs,
     * and the try in the build methods turns the resulting exception into a null report.
     */
    private AppPreferences                          session;

    /**
     * Marks saved crash logs: refresh skips names without it and strips it off before reading the
     * timestamp from the name.
     */
    private final String                       logSuffix = ".log";

    /** Saved logs older than this are not sent by refresh. */
    private long                               sinceTime;

    /**
     * Upper bound on POST attempts per postRequest call; a success sets the counter to this value
     * so the loop ends.
     */
    private final int                          maxRetries = 3;

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {

        TmpFolder = Environment.getExternalStorageDirectory().toString()
                + File.separator + "crash";
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        // Created on the first call; every later call returns the same object, whose state init
        // fills in.
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context 程序的Context对象
     */
    public void init(Context context) {
        // Runs on each call, so the folder follows the current ServerConfigManager storage dir
        // even when the handler is already installed.
        TmpFolder = ServerConfigManager.getInstance().getStorageDir() + File.separator + "crash";
        this.context = context;
        session = new AppPreferences(context);
        // Records the current handler and installs this one. init runs on every getEngine call:
        // once installed, the recorded handler stays, so uncaughtException never forwards to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * 自定义uncaughtException处理机制
     *
     * @param thread 出现异常的线程
     * @param ex 未捕获的异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The earlier handler gets the crash only when no report could be built and one was
        // recorded. In every other case, including when there is no earlier handler, this method
        // ends the app itself.
        if (!handleCrash(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            //如果自己处理了异常，则不会弹出错误对话框，则需要手动退出app
            try {
                // Gives the toast thread about one second to show its message before the app
                // exits; an interrupt just cuts the wait short.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            YayaApplication.exitApp();
        }
    }

    /**
     * Returns false only when buildCrashJson yields null. The saveCrashLog result is not checked,
     * and a null throwable counts as handled, with no toast and no file.
     */
    private boolean handleCrash(final Throwable ex) {
        if (ex == null) {
            return true;
        }
        // 使用Toast来提示异常信息
        new Thread() {
            @Override
            public void run() {
                // Toast needs a Looper on the calling thread, so this new thread prepares one and
                // then loops so that the toast's queued messages are processed; the loop does not
                // return on its own.
                Looper.prepare();
                Toast toast = Toast.makeText(context, context.getString(R.string.crash_tip), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Looper.loop();
            }
        }.start();

        // 保存日志文件
        long currTime = System.currentTimeMillis();
        // The same millisecond value is stored as the report's time and put into the log file
        // name, which refresh later parses to filter by sinceTime.
        String report = buildCrashJson(ex, currTime);
        if (report == null) {
            return false;
        }
        // Nothing is sent at crash time; the file waits for a later refresh.
        saveCrashLog(report, currTime);
        return true;
    }

    // 上报异常信息
    public boolean postReport(String report) {
        // Null or empty input, unparsable JSON and any missing key all end in false, because
        // getString and getLong throw and the catch below absorbs the error. A null value put by
        // the builders removes its key, so it also ends here.
        boolean result = false;
        if (!StringUtil2.isEmptyOrNull(report)) {
            try {
                JSONObject json = new JSONObject(report);
                Log.b(tag, "httpPostReport：" + report);
                // 请求参数
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Every key is copied under the same name, so the form fields match what the build
                // methods stored; numeric values such as rowNumber come back as strings.
                params.add(new BasicNameValuePair("operationId",
                        json.getString("operationId")));
                params.add(new BasicNameValuePair("time", String.valueOf(json
                        .getLong("time"))));
                params.add(new BasicNameValuePair("desc", json
                        .getString("desc")));
                params.add(new BasicNameValuePair("className", json
                        .getString("className")));
                params.add(new BasicNameValuePair("rowNumber", json
                        .getString("rowNumber")));
                params.add(new BasicNameValuePair("message", json
                        .getString("message")));
                params.add(new BasicNameValuePair("ip", json.getString("ip")));
                params.add(new BasicNameValuePair("reqStr", json
                        .getString("reqStr")));
                params.add(new BasicNameValuePair("appVersion", json
                        .getString("appVersion")));
                params.add(new BasicNameValuePair("imsi", json
                        .getString("imsi")));
                params.add(new BasicNameValuePair("imei", json
                        .getString("imei")));
                params.add(new BasicNameValuePair("factory", json
                        .getString("factory")));
                params.add(new BasicNameValuePair("model", json
                        .getString("model")));
                params.add(new BasicNameValuePair("mac", json.getString("mac")));
                params.add(new BasicNameValuePair("display", json
                        .getString("display")));
                params.add(new BasicNameValuePair("cpuType", json
                        .getString("cpuType")));
                params.add(new BasicNameValuePair("osVersion", json
                        .getString("osVersion")));
                params.add(new BasicNameValuePair("osType", json
                        .getString("osType")));
                params.add(new BasicNameValuePair("sign", json
                        .getString("sign")));
                result = postRequest(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    // 上报异常信息
    public boolean postRequest(List<NameValuePair> params) {
        boolean result = false;
        String serverUrl = ServerConfigManager.getInstance().getExceptionLogUrl();
        // 重连次数
        int retries = 0;

        // Any outcome other than success leads to another attempt, up to three. For example, two
        // timeouts followed by a 200 with result 0 make three attempts and return true, while
        // three non-200 replies return false.
        while (retries < maxRetries) {
            try {
                // Incremented first, so the catch below sees 1, 2 or 3 and the log line names the
                // attempt number.
                retries++;
                HttpPost httpRequest = new HttpPost(serverUrl);
                Log.b(tag, "httpPostRequest: " + serverUrl);
                HttpClient httpclient = null;

                try {
                    // 设置参数
                    BasicHttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams,
                            10000);
                    HttpConnectionParams.setSoTimeout(httpParams,
                            10000);
                    httpclient = new DefaultHttpClient(httpParams);
                    // 设置字符集
                    if (params == null) {
                        params = new ArrayList<>();
                    }
                    httpRequest.setEntity(new UrlEncodedFormEntity(params,
                            "utf-8"));
                    HttpResponse httpResponse = httpclient.execute(httpRequest);
                    // 判断是否请求成功
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

                        Log.b(tag, "httpPostRequest result: " + strResult);

                        JSONObject json = new JSONObject(strResult);
                        //0成功
                        if (json.getInt("result") == 0) {
                            result = true;
                            // Makes the while condition fail so that no further attempt follows.
                            retries = maxRetries;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On the first two failures the client and request are released here and set
                    // to null, so the finally block skips them; after the third failure the
                    // finally block does the release.
                    if (retries < maxRetries) {
                        Log.a(tag, "httpPostRequest 连接超时，第"
                                + retries + "次重新连接");
                        if (httpclient != null) {
                            httpclient.getConnectionManager().shutdown();
                            httpclient = null;
                        }
                        if (httpRequest != null) {
                            if (!httpRequest.isAborted()) {
                                httpRequest.abort();
                            }
                            httpRequest = null;
                        }
                    }
                } finally {
                    // A fresh client is built for each attempt, so its connection manager is shut
                    // down after every try, whether it succeeded or not.
                    if (httpclient != null) {
                        httpclient.getConnectionManager().shutdown();
                    }

                    if (httpRequest != null) {
                        if (!httpRequest.isAborted()) {
                            httpRequest.abort();
                        }
                    }
                }
            } catch (Exception e) {
                // Reached when something outside the inner block throws, such as new HttpPost
                // rejecting the URL; retrying stops at once and the current result is returned.
                e.printStackTrace();
                break;
            }
        }

        return result;
    }

    // 创建上报信息
    public String buildReportJson(long time, String happenTime,
                                  String message, String desc, String className, int rowNumber,
                                  String reqStr) {
        // Stays null if any step throws, so callers get null instead of partial JSON.
        String report = null;
        try {
            JSONObject json = new JSONObject();
            json.put("operationId", session.getOperationId());
            json.put("time", time);
            // The desc key holds happenTime, while the desc argument is stored under display
            // further down.
            json.put("desc", happenTime);
            json.put("className", className);
            json.put("rowNumber", rowNumber);
            // An empty message falls back to happenTime. The local variable is reassigned too, so
            // the signature below uses the same text as the message field.
            if (!TextUtils.isEmpty(message)) {
                json.put("message", message);
            } else {
                json.put("message", happenTime);
                message = happenTime;
            }
            json.put("ip", AppInfoUtil.getIp());
            String imsi = AppInfoUtil.getImsi(context);
            // JSONObject.put drops a key whose value is null, so the placeholder keeps imsi
            // present for the getString call in postReport.
            if (imsi == null) {
                imsi = "imsi"; //防止为空
            }
            json.put("imsi", imsi);
            json.put("imei", AppInfoUtil.getImei(context));
            json.put("mac", AppInfoUtil.getMac(context));

            json.put("cpuType", AppInfoUtil.getCpuType());
            json.put("osType", AppInfoUtil.getOsType());
            json.put("reqStr", reqStr);
            // Signs operationId, the raw millisecond time, happenTime, className, rowNumber,
            // message, IP and reqStr, joined in that order; changing the order or any field
            // changes the sign the server receives.
            json.put(
                    "sign",
                    SignUtil.sign(session.getOperationId()
                            + String.valueOf(time) + happenTime
                            + className + rowNumber + message
                            + AppInfoUtil.getIp()
                            + reqStr + "YOUR_SIGN_KEY"));

            json.put("model", AppInfoUtil.getModel());
            json.put("factory", AppInfoUtil.getFactory());
            json.put("osVersion", AppInfoUtil.getOsVersion());
            json.put("display", desc);
            json.put("appVersion", AppInfoUtil.getVersionName(context));

            report = json.toString();
        } catch (Exception e) {
        }

        return report;
    }

    // 创建上报信息
    public String buildCrashJson(Throwable ex, long time) {
        // 使用PrinterWriter将ex的信息保存到internalWriter中
        final Writer internalWriter = new StringWriter();
        final PrintWriter internalPrintWriter = new PrintWriter(internalWriter);
        // printStackTrace writes the throwable's trace; the loop below then appends each cause's
        // own trace, following getCause until it returns null.
        ex.printStackTrace(internalPrintWriter);
        // 获取cause的信息
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(internalPrintWriter);
            cause = cause.getCause();
        }
        // emptyStr receives all the trace text collected above and is used both as desc and inside
        // the signature.
        String emptyStr = internalWriter.toString();
        internalPrintWriter.close();

        String report = null;
        try {
            JSONObject json = new JSONObject();
            json.put("operationId", session.getOperationId());
            json.put("time", time);
            json.put("desc", emptyStr);
            // Every crash report carries this handler's tag as className and 0 as rowNumber.
            json.put("className", tag);
            json.put("rowNumber", 0);
            // A null message is sent as an empty string so that the key stays present.
            String message = ex.getMessage();
            if (message == null) {
                message = "";
            }
            json.put("message", message);
            json.put("ip", AppInfoUtil.getIp());
            String imsi = AppInfoUtil.getImsi(context);
            if (imsi == null) {
                imsi = "imsi"; //防止为空
            }
            json.put("imsi", imsi);
            json.put("imei", AppInfoUtil.getImei(context));
            json.put("mac", AppInfoUtil.getMac(context));

            json.put("cpuType", AppInfoUtil.getCpuType());
            json.put("osType", AppInfoUtil.getOsType());
            // This fixed reqStr is repeated in the signature below, so the two must stay
            // identical.
            json.put("reqStr", "崩溃异常");
            // Signs operationId, the time as formatted by TimeUtil2, the trace, the message, the
            // IP and the fixed reqStr, in that order; unlike buildReportJson, it leaves out
            // className and rowNumber.
            json.put(
                    "sign",
                    SignUtil.sign(session.getOperationId()
                            + TimeUtil2.formatTime(time) + emptyStr
                            + message
                            + AppInfoUtil.getIp()
                            + "崩溃异常" + "YOUR_SIGN_KEY"));

            json.put("model", AppInfoUtil.getModel());
            json.put("factory", AppInfoUtil.getFactory());
            json.put("osVersion", AppInfoUtil.getOsVersion());
            json.put("display", "display");
            // Uses getVersionCode, whereas buildReportJson stores getVersionName under the same
            // key.
            json.put("appVersion", AppInfoUtil.getVersionCode(context));

            report = json.toString();
        } catch (Exception e) {
        }

        return report;
    }

    /**
     * Saved crash logs written at or after this time are sent by refresh.
     */
    public void setTimestamp(long time) {
        // The background thread started by refresh reads this value, so set it before calling
        // refresh.
        sinceTime = time;
    }

    // 上报本地保存的异常日志: each saved log that is posted is deleted; a failed one stays for the
    // next start.
    public void refresh() {
        // listFiles returns null when the folder is missing or is not a directory, leaving nothing
        // to send.
        final File[] logs = new File(TmpFolder).listFiles();
        if (logs == null) {
            return;
        }
        // Posting is network I/O, so the loop runs on its own thread and refresh returns at once.
        new Thread() {
            @Override
            public void run() {
                for (File log : logs) {
                    String name = log.getName();
                    if (!name.endsWith(logSuffix)) {
                        continue;
                    }
                    // Takes the text between the last '-' and the suffix. For example,
                    // crash-X-1234.log yields 1234, the millis that saveCrashLog put there, even
                    // when the formatted date contains dashes.
                    long time = Long.parseLong(name.substring(name.lastIndexOf('-') + 1,
                            name.length() - logSuffix.length()));
                    // Older files stay on disk without being posted. A null from readCrashLog
                    // makes postReport return false, so that file is kept too.
                    if (time >= sinceTime && postReport(readCrashLog(log))) {
                        log.delete();
                    }
                }
            }
        }.start();
    }

    private String readCrashLog(File log) {
        // Collects the whole file in 1 KB reads and decodes it as UTF-8, the encoding saveCrashLog
        // writes; any IOException gives null.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = null;
        try {
            in = new FileInputStream(log);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // 保存记录本地日志
    public String saveCrashLog(String report, long time) {
        // Returns the written path, or null when opening, writing or closing the file fails.
        String logFile = null;
        File file = new File(TmpFolder);
        if (!file.exists()) {
            file.mkdirs();
        }

        FileOutputStream fos = null;
        try {
            // The name follows the pattern crash-<date>-<millis>.log; refresh relies on the millis
            // being the segment after the last dash.
            logFile = TmpFolder + File.separator + "crash" + "-"
                    + TimeUtil2.formatDate(time) + "-" + time + logSuffix;
            fos = new FileOutputStream(logFile);
            fos.write(report.getBytes("UTF-8"));
            fos.flush();
        } catch (Exception e) {
            logFile = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    logFile = null;
                }
            }
        }

        return logFile;
    }

}
