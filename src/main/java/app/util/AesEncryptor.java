/*
 * Encrypts text with AES/CBC/PKCS7Padding and returns it as Base64. The key and IV are not stored
 * here but are taken from the string returned by Verify.e for the application instance: its first
 * 16 characters form the key and its last 16 the IV.
 */
package app.util;

import android.util.Base64;

import com.haibin.verify.Verify;
import com.obreria.wuji.app.WuJiApplication;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {

    /**
     * 加密
     *
     * @param content 待加密数据
     * @return java.lang.String
     */
    public static String encrypt(String content) {
        String result;
        try {
            // Verify.e is called separately for the key and for the IV.
            byte[] enCodeFormat = keyPart(Verify.e(WuJiApplication.getInstance())).getBytes();
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ivPart(Verify.e(WuJiApplication.getInstance())).getBytes()));
            byte[] results = cipher.doFinal(content.getBytes());
            return Base64.encodeToString(results, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    private static String keyPart(String s) {
        // If the string is exactly 16 characters, keyPart and ivPart return the same text.
        return s.substring(0, 16);
    }

    private static String ivPart(String s) {
        return s.substring(s.length() - 16);
    }
}
