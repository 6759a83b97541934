package com.pelrarex.livetver.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.media.voice.AudioAmrFilePlayService;
import com.pelrarex.livetver.media.voice.VoicePlayCompletionListener;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.TlvSignal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers of the bar, moments and room screens: reply results, "a|b" picture values, level
 * badges.
 */
public class GuildVoiceUtil {

    /** Result code of a successful reply. */
    private static final long RESULT_OK = 0L;

    // ---------------------------------------------------------------- reply results

    public static boolean isResultOk(Long result) {
        return result != null && result == RESULT_OK;
    }

    public static boolean isSuccess(Long result) {
        return isResultOk(result);
    }

    public static boolean isSuccessResult(Long result) {
        return isResultOk(result);
    }

    public static boolean isDefaultUserId(Long result) {
        return isResultOk(result);
    }

    public static boolean checkResult(Long result) {
        return isResultOk(result);
    }

    /**
     * True when the reply is missing or reports an error; then, if showToast, the server's
     * message (or a generic one when it gave none) is shown.
     */
    public static boolean checkSignalResult(TlvSignal resp, boolean showToast, Context context) {
        if (resp != null && isResultOk(resp.getResultCode())) {
            return false;
        }
        if (showToast && context != null) {
            String msg = resp == null ? null : resp.getResultMsg();
            if (msg == null || msg.length() == 0) {
                ToastUtil.show(context, R.string.helpers_request_failed);
            } else {
                ToastUtil.show(context, msg);
            }
        }
        return true;
    }

    public static boolean isFailed(TlvSignal resp, boolean showToast, Context context) {
        return checkSignalResult(resp, showToast, context);
    }

    // ---------------------------------------------------------------- "a|b" values

    /** Joins a picture's file id and thumbnail as "fileId|thumbnail". */
    public static String joinWithPipe(String fileId, String thumbnail) {
        return fileId + "|" + thumbnail;
    }

    public static String getPicUrl(String fileId, String thumbnail) {
        return joinWithPipe(fileId, thumbnail);
    }

    /** Part number index ("0", "1", ...) of "a|b"; the whole value when it has no such part. */
    public static String splitPipeValue(String value, String index) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split("\\|");
        int i = Integer.parseInt(index);
        return i < parts.length ? parts[i] : value;
    }

    /** Part index of the value as a full image url. */
    public static String buildImageUrl(String value, String index) {
        return ImageUtil.toFullUrl(splitPipeValue(value, index));
    }

    // ---------------------------------------------------------------- level badge

    private static final int[] LEVEL_COLORS = {R.color.helpers_level_1, R.color.helpers_level_2,
            R.color.helpers_level_3, R.color.helpers_level_4, R.color.helpers_level_5,
            R.color.helpers_level_6};

    /** Gives the level text a rounded badge whose colour steps up every ten levels. */
    public static void setLevelBackground(int level, TextView view) {
        int step = Math.max(0, Math.min(LEVEL_COLORS.length - 1, level / 10));
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(view.getResources().getColor(LEVEL_COLORS[step]));
        badge.setCornerRadius(DensityUtil.dip2px(view.getContext(), 8));
        view.setBackground(badge);
    }

    // ---------------------------------------------------------------- voice posts

    /** The end of a voice post's playback. Calls come on the main thread. */
    public interface VoicePlaybackCallback {
        void onPlayCompletion();

        void onPlayFailed();
    }

    /**
     * Plays a voice post: a local file at once; a url after downloading it to the cache (kept
     * under the MD5 of the url, so a second play needs no download). A failed download or an
     * empty url reports onPlayFailed.
     */
    public static void playVoiceMessage(final AudioAmrFilePlayService player, final String url,
                                        final Context context, final VoicePlaybackCallback callback) {
        if (url == null || url.length() == 0) {
            callback.onPlayFailed();
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            play(player, url, callback);
            return;
        }
        final File file = new File(new File(context.getCacheDir(), "voice"), FileUtils.getMd5(url) + ".amr");
        if (file.exists()) {
            play(player, file.getAbsolutePath(), callback);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, file);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            play(player, file.getAbsolutePath(), callback);
                        } else {
                            callback.onPlayFailed();
                        }
                    }
                });
            }
        }, "voice-download").start();
    }

    private static void play(AudioAmrFilePlayService player, String path, final VoicePlaybackCallback callback) {
        player.playAudio(path, new VoicePlayCompletionListener() {
            @Override
            public void playCompletion() {
                callback.onPlayCompletion();
            }
        });
    }

    private static boolean download(String url, File file) {
        File part = new File(file.getPath() + ".part");
        InputStream in = null;
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(part);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            out = null;
            return part.renameTo(file);
        } catch (Exception e) {
            Log.e("GuildVoiceUtil", "download " + url + ": " + e.getMessage());
            return false;
        } finally {
            FileUtils.close(in);
            FileUtils.close(out);
            part.delete();
        }
    }
}
