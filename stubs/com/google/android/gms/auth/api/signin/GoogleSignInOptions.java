package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's options (com.google.android.gms.auth.api.signin.GoogleSignInOptions);
 * the stand-in account always carries id, e-mail and profile.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestId() {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
