package sdk.analytics.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex text, e.g. {@code Encrypt("abc", "SHA-256")}; the reward
 * reports of the sign-in videos are signed with it.
 */
public class DigestUtil {

    /**
     * The digest of text (UTF-8) under algorithm ("MD5", "SHA-1", "SHA-256" ...); null text
     * digests the empty string, an unknown algorithm gives null.
     */
    public static String Encrypt(String text, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            // Hashed as UTF-8, so non-ASCII text gives the same digest on every device.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Two hex digits per byte, high nibble first, e.g. 0x0a gives "0a". Masking stops
                // negative bytes from sign-extending, and leading zeros are kept, so MD5 always
                // gives 32 characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
