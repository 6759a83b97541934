package net.openmob.mobileimsdk.android.conf;

/**
 * Part of the MobileIMSDK client replacement (see ClientCoreSDK): where the IM server is.
 */
public class ConfigEntity {
    /** IM server host name or address; the app sets it before logging in. */
    public static String serverIP = null;
    /** IM server UDP port. */
    public static int serverUDPPort = 7901;
    /** Seconds between keep-alive pings once logged in. */
    public static int keepAliveInterval = 15;
}
