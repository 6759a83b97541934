/*
 * Routes incoming gift notifications into per-gift queues held in two caller-supplied maps,
 * primary and secondary, keyed by continuous goods id. onEvent first appends to an existing queue
 * in either map. Otherwise it opens a queue in the map whose pinned gift matches (bottomGift for
 * primary, topGift for secondary), or else places the new queue by comparing queue counts.
 * enqueueGift keeps each queue's counts consecutive by cloning the incoming gift to fill gaps.
 */
package com.pelrarex.livetver.stats;

import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.util.AppPreferences;
import com.github.snowdream.android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class GiftEventHandler {
    private  String tag = "GiftEventHandler";

    private ConcurrentHashMap<String,LinkedBlockingQueue<UserGiveGiftNotify>> primaryQueues;
    private ConcurrentHashMap<String,LinkedBlockingQueue<UserGiveGiftNotify>> secondaryQueues;
    UserGiveGiftNotify bottomGift;
    UserGiveGiftNotify topGift;

    private AppPreferences giftPolicy;



    public GiftEventHandler(ConcurrentHashMap<String,LinkedBlockingQueue<UserGiveGiftNotify>>primaryQueues,
                            ConcurrentHashMap<String,LinkedBlockingQueue<UserGiveGiftNotify>> secondaryQueues,
                            UserGiveGiftNotify bottomGift,UserGiveGiftNotify topGift){
        this.primaryQueues = primaryQueues;
        this.secondaryQueues = secondaryQueues;
        this.bottomGift = bottomGift;
        this.topGift = topGift;
        giftPolicy =  new AppPreferences(YayaApplication.getInstance());
    }

    public void onEvent(UserGiveGiftNotify event) {
        Log.c(tag, "onEvent: " + event.toString());
        Log.c(tag, "bottomGift: " + bottomGift);
        Log.c(tag, "topGift: " + topGift);
        // Existing queues are checked before the pinned gifts, so an id already queued in one map
        // stays there even if it matches the other map's pinned gift. For a new unmatched id,
        // secondary gets it when primary has more queues, or when the counts tie and the bottom
        // gift is visible. For example, 2 primary vs 1 secondary goes to secondary, and 1 vs 1
        // with the bottom gift hidden goes to primary.
        if(primaryQueues.containsKey(event.getContinuousGoodsId()))
            enqueueGift(primaryQueues,event);
        else if(secondaryQueues.containsKey(event.getContinuousGoodsId()))
            enqueueGift(secondaryQueues,event);
        else if(bottomGift!=null && bottomGift.getContinuousGoodsId()!=null && (bottomGift.getContinuousGoodsId().equalsIgnoreCase(event.getContinuousGoodsId())))
            createQueue(primaryQueues, event);
        else if(topGift!=null && topGift.getContinuousGoodsId()!=null && (topGift.getContinuousGoodsId().equalsIgnoreCase(event.getContinuousGoodsId())))
            createQueue(secondaryQueues, event);
        else if(countQueues(primaryQueues)>countQueues(secondaryQueues)
                || (countQueues(primaryQueues)==countQueues(secondaryQueues)&& giftPolicy.isBottomGiftVisible()) )
        {
            createQueue(secondaryQueues,event);
            Log.c(tag, giftPolicy.isBottomGiftVisible()+"topGiftaddNewMapQueue: " + topGift);
        }
        else {
            createQueue(primaryQueues, event);
            Log.c(tag,giftPolicy.isBottomGiftVisible()+"topGiftaddNewMapQueue: " + primaryQueues.toString());
        }
    }

    private void enqueueGift(ConcurrentHashMap<String,LinkedBlockingQueue<UserGiveGiftNotify>> queues,UserGiveGiftNotify gift){
        LinkedBlockingQueue<UserGiveGiftNotify> queue = queues.get(gift.getContinuousGoodsId());
        if(queue.size() == 0){
            queue.add(gift);
        }else{

            UserGiveGiftNotify event = queue.peek();

            // The head's count plus the size minus one is the count of the last queued item,
            // assuming counts are consecutive; for example, a head count of 3 with 2 items means
            // the tail holds 4.
            int count = queue.size();
            if(event != null){
                // Only a gift whose count exceeds that tail value is kept. With a tail of 4, a
                // gift of 4 or less is dropped, a gift of 5 is appended as is, and a gift of 8
                // makes the loop append clones with counts 5, 6, 7 and 8.
                if(count+event.getContinuousGoodsCount()-1<=gift.getContinuousGoodsCount()
                        && (count+event.getContinuousGoodsCount()-1)!= gift.getContinuousGoodsCount())
                {
                    if((count+event.getContinuousGoodsCount()-1)==(gift.getContinuousGoodsCount()-1))
                        queue.add(gift);
                    else{
                        for(int i=1;i<=(gift.getContinuousGoodsCount()-(count+event.getContinuousGoodsCount()-1));i++){
                            UserGiveGiftNotify newEvent=null;
                            try {
                                newEvent= (UserGiveGiftNotify)gift.clone();
                                newEvent.setContinuousGoodsCount((count+event.getContinuousGoodsCount()-1) + i);
                                queue.add(newEvent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                }
            }else{
                queue.add(gift);
            }
        }
    }

    private void createQueue(ConcurrentHashMap<String,LinkedBlockingQueue<UserGiveGiftNotify>> queues,UserGiveGiftNotify gift){
        LinkedBlockingQueue<UserGiveGiftNotify> queue = new LinkedBlockingQueue<UserGiveGiftNotify>();
        queue.add(gift);
        queues.put(gift.getContinuousGoodsId(),queue);
    }

    /**
     * The result is the map size, that is the number of queues; onEvent compares these sizes.
     */
    private int countQueues(ConcurrentHashMap<String,LinkedBlockingQueue<UserGiveGiftNotify>> queues) {
        int totalGifts = 0;

        for(Map.Entry<String,LinkedBlockingQueue<UserGiveGiftNotify>> entry : queues.entrySet()){
            totalGifts += entry.getValue().size();
        }

        return queues.size();
    }
}
