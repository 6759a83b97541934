/*
 * Sorts incoming gift and room-entry notifications into three queues, each drained by its own
 * single background thread that posts one event at a time on the default EventBus. pushGifNotify
 * sends qualifying gifts either to bigGiftNotifyQueue or to giftNotifyQueue, and pushCatNotify
 * fills userLoginQueue. Each worker paces its output: normal gifts about every 50 ms and entries
 * once a second. Big gifts go out one at a time behind the static isOpenQueue gate, which their
 * worker closes after each post and reopens by itself after 20 seconds. The threads start in the
 * constructor and run until onDestroy clears isStart; the next getInstance after onDestroy creates
 * a fresh singleton.
 */
package com.pelrarex.live.sdk.lib.gift;

import android.os.SystemClock;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.model.LoginRoomUserNotify;
import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.live.sdk.logic.listener.event.UserCarNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.UserGiveGiftNotifyEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RevGifQueue {

    private static final String TAG = RevGifQueue.class.getSimpleName();
    public static final int QUEUE_MAX_SIZE = 1000 ;

    private static RevGifQueue revGifQueue = null;
    /**
     * Static, so it is shared across instances and with outside code through getIsOpenQueue and
     * setIsOpenQueue. Within this class only the big-gift worker reads it.
     */
    public static Boolean isOpenQueue = true ;
    /**
     * Gate for the room-entry worker. This class never changes it, so entries keep flowing unless
     * outside code sets it to false.
     */
    public static Boolean isOpenUserLoginQueue = true ;

    private volatile Boolean isStart = true;
    private ExecutorService gifNotifyQueueService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // MqGiftQueue names its worker the same way, so two threads can carry this name at
            // once.
            t.setName("gift-rec-cach-thread");
            return t;
        }
    });

    private ExecutorService bigGifNotifyQueueService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("big-gift-rec-cach-thread");
            return t;
        }
    });

    private ExecutorService userLoginQueueService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("car-rec-cach-thread");
            return t;
        }
    });

    public LinkedBlockingQueue<UserGiveGiftNotify> giftNotifyQueue;
    public LinkedBlockingQueue<UserGiveGiftNotify> bigGiftNotifyQueue;
    public LinkedBlockingQueue<LoginRoomUserNotify> userLoginQueue;


    /**
     * 获取单例：实例存在则直接返回，不存在则创建
     */
    public static RevGifQueue getInstance(int qCapacity) {
        // Only the first call creates the instance. The three queues are created without a
        // capacity, so the QUEUE_MAX_SIZE checks in the push methods are what bound them.
        if (revGifQueue == null) {
            revGifQueue = new RevGifQueue(qCapacity);
        }
        return revGifQueue;
    }
    private RevGifQueue(int qCapacity) {
        Log.c(TAG,"初始化队列成功");
        giftNotifyQueue = new LinkedBlockingQueue<>();
        bigGiftNotifyQueue = new LinkedBlockingQueue<>();
        userLoginQueue = new LinkedBlockingQueue<>();

        gifNotifyQueueService.execute(new GetGifDataRunnable());
        bigGifNotifyQueueService.execute(new BifGifDataRunnable());
        userLoginQueueService.execute(new UserLoginQueueRunnable());
    }

    /**
     * 该方法添加对象到缓存队列
     */
    public void pushGifNotify(UserGiveGiftNotify notify) {
        try {
            // Only notifications with status 1 and a positive special-effect type are kept; others
            // are dropped. A kept message goes to the big-gift queue when dblClick is 0, when
            // dblClick is 1 with goodsItems 10, or when goodsItems is 80 or 250. Example: dblClick
            // 1 with goodsItems 5 lands in the normal queue. A null notify throws on getStatus,
            // and the catch swallows it.
            if( notify.getStatus() == 1 && notify.getSpecialEffectType() > 0){
                if(notify.getDblClick() == 0 || (notify.getDblClick() == 1 && notify.getGoodsItems() == 10) ||
                        notify.getGoodsItems() == 80 || notify.getGoodsItems() == 250){
                    if( null != bigGiftNotifyQueue ){
                        Log.c(TAG,"添加礼物到队列bigGiftQueue" + (bigGiftNotifyQueue != null?bigGiftNotifyQueue.size():0));
                        // The size is checked before offer, so a message is added while the size
                        // is at most 1000, letting the queue reach 1001 items; later messages are
                        // dropped.
                        if (bigGiftNotifyQueue.size() <= QUEUE_MAX_SIZE) {
                            bigGiftNotifyQueue.offer(notify);
                        }
                    }
                }else{
                    if( null != giftNotifyQueue ){
                        Log.c(TAG,"添加礼物到队列getGifDataQueue" + giftNotifyQueue.size());
                        if (giftNotifyQueue.size() <= QUEUE_MAX_SIZE) {
                            giftNotifyQueue.offer(notify);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void pushCatNotify(LoginRoomUserNotify notify) {
        try {
            if( null != userLoginQueue ){
                Log.c(TAG,"添加Car到队列userLoginQueue" + (userLoginQueue != null?userLoginQueue.size():0));
                // Uses the same 1000-item limit as the gift queues, also checked before the offer.
                if (userLoginQueue.size() <= QUEUE_MAX_SIZE) {
                    userLoginQueue.offer(notify);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties the three queues but leaves the threads and the static gates as they are.
     */
    public void clear() {
        if( null != giftNotifyQueue )
            giftNotifyQueue.clear();
        if( null != bigGiftNotifyQueue )
            bigGiftNotifyQueue.clear();
        if( null != userLoginQueue )
            userLoginQueue.clear();
    }
    class GetGifDataRunnable implements Runnable {
        @Override
        public void run() {
            while (true) {
                if (!isStart) {
                    break;
                }
                try {
                    if( null != giftNotifyQueue && giftNotifyQueue.size() == 0 ){
                        SystemClock.sleep(5);
                        continue;
                    }
                    if( null != giftNotifyQueue ){
                        // The 50 ms pause before each poll holds normal-gift events to roughly 20
                        // per second, however fast messages arrive.
                        SystemClock.sleep(50);
                        UserGiveGiftNotify notify = null;
                        notify = giftNotifyQueue.poll(1, TimeUnit.MILLISECONDS);
                        if( null != notify ){
                            Log.c(TAG, "礼物缓存大小GetGifDataRunable：" + (giftNotifyQueue!=null?giftNotifyQueue.size():0));
                            UserGiveGiftNotifyEvent event = new UserGiveGiftNotifyEvent();
                            event.setNotify(notify);
                            EventBus.getDefault().post(event);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    class BifGifDataRunnable implements Runnable {
        @Override
        public void run() {
            // Time of the last big-gift post, or of thread start before the first one. The else
            // branch reopens the gate once more than 20000 ms have passed since it.
            long startTime = System.currentTimeMillis();
            while (true) {
                if (!isStart) {
                    break;
                }
                if(getIsOpenQueue()){
                    try {
                    if( null != bigGiftNotifyQueue && bigGiftNotifyQueue.size() == 0 ){
                        SystemClock.sleep(100);
                        continue;
                    }
                    if( null != bigGiftNotifyQueue ){
                        UserGiveGiftNotify notify = null;
                        notify = bigGiftNotifyQueue.poll(1, TimeUnit.MILLISECONDS);
                        Log.c(TAG,"从队列中获取礼物" + notify);
                        if( null != notify ){
                            Log.c(TAG, "礼物缓存大小BifGifDataRunable：" + (bigGiftNotifyQueue!=null?bigGiftNotifyQueue.size():0));
                            UserGiveGiftNotifyEvent event = new UserGiveGiftNotifyEvent();
                            event.setNotify(notify);
                            EventBus.getDefault().post(event);
                            // Closing the gate and then sleeping 4000 ms keeps big-gift events at
                            // least 4 seconds apart. If nothing else reopens the gate, the next
                            // event waits until more than 20 seconds after this post, about 16
                            // seconds after the sleep ends.
                            setIsOpenQueue(false);
                            startTime = System.currentTimeMillis();
                            SystemClock.sleep(4000);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                }else{
                    // 队列关闭超过20秒后自动重新打开
                    if(System.currentTimeMillis() - startTime > 20000){
                        setIsOpenQueue(true);
                    }
                    SystemClock.sleep(50);
                }
            }
        }

    }
    class UserLoginQueueRunnable implements Runnable {
        @Override
        public void run() {
            while (true) {
                if (!isStart) {
                    break;
                }
                if(isOpenUserLoginQueue){
                    try {
                        if( null != userLoginQueue && userLoginQueue.size() == 0 ){
                            SystemClock.sleep(5);
                            continue;
                        }
                        if( null != userLoginQueue ){
                            LoginRoomUserNotify notify = null;
                            notify = userLoginQueue.poll(1, TimeUnit.MILLISECONDS);
                            Log.c(TAG,"从队列中获取Car" + notify);
                            if( null != notify ){
                                Log.c(TAG, "礼物缓存大小Car：" + (userLoginQueue!=null?userLoginQueue.size():0));
                                UserCarNotifyEvent event = new UserCarNotifyEvent();
                                event.setNotify(notify);
                                EventBus.getDefault().post(event);
                                // Sleeping one second after each post spaces room-entry events at
                                // least a second apart.
                                SystemClock.sleep(1000);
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
     * Clears isStart and all queues, then interrupts the three workers with shutdownNow. It nulls
     * the two gift queues, their executors and the singleton. The static gates keep their values,
     * so a new instance starts with whatever they were last set to.
     */
    public void onDestroy(){
        Log.a(TAG,"onDestroy");
        isStart = false;
        clear();
        if(gifNotifyQueueService != null){
        	gifNotifyQueueService.shutdownNow();
        }
        if(bigGifNotifyQueueService != null){
        	bigGifNotifyQueueService.shutdownNow();
        }
        if(userLoginQueueService != null){
        	userLoginQueueService.shutdownNow();
        }
        gifNotifyQueueService = null;
        giftNotifyQueue  = null;
        bigGifNotifyQueueService = null;
        bigGiftNotifyQueue  = null;

        revGifQueue = null;
    }

    public static Boolean getIsOpenQueue() {
        return isOpenQueue;
    }

    /**
     * Also logs the new value. Calling it with true from outside lets the next queued big gift
     * post without waiting for the 20-second reopen.
     */
    public static void setIsOpenQueue(Boolean isOpenQueue) {
        RevGifQueue.isOpenQueue = isOpenQueue;
        Log.c(TAG,"isOpenQueue:" + isOpenQueue);
    }
}
