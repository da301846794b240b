package com.talratra.guang.convert;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import unnamed.AesUtils;
import unnamed.StringCipher;

/**
 * Encryption and signing of what the SDK sends to its server: AES with the SDK's key, as Base64 text, and
 * SHA-256 signatures salted with the SDK's secret. A value that cannot be converted comes back as null.
 */
public final class Convert {
    private Convert() {
    }

    public static String encrypt(String plain) {
        if (plain == null) return null;
        byte[] out = AesUtils.encrypt(plain.getBytes(StandardCharsets.UTF_8), key());
        return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted) {
        if (encrypted == null) return null;
        try {
            byte[] out = AesUtils.decrypt(Base64.decode(encrypted, Base64.NO_WRAP), key());
            return out == null ? null : new String(out, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The encrypted form of a request body. */
    public static String encode(String plain) {
        return encrypt(plain);
    }

    /** The signature of a body, in its encrypted form. */
    public static String encodeAlternate(JSONObject body) {
        return encrypt(signRequestBody(body.toString()));
    }

    /** The signature of a body. */
    public static String encodeDefault(JSONObject body) {
        return signRequestBody(body.toString());
    }

    public static String signParams(JSONObject params) {
        return signRequestBody(params.toString());
    }

    public static String signRequestBody(String body) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((body + StringCipher.encode("")).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] key() {
        return StringCipher.encode("").getBytes(StandardCharsets.UTF_8);
    }
}
