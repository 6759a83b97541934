package com.fenberix.sdk.actual.logic.encrypt;

/**
 * Frame-body cipher. The body is XORed in place with an RC4 key stream made from the session key
 * (the 32 bytes the server sends when the connection opens), so encrypt and decrypt are the same
 * operation and the length does not change. Each frame starts a fresh key stream. A flag of 0
 * leaves the data as it is.
 */
public class DataEncrypt {

    public static void encrypt(byte encrypted, byte[] key, byte[] data, int len) {
        crypt(encrypted, key, data, len);
    }

    public static void decrypt(byte encrypted, byte[] key, byte[] data, int len) {
        crypt(encrypted, key, data, len);
    }

    private static void crypt(byte encrypted, byte[] key, byte[] data, int len) {
        if (encrypted == 0 || data == null || len <= 0) {
            return;
        }
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        int i = 0;
        int j = 0;
        for (int n = 0; n < len; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            data[n] ^= s[(s[i] + s[j]) & 0xff];
        }
    }
}
