package account;

import app.util.SignatureUtils;

/**
 * The callers' name for {@link SignatureUtils}: each method is one of its signatures, sent as the
 * Cookie header, "digest;tag".
 */
public final class RequestSigner {

    public static String signUserPair(int target, int source) {
        return SignatureUtils.buildSignature(target, source);
    }

    public static String sign(int target, int source) {
        return SignatureUtils.buildSignature(target, source);
    }

    public static String signStringPair(String token, String source) {
        return SignatureUtils.buildPairSignature(token, source);
    }

    public static String signUserToken(int target, String source) {
        return SignatureUtils.buildTokenSignature(target, source);
    }

    /**
     * The pair digest without the ";tag" suffix (the upload's x:wtoken).
     */
    public static String signStringsNoTag(String token, String source) {
        String signature = SignatureUtils.buildPairSignature(token, source);
        return signature.substring(0, signature.indexOf(';'));
    }
}
