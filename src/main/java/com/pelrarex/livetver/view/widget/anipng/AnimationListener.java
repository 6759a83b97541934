/*
 * BigGiftView calls onStart when a play begins and onEnd when it finishes.
 */
package com.pelrarex.livetver.view.widget.anipng;

public interface AnimationListener {
    void onStart();
    void onEnd();
}
