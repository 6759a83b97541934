package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's account (com.google.android.gms.auth.api.signin.GoogleSignInAccount).
 * STANDIN_* name the account the stand-in signs in with.
 */
public class GoogleSignInAccount {
    public static final String STANDIN_ID = "100000000000000000001";
    public static final String STANDIN_EMAIL = "standin.user@gmail.com";
    public static final String STANDIN_NAME = "Stand-in User";

    private final String id;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public static GoogleSignInAccount standIn() {
        return new GoogleSignInAccount(STANDIN_ID, STANDIN_EMAIL, STANDIN_NAME);
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
