/*
 * Static helpers for ids, JSON escaping, SHA-256 and secp256k1 ECDSA, all going through Bouncy
 * Castle, which is registered as "BC" when the class loads. sign and verify hash the UTF-8 bytes
 * of the data inside the signature, so callers pass the text itself, here an instruction hash in
 * hex.
 */
package com.syrilin.blockchain.common;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.syrilin.blockchain.common.exception.TrustSDKException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Security;
import java.security.Signature;
import java.util.Base64;
import java.util.HexFormat;
import java.util.UUID;

import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;

/**
 * Ids, SHA-256 and secp256k1 ECDSA. Keys are Base64: the 32-byte private scalar, and the 33-byte
 * compressed public point. Signs are Base64 of the DER signature (SHA256withECDSA).
 */
public class CommonUtil {
    /**
     * Curve parameters used by both sign and verify to rebuild keys from their raw Base64 bytes.
     */
    private static final ECNamedCurveParameterSpec CURVE = ECNamedCurveTable.getParameterSpec("secp256k1");

    static {
        // Registers the provider that the "BC" lookups below depend on.
        Security.addProvider(new BouncyCastleProvider());
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Text as it stands inside a JSON string: quotes, backslashes and control characters escaped.
     */
    public static String escapeJson(String text) {
        // quoteAsString returns the escaped characters without the surrounding quotes; null passes
        // through as null.
        return text == null ? null : new String(JsonStringEncoder.getInstance().quoteAsString(text));
    }

    /**
     * Lowercase hex of the SHA-256 of the UTF-8 bytes of text.
     */
    public static String sha256(String text) {
        try {
            // Two lowercase hex characters per byte, so the result is always 64 characters long.
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // SHA-256 is an algorithm every JDK must provide, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String sign(String privateKey, String data) throws TrustSDKException {
        try {
            // Signum 1 reads the decoded bytes as an unsigned big-endian number, so a leading byte
            // above 0x7F does not make the scalar negative.
            BigInteger scalar = new BigInteger(1, Base64.getDecoder().decode(privateKey));
            Signature signature = Signature.getInstance("SHA256withECDSA", "BC");
            signature.initSign(KeyFactory.getInstance("EC", "BC").generatePrivate(new ECPrivateKeySpec(scalar, CURVE)));
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new TrustSDKException("私钥不可用: " + e.getMessage(), e);
        }
    }

    /**
     * False when the sign does not match, and when the key or the sign cannot be read.
     */
    public static boolean verify(String publicKey, String data, String sign) {
        try {
            // decodePoint takes the SEC encoding of the point, here the 33-byte compressed form.
            ECPublicKeySpec spec = new ECPublicKeySpec(CURVE.getCurve().decodePoint(Base64.getDecoder().decode(publicKey)), CURVE);
            Signature signature = Signature.getInstance("SHA256withECDSA", "BC");
            signature.initVerify(KeyFactory.getInstance("EC", "BC").generatePublic(spec));
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }
}
