/*
 * Produces uppercase hex SHA-1 digests and HMAC-SHA1 codes of strings, both encoded by bytesToHex.
 * The HMAC key is generated on first use and kept in a static field for the life of the process. A
 * lazily created single instance is also offered.
 */
package io.omk.manager.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoService {
    private static CryptoService service = null;
    /**
     * Raw key bytes; null until hmacSHA1 first needs them.
     */
    private static byte[] hmacKey = null;
    final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();

    private CryptoService() {
    }

    /**
     * Gives 40 uppercase hex characters, or null for null input or a failed digest; the text is
     * encoded with the platform default charset.
     */
    public static String SHA1(String string) {
        String ret = null;
        if (string != null) {
            try {
                MessageDigest cript = MessageDigest.getInstance("SHA-1");
                byte[] data = string.getBytes();
                cript.update(data, 0, data.length);
                ret = bytesToHex(cript.digest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Each byte is masked to 0..255 and written high nibble first, e.g. byte -81 becomes 175
     * (0xAF), giving "AF"; the output is twice the input length.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Returns null for null input or on any failure, which is only printed. The key is made once
     * per run, so the same text gives the same MAC until the app restarts.
     */
    public static String hmacSHA1(String text) {
        String ret = null;
        if (text != null) {
            try {
                byte[] data = text.getBytes();
                // Key generation runs inside the try, so a failure there also yields null.
                if (hmacKey == null) {
                    hmacKey = initHmacSHAKey();
                }
                SecretKey secret = new SecretKeySpec(hmacKey, "HmacSHA1");
                Mac mac = Mac.getInstance(secret.getAlgorithm());
                mac.init(secret);
                ret = bytesToHex(mac.doFinal(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    protected static byte[] initHmacSHAKey() throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance("HmacSHA1");
        return generator.generateKey().getEncoded();
    }

    public static CryptoService shared() {
        if (service == null) {
            service = new CryptoService();
        }
        return service;
    }
}
