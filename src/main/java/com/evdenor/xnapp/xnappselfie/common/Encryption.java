package com.evdenor.xnapp.xnappselfie.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Request signing: hashJson gives the lowercase hex SHA-256 of the JSON text, signData signs that
 * hash with the device's RSA private key (SHA256withRSA, Base64). The server checks the signature
 * with the public key the device sent at login.
 */
public class Encryption {

    /**
     * Returns an empty string if hashing fails; no exception reaches the caller.
     */
    public static String hashJson(String strJson) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(strJson.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            XnappLog.logException("hashJson", e, "Encryption");
            return "";
        }
    }

    public static String signData(String strData) {
        try {
            // Needs the Base64 PKCS#8 key made at startup. If there is no key or a bad one, the
            // result is an empty string, not an exception.
            byte[] key = Base64.decode(XnappSelfieMain.getInstance().mstrPrivateKey, Base64.NO_WRAP);
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
            signature.update(strData.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            XnappLog.logException("signData", e, "Encryption");
            return "";
        }
    }

    /**
     * Gives two lowercase digits per byte, with negatives taken as unsigned: 0x0a gives "0a" and
     * -1 gives "ff". 32 SHA-256 bytes give 64 characters.
     */
    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
