/*
 * A process-wide singleton that holds a LinkedList of TopAnimInfo. getInstance creates it lazily
 * under the class lock. init must run before add, because queues starts as null, and a later init
 * discards anything already queued.
 */
package com.pelrarex.livetver.ui.room.view;

import com.pelrarex.livetver.event.TopAnimInfo;

import java.util.LinkedList;

public class TopAnim {

    private TopAnim() {
    }

    private LinkedList<TopAnimInfo> queues;

    private static TopAnim instance;

    public static TopAnim getInstance() {
        synchronized (TopAnim.class) {
            if (instance == null) {
                instance = new TopAnim();
            }
        }
        return instance;
    }

    public void init(){
        queues = new LinkedList<>();
    }

    public void add(TopAnimInfo info) {
        queues.add(info);
    }


}
