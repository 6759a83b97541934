/*
 * Singleton loader that shows downsampled file images in ImageViews, backed by an LRU memory
 * cache. On a cache miss, display queues a Runnable in taskQueue and sends a message to a Looper
 * thread. That thread's handler takes the first or last queued task, according to LoadOrder, hands
 * it to a fixed thread pool, and then blocks on poolSemaphore until a worker returns a permit, so
 * at most threadCount tasks run at once. Workers size the decode to the view, cache the bitmap and
 * post it to uiHandler. uiHandler sets the bitmap only if the view's tag still equals the path, so
 * reused views do not show stale images.
 */
package com.pelrarex.livetver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.snowdream.android.util.Log;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageLoader2 {
    private static ImageLoader2 instance;
    private LruCache<String, Bitmap> memoryCache;
    private ExecutorService threadPool;
    private LinkedList<Runnable> taskQueue;
    private Thread pollingThread;
    private Handler pollingHandler;
    private Handler uiHandler;

    /**
     * Holds threadCount permits. The polling handler takes one for each dispatched task, and each
     * task gives one back in its finally block.
     */
    private volatile Semaphore poolSemaphore;
    private int threadCount = 3;
    private LoadOrder order = LoadOrder.LIFO;

    /**
     * Starts at zero and is released once, after the polling thread has created pollingHandler.
     */
    private volatile Semaphore pollingReady = new Semaphore(0);

    public enum LoadOrder{
        FIFO, LIFO
    }

    private ImageLoader2(int threadCount, LoadOrder order){
        init(threadCount, order);
    }

    private void init(int threadCount, LoadOrder order){
        pollingThread = new Thread(){
            @Override
            public void run() {
                // Looper.prepare has to run before the Handler is created on this thread.
                // Looper.loop then processes dispatch messages one at a time for the life of the
                // thread.
                Looper.prepare();
                pollingHandler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        // The blocking acquire after execute stalls this looper while threadCount
                        // tasks are in flight, so later messages wait here. Because the queue
                        // keeps growing during that wait, FIFO or LIFO ordering has real choices
                        // to make.
                        threadPool.execute(getTask());
                        try {
                            poolSemaphore.acquire();
                        } catch (InterruptedException e) {
                        }
                    }
                };
                pollingReady.release();
                Looper.loop();
            }
        };
        pollingThread.start();

        // The cache budget is one eighth of the maximum heap in bytes, and sizeOf measures bitmaps
        // in bytes to match. A 64 MB heap gives about 8 MB, and a 200x200 bitmap with 800-byte
        // rows counts as 160000 bytes.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        memoryCache = new LruCache<String, Bitmap>(cacheSize){
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String key, Bitmap bitmap){
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        threadPool = Executors.newFixedThreadPool(threadCount);
        poolSemaphore = new Semaphore(threadCount);
        taskQueue = new LinkedList<Runnable>();
        // A null order falls back to LIFO, so the most recently requested images load first.
        this.order = order == null?LoadOrder.LIFO:order;
    }

    public void display(final String path, final ImageView imageView){
        // The tag records the latest path requested for this view, and the UI handler compares
        // against it before setting a bitmap.
        imageView.setTag(path);
        // uiHandler is created lazily on the Looper of the thread that makes the first display
        // call. That call must come from the UI thread for bitmaps to be set there.
        if(uiHandler == null) {
            uiHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    LoadedImage loadedImage = (LoadedImage) msg.obj;
                    ImageView image = loadedImage.imageView;
                    Bitmap bitmap = loadedImage.bitmap;
                    String pathTag = loadedImage.path;
                    if(image.getTag().toString().equals(pathTag)){
                        image.setImageBitmap(bitmap);
                    }
                }
            };
        }
        // Even a cache hit is delivered through a message rather than set directly, so it passes
        // the same tag check as a loaded image.
        Bitmap bitmap = getBitmapFromCache(path);
        if(bitmap != null){
            LoadedImage loadedImage = new LoadedImage();
            loadedImage.bitmap = bitmap;
            loadedImage.imageView = imageView;
            loadedImage.path = path;
            Message message = Message.obtain();
            message.obj = loadedImage;
            uiHandler.sendMessage(message);
        }else{
            enqueueTask(new Runnable() {
                @Override
                public void run() {
                    try {
                    // Runs on a pool thread and sizes the decode to the view's current layout,
                    // falling back as described in getImageViewSize.
                    ImageSize imageSize = getImageViewSize(imageView);
                    int width = imageSize.width;
                    int height = imageSize.height;
                    Bitmap bitmap = decodeSampledBitmapFromPath(path, width, height);
                    putBitmapToCache(path, bitmap);
                    LoadedImage loadedImage = new LoadedImage();
                    // The bitmap is read back from the cache. A null decode is never cached, so in
                    // that case the message carries null and setImageBitmap clears the view.
                    loadedImage.bitmap = getBitmapFromCache(path);
                    loadedImage.imageView = imageView;
                    loadedImage.path = path;
                    Message message = Message.obtain();
                    message.obj = loadedImage;
                    uiHandler.sendMessage(message);
                    } finally {
                    // Returning the permit in finally lets the polling handler dispatch the next
                    // task even if decoding throws.
                    poolSemaphore.release();
                    }
                }
            });
        }

    }

    /**
     * Synchronized with getTask so the queue is never changed by two threads at once. Waiting on
     * pollingReady covers calls that arrive before the polling thread has built its handler. Each
     * added task is paired with one message, and each message removes one task.
     */
    private synchronized void enqueueTask(Runnable runnable){
        try{
            // 等待轮询线程创建好 pollingHandler
            if(pollingHandler == null)
            	pollingReady.acquire();
        }catch (InterruptedException e){
        }
        taskQueue.add(runnable);
        pollingHandler.sendEmptyMessage(0x110);
    }

    /**
     * FIFO takes the oldest request and LIFO the newest.
     */
    private synchronized Runnable getTask(){
        if(order == LoadOrder.FIFO)
            return taskQueue.removeFirst();
        else if(order == LoadOrder.LIFO)
            return taskQueue.removeLast();
        return null;
    }

    /**
     * The arguments matter only on the first call. Later calls return the existing instance
     * whatever values they pass.
     */
    public static ImageLoader2 getInstance(int threadCount, LoadOrder loadOrder){
        if(instance == null){
            synchronized (ImageLoader2.class){
                if(instance == null)
                    instance = new ImageLoader2(threadCount, loadOrder);
            }
        }
        return instance;
    }

    /**
     * Width falls back in order: the measured width unless the layout says wrap_content, then the
     * layout width, then the reflected max width, then the screen width. Height follows the same
     * chain. For example, a match_parent view not yet laid out has width 0 and params -1. If the
     * reflected value is rejected, it ends up at the screen width.
     */
    private ImageSize getImageViewSize(ImageView imageView){
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = params.width == ViewGroup.LayoutParams.WRAP_CONTENT?0:imageView.getWidth();
        if(width <= 0)
            width = params.width;
        if(width <= 0)
            width = getImageViewFieldValue(imageView, "mMaxWidth");
        if(width <= 0)
            width = displayMetrics.widthPixels;
        int height = params.height == ViewGroup.LayoutParams.WRAP_CONTENT?0:imageView.getHeight();
        if(height <= 0)
            height = params.height;
        if(height <= 0)
            height = getImageViewFieldValue(imageView, "mMaxHeight");
        if(height <= 0)
            height = displayMetrics.heightPixels;
        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }

    private Bitmap getBitmapFromCache(String key){
        return memoryCache.get(key);
    }

    private void putBitmapToCache(String key, Bitmap bitmap){
        // Keeps the first bitmap stored for a path, so a second decode of the same path is
        // discarded. Null bitmaps are never stored.
        if(getBitmapFromCache(key) == null){
            if(bitmap != null)
                memoryCache.put(key, bitmap);
        }
    }

    /**
     * The factor is the larger of the two rounded ratios and applies only when both sides exceed
     * the target. For example, 1600x1200 into 400x400 gives max(4, 3) = 4, while 1600x300 stays at
     * 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int width, int height){
        int inSampleSize = 1;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        if(outWidth > width && outHeight > height){
            inSampleSize = Math.max(Math.round((float)outWidth / (float) width),  Math.round((float)outHeight / (float) height));
        }

        return inSampleSize;
    }

    private Bitmap decodeSampledBitmapFromPath(String path, int width, int height){
        // 获得图片的宽高，并不把图片加载到内存中
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, width, height);

        // 使用获得到的inSampleSize再次解析图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    private class ImageSize{
        int width;
        int height;
    }

    private class LoadedImage{
        ImageView imageView;
        String path;
        Bitmap bitmap;
    }

    /**
     * Reads a private int field declared on ImageView. Any reflection failure, or any value not
     * strictly between 0 and Integer.MAX_VALUE, yields 0, which lets the caller fall through to
     * the next size source.
     */
    private static int getImageViewFieldValue(Object object, String fieldName){
        int value = 0;
        try{
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = (Integer) field.get(object);
            if(fieldValue > 0 && fieldValue < Integer.MAX_VALUE){
                value = fieldValue;
                Log.b("TAG", value + "");
            }
        }catch (Exception e){

        }
        return value;
    }


}
