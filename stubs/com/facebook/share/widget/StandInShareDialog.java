package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the Facebook share stand-in (not a library class): the behaviour ShareDialog and
 * MessageDialog share. show() posts the link as the stand-in account at once (no Facebook screen)
 * and reports onSuccess with a new post id on the main thread; content without a link is an error.
 */
abstract class StandInShareDialog {
    private static final AtomicLong postIds = new AtomicLong(1);

    protected final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    StandInShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(final ShareLinkContent content) {
        final FacebookCallback<Sharer.Result> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (content == null || content.getContentUrl() == null) {
                    target.onError(new FacebookException("Share content has no link"));
                } else {
                    target.onSuccess(new Sharer.Result("standin-post-" + postIds.getAndIncrement()));
                }
            }
        });
    }
}
