package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Result (com.google.android.gms.common.api.Result).
 */
public interface Result {
    Status getStatus();
}
