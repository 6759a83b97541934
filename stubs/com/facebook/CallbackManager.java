package com.facebook;

import android.content.Intent;

/**
 * Stand-in for com.facebook.CallbackManager. The stand-in sign-in and share dialogs answer their
 * callbacks directly, so no activity result is ever one of theirs: onActivityResult returns false.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
