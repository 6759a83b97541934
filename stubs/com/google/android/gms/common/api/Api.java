package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api token (com.google.android.gms.common.api.Api): names an
 * API that a GoogleApiClient is built with. Only the members the app calls.
 */
public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
