/*
 * Converts strings to and from Base64-encoded AES/CBC ciphertext with PKCS7 padding. Both
 * directions use the same key and IV held in the two static fields, so only text encrypted here,
 * or with that same pair, decrypts. decrypt wraps the private decryptBytes with Base64 decoding,
 * while encrypt builds its own cipher inline.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密
 */
public final class AesCipher {
    private static String secretKey = "AES_KEY_16_BYTES";
    private static String initVector = "AES_IV_16_BYTES_";

    /**
     * AES CBC 模式解密
     */
    private static byte[] decryptBytes(byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // The key bytes come from the platform default charset and must come to 16, 24 or 32 bytes
        // for AES to accept them. A new Cipher is built on each call.
        byte[] enCodeFormat = secretKey.getBytes();
        SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(initVector.getBytes()));

        byte[] decrypted = cipher.doFinal(data);
        return decrypted;
    }

    public static String decrypt(String data) {
        // A null or empty input is returned unchanged instead of being decrypted.
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            byte[] dec = decryptBytes(bytes);
            return new String(dec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Base64.DEFAULT wraps the output with line breaks, which decrypt's Base64.DEFAULT decoding
     * accepts.
     */
    public static String encrypt(String content) {
        String result = "";
        try {
            byte[] enCodeFormat = secretKey.getBytes();
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(initVector.getBytes()));
            byte[] results = cipher.doFinal(content.getBytes());
            return Base64.encodeToString(results, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
