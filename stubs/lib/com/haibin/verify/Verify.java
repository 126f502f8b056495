// Stand-in for com.haibin.verify (an in-house native module that no registry serves): fingerprints of
// the app's signing certificate. Every value is worked out from the certificate bytes (no bytes when
// the package has no signature): getHash its hash code, getMd5/getSha1 upper-case hex digests,
// getSign the certificate as hex, and e() the app secret, the SHA-256 hex of the certificate
// (64 characters; the caller takes its first and last 16 as AES key and IV).
package com.haibin.verify;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class Verify {
    private Verify() {
    }

    public static String getHash(Context context) {
        return String.valueOf(Arrays.hashCode(certificate(context)));
    }

    public static String getMd5(Context context) {
        return digest(context, "MD5");
    }

    public static String getSha1(Context context) {
        return digest(context, "SHA-1");
    }

    public static String getSign(Context context) {
        return hex(certificate(context));
    }

    /** The app secret. */
    public static String e(Context context) {
        return digest(context, "SHA-256");
    }

    @SuppressWarnings("deprecation")
    private static byte[] certificate(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                return signatures[0].toByteArray();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // an unknown package has no certificate
        }
        return new byte[0];
    }

    private static String digest(Context context, String algorithm) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(certificate(context)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
