package com.pelrarex.livetver.event;

/**
 * Posted when the server has sent the session key that opens the TCP link.
 */
public class TcpSecretKey {
    private final String secretKey;

    public TcpSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    @Override
    public String toString() {
        // The key itself is not logged.
        return "TcpSecretKey{length=" + (secretKey == null ? 0 : secretKey.length()) + "}";
    }
}
