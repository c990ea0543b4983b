/*
 * Wraps RSA with PKCS#1 v1.5 padding around one fixed public key. encode turns UTF-8 text into
 * one-line Base64 ciphertext, and decode turns Base64 ciphertext back into text. Both go through
 * doFinal, which splits the input into chunks because one RSA operation on a 128-byte modulus can
 * only handle a limited number of bytes. doFinal gets its key from publicKey(), which parses the
 * key on first use and caches it.
 */
package cn.com.mivetia.bdy.basic.common;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA（RSA/ECB/PKCS1Padding，Base64）：encode 用公钥加密发给服务端；decode 用公钥解开服务端私钥加密的数据。
 * 超过一块的数据按块（加密 117 字节、解密 128 字节）处理。
 */
public class RSAUtil {
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDaC3CH1hic9RfVwyL/1eF1HS1rHRmDKyRGDriTWfC7P3k0uxxhsFjcJDuMCqYPEt2LpUrOQyHivkGiH4Gd/DEkBeHy/59CygsbzNmcDMThuUc7Ov56sIuB4svrdNPy0EO5KIGnqKJ4ZTPu5Oc8a2RuW2R05KbHmqJcYVmRly1fKwIDAQAB";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * Modulus length in bytes, which means a 1024-bit key. Decryption chunks are exactly this
     * size, and encryption chunks are 11 bytes smaller to leave room for the PKCS#1 padding.
     */
    private static final int KEY_BYTES = 128;

    private static PublicKey publicKey;

    /**
     * Parses the X.509 DER bytes only on the first call. It is synchronized so that two threads
     * making the first call at once don't race on the cached field.
     */
    private static synchronized PublicKey publicKey() throws Exception {
        if (publicKey == null) {
            byte[] der = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        }
        return publicKey;
    }

    private static byte[] doFinal(int mode, byte[] data, int block) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, publicKey());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each chunk gets its own doFinal call and the outputs are joined. For example, 300
        // plaintext bytes with block 117 go as 117, 117 and 66, giving 3 × 128 = 384 ciphertext
        // bytes. Empty input gives an empty array.
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }

    /**
     * 公钥加密，返回 Base64；null 返回 null
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] enc = doFinal(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), KEY_BYTES - 11);
            // NO_WRAP keeps the Base64 on one line with no newline characters.
            return Base64.encodeToString(enc, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encode failed", e);
        }
    }

    /**
     * 公钥解密服务端私钥加密的 Base64 数据；null、空串或不是密文时返回 ""
     */
    public static String decode(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return "";
        }
        try {
            byte[] dec = doFinal(Cipher.DECRYPT_MODE, Base64.decode(base64, Base64.DEFAULT), KEY_BYTES);
            return new String(dec, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as bad Base64, a wrong length or bad padding, maps to the same ""
            // as empty input, so callers can't tell these cases apart.
            return "";
        }
    }
}
