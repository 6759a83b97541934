package net.openmob.mobileimsdk.android.event;

/**
 * Part of the MobileIMSDK client replacement (see ClientCoreSDK): login results and link loss.
 */
public interface ChatBaseEvent {

    /**
     * @param userId    the user id the server assigned at this login
     * @param errorCode 0 on success
     */
    void onLoginMessage(int userId, int errorCode);

    void onLinkCloseMessage(int errorCode);
}
