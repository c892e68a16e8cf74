/*
 * Symmetric text encryption helpers: encrypt turns UTF-8 text into Base64 cipher text and decrypt
 * reverses it. Both build a fresh Cipher on each call from the same key derivation, so the two
 * always agree on the key. Failures never throw; they collapse to an empty string, so callers
 * cannot tell a bad key or corrupt input from empty input.
 */
package com.base.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5 with Base64 text. The key string is padded or cut to 16 bytes.
 * Empty or undecodable input gives "".
 */
public class AESUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * The output uses NO_WRAP, so even a long result is a single line without newlines.
     */
    public static String aesEncrypt(String content, String key) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            byte[] bytes = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String aesDecrypt(String content, String key) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            // The input is trimmed before decoding, so whitespace around pasted text still
            // decrypts; a wrong key or bad padding throws inside the try and gives "".
            byte[] bytes = cipher.doFinal(Base64.decode(content.trim(), Base64.DEFAULT));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKeySpec keySpec(String key) {
        // Copies the UTF-8 key bytes into exactly 16 bytes, so the cipher always runs AES-128: a
        // 5-byte key gets 11 zero bytes appended and a 20-byte key loses its last 4. A null key
        // throws inside the callers' try blocks and so becomes "".
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }
}
