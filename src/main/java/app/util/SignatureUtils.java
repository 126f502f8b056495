/*
 * Builds request signatures from digests made by DigestUtils.digest. Each part is digested, the
 * two digests plus a fixed salt are digested again, and then ';' and the first argument are
 * appended in plain form. For example, buildSignature(7, 3) returns digest(digest("7") +
 * digest("3") + salt) + ";7".
 */
package app.util;

/**
 * 签名工具类
 */
public final class SignatureUtils {
    /**
     * 编码到字符串
     *
     * @param code 编码
     * @return 字符串
     */
    public static String encodeInt(int code) {
        return DigestUtils.digest(String.valueOf(code));
    }

    public static String buildSignature(int target, int source) {
        String targetDigest = encodeInt(target);
        String sourceDigest = encodeInt(source);
        String salt = "SIGNATURE_SALT_PLACEHOLDER";
        String signature = encode(targetDigest + sourceDigest + salt);
        // Because a String comes first, ';' and target are appended as text and not added as
        // numbers.
        return signature + ';' + target;
    }

    public static String buildTokenSignature(int target, String source) {
        String targetDigest = encodeInt(target);
        String sourceDigest = encode(source);
        String salt = "SIGNATURE_SALT_PLACEHOLDER";
        String signature = encode(targetDigest + sourceDigest + salt);
        return signature + ';' + target;
    }

    public static String encode(String value) {
        return DigestUtils.digest(value);
    }

    public static String buildPairSignature(String token, String source) {
        String tokenDigest = encode(token);
        String sourceDigest = encode(source);
        String salt = "SIGNATURE_SALT_PLACEHOLDER";
        String signature = encode(tokenDigest + sourceDigest + salt);
        return signature + ';' + token;
    }
}
