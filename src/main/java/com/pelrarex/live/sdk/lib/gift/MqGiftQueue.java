/*
 * Buffers incoming TqGiveGiftNotify messages and hands them out one at a time as
 * TqMarqueueNotifyEvent posts on the default EventBus. pushGifNotify adds to a bounded queue, and
 * a single background thread started in the constructor drains it, but only while the static flag
 * isOpenQueue is true. After each post the thread clears that flag, so the next message waits
 * until other code sets it true again. onDestroy stops the thread and drops the singleton, so a
 * later getInstance builds a new one.
 */
package com.pelrarex.live.sdk.lib.gift;

import android.os.SystemClock;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.logic.listener.event.TqMarqueueNotifyEvent;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.TqGiveGiftNotify;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MqGiftQueue {

    private static final String TAG = MqGiftQueue.class.getSimpleName();
    public static final int QUEUE_MAX_SIZE = 100;
    public static final int GET_GIF_SLEEP_INTERVAL = 60 * 1000 ;

    private static MqGiftQueue revGifQueue = null;
    public static Boolean toGetGigt = false ;
    public static Boolean isOpenQueue = true ;

    private volatile Boolean isStart = true;
    private ExecutorService getGifNotiryService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("gift-rec-cach-thread");
            return t;
        }
    });
    public ArrayBlockingQueue<TqGiveGiftNotify> getGifDataQueue;


    /**
     * 获取单例：实例存在则直接返回，不存在则创建
     */
    public static MqGiftQueue getInstance(int qCapacity) {
        if (revGifQueue == null) {
            revGifQueue = new MqGiftQueue(qCapacity);
        }
        return revGifQueue;
    }
    private MqGiftQueue(int qCapacity) {
        Log.c(TAG,"初始化队列成功");
        getGifDataQueue = new ArrayBlockingQueue<>(qCapacity);
        getGifNotiryService.execute(new GetGifDataRunable());
    }

    /**
     * 该方法添加对象到缓存队列
     */
    public void pushGifNotify(TqGiveGiftNotify notify) {
    	try {
			if( null != getGifDataQueue ){
				Log.c(TAG,"添加礼物到队列");
				// Offers only while the queue holds at most QUEUE_MAX_SIZE (100) items. offer also
				// returns false without blocking once the ArrayBlockingQueue is at qCapacity, and
				// in either case the message is dropped.
				if (getGifDataQueue.size() <= QUEUE_MAX_SIZE) {
					getGifDataQueue.offer(notify);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }
    
	public void clear() {
        if( null != getGifDataQueue )
        	getGifDataQueue.clear();
    }
    class GetGifDataRunable implements Runnable {
        @Override
        public void run() {
            // While the queue is empty or the gate is closed, each pass sleeps 5 ms. isStart is
            // checked at the top of every pass, so onDestroy ends the loop.
            while (true) {
                if (!isStart) {
                    break;
                }
                if(isOpenQueue){
                 try {
					if( null != getGifDataQueue && getGifDataQueue.size() == 0 ){
						 SystemClock.sleep(5);
						 continue;
					 }
					 if( null != getGifDataQueue ){
						 TqGiveGiftNotify notify = getGifDataQueue.poll(1, TimeUnit.MILLISECONDS);
						 Log.c(TAG,"从队列中获取礼物" + notify);
						 if( null != notify ){
							 Log.c(TAG, "礼物缓存大小：" + (getGifDataQueue!=null?getGifDataQueue.size():0));
							 TqMarqueueNotifyEvent event = new TqMarqueueNotifyEvent();
							 event.setNotify(notify);
							 EventBus.getDefault().post(event);
							 // 发出后关闭队列，等待外部重新打开
							 isOpenQueue = false;
						 }
					 }
				} catch (Exception e) {
					e.printStackTrace();
				}
                }else{
                    SystemClock.sleep(5);
                }
            }
        }

    }

    /**
     * Clears isStart first so the loop exits, interrupts the worker with shutdownNow, then nulls
     * the fields. The static isOpenQueue keeps its value for the next instance.
     */
    public void onDestroy(){
        isStart = false;
        if(getGifNotiryService != null){
        	getGifNotiryService.shutdownNow();
        }
        if( getGifDataQueue != null ){
        	getGifDataQueue.clear();
        }
        getGifNotiryService = null;
        getGifDataQueue  = null;

        revGifQueue = null;
    }
}
