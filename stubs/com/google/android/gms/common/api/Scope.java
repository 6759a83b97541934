package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' OAuth Scope (com.google.android.gms.common.api.Scope).
 */
public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    public String getScopeUri() {
        return uri;
    }
}
