package com.pelrarex.livetver.download;

import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.provider.DownloadDao;
import com.pelrarex.livetver.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads one url into a folder with several threads, each fetching its own byte range. The
 * bytes each thread has written are kept in the download table (DownloadDao), so a download that
 * stops part-way resumes where it was; the rows are removed once the file is complete.
 */
public class DownloadTask {
    private static final String TAG = DownloadTask.class.getSimpleName();

    private final Context context;
    private final String url;
    private final File saveFile;
    private final int threadCount;
    private final boolean fresh;

    private volatile boolean cancelled;
    private int fileSize;
    private int downloaded;
    private Map<Integer, Integer> threadProgress = new HashMap<Integer, Integer>();

    public DownloadTask(Context context, String url, File dir, int threadCount, String suffix) {
        this(context, url, dir, threadCount, suffix, false);
    }

    /**
     * @param dir         the folder the file goes to; it is created when missing
     * @param threadCount how many ranges are fetched at once
     * @param suffix      the file's extension, e.g. "apk"; the name is the MD5 of the url
     * @param fresh       true drops the progress of an earlier attempt and starts from zero
     */
    public DownloadTask(Context context, String url, File dir, int threadCount, String suffix, boolean fresh) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.threadCount = threadCount;
        this.fresh = fresh;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.saveFile = new File(dir, FileUtils.getMd5(url) + "." + suffix);
    }

    public String getUrl() {
        return url;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Reads the file size, then runs the range threads; returns at once. The listener hears the
     * progress, and the end or the first error.
     */
    public void start(final DownloadListener listener) throws IOException {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(listener);
                } catch (Exception e) {
                    Log.e(TAG, "download " + url + ": " + e);
                    listener.onError(url, String.valueOf(e.getMessage()));
                }
            }
        }, "DownloadTask").start();
    }

    private void download(final DownloadListener listener) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setRequestMethod("GET");
        int status = conn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + status);
        }
        fileSize = conn.getContentLength();
        conn.disconnect();
        if (fileSize <= 0) {
            throw new IOException("unknown file size");
        }
        if (fresh) {
            DownloadDao.deleteThreads(context, url);
        }
        Map<Integer, Integer> saved = DownloadDao.getThreads(context, url);
        if (saved.size() == threadCount && saveFile.exists()) {
            threadProgress = saved;
        } else {
            DownloadDao.deleteThreads(context, url);
            threadProgress = new HashMap<Integer, Integer>();
            for (int i = 1; i <= threadCount; i++) {
                threadProgress.put(i, 0);
            }
            DownloadDao.insertThreads(context, url, saveFile.getAbsolutePath(), threadProgress);
        }
        RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
        raf.setLength(fileSize);
        raf.close();

        int block = (fileSize + threadCount - 1) / threadCount;
        downloaded = 0;
        for (int done : threadProgress.values()) {
            downloaded += done;
        }
        Thread[] threads = new Thread[threadCount];
        final Exception[] failure = new Exception[1];
        for (int i = 1; i <= threadCount; i++) {
            final int threadId = i;
            final int begin = block * (i - 1);
            final int end = Math.min(fileSize, block * i) - 1;
            threads[i - 1] = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetchRange(threadId, begin, end, listener);
                    } catch (Exception e) {
                        synchronized (failure) {
                            if (failure[0] == null) {
                                failure[0] = e;
                            }
                        }
                        cancelled = true;
                    }
                }
            });
            threads[i - 1].start();
        }
        for (Thread t : threads) {
            t.join();
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        if (cancelled) {
            Log.a(TAG, "cancelled " + url);
            return;
        }
        DownloadDao.deleteThreads(context, url);
        listener.onComplete(url, saveFile.getAbsolutePath());
    }

    private void fetchRange(int threadId, int begin, int end, DownloadListener listener) throws IOException {
        int done = threadProgress.get(threadId);
        int from = begin + done;
        if (from > end) {
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setRequestProperty("Range", "bytes=" + from + "-" + end);
        int status = conn.getResponseCode();
        if (status != HttpURLConnection.HTTP_PARTIAL
                && !(status == HttpURLConnection.HTTP_OK && from == 0 && end == fileSize - 1)) {
            conn.disconnect();
            throw new IOException("HTTP " + status + " for range " + from + "-" + end);
        }
        InputStream in = conn.getInputStream();
        RandomAccessFile raf = new RandomAccessFile(saveFile, "rwd");
        try {
            raf.seek(from);
            byte[] buf = new byte[8192];
            int n;
            while (!cancelled && (n = in.read(buf)) != -1) {
                raf.write(buf, 0, n);
                done += n;
                int total;
                synchronized (this) {
                    threadProgress.put(threadId, done);
                    downloaded += n;
                    total = downloaded;
                }
                DownloadDao.updateDownloadedSize(context, url, saveFile.getAbsolutePath(), threadId, done);
                listener.onProgress(url, total, fileSize);
            }
        } finally {
            raf.close();
            in.close();
            conn.disconnect();
        }
    }
}
