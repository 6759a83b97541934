package com.melsavan.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Stand-in for the MelsaVan pay SDK's signature helper (com.melsavan.utils.RSAHelper): checks a
 * SHA1withRSA signature (Base64) of the content against a Base64 X.509 public key.
 */
public final class RSAHelper {
    private RSAHelper() {
    }

    public static boolean verify(String content, String publicKeyBase64, String signBase64) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(signBase64, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Logger.error("verify failed: " + e);
            return false;
        }
    }
}
