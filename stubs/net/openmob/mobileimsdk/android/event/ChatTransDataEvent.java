package net.openmob.mobileimsdk.android.event;

/**
 * Part of the MobileIMSDK client replacement (see ClientCoreSDK): data messages and server errors.
 */
public interface ChatTransDataEvent {

    /**
     * @param fromUserId  sender's login name
     * @param dwUserId    sender's assigned user id (0 for the server itself)
     * @param dataContent the message text
     */
    void onTransBuffer(String fromUserId, int dwUserId, String dataContent);

    void onErrorResponse(int errorCode, String errorMsg);
}
