package com.pelrarex.live.sdk.lib.adapter;

/**
 * Adapter of the backpack page of GiftMainMenuDialog. The dialog only declares a field of this
 * type and never builds one, so it holds nothing.
 */
public class PackageAdapter {
}
